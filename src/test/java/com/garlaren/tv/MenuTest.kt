/*
 * Drives the main screen's side menu, page switching, paged cards and plain rows, and checks
 * TagUtil on its own. The menu checks rely on row positions shifting as groups open and close. The
 * paging check counts the contents requests the stub server received to show that paging stops
 * after a short page.
 */
package com.garlaren.tv

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.garlaren.tv.card.AdapterCards
import com.garlaren.tv.card.FragCards
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.main.FragMain
import com.garlaren.tv.notice.FragNotice
import com.garlaren.tv.row.FragRows
import com.garlaren.tv.util.TagUtil
import com.garlaren.tv.vo.ContentVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class MenuTest : AppTest() {

    /**
     * The resource id the arrow image was made from, as Robolectric recorded it.
     */
    private fun arrow(row: android.view.View) =
            shadowOf((row.findViewById<ImageView>(R.id.menuArrow)).drawable).createdFromResId

    @Test
    fun sideMenuOpensGroupsAndPages() {
        val main = start(ActMain::class.java)
        val drawer = main.findViewById<DrawerLayout>(R.id.drawerMain)
        val menu = main.findViewById<RecyclerView>(R.id.sidebar_menu)
        // Opened without animation so the menu rows can be laid out at once.
        drawer.openDrawer(GravityCompat.START, false)
        waitFor(main) { menu.findViewHolderForAdapterPosition(6) != null }
        // Seven rows at the start; row 1 is a closed group whose arrow points down.
        assertEquals(7, menu.adapter!!.itemCount)
        assertEquals(R.drawable.arrow_down, arrow(menu.row(1)))

        menu.row(1).performClick()
        // Opening the group at row 1 adds its four children at rows 2 to 5. That gives 11 rows,
        // ending at position 10, and moves the next header to row 6.
        waitFor(main) { menu.findViewHolderForAdapterPosition(10) != null }
        assertEquals(listOf("Drama", "Dramas on air", "Finished dramas", "Past dramas", "Foreign series", "Entertainment"),
                (1..6).map { menu.row(it).text(if (it in 2..5) R.id.menuChildName else R.id.menuTitle) })
        assertEquals(R.drawable.arrow_up, arrow(menu.row(1)))
        menu.row(1).performClick()
        // Clicking the open header closes it, and the count returns to 7.
        waitFor(main) { menu.adapter!!.itemCount == 7 }
        assertEquals(R.drawable.arrow_down, arrow(menu.row(1)))

        // With the first group closed, row 2 is the Entertainment header; opening it adds two
        // children for nine rows and leaves the drawer open.
        menu.row(2).performClick()
        waitFor(main) { menu.adapter!!.itemCount == 9 }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // Row 4 is that group's second child, which opens the cards page for ENTER_END.
        menu.row(4).performClick()
        waitFor(main) { page(main, R.id.mainContainer) is FragCards }
        assertEquals(TypeView.ENTER_END, page(main, R.id.mainContainer)!!.arguments!!.getSerializable("TYPE_VIEW"))
        val canvas = Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888))
        // The drawer closes only as its settling runs, so each try advances the looper clock by
        // 100 ms before drawing.
        waitFor(main) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            main.window.decorView.draw(canvas) // drawing runs the drawer's settling
            !drawer.isDrawerOpen(GravityCompat.START)
        }

        // Row 8, the last of the nine rows, opens the notice page.
        menu.row(8).performClick()
        waitFor(main) { page(main, R.id.mainContainer) is FragNotice }
    }

    @Test
    fun changeFragmentPicksThePageAndBackReturns() {
        val main = start(ActMain::class.java)
        val rows = main.findViewById<RecyclerView>(R.id.rvMain)
        waitFor(main) { rows.findViewHolderForAdapterPosition(0) != null }
        rows.row(0).findViewById<android.view.View>(R.id.btnMainDetail).performClick()
        waitFor(main) { page(main, R.id.mainContainer) is FragCards }

        main.changeFragment(TypeView.NEWS_NEW)
        // The NEWS_NEW page must be a rows page that is not the cards page left by the step
        // before.
        waitFor(main) { page(main, R.id.mainContainer) is FragRows && page(main, R.id.mainContainer) !is FragCards }
        main.changeFragment(TypeView.NOTI)
        waitFor(main) { page(main, R.id.mainContainer) is FragNotice }
        // Back from the notice page returns to the rows page, not to the main page.
        main.onBackPressed()
        waitFor(main) { page(main, R.id.mainContainer) is FragRows }
        main.changeFragment(TypeView.MAIN)
        waitFor(main) { page(main, R.id.mainContainer) is FragMain }
    }

    @Test
    fun cardsPageUntilAShortPageAndOpenContent() {
        val main = start(ActMain::class.java)
        main.changeFragment(TypeView.DRAMA_NEW)
        lateinit var cards: RecyclerView
        waitFor(main) { (page(main, R.id.mainContainer) as? FragCards)?.view?.findViewById<RecyclerView>(R.id.rvRows)?.also { cards = it }?.adapter is AdapterCards }
        waitFor(main) { cards.findViewHolderForAdapterPosition(0) != null }
        assertEquals("The Quiet Detective E06", cards.row(0).text(R.id.tvCardTitle))

        // Each try scrolls to the last card, whose binding asks for the next page; pages of 10, 10
        // and 3 give 23 cards.
        waitFor(main) { cards.scrollToPosition(cards.adapter!!.itemCount - 1); cards.adapter!!.itemCount == 23 }
        waitFor(main) { cards.findViewHolderForAdapterPosition(22) != null }
        // Gives any further page request time to arrive before the requests are counted; the short
        // third page must stop paging at page 3.
        Thread.sleep(300)
        waitFor(main) { true }
        assertEquals(listOf(1, 2, 3), server.requests.filter { it.contains("contents.php?type=DRAMA_NEW") }.map { it.substringAfter("page=").toInt() })

        cards.row(22).performClick()
        val intent = started(main)
        assertEquals(TypeView.DRAMA_NEW, intent.getSerializableExtra("TYPE_VIEW"))
        assertEquals(1, (intent.getSerializableExtra("CONTENT") as ContentVO).idx)
    }

    @Test
    fun rowsShowPlainDescriptionsAndOpenContent() {
        val main = start(ActMain::class.java)
        main.changeFragment(TypeView.DRAMA_OLD)
        lateinit var rows: RecyclerView
        waitFor(main) { page(main, R.id.mainContainer)?.view?.findViewById<RecyclerView>(R.id.rvRows)?.also { rows = it }?.findViewHolderForAdapterPosition(2) != null }
        assertEquals(3, rows.adapter!!.itemCount)
        val row = rows.row(2)
        // The description shows as plain text, with a line break between its sentences.
        assertEquals(listOf("Rain on Tin Roofs", "2015-06-30", "Summer in a river village.\nClassic."),
                listOf(row.text(R.id.tvRowTitle), row.text(R.id.tvRowCreated), row.text(R.id.tvRowDescription)))

        row.performClick()
        val intent = started(main)
        assertEquals(ActContent::class.java.name, intent.component!!.className)
        assertEquals(123, (intent.getSerializableExtra("CONTENT") as ContentVO).idx)
        // Three rows are fewer than PAGE_SIZE, so binding the last one asks for no second page.
        assertTrue(server.requests.none { it.contains("type=DRAMA_OLD") && it.contains("page=2") })
    }

    @Test
    fun tagUtilTurnsBreaksIntoLinesAndDropsOtherTags() {
        // All three BR spellings become line breaks.
        assertEquals("a\nb\nc\nd", TagUtil.convertBRTag("a<br>b<BR/>c<br />d"))
        assertEquals("bold and link", TagUtil.removeHtmlTag("<b>bold</b> and <a href=\"x\">link</a>"))
    }
}
