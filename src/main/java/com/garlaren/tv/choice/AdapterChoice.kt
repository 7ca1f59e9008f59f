/*
 * Fills a list whose first row is an info header and whose other rows are selectable player
 * choices, with all data coming from PresenterChoice. The adapter holds no data of its own. It
 * asks the presenter for the item count and hands each view holder to the presenter to fill
 * through RowChoiceInfo or RowChoice. Choice clicks go back to the presenter the same way. Choice
 * rows map to presenter index position minus one, so adapter position 3 becomes presenter index 2.
 * The context field is captured when a view holder is created, and inflation and image loading
 * read it later.
 */
package com.garlaren.tv.choice

import android.content.Context
import android.support.annotation.LayoutRes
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
import com.garlaren.tv.dto.SelectLinkType

class AdapterChoice(val presenter: PresenterChoice) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG_NAME = "AdapterChoice"
        const val ROW_INFO = 1
    }

    /**
     * Assigned in onCreateViewHolder; because it is lateinit, reading it before the first holder
     * is created throws.
     */
    private lateinit var context: Context

    /**
     * Position 0 returns ROW_INFO (1); every other position falls back to the default type 0,
     * which onCreateViewHolder builds as a choice row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> ROW_INFO
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            ROW_INFO -> ChoiceInfo(getRowView(R.layout.item_choice_info, parent))
            // row 0 is the info header, so choice rows are shifted by one
            else -> Choice(getRowView(R.layout.item_choice, parent)).listen { position, _ ->
                presenter.clickPlayerLink(position - 1)
            }
        }
    }

    private fun getRowView(@LayoutRes layout: Int, parent: ViewGroup): View {
        return LayoutInflater.from(context).inflate(layout, parent, false)
    }

    override fun getItemCount(): Int {
        return presenter.sizeOfChoices()
    }

    /**
     * Dispatches on the holder's class rather than the view type; position 0 is the info holder,
     * so choice indices passed to the presenter start at 0.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChoiceInfo) {
            presenter.setInfoRow(holder)
        } else if (holder is Choice) {
            presenter.rowAtPosition(holder, position - 1)
        }
    }

    inner class ChoiceInfo(view: View) : RecyclerView.ViewHolder(view), RowChoiceInfo {
        private val background: ImageView = view.findViewById(R.id.ivChoiceInfoBackground)
        private val thumbnail: ImageView = view.findViewById(R.id.ivChoiceInfoPoster)
        private val title: TextView = view.findViewById(R.id.tvChoiceInfoTitle)
        private val videoType: TextView = view.findViewById(R.id.tvChoiceInfoVideoType)
        /**
         * Lazy because context is only assigned once a holder has been created; it shows a gray
         * placeholder while loading and keeps both disk and memory caching on.
         */
        private val requestOptions: RequestOptions by lazy {
            RequestOptions().placeholder(ContextCompat.getDrawable(context, R.color.colorGray))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
        }
        /**
         * Same placeholder and caching as the poster, but override(35, 35) asks Glide to decode
         * the background at 35 by 35 pixels.
         */
        private val backgroundOptions: RequestOptions by lazy {
            RequestOptions().placeholder(ContextCompat.getDrawable(context, R.color.colorGray))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .override(35, 35)
        }

        override fun setThumbnailBackground(text: String?) {
            Glide.with(context).load(text).apply(backgroundOptions).into(background)
        }

        override fun setThumbnailPoster(text: String?) {
            // thumbnail(.01f) first shows a copy loaded at one hundredth of the full size, then
            // swaps in the full image.
            Glide.with(context).load(text).thumbnail(.01f).apply(requestOptions).into(thumbnail)
        }

        override fun setTitleText(text: String?) {
            title.text = text
        }

        override fun setVideoTypeText(text: String?) {
            videoType.text = text
        }
    }

    inner class Choice(view: View) : RecyclerView.ViewHolder(view), RowChoice {
        private val name: TextView = view.findViewById(R.id.tvChoicePlayerName)

        override fun setPlayerName(text: String?) {
            name.text = text
        }

        /**
         * Maps each of the three listed link types to its own color resource behind the player
         * name.
         */
        override fun setBackgroundColor(type: SelectLinkType) {
            when (type) {
                SelectLinkType.LINK_APP -> {
                    name.setBackgroundResource(R.color.colorGray)
                }
                SelectLinkType.LINK_WEB -> {
                    name.setBackgroundResource(R.color.colorPrimaryDark)
                }
                SelectLinkType.LINK_REQUEST -> {
                    name.setBackgroundResource(R.color.colorAccent)
                }
            }
        }

        /**
         * Reports the holder's current adapter position and view type on each click, and returns
         * the holder so the call can be chained at creation.
         */
        fun listen(event: (position: Int, type: Int) -> Unit): Choice {
            itemView.setOnClickListener { event.invoke(adapterPosition, itemViewType) }
            return this
        }
    }
}
