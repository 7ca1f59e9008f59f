/*
 * Checks that notice rows open and close, and that each list screen shows the right error panel
 * when the stub server is in maintenance, outdated or offline. It also calls the show and token
 * services directly. AppTest switches these server modes back after each test, so each test sets
 * only the mode it needs.
 */
package com.garlaren.tv

import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.garlaren.tv.dto.SettingsDTO
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.notice.FragNotice
import com.garlaren.tv.service.show.IShowServiceImpl
import com.garlaren.tv.service.token.ITokenServiceImpl
import com.garlaren.tv.util.AppPreference
import com.garlaren.tv.vo.ContentVO
import com.garlaren.tv.vo.UserVO
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class NoticeTest : AppTest() {

    /** The text of the error panel of the page in the container, once it shows. */
    private fun panel(act: AppCompatActivity, container: Int): String {
        lateinit var panel: View
        // Waits until the page's update panel shows, then requires every list and progress bar
        // beside it to be hidden before reading its text.
        waitFor(act) { page(act, container)?.view?.findViewById<View>(R.id.incUpdate)?.also { panel = it }?.visibility == View.VISIBLE }
        val list = (panel.parent as View).let { parent -> (0 until (parent as android.view.ViewGroup).childCount).map { parent.getChildAt(it) } }
        assertTrue(list.filter { it is RecyclerView || it is android.widget.ProgressBar }.all { it.visibility == View.GONE })
        return panel.text(R.id.tvConnectError)
    }

    @Test
    fun noticesOpenAndCloseTheirDescription() {
        val main = start(ActMain::class.java)
        main.changeFragment(TypeView.NOTI)
        lateinit var list: RecyclerView
        waitFor(main) { (page(main, R.id.mainContainer) as? FragNotice)?.view?.findViewById<RecyclerView>(R.id.rvNotice)?.also { list = it }?.findViewHolderForAdapterPosition(2) != null }
        val row = list.row(0)
        assertEquals(listOf("New categories", "2026-11-20"), listOf(row.text(R.id.tvNoticeTitle), row.text(R.id.tvNoticeCreated)))
        assertEquals("Welcome", list.row(2).text(R.id.tvNoticeTitle))
        val description = row.findViewById<View>(R.id.noticeContainerDescription)
        val arrow = row.findViewById<ImageView>(R.id.ivNoticeArrow)
        // Descriptions start closed.
        assertEquals(View.GONE, description.visibility)

        // The toggle is checked right after each click, so it must happen on the click without
        // waiting for a load.
        row.performClick()
        assertEquals(View.VISIBLE, description.visibility)
        assertEquals("News and series rows were added.", row.text(R.id.tvNoticeDescription))
        assertEquals(R.drawable.arrow_up, shadowOf(arrow.drawable).createdFromResId)
        row.performClick()
        assertEquals(View.GONE, description.visibility)
        assertEquals(R.drawable.arrow_down, shadowOf(arrow.drawable).createdFromResId)
    }

    @Test
    fun everyListScreenShowsTheConnectionGuideWhenTheServerFails() {
        // With the server in maintenance, each screen below must show the connection-failure
        // guide.
        server.setMaintenance(true)
        val app = RuntimeEnvironment.getApplication()
        val guide = app.getString(R.string.app_connected_fail_guide)
        val main = start(ActMain::class.java)
        assertEquals(guide, panel(main, R.id.mainContainer))
        for (type in listOf(TypeView.DRAMA_NEW, TypeView.ETC, TypeView.NOTI)) {
            main.changeFragment(type)
            // Waits for the new page's argument first, so the panel read belongs to the new page
            // and not the one it replaced.
            waitFor(main) { page(main, R.id.mainContainer)!!.arguments?.getSerializable("TYPE_VIEW") == type }
            assertEquals(guide, panel(main, R.id.mainContainer))
        }
        for (type in listOf(TypeView.DRAMA_NEW, TypeView.MOVIE)) {
            // DRAMA_NEW opens the related page and MOVIE the detail page, so both content pages
            // are covered.
            val content = start(ActContent::class.java, Intent(app, ActContent::class.java)
                    .putExtra("TYPE_VIEW", type).putExtra("CONTENT", ContentVO().apply { idx = 23 }))
            assertEquals(guide, panel(content, R.id.contentContainer))
        }
        val result = start(ActResult::class.java, Intent(app, ActResult::class.java).putExtra("SEARCH_TEXT", "love"))
        assertEquals(guide, panel(result, R.id.resultContainer))
    }

    @Test
    fun anOldApiVersionShowsTheStoredUpdateMessage() {
        // Clears the stored settings so the wait below sees only what this start stores.
        AppPreference.setSettings(SettingsDTO())
        start(ActMain::class.java) // an earlier start stores the server's settings
        waitFor { AppPreference.getSettings()!!.updateMessage.isNotEmpty() }
        // A minimum version above the app's makes the next start show the stored update message.
        server.setMinApiVersion("1.1.0")
        assertEquals("A new version is available.", panel(start(ActMain::class.java), R.id.mainContainer))
    }

    @Test
    fun anUnreachableServerShowsTheErrorGuide() {
        server.setOffline(true)
        val notices = start(ActContent::class.java, Intent(RuntimeEnvironment.getApplication(), ActContent::class.java)
                .putExtra("PUSH_TYPE", com.garlaren.tv.enum_.TypePush.P_NOTICE))
        // An unreachable server gives the general error guide, unlike maintenance, which gives the
        // connection guide.
        assertEquals(notices.getString(R.string.app_error_guide), panel(notices, R.id.contentContainer))
    }

    private fun <T> await(source: Observable<T>): T {
        var value: T? = null
        // Only a non-null emission ends the wait; a source that emits nothing fails after the 10 s
        // limit of waitFor.
        source.subscribe { value = it }
        waitFor { value != null }
        return value!!
    }

    @Test
    fun showAndTokenServicesAnswerAndTheUserIsStored() {
        assertTrue(await(IShowServiceImpl().isShow()).isShow)
        val tokens = ITokenServiceImpl()
        val added = await(tokens.addToken("first"))
        assertEquals("first", added.token)
        val edited = await(tokens.editToken(added.idx, "second"))
        // Editing keeps the idx and replaces the token.
        assertEquals(listOf(added.idx, "second"), listOf(edited.idx, edited.token))
        // A second add gets a new idx rather than reusing the first record.
        assertTrue(await(tokens.addToken("other")).idx != added.idx)

        AppPreference.setUser(edited)
        // Reading the user back must give the stored idx and token.
        val user: UserVO = AppPreference.user!!
        assertEquals(listOf(added.idx, "second"), listOf(user.idx, user.token))
    }
}
