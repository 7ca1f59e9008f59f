/*
 * Binds the saved search history to a RecyclerView, taking the row count and each row's text from
 * PresenterSearch at bind time. Tapping a row asks the presenter to run that search, and each
 * row's delete button asks it to remove that entry.
 */
package com.garlaren.tv.search

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.garlaren.tv.R

/**
 * 최근 검색 기록에 대한 정보를 로컬에서 불러오고 List View에 Bind 한다.
 */
class AdapterSearch(val presenter: PresenterSearch) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG_NAME = "AdapterSearch"
    }

    private lateinit var context: Context

    override fun getItemCount(): Int {
        // Reads the stored history on each call, so the count follows the latest saved list.
        return presenter.sizeOfHistories()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false)
        // The view type given to the callback is ignored; only the position is used.
        return Search(view).listen { pos, _ ->
            presenter.callSearch(pos)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is Search -> presenter.rowAtPosition(holder, position)
            else -> {}
        }
    }

    inner class Search(view: View): RecyclerView.ViewHolder(view), RowSearch {

        private val name = itemView.findViewById<TextView>(R.id.tvSearchHistory)
        private val clear = itemView.findViewById<Button>(R.id.btnHistoryDelete).apply {
            setOnClickListener {
                // adapterPosition is read at click time, so it matches the row's current position
                // after earlier deletions.
                presenter.deleteHistory(adapterPosition)
            }
        }

        override fun setSearchHistoryText(text: String?) {
            name.text = text
        }

        fun listen(event: (position: Int, type: Int) -> Unit): Search {
            itemView.setOnClickListener {
                event(adapterPosition, itemViewType)
            }
            return this
        }
    }
}
