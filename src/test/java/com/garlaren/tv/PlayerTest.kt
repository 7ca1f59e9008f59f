/*
 * Drives ActPlayer under Robolectric against the server. Each test builds a LinkVO link type and
 * starts the player with it and a ContentVO as extras. It waits for the choice list to fill, then
 * checks the rows and what clicking them starts. The helpers run in order. choices starts the
 * screen and waits for the row after the last link. names then waits for an exact row count and
 * reads player names from rows 1 to count, because row 0 is the content info header. One test
 * calls ParsingHandler directly with Message objects and checks each StreamState branch against
 * PresenterChoice and the log.
 */
package com.garlaren.tv

import android.content.Intent
import android.net.Uri
import android.os.Message
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import com.garlaren.tv.choice.PresenterChoice
import com.garlaren.tv.dto.StreamState
import com.garlaren.tv.enum_.TypeLink
import com.garlaren.tv.parsing.ParsingData
import com.garlaren.tv.parsing.ParsingHandler
import com.garlaren.tv.vo.ContentVO
import com.garlaren.tv.vo.LinkVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class PlayerTest : AppTest() {

    /**
     * The URL points at a page the server answers under /pages/, and idx only identifies the link.
     */
    private fun link(idx: Int, page: String) = LinkVO().apply { this.idx = idx; url = "${server.base()}/pages/$page" }

    /** The HD link type of content 23: a page with a media address and one that embeds a player page. */
    private fun hd() = LinkVO().apply {
        idx = 2001; type = TypeLink.HD; url = "${server.base()}/sites/hd/23"
        links = listOf(link(1001, "direct.html"), link(1002, "embed-ok.html"))
    }

    private fun choices(linkType: LinkVO): Pair<ActPlayer, RecyclerView> {
        val content = ContentVO().apply { idx = 23; title = "The Quiet Detective E06" }
        val player = start(ActPlayer::class.java, Intent(RuntimeEnvironment.getApplication(), ActPlayer::class.java)
                .putExtra("LINK_OBJECT", linkType).putExtra("CONTENT", content))
        val list = player.findViewById<RecyclerView>(R.id.rvChoice)
        // Returns only once adapter position links.size + 1 is bound. For hd(), with two links,
        // that is position 3. Parsing can add more rows after that.
        waitFor(player) { list.findViewHolderForAdapterPosition(linkType.links.size + 1) != null }
        return player to list
    }

    private fun names(player: ActPlayer, list: RecyclerView, count: Int): List<String> {
        // itemCount must equal count + 1 because position 0 is the info header. For count 5 that
        // is 6 items, and position 5, the report row, must also be bound before the texts are
        // read.
        waitFor(player) { list.adapter!!.itemCount == count + 1 && list.findViewHolderForAdapterPosition(count) != null }
        return (1..count).map { list.row(it).text(R.id.tvChoicePlayerName) }
    }

    @Test
    fun choicesListWebAppAndReportChoices() {
        val (player, list) = choices(hd())
        assertEquals(listOf("The Quiet Detective E06", "HD"), listOf(list.row(0).text(R.id.tvChoiceInfoTitle), list.row(0).text(R.id.tvChoiceInfoVideoType)))
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.playerAdView).visibility)
        // The two links of hd() give two app choices and two web choices, and the report row comes
        // last.
        assertEquals(listOf("App player 1", "App player 2", "Web player 1", "Web player 2", "Report a broken link"), names(player, list, 5))
    }

    @Test
    fun pagesWithoutAStreamGiveNoAppChoice() {
        val types = LinkVO().apply { links = listOf(link(1003, "embed-empty.html"), link(1004, "plain.html"), link(1005, "gone.html")) }
        val (player, list) = choices(types)
        // Waits for one log entry per link, three in all, because none of these pages yields a
        // stream. embed-empty.html leads the parser on to player-empty.html, as the request list
        // shows.
        waitFor(player) { ShadowLog.getLogsForTag(ParsingData.TAG_NAME).size == 3 }
        assertTrue(server.requests.contains("/pages/player-empty.html"))
        assertEquals(listOf("Web player 1", "Web player 2", "Web player 3", "Report a broken link"), names(player, list, 4))
    }

    @Test
    fun eachHandlerBranchReachesItsParsingCall() {
        val presenter = PresenterChoice()
        val handler = ParsingHandler(ParsingData(link(1, "plain.html"), presenter))
        // Calls handleMessage directly rather than through a Looper. The Message's what is the
        // StreamState ordinal and its obj is the URL.
        fun send(state: StreamState, url: String?) = handler.handleMessage(Message.obtain(handler, state.ordinal, url))

        // STREAM_MC_URL is handled synchronously, so the choice count is already 2 when
        // handleMessage returns.
        send(StreamState.STREAM_MC_URL, "${server.base()}/media/clip.wav")
        assertEquals(2, presenter.sizeOfChoices())
        // HD_GET_URL first fetches player-ok.html, so the third choice appears only after that
        // request, which is why this step waits.
        send(StreamState.HD_GET_URL, "${server.base()}/pages/player-ok.html")
        waitFor { presenter.sizeOfChoices() == 3 }
        assertTrue(server.requests.contains("/pages/player-ok.html"))
        // The two failure states only log. Their messages name the page of the ParsingData link,
        // not the URL in the message, which is null here.
        send(StreamState.HD_ERROR, null)
        send(StreamState.GET_VIDEO_FAIL, null)
        assertEquals(listOf("no stream in the player page of ${server.base()}/pages/plain.html", "no stream found at ${server.base()}/pages/plain.html"),
                ShadowLog.getLogsForTag(ParsingData.TAG_NAME).map { it.msg })
    }

    @Test
    fun appChoicePlaysTheStreamInApp() {
        val (player, list) = choices(hd())
        names(player, list, 5)
        list.row(1).performClick()
        val intent = started(player)
        assertEquals(ActVideo::class.java.name, intent.component!!.className)
        // Row 1 is the first app player. Its stream URL ends with .wav, a path the server answers
        // under /media/ with a short WAV body.
        assertTrue(intent.getStringExtra("STREAM_URL")!!.endsWith(".wav"))

        start(ActVideo::class.java, intent)
        // Starting ActVideo with that intent must produce a request under /media/, which shows the
        // stream is actually fetched.
        waitFor { server.requests.any { it.startsWith("/media/") } }
    }

    @Test
    fun webChoiceOpensTheBrowser() {
        val (player, list) = choices(hd())
        names(player, list, 5)
        // Row 4 is Web player 2. It opens the second link's page, embed-ok.html, through
        // ACTION_VIEW.
        list.row(4).performClick()
        val intent = started(player)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("${server.base()}/pages/embed-ok.html"), intent.data)
    }

    @Test
    fun reportChoiceSendsTheLinkTypeOrFails() {
        val (player, list) = choices(hd())
        // names returns 5 names, and with the header at position 0 the report row sits at position
        // 5.
        val report = names(player, list, 5).size
        list.row(report).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The negative button only closes the dialog. The single-report check further down relies
        // on nothing being sent here.
        waitFor { !ShadowDialog.getLatestDialog().isShowing }

        list.row(report).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(player.getString(R.string.request_edit_success), ShadowToast.getTextOfLatestToast())
        // The report names the link type itself (idx 2001 and the hd() URL), not one of its pages.
        assertEquals(listOf(mapOf("idx" to "2001", "url" to hd().url)), server.reports.toList())

        // In maintenance the server answers API calls with 503. The report then ends in the
        // failure toast, and the stored reports stay at one.
        server.setMaintenance(true)
        list.row(report).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == player.getString(R.string.request_edit_failed) }
        assertEquals(1, server.reports.size)
    }
}
