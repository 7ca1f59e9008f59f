/*
 * Shows a content list as a grid of poster cards while holding no data itself: the count, the
 * binding and the tap all go to PresenterCards. Each Card implements RowRows, so the presenter
 * fills it through the same calls it uses for row items, and the card leaves the date and
 * description out.
 */
package com.garlaren.tv.card

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.garlaren.tv.R
import com.garlaren.tv.enum_.TypeView
import com.garlaren.tv.row.RowRows

/**
 * Poster cards (poster and title) for the presenter's contents; a tap opens that content.
 */
class AdapterCards(val presenter: PresenterCards, val type: TypeView?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val card = Card(LayoutInflater.from(parent.context).inflate(R.layout.item_cards, parent, false))
        // The listener is set once per holder and reads adapterPosition at tap time, so a recycled
        // card opens whatever it shows now.
        card.itemView.setOnClickListener { presenter.callContent(type, card.adapterPosition) }
        return card
    }

    override fun getItemCount(): Int = presenter.sizeOfContents()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The presenter fills the card back through its RowRows setters.
        if (holder is Card) presenter.rowAtPosition(holder, position)
    }

    inner class Card(view: View) : RecyclerView.ViewHolder(view), RowRows {
        private val poster = view.findViewById<ImageView>(R.id.ivCardThumbnail)
        private val title = view.findViewById<TextView>(R.id.tvCardTitle)

        override fun setThumbnailImage(text: String) {
            // Glide shows a gray placeholder until the poster arrives and keeps both the fetched
            // and resized images on disk.
            Glide.with(itemView.context).load(text)
                    .apply(RequestOptions().placeholder(ContextCompat.getDrawable(itemView.context, R.color.colorGray))
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(poster)
        }

        override fun setTitleText(text: String) {
            title.text = text
        }

        /** Cards show no date. */
        override fun setCreatedText(text: String) {}

        /** Cards show no description. */
        override fun setDescriptionText(text: String) {}
    }
}
