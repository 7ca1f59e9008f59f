package com.garlaren.tv.card

import android.support.v7.widget.RecyclerView
import com.garlaren.tv.R
import com.garlaren.tv.row.FragRows
import com.garlaren.tv.row.InterfaceRows
import io.reactivex.disposables.Disposable

/**
 * The category page of the card types: FragRows' list, paging and errors, shown as a grid of
 * poster cards.
 */
class FragCards : FragRows() {

    companion object {
        const val TAG_NAME = "FragCards"
    }

    private var cards: AdapterCards? = null

    override fun getLayout(): Int = R.layout.frag_cards

    override fun onCreatePresenter(): InterfaceRows.Presenter = PresenterCards()

    override fun notifyData(disposable: Disposable?) {
        super.notifyData(disposable)
        cards = AdapterCards(presenter as PresenterCards, type)
        view!!.findViewById<RecyclerView>(R.id.rvRows).adapter = cards
    }

    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        cards?.notifyDataSetChanged()
    }
}
