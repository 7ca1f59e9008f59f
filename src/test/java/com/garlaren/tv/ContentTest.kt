/*
 * Opens the content screen with various extras and checks which page it places in its container.
 * It also checks how the related list sorts and opens a detail, how the detail list opens the
 * player, and that a failing or recreated screen still shows one working page. List checks wait
 * for laid-out rows because the pages load from the stub server off the main thread.
 */
package com.garlaren.tv

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import com.garlaren.tv.detail.FragDetail
import com.garlaren.tv.enum_.TypeLink
import com.garlaren.tv.enum_.TypePush
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.notice.FragNotice
import com.garlaren.tv.relate.FragRelate
import com.garlaren.tv.vo.ContentVO
import com.garlaren.tv.vo.LinkVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class ContentTest : AppTest() {

    /**
     * Only the idx and a title of the form "Item <idx>" are set; the push extra is put even when
     * it is null.
     */
    private fun open(type: TypeView?, idx: Int, push: TypePush? = null): ActContent {
        val content = ContentVO().apply { this.idx = idx; title = "Item $idx" }
        return start(ActContent::class.java, Intent(RuntimeEnvironment.getApplication(), ActContent::class.java)
                .putExtra("TYPE_VIEW", type).putExtra("CONTENT", content).putExtra("PUSH_TYPE", push))
    }

    /** The list of the page in the content container once its rows up to the given one are laid out. */
    private fun list(act: ActContent, id: Int, upTo: Int): RecyclerView {
        lateinit var list: RecyclerView
        // Keeps the list found on the last try and passes only once the row at upTo has a view
        // holder.
        waitFor(act) { page(act, R.id.contentContainer)?.view?.findViewById<RecyclerView>(id)?.also { list = it }?.findViewHolderForAdapterPosition(upTo) != null }
        return list
    }

    @Test
    fun typePicksDetailOrRelated() {
        for (type in listOf(TypeView.NEWS_NEW, TypeView.MOVIE, TypeView.ETC)) {
            // The page is read straight after setup with no waiting, so the page choice must be
            // committed while the activity starts.
            assertTrue(page(open(type, 161), R.id.contentContainer) is FragDetail)
        }
        // DRAMA_END, unlike the three types above, gets the related page.
        assertTrue(page(open(TypeView.DRAMA_END, 101), R.id.contentContainer) is FragRelate)
    }

    @Test
    fun relatedListSortsAndOpensDetail() {
        val act = open(TypeView.DRAMA_NEW, 23)
        var list = list(act, R.id.rvRelate, 1)
        // Seven items: the info row plus six related contents.
        assertEquals(7, list.adapter!!.itemCount)
        val info = list.row(0)
        assertEquals("Item 23", info.text(R.id.tvRowInfoTitle))
        assertTrue(info.findViewById<View>(R.id.btnRowInfoDesc).isSelected)
        assertEquals("The Quiet Detective E06", list.row(1).text(R.id.tvRelateTitle))
        assertEquals("Registration date : 2026-11-14", list.row(1).text(R.id.tvRelateCreated))

        info.findViewById<View>(R.id.btnRowInfoAsc).performClick()
        waitFor(act) { list.findViewHolderForAdapterPosition(1)?.itemView?.text(R.id.tvRelateTitle) == "The Quiet Detective E01" }
        assertTrue(list.row(0).findViewById<View>(R.id.btnRowInfoAsc).isSelected)
        assertFalse(list.row(0).findViewById<View>(R.id.btnRowInfoDesc).isSelected)
        // The sort click must resend the stored type and idx with sort=ASC.
        assertTrue(server.requests.last().endsWith("relate.php?type=DRAMA_NEW&idx=23&sort=ASC"))

        list.row(1).performClick()
        waitFor(act) { page(act, R.id.contentContainer) is FragDetail }
        // After the ascending sort, row 1 is E01, whose idx is 3.
        assertEquals(3, (page(act, R.id.contentContainer)!!.arguments!!.getSerializable("CONTENT") as ContentVO).idx)
        act.onBackPressed()
        waitFor(act) { page(act, R.id.contentContainer) is FragRelate }
        // After back, the list is found again and E06 leads, so the returned page loads in
        // descending order rather than keeping the ascending sort.
        list = list(act, R.id.rvRelate, 1)
        assertEquals("The Quiet Detective E06", list.row(1).text(R.id.tvRelateTitle))
    }

    @Test
    fun detailListsLinkTypesAndOpensChoices() {
        val act = open(TypeView.NEWS_NEW, 222)
        val list = list(act, R.id.rvDetail, 2)
        assertEquals(3, list.adapter!!.itemCount)
        // The info row shows the server's title, not the "Item 222" sent in the extra.
        assertEquals("Evening News 11-21", list.row(0).text(R.id.tvDetailInfoTitle))
        val rv = list.row(1).findViewById<View>(R.id.tvLinkTypeName)
        assertEquals("RV", list.row(1).text(R.id.tvLinkTypeName))
        // The link type name's background must be the RV color resource.
        assertEquals(act.resources.getColor(R.color.colorRv, null), (rv.background as ColorDrawable).color)

        list.row(2).performClick()
        // Read straight after the click, so the click must start the player at once.
        val intent = started(act)
        assertEquals(ActPlayer::class.java.name, intent.component!!.className)
        val link = intent.getSerializableExtra("LINK_OBJECT") as LinkVO
        assertEquals(TypeLink.SC, link.type)
        // The player gets the whole SC link type with its one link, together with the content.
        assertEquals(listOf(1016), link.links.map { it.idx })
        assertEquals(222, (intent.getSerializableExtra("CONTENT") as ContentVO).idx)
    }

    @Test
    fun pushTypeOverridesTheViewType() {
        // P_CONTENT gives the detail page even for DRAMA_NEW, which otherwise gets the related
        // page.
        assertTrue(page(open(TypeView.DRAMA_NEW, 23, TypePush.P_CONTENT), R.id.contentContainer) is FragDetail)
        val notice = open(null, 0, TypePush.P_NOTICE)
        assertTrue(page(notice, R.id.contentContainer) is FragNotice)
        // A notice push needs no view type; the page gets NOTI as its argument.
        assertEquals(TypeView.NOTI, page(notice, R.id.contentContainer)!!.arguments!!.getSerializable("TYPE_VIEW"))
        // P_MAIN places no page in the container.
        assertNull(page(open(TypeView.DRAMA_NEW, 23, TypePush.P_MAIN), R.id.contentContainer))
    }

    @Test
    fun unknownContentShowsTheErrorGuide() {
        val act = open(TypeView.MOVIE, 9999)
        lateinit var panel: View
        waitFor(act) { page(act, R.id.contentContainer)?.view?.findViewById<View>(R.id.incUpdate)?.also { panel = it }?.visibility == View.VISIBLE }
        assertEquals(act.getString(R.string.app_error_guide), panel.text(R.id.tvConnectError))
        // Beside the error guide, the list and its progress bar are both hidden.
        assertEquals(View.GONE, act.findViewById<View>(R.id.rvDetail).visibility)
        assertEquals(View.GONE, act.findViewById<View>(R.id.progressDetail).visibility)
    }

    @Test
    fun aRecreatedScreenKeepsOneWorkingPage() {
        val app = RuntimeEnvironment.getApplication()
        val content = ContentVO().apply { idx = 222; title = "Item 222" }
        val detail = Robolectric.buildActivity(ActContent::class.java, Intent(app, ActContent::class.java)
                .putExtra("TYPE_VIEW", TypeView.NEWS_NEW).putExtra("CONTENT", content)).setup().recreate().get()
        // Recreating must not add a second page over the restored one, and the restored detail
        // page must still load its three rows.
        assertEquals(1, detail.supportFragmentManager.fragments.count { it.id == R.id.contentContainer })
        assertEquals(3, list(detail, R.id.rvDetail, 2).adapter!!.itemCount)

        val result = Robolectric.buildActivity(ActResult::class.java, Intent(app, ActResult::class.java).putExtra("SEARCH_TEXT", "love")).setup().recreate().get()
        val player = Robolectric.buildActivity(ActPlayer::class.java, Intent(app, ActPlayer::class.java).putExtra("CONTENT", content)).setup().recreate().get()
        assertEquals(1, result.supportFragmentManager.fragments.count { it.id == R.id.resultContainer })
        assertEquals(1, player.supportFragmentManager.fragments.count { it.id == R.id.playerContainer })

        val main = Robolectric.buildActivity(ActMain::class.java).setup()
        main.get().findViewById<View>(R.id.etSearch).requestFocus()
        // Focus goes to the search field again after recreating; each of the two containers must
        // then hold one page, and the close button must show.
        val again = main.recreate().get()
        again.findViewById<View>(R.id.etSearch).requestFocus()
        assertEquals(listOf(1, 1), listOf(R.id.mainContainer, R.id.searchContainer).map { id -> again.supportFragmentManager.fragments.count { it.id == id } })
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.btnSearchClose).visibility)
    }
}
