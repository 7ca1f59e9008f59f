/*
 * Shows the search history screen, with a hint when the history is empty, and starts the search
 * result screen. A search is saved through the presenter, which writes the history and calls
 * notifyDataSetChanged to refresh the hint and the list. Then goSearchResult checks the text,
 * tells the ConnectorMain host and starts ActResult with the text. The host must be a
 * ConnectorMain, since the connector is lateinit and is assigned only in that case.
 */
package com.garlaren.tv.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.garlaren.tv.ActResult
import com.garlaren.tv.AppMedia
import com.garlaren.tv.ConnectorMain
import com.garlaren.tv.R
import com.garlaren.tv.base.FragPresenterBase
import com.garlaren.tv.util.KeyName

/**
 * 검색 기록을 보여주고 검색 결과 화면으로 이동하는 Frag
 *
 * onAttach() - 커스텀 : ConnectorMain을 할당한다.
 *
 */
class FragSearch: FragPresenterBase<InterfaceSearch.View, InterfaceSearch.Presenter>(), InterfaceSearch.View {

    companion object {
        const val TAG_NAME = "FragSearch"
    }

    private lateinit var adapter: AdapterSearch
    private lateinit var connector: ConnectorMain
    private lateinit var app: AppMedia

    override fun getLayout(): Int {
        return R.layout.frag_search
    }

    override fun onCreatePresenter(): InterfaceSearch.Presenter {
        return PresenterSearch()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // connector is only assigned here, and goingResult needs it.
        if (activity != null && activity is ConnectorMain) {
            this.connector = (activity as ConnectorMain)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        app = activity?.application as AppMedia

        // Runs before the adapter is created, since it only needs the presenter's history count.
        processEmptyHistoryTextView()

        adapter = AdapterSearch(presenter as PresenterSearch)
        val rvSearch = this.view!!.findViewById<RecyclerView>(R.id.rvSearch)
        rvSearch.adapter = adapter
    }

    /**
     * History가 없을 때 안내 문구를 보여준다.
     */
    private fun processEmptyHistoryTextView() {
        val historyCount = presenter?.sizeOfHistories()
        val tvSearchEmpty = view!!.findViewById<TextView>(R.id.tvSearchHistoryEmpty)
        // A null count means there is no presenter and is treated like an empty history.
        tvSearchEmpty.visibility = if (historyCount == null || historyCount == 0) View.VISIBLE else View.GONE
    }

    fun saveSearchHistory(searchText: String) {
        presenter?.saveSearchHistory(searchText)
        goSearchResult(searchText)
    }

    override fun notifyDataSetChanged() {
        processEmptyHistoryTextView()
        adapter.notifyDataSetChanged()
    }

    override fun goSearchResult(searchText: String?) {
        // Text of only spaces counts as not empty and still opens the result screen.
        if (searchText != null && searchText.isNotEmpty()) {

            goingResult(searchText)
        } else {
            // The Snackbar is attached to the activity's sidebar_menu view.
            val rootView = activity!!.findViewById<View>(R.id.sidebar_menu)
            Snackbar.make(rootView, context!!.getString(R.string.can_not_search_empty_title), Snackbar.LENGTH_LONG).show()
        }
    }

    private fun goingResult(searchText: String) {
        connector.selectHistorySearch(searchText)

        val intent = Intent(context, ActResult::class.java)
        intent.putExtra(KeyName.SEARCH_TEXT, searchText)
        context?.startActivity(intent)
    }

}
