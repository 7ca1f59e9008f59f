/*
 * Shows the items of one result section in a horizontal row; the section's TypeView is fixed when
 * the adapter is built. Both the count and the binding go to PresenterResult, keyed by that type.
 * sizeOfResultsRow gives the count, and rowAtResultRowPosition receives each holder as a
 * RowResultRow to set its thumbnail and title. Clicking an item reports the type and the item's
 * adapter position to callRelateContents.
 */
package com.garlaren.tv.result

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

class AdapterResultRow(val presenter: PresenterResult, val type: TypeView?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TAG_NAME = "AdapterResultRow"
    }

    /**
     * Assigned in onCreateViewHolder; the holders' Glide calls and placeholder read it.
     */
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val contentView = LayoutInflater.from(context).inflate(R.layout.item_result_row, parent, false)
        // listen returns the holder itself, so the click handler is attached once per created
        // holder. The view type it reports is ignored here.
        return ResultRow(contentView).listen { pos, _ ->
            presenter.callRelateContents(type, pos)
        }
    }

    override fun getItemCount(): Int {
        return presenter.sizeOfResultsRow(type)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ResultRow) {
            presenter.rowAtResultRowPosition(holder, type, position)
        }
    }

    inner class ResultRow(resultView: View): RecyclerView.ViewHolder(resultView), RowResultRow {

        private val thumbnail: ImageView = resultView.findViewById(R.id.ivResultRowThumbnail)
        private val title: TextView = resultView.findViewById(R.id.tvResultRowTitle)

        /**
         * Built once per holder, on the first thumbnail load. It turns off the fade-in, uses a
         * gray placeholder, caches both original and transformed images on disk, and keeps the
         * memory cache on.
         */
        private val requestOptions: RequestOptions by lazy {
            RequestOptions()
                    .dontAnimate()
                    .placeholder(ContextCompat.getDrawable(context, R.color.colorGray))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
        }

        override fun setResultRowThumbnailImage(thumbnail: String?) {
            // thumbnail(0.01f) first shows the same image at 1% of the target size while the full
            // image loads.
            Glide.with(context)
                    .load(thumbnail)
                    .thumbnail(0.01f)
                    .apply(requestOptions)
                    .into(this.thumbnail)
        }

        override fun setResultRowTitleText(title: String?) {
            this.title.text = title
        }

        fun listen(event: (position: Int, type: Int) -> Unit): ResultRow {
            itemView.setOnClickListener {
                // adapterPosition is read at click time, so it reflects the holder's current
                // binding rather than its position when it was created.
                event.invoke(adapterPosition, itemViewType)
            }
            return this
        }
    }
}
