/*
 * Shows main-screen rows in a RecyclerView while PresenterMain supplies the data. The presenter
 * gives the item count, and on bind it fills each Main holder through the RowMain setters: title,
 * detail button and a nested horizontal list. The button and the nested adapter both map the
 * holder's position to a type through the presenter.
 */
package com.garlaren.tv.main

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.garlaren.tv.R

class AdapterMain(val presenter: PresenterMain) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Taken from the parent in onCreateViewHolder and used later by setMainRowContents for the
     * LayoutManager.
     */
    private lateinit var context: Context
    companion object {const val TAG_NAME = "AdapterMain" }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_main, parent, false)
        return Main(itemView)
    }

    override fun getItemCount(): Int = presenter.sizeOfContents()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only Main holders are bound, and the presenter fills the row by calling its RowMain
        // setters.
        if (holder is Main) presenter.rowAtPosition(holder, position)
    }

    inner class Main(view: View) : RecyclerView.ViewHolder(view), RowMain {
        private val title: TextView = view.findViewById(R.id.tvMainTitle)
        private val btnDetail : Button = view.findViewById(R.id.btnMainDetail)
        private val recycler: RecyclerView = view.findViewById(R.id.rvMainRow)

        init { // 더보기 하위 페이지로 넘김
            btnDetail.setOnClickListener {
                // The position is read when clicked, not when the holder is built, so a recycled
                // holder opens the row it now shows.
                presenter.callContentsPage(presenter.convertPositionToType(adapterPosition))
            }
        }
        override fun setMainRowTitle(text: String) { title.text = text }
        override fun setMainRowDetailBtn(isShow: Boolean) {
            btnDetail.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        }
        override fun setMainRowContents() {
            // A new adapter is built on each fill, given this row's type and position so its items
            // come from this row.
            val adapter = AdapterMainRow(presenter, presenter.convertPositionToType(adapterPosition), adapterPosition)
            recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            recycler.adapter = adapter
        }
    }
}
