/*
 * Shows a detail screen as a list whose first row is an info header (background, poster, title,
 * description), followed by one row per link type. Counts, binding and clicks all go to
 * PresenterDetail: getItemCount asks sizeOfLinkTypes, binding passes each holder to setInfoRow or
 * rowAtPosition, and a tap on a link row calls callChoicePlayers. Holders expose only the
 * RowDetailInfo and RowDetail setters, so the presenter fills rows without touching views. The
 * shared context is captured in onCreateViewHolder before any inflation or image load.
 */
package com.garlaren.tv.detail

import android.content.Context
import android.support.annotation.LayoutRes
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
import com.garlaren.tv.enum_.TypeLink

import android.support.v4.content.ContextCompat

class AdapterDetail(val presenter: PresenterDetail) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TAG_NAME = "AdapterDetail"
        /**
         * View type for position 0 only; every other row gets the 0 that the base adapter returns.
         */
        const val ROW_INFO = 1
    }

    /**
     * Assigned from the parent on each onCreateViewHolder call; inflation, Glide loads and the
     * lazy RequestOptions below all read it, so reading it before the first holder is created
     * throws.
     */
    private lateinit var context: Context


    override fun getItemViewType(position: Int): Int {
        // Position 0 is always the info row, so link rows occupy positions 1 up to the presenter's
        // count minus 1.
        return if(position == 0) ROW_INFO else super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        // Clicks subtract 1 so the presenter gets a link index that skips the header: a tap on
        // position 3 selects link 2.
        return if(viewType != ROW_INFO) Detail(getRowView(R.layout.item_detail, parent)).listen { position, type ->
            presenter.callChoicePlayers(position - 1)
        } else DetailInfo(getRowView(R.layout.item_detail_info, parent))
    }

    private fun getRowView(@LayoutRes layout: Int, parent: ViewGroup) : View {
        return LayoutInflater.from(context).inflate(layout, parent, false)
    }

    override fun getItemCount(): Int {
        return presenter.sizeOfLinkTypes()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is DetailInfo) {
            presenter.setInfoRow(holder)
        } else if(holder is Detail) {
            // Shifts the position down by one so the presenter indexes links from 0, matching the
            // click offset.
            presenter.rowAtPosition(holder, position - 1)
        }
    }

    inner class DetailInfo(view: View) : RecyclerView.ViewHolder(view), RowDetailInfo {
        private val background = view.findViewById<ImageView>(R.id.ivDetailInfoBackground)
        private val thumbnail = view.findViewById<ImageView>(R.id.ivDetailInfoPoster)
        private val title = view.findViewById<TextView>(R.id.tvDetailInfoTitle)
        private val description = view.findViewById<TextView>(R.id.tvDetailInfoDescription)

        /**
         * Built on first access, when context is already set; shows a gray placeholder while
         * loading and caches every variant on disk.
         */
        private val requestOptions: RequestOptions by lazy {
            RequestOptions()
                .placeholder(ContextCompat.getDrawable(context, R.color.colorGray))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
        }

        /**
         * Same as requestOptions but decodes the image at 35 by 35 pixels, so the background gets
         * a small, low-detail version.
         */
        private val backgroundOptions: RequestOptions by lazy {
            RequestOptions()
                .placeholder(ContextCompat.getDrawable(context, R.color.colorGray))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .override(35, 35)
        }

        override fun setThumbnailBackground(text: String?) {
            Glide.with(context).load(text).apply(backgroundOptions).into(background)
        }

        override fun setThumbnailPoster(text: String?) {
            // thumbnail(0.01f) first shows a copy at 1% of full size while the full poster loads.
            Glide.with(context).load(text).thumbnail(0.01f).apply(requestOptions).into(thumbnail)
        }

        override fun setTitleText(text: String?) {
            this.title.text = text
        }

        override fun setDescriptionText(text: String?) {
            this.description.text = text
        }
    }

    inner class Detail(view: View) : RecyclerView.ViewHolder(view), RowDetail {
        private val name = view.findViewById<TextView>(R.id.tvLinkTypeName)

        override fun setLinkTypeText(text: String?, type: TypeLink) {
            name.text = text
            // Types not listed keep whatever background the recycled view already had.
            when (type) {
                TypeLink.RV -> name.setBackgroundResource(R.color.colorRv)
                TypeLink.DM -> name.setBackgroundResource(R.color.colorDm)
                TypeLink.HD -> name.setBackgroundResource(R.color.colorHd)
                TypeLink.OL -> name.setBackgroundResource(R.color.colorOl)
                TypeLink.SM -> name.setBackgroundResource(R.color.colorSm)
                TypeLink.VS -> name.setBackgroundResource(R.color.colorVs)
                else -> {}
            }
        }

        // Listener
        // 클릭 시 adapterPosition 과 itemViewType 을 event 로 전달하고, 자기 자신을 리턴합니다.
        fun listen(event: (position: Int, type: Int) -> Unit): Detail {
            // adapterPosition is read at click time rather than bind time, so it follows the row
            // if items move.
            itemView.setOnClickListener { event.invoke(adapterPosition, itemViewType) }
            return this
        }
    }
}
