/*
 * Shows search results for the text passed in the launching intent. That text titles the toolbar,
 * and on first creation it is handed to a result page. changeFragment, reached through
 * ConnectorResult, puts a card list or a row list for the chosen type in place with
 * replaceContentFragment. Both lists get the search text and the type through setFragmentArg.
 */
package com.garlaren.tv

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem

import com.garlaren.tv.base.FragPresenterBase
import com.garlaren.tv.card.FragCards
import com.garlaren.tv.card.PresenterCards
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.result.FragResult
import com.garlaren.tv.result.PresenterResult
import com.garlaren.tv.row.FragRows
import com.garlaren.tv.row.PresenterRows
import com.garlaren.tv.service.AdService
import com.garlaren.tv.util.KeyName
import com.garlaren.tv.util.addContentFragment
import com.garlaren.tv.util.replaceContentFragment
import kotlinx.android.synthetic.main.act_result.*

class ActResult : AppCompatActivity(), ConnectorResult {

	companion object {
		const val TAG_NAME = "ActResult"
	}

	// Set in onCreate before any other method reads it.
	private lateinit var searchText: String

	// - Override Methods ---------------------------
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.act_result)

		setSupportActionBar(resultToolbar)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)

		AdService(this).initAdView(resultAdView)

		searchText = intent.getStringExtra(KeyName.SEARCH_TEXT)
		// Example: for the search text abc, the title is abc in double quotes, a space, then the
		// search_result_title string.
		supportActionBar?.title = "\"$searchText\" ${getString(R.string.search_result_title)}"

		if (savedInstanceState == null) addResult()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			android.R.id.home -> {
				onBackPressed()
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}

	// - Private Methods ----------------------------
	private fun addResult() {
		FragResult().also {
			it.arguments = Bundle().apply {
				putString(KeyName.SEARCH_TEXT, searchText)
			}

			addContentFragment(this, resultContainer.id, it)

			PresenterResult().attachView(it)
		}
	}

	// goCards and goRows differ only in the fragment and presenter classes they create.
	private fun goCards(type: TypeView) {
		FragCards().also {
			setFragmentArg(it, type)

			replaceContentFragment(this, resultContainer.id, it)

			PresenterCards().attachView(it)
		}
	}

	private fun goRows(type: TypeView) {
		FragRows().also {
			setFragmentArg(it, type)

			replaceContentFragment(this, resultContainer.id, it)

			PresenterRows().attachView(it)
		}
	}

	// This takes FragPresenterBase<*, *> so that both FragCards and FragRows can share it. The
	// search text is stored with putSerializable, while addResult uses putString for the same key.
	private fun setFragmentArg(frag: FragPresenterBase<*, *>, type: TypeView) {
		frag.arguments = Bundle().apply {
			putSerializable(KeyName.SEARCH_TEXT, searchText)
			putSerializable(KeyName.TYPE_VIEW, type)
		}
	}

	// - Override Methods[ConnectorResult] ----------
	override fun changeFragment(type: TypeView?) {
		// Example: MOVIE gives the card list and NEWS_NEW gives the row list. A null or unlisted
		// type leaves the current page unchanged. Inside each branch, type is smart-cast to
		// non-null.
		when (type) {
			TypeView.DRAMA_NEW, TypeView.DRAMA_END, TypeView.MID,
			TypeView.MOVIE, TypeView.ENTER_NEW, TypeView.ENTER_END -> {
				goCards(type)
			}

			TypeView.DRAMA_OLD, TypeView.ETC, TypeView.NEWS_NEW -> {
				goRows(type)
			}

			else -> {}
		}
	}

}
