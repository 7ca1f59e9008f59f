/*
 * Lists one info header row followed by relate rows, with PresenterRelate supplying all data. The
 * presenter gets each holder as a RowRelateInfo or RowRelate and writes text and images through
 * it. Relate rows are offset by one adapter position for the header, in binding and in clicks.
 * Sort-button taps send the button's tag back to the presenter.
 */
package com.garlaren.tv.relate

import android.annotation.SuppressLint
import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.RecyclerView.ViewHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.garlaren.tv.R

class AdapterRelate(val presenter: PresenterRelate) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Assigned in onCreateViewHolder; the holders and their lazy Glide options read it afterward.
     */
    private lateinit var context: Context

    // The first row is the info header; relate rows follow it.
    override fun getItemViewType(position: Int): Int {
        // The base adapter's default type is 0, so ROW_INFO = 1 keeps the header apart.
        return if (position == 0) ROW_INFO else super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        // Relate clicks subtract one for the header, e.g. position 3 opens relate index 2.
        return when (viewType) {
            ROW_INFO -> RelateInfo(getRowView(R.layout.item_relate_info, parent))
            else -> Relate(getRowView(R.layout.item_relate, parent))
                    .listen { position, _ -> presenter.callDetailContent(position - 1) }
        }
    }

    private fun getRowView(@LayoutRes layout: Int, parent: ViewGroup): View =
            LayoutInflater.from(context).inflate(layout, parent, false)

    /**
     * The count comes straight from the presenter, which decides whether it covers the header row.
     */
    override fun getItemCount() = presenter.sizeOfRelates()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Dispatch is by holder class; relate rows get the same minus-one index as clicks.
        when (holder) {
            is RelateInfo -> presenter.setInfoRow(holder)
            is Relate -> presenter.rowAtPosition(holder, position - 1)
        }
    }

    inner class RelateInfo(view: View) : ViewHolder(view), RowRelateInfo {

        private val background: ImageView = view.findViewById(R.id.ivRowInfoBackground)
        private val thumbnail: ImageView = view.findViewById(R.id.ivRowInfoPoster)
        private val title: TextView = view.findViewById(R.id.tvRowInfoTitle)
        private val description: TextView = view.findViewById(R.id.tvRowInfoDescription)
        private val btnDesc: Button = view.findViewById(R.id.btnRowInfoDesc)
        private val btnAsc: Button = view.findViewById(R.id.btnRowInfoAsc)

        /**
         * Lazy because context is only set once a holder is created; gray placeholder, disk and
         * memory caching.
         */
        private val requestOptions by lazy {
            RequestOptions().placeholder(ContextCompat.getDrawable(context, R.color.colorGray))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
        }

        private val backgroundOptions by lazy {
            RequestOptions().placeholder(ContextCompat.getDrawable(context, R.color.colorGray))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .override(35, 35)
        }

        init {
            // Each button's tag holds its sort constant, which both listeners forward to the
            // presenter.
            btnDesc.tag = PresenterRelate.TAG_DESC
            btnAsc.tag = PresenterRelate.TAG_ASC
            btnDesc.setOnClickListener { presenter.clickSortButton(it.tag as Int) }
            btnAsc.setOnClickListener { presenter.clickSortButton(it.tag as Int) }
        }

        /**
         * Uses the 35 by 35 pixel options, so the background loads as a small low-detail image.
         */
        override fun setThumbnailBackground(text: String?) {
            Glide.with(context)
                    .load(text)
                    .apply(backgroundOptions)
                    .into(background)
        }

        override fun setThumbnailPoster(text: String?) {
            // A copy at 1% of full size shows while the full poster loads.
            Glide.with(context)
                    .load(text)
                    .thumbnail(0.01f)
                    .apply(requestOptions)
                    .into(thumbnail)
        }

        override fun setTitleText(text: String?) {
            title.text = text
        }

        override fun setDescriptionText(text: String?) {
            description.text = text
        }

        override fun selectSortButton(tag: Int) {
            // Clearing both first keeps at most one selected; a tag matching neither leaves both
            // unselected.
            btnDesc.isSelected = false
            btnAsc.isSelected = false

            when {
                btnDesc.tag is Int && tag == btnDesc.tag as Int -> btnDesc.isSelected = true
                btnAsc.tag is Int && tag == btnAsc.tag as Int -> btnAsc.isSelected = true
            }
        }

    }

    inner class Relate(view: View) : ViewHolder(view), RowRelate {

        private val title: TextView = view.findViewById(R.id.tvRelateTitle)
        private val created: TextView = view.findViewById(R.id.tvRelateCreated)

        override fun setTitleText(text: String?) {
            title.text = text
        }

        @SuppressLint("SetTextI18n")
        override fun setCreatedText(text: String?) {
            // Prefixes the value with the registration date label and a colon.
            created.text = context.getString(R.string.registration_date) + " : " + text
        }

        fun listen(event: (position: Int, type: Int) -> Unit): Relate {
            // adapterPosition is read at click time, so it reflects where the row sits then.
            itemView.setOnClickListener { event(adapterPosition, itemViewType) }
            return this
        }

    }

    companion object {

        const val TAG_NAME = "AdapterRelate"
        const val ROW_INFO = 1

    }

}
