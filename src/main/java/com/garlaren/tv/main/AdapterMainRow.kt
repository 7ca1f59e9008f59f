/*
 * Supplies the items of one horizontal row inside the main list, where the row's index in the
 * outer list (parentPosition) and its TypeView decide which item layout is inflated and whose data
 * fills it. Item count and binding are delegated to PresenterMain. The holders only expose setters
 * through RowMainRow or RowNotice, so the presenter pushes text and image sources into them. A
 * click on any item goes back through presenter.callRelateContents with the row's type,
 * parentPosition and the clicked position.
 */
package com.garlaren.tv.main

import android.content.Context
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
import com.garlaren.tv.notice.RowNotice

import android.support.v4.content.ContextCompat

/**
 * A null type falls into the else branch of onCreateViewHolder, so it gets the ordinary MainRow
 * layout.
 */
class AdapterMainRow(
        val presenter: PresenterMain,
        val type: TypeView?,
        val parentPosition: Int): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG_NAME: String = "AdapterMainRow"
    }

    /**
     * Taken from the parent in onCreateViewHolder, which RecyclerView runs before any bind, so the
     * holders' Glide calls and requestOptions can read it.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        // viewType is ignored: every holder in one adapter comes from the row's type, so a NOTI
        // row yields only NotiRow holders.
        when(type) {
            TypeView.NOTI -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.item_main_notice_row, parent, false)
                // listen returns the holder itself, so registering the click and returning the
                // holder happen in one expression.
                return NotiRow(itemView).listen { pos, _ ->
                    presenter.callRelateContents(type, parentPosition, pos)
                }
            }
            else -> {}
        }

        val itemView = LayoutInflater.from(context).inflate(R.layout.item_main_row, parent, false)
        return MainRow(itemView).listen { pos, _ ->
            presenter.callRelateContents(type, parentPosition, pos)
        }
    }

    /**
     * Asked from the presenter on every call, so the count follows the presenter's current data
     * for this row.
     */
    override fun getItemCount(): Int = presenter.sizeOfRowContents(parentPosition)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // NotiRow binding passes neither position nor parentPosition, so the presenter decides on
        // its own what a notice item shows.
        when(holder) {
            is MainRow -> presenter.rowAtMainRowPosition(holder, parentPosition, position)
            is NotiRow -> presenter.rowAtMainNotiRowPosition(holder)
        }
    }

    inner class MainRow(itemView: View): RecyclerView.ViewHolder(itemView), RowMainRow {
        private val thumbnail: ImageView = itemView.findViewById(R.id.ivMainRowThumbnail)
        private val title: TextView = itemView.findViewById(R.id.tvMainRowTitle)

        /**
         * Lazy, so context is first read at the first image load, after onCreateViewHolder has set
         * it. The gray color serves as the placeholder while loading, every disk cache strategy is
         * kept, and the memory cache stays on.
         */
        private val requestOptions: RequestOptions by lazy {
            RequestOptions().dontAnimate()
                    .placeholder(ContextCompat.getDrawable(context, R.color.colorGray))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
        }

        override fun setMainRowThumbnailImage(text: String) {
            // thumbnail(0.01f) first shows the image at 1% of its size as a quick preview before
            // the full load.
            Glide.with(context).load(text)
                    .thumbnail(0.01f)
                    .apply(requestOptions)
                    .into(thumbnail)
        }

        override fun setMainRowTitleText(text: String) {
            this.title.text =  text
        }

        fun listen(event: (position: Int, type: Int) -> Unit): MainRow {
            // adapterPosition is read at click time, not bind time, so it follows item moves; it
            // can be RecyclerView.NO_POSITION (-1) during a pending removal, and that value is
            // passed on as is.
            itemView.setOnClickListener { event.invoke(adapterPosition, itemViewType) }
            return this
        }

    }

    inner class NotiRow(itemView: View): RecyclerView.ViewHolder(itemView), RowNotice {
        private val title: TextView = itemView.findViewById(R.id.tvMainNoticeTitle)
        private val description: TextView = itemView.findViewById(R.id.tvMainNoticeDescription)

        override fun setTitleText(text: String?) {
            this.title.text = text
        }

        override fun setDescriptionText(text: String?) {
            this.description.text = text
        }

        override fun setCreatedText(text: String?) {

        }

        override fun changeOpenState() {

        }

        fun listen(event: (position: Int, type: Int) -> Unit): NotiRow {
            itemView.setOnClickListener { event.invoke(adapterPosition, itemViewType) }
            return this
        }
    }
}
