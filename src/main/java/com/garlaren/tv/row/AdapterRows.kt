/*
 * Lists the contents of one TypeView and leaves the count and the binding to PresenterRows, which
 * writes into each Rows holder through the RowRows setters. A tap reports the holder's current
 * position, together with this adapter's type, to presenter.callContent. The Context taken from
 * the parent when a holder is created is later used for Glide loads and the placeholder.
 */
package com.garlaren.tv.row

import android.content.Context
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
import com.garlaren.tv.util.TagUtil

class AdapterRows(val presenter: PresenterRows, val type : TypeView?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigned in onCreateViewHolder, so every holder's image calls run after it is set.
     */
    private lateinit var context : Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        // The click listener is set once per holder, and the position is read at tap time, so a
        // recycled holder reports its current slot.
        return Rows(LayoutInflater.from(context).inflate(R.layout.item_rows, parent, false))
            .listen { position, _ -> presenter.callContent(type, position) }
    }

    override fun getItemCount(): Int = presenter.sizeOfContents()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is Rows) presenter.rowAtPosition(holder, position)
    }



    inner class Rows(view: View) : RecyclerView.ViewHolder(view), RowRows {

        private val thumbnail = view.findViewById<ImageView>(R.id.ivRowThumbnail)
        private val title = view.findViewById<TextView>(R.id.tvRowTitle)
        private val created = view.findViewById<TextView>(R.id.tvRowCreated)
        private val description = view.findViewById<TextView>(R.id.tvRowDescription)

        /**
         * Built lazily on the first thumbnail load, with a gray placeholder, no animation and all
         * disk caching on.
         */
        private val requestOptions by lazy { RequestOptions()
            .dontAnimate()
            .placeholder(ContextCompat.getDrawable(context, R.color.colorGray))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
        }


        override fun setThumbnailImage(thumbnail: String) {
            // thumbnail(0.01f) shows a preview of the same image at 1% size until the full image
            // arrives.
            Glide.with(context)
                .load(thumbnail)
                .thumbnail(0.01f).apply(requestOptions)
                .into(this.thumbnail)
        }

        override fun setTitleText(title: String) {
            this.title.text = title
        }

        override fun setCreatedText(created: String) {
            this.created.text = created
        }

        override fun setDescriptionText(description: String) {
            // BR tags are converted before the other HTML tags are stripped, and then the
            // whitespace is trimmed.
            this.description.text = TagUtil.removeHtmlTag(TagUtil.convertBRTag(description))?.trim()
        }


        fun listen(event: (position: Int, type: Int) -> Unit): Rows {
            itemView.setOnClickListener { event(adapterPosition, itemViewType) }
            return this
        }
    }
}
