/*
 * Exercises the search field of ActMain, the search history list and ActResult. Before each test
 * the stored history is set to an empty JSON array and ActMain is started. The search field is
 * then focused, which must bring FragSearch into searchContainer. submit sets the text, fires the
 * IME search action and then calls waitFor once. The tests read history rows from rvSearch and
 * launched intents through started. The results test starts ActResult directly and checks its
 * category rows, their detail buttons, and navigation from an item and from a detail button.
 */
package com.garlaren.tv

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.garlaren.tv.card.FragCards
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.result.AdapterResult
import com.garlaren.tv.search.FragSearch
import com.garlaren.tv.util.AppPreference
import com.garlaren.tv.vo.ContentVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class SearchTest : AppTest() {

    private lateinit var main: ActMain
    private lateinit var field: EditText

    @Before
    fun openSearch() {
        // Every test starts with no history, so the empty text is visible at first.
        AppPreference.setSearchHistory("[]")
        main = start(ActMain::class.java)
        field = main.findViewById(R.id.etSearch)
        field.requestFocus()
        // This wait expects focus alone to show FragSearch in searchContainer.
        waitFor(main) { page(main, R.id.searchContainer) is FragSearch }
    }

    private fun submit(text: String) {
        field.setText(text)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor(main) { true }
    }

    private fun history(): RecyclerView = main.findViewById(R.id.rvSearch)

    private fun historyTexts(): List<String> = (0 until history().adapter!!.itemCount).map { history().row(it).text(R.id.tvSearchHistory) }

    @Test
    fun searchFieldOpensResultsAndCloses() {
        submit("love")
        val intent = started(main)
        assertEquals(ActResult::class.java.name, intent.component!!.className)
        assertEquals("love", intent.getStringExtra("SEARCH_TEXT"))
        assertEquals("love", field.text.toString())
        // ActResult titles its action bar with the quoted search text.
        assertEquals("\"love\" search results", start(ActResult::class.java, intent).supportActionBar!!.title)

        // An empty query launches nothing and shows the can_not_search_empty_title text instead.
        submit("")
        assertTrue(noneStarted(main))
        assertTrue(texts(main.window.decorView).contains(main.getString(R.string.can_not_search_empty_title)))

        // Closing removes FragSearch from searchContainer and clears the field.
        main.findViewById<View>(R.id.btnSearchClose).performClick()
        waitFor(main) { page(main, R.id.searchContainer) == null }
        assertEquals("", field.text.toString())
    }

    @Test
    fun historyKeepsTenNewestFirst() {
        val empty = main.findViewById<View>(R.id.tvSearchHistoryEmpty)
        assertEquals(View.VISIBLE, empty.visibility)
        // Eleven distinct searches are followed by a repeat of w5. The repeat moves w5 to the
        // front instead of adding a copy. Only ten entries are kept, so w1, the oldest, is gone.
        for (i in 1..11) submit("w$i")
        submit("w5")
        assertEquals(listOf("w5", "w11", "w10", "w9", "w8", "w7", "w6", "w4", "w3", "w2"), historyTexts())
        assertEquals(View.GONE, empty.visibility)

        // Deleting row 0, w5, leaves nine entries with w11 first.
        history().row(0).findViewById<View>(R.id.btnHistoryDelete).performClick()
        waitFor(main) { historyTexts().first() == "w11" }
        assertEquals(9, historyTexts().size)

        field.setText("")
        // Repeats noneStarted(main) until it reports true, so that the started call below reads
        // the intent from the history click.
        while (!noneStarted(main)) Unit
        // Row 2 is w9 (after w11 and w10). Clicking it searches again, moves w9 to the front and
        // fills the field with it.
        history().row(2).performClick()
        waitFor(main) { historyTexts().first() == "w9" }
        assertEquals("w9", started(main).getStringExtra("SEARCH_TEXT"))
        assertEquals("w9", field.text.toString())
    }

    @Test
    fun deletingTheLastEntryShowsTheEmptyText() {
        // With a single entry the empty text is hidden. Deleting that entry empties the adapter
        // and shows the text again.
        submit("only")
        val empty = main.findViewById<View>(R.id.tvSearchHistoryEmpty)
        assertEquals(View.GONE, empty.visibility)
        history().row(0).findViewById<View>(R.id.btnHistoryDelete).performClick()
        waitFor(main) { empty.visibility == View.VISIBLE }
        assertEquals(0, history().adapter!!.itemCount)
    }

    @Test
    fun resultsListCategoriesAndOpenThem() {
        val result = start(ActResult::class.java, Intent(RuntimeEnvironment.getApplication(), ActResult::class.java).putExtra("SEARCH_TEXT", "love"))
        val rows = result.findViewById<RecyclerView>(R.id.rvResult)
        waitFor(result) { rows.findViewHolderForAdapterPosition(1) != null }
        // Nine category rows are listed, including those with no hits, such as position 4.
        assertEquals(9, rows.adapter!!.itemCount)
        assertEquals(listOf("Other recent content ( 1 )", "Movies ( 1 )"), (0..1).map { rows.row(it).text(R.id.tvResultTitle) })
        rows.scrollToPosition(4)
        waitFor(result) { rows.findViewHolderForAdapterPosition(4) != null }
        assertEquals("Past dramas ( 0 )", rows.row(4).text(R.id.tvResultTitle))
        // A category with 0 hits hides its detail button.
        assertEquals(View.GONE, rows.row(4).findViewById<View>(R.id.btnResultDetail).visibility)
        val recycled = rows.findViewHolderForAdapterPosition(4)!!
        (rows.adapter as AdapterResult).bindViewHolder(recycled, 1) // as when the list reuses a holder
        assertEquals(View.VISIBLE, recycled.itemView.findViewById<View>(R.id.btnResultDetail).visibility)
        (rows.adapter as AdapterResult).bindViewHolder(recycled, 4)

        rows.scrollToPosition(1)
        // Both the outer row at position 1 and the first item of its inner rvResultRow must be
        // bound before the item is read.
        waitFor(result) { rows.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<RecyclerView>(R.id.rvResultRow)?.findViewHolderForAdapterPosition(0) != null }
        val movie = rows.row(1)
        val item = movie.findViewById<RecyclerView>(R.id.rvResultRow).row(0)
        assertEquals("Love at Midnight Station", item.text(R.id.tvResultRowTitle))
        item.performClick()
        val intent = started(result)
        // The movie item opens with TYPE_VIEW MOVIE and its content idx, 161 here.
        assertEquals(TypeView.MOVIE, intent.getSerializableExtra("TYPE_VIEW"))
        assertEquals(161, (intent.getSerializableExtra("CONTENT") as ContentVO).idx)

        // The detail button shows FragCards, which loads page 1 of MOVIE contents for the search
        // text. The request string must match exactly, including the order of the query
        // parameters.
        movie.findViewById<View>(R.id.btnResultDetail).performClick()
        waitFor(result) { page(result, R.id.resultContainer) is FragCards }
        waitFor(result) { result.findViewById<RecyclerView>(R.id.rvRows)?.adapter?.itemCount == 1 }
        assertTrue(server.requests.contains("/api/dawa/1.0.0/contents.php?type=MOVIE&searchText=love&page=1"))
    }
}
