/*
 * Checks app start-up under Robolectric. ActSplash must launch ActMain, and once ActMain runs the
 * server's settings must be stored and the push notification channel must exist. The home list
 * must show a drama row and a notice row, and open content or a notice from them.
 */
package com.garlaren.tv

import android.app.NotificationManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.notice.FragNotice
import com.garlaren.tv.util.AppPreference
import com.garlaren.tv.vo.ContentVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class StartTest : AppTest() {

    @Test
    fun splashOpensHomeAndStoresSettings() {
        val splash = start(ActSplash::class.java)
        val next = started(splash)
        assertEquals(ActMain::class.java.name, next.component!!.className)

        start(ActMain::class.java, next)
        // The settings are not yet stored when start returns, so the test waits until
        // AppPreference holds them.
        waitFor { AppPreference.getSettings() != null }
        assertEquals("A new version is available.", AppPreference.getSettings()!!.updateMessage)
        val notifications = splash.getSystemService(NotificationManager::class.java)
        assertNotNull(notifications.getNotificationChannel(splash.getString(R.string.push_channel_id)))
    }

    @Test
    fun homeListsRowsAndOpensItems() {
        val main = start(ActMain::class.java)
        val rows = main.findViewById<RecyclerView>(R.id.rvMain)
        // Position 1 must be bound as well, because the test reads both the drama row and the
        // notice row.
        waitFor(main) { rows.adapter != null && rows.findViewHolderForAdapterPosition(1) != null }

        val drama = rows.row(0)
        assertEquals("New Dramas", drama.findViewById<TextView>(R.id.tvMainTitle).text)
        assertEquals(View.VISIBLE, drama.findViewById<View>(R.id.btnMainDetail).visibility)
        val items = drama.findViewById<RecyclerView>(R.id.rvMainRow)
        // Ten items are shown because the server serves each home row as its first page of ten
        // contents.
        assertEquals(10, items.adapter!!.itemCount)
        assertEquals("The Quiet Detective E06", items.row(0).findViewById<TextView>(R.id.tvMainRowTitle).text)

        val notices = rows.row(1)
        // The notice row hides its detail button with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, notices.findViewById<View>(R.id.btnMainDetail).visibility)
        val notice = notices.findViewById<RecyclerView>(R.id.rvMainRow).row(0)
        assertEquals("New categories", notice.findViewById<TextView>(R.id.tvMainNoticeTitle).text)

        // The first drama opens ActContent with the row's TYPE_VIEW, DRAMA_NEW, and content idx
        // 23.
        items.row(0).performClick()
        val intent = started(main)
        assertEquals(ActContent::class.java.name, intent.component!!.className)
        assertEquals(TypeView.DRAMA_NEW, intent.getSerializableExtra("TYPE_VIEW"))
        assertEquals(23, (intent.getSerializableExtra("CONTENT") as ContentVO).idx)

        // A notice opens FragNotice inside mainContainer rather than launching an activity.
        notice.performClick()
        waitFor(main) { main.supportFragmentManager.findFragmentById(R.id.mainContainer) is FragNotice }
    }
}
