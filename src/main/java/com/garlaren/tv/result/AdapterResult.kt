/*
 * Lists result sections, one per position, each with a counted title, a detail button and its own
 * horizontal list of items. The adapter holds no data. The item count comes from sizeOfResults,
 * and binding hands each holder to rowAtPosition as a RowResult, so the presenter can call
 * setResultRowTitle and setResultRowContents on it. A section's TypeView is looked up again
 * through convertPositionToType from the holder's adapterPosition each time it is needed. That
 * type selects the title, the nested AdapterResultRow and the argument to callAllContents.
 */
package com.garlaren.tv.result

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.garlaren.tv.R
import com.garlaren.tv.enum_.TypeView

class AdapterResult(val presenter: PresenterResult) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TAG_NAME = "AdapterResult"
    }

    /**
     * Taken from the parent in onCreateViewHolder, so the holder methods that read it work only on
     * holders built by this adapter.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val resultView = LayoutInflater.from(context).inflate(R.layout.item_result, parent, false)
        return Result(resultView)
    }

    override fun getItemCount(): Int {
        return presenter.sizeOfResults()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if(holder is Result) {
            presenter.rowAtPosition(holder, position)
        }
    }

    inner class Result(resultView: View): RecyclerView.ViewHolder(resultView), RowResult {
        private val title: TextView = resultView.findViewById(R.id.tvResultTitle)
        private val btnDetail: Button = resultView.findViewById(R.id.btnResultDetail)
        private val recycler: RecyclerView = resultView.findViewById(R.id.rvResultRow)

        init {
            // The type is looked up at click time from the current adapterPosition, so it follows
            // the holder when it is rebound to another section.
            btnDetail.setOnClickListener { presenter.callAllContents(presenter.convertPositionToType(adapterPosition)) }
        }

        /**
         * With no items the detail button is hidden. For example, MOVIE with size 3 gives the
         * movie label followed by ( 3 ), with the button visible.
         */
        override fun setResultRowTitle(size: Int) {
            if(size == 0) {
                btnDetail.visibility = View.GONE
            } else {
                btnDetail.visibility = View.VISIBLE
            }
            // Any type not listed here, including null, gets an empty title.
            title.text = when (presenter.convertPositionToType(adapterPosition)) {
                TypeView.ETC -> "${context.getString(R.string.no_category_recent_content)} ( $size )"
                TypeView.MOVIE -> "${context.getString(R.string.movie)} ( $size )"
                TypeView.DRAMA_NEW -> "${context.getString(R.string.drama_ing)} ( $size )"
                TypeView.DRAMA_END -> "${context.getString(R.string.drama_end)} ( $size )"
                TypeView.DRAMA_OLD -> "${context.getString(R.string.one_times)} ( $size )"
                TypeView.MID -> "${context.getString(R.string.mid)} ( $size )"
                TypeView.ENTER_NEW -> "${context.getString(R.string.enter_ing)} ( $size )"
                TypeView.ENTER_END -> "${context.getString(R.string.enter_end)} ( $size )"
                TypeView.NEWS_NEW -> "${context.getString(R.string.news)} ( $size )"
                else -> ""
            }
        }

        override fun setResultRowContents() {
            // Each call makes a new inner adapter and horizontal layout manager, so every rebind
            // rebuilds the nested list for this section's type.
            val resultRowAdapter = AdapterResultRow(presenter, presenter.convertPositionToType(adapterPosition))
            recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recycler.adapter = resultRowAdapter
        }

    }
}
