/*
 * Renders the notice list by delegating everything to the presenter. The presenter supplies the
 * item count and each row's content. The view holder acts as the RowNotice that the presenter
 * writes into. Clicks go from the holder's listener to presenter.clickNotice with the clicked
 * adapter position. Each holder keeps its own expanded or collapsed state.
 */
package com.garlaren.tv.notice

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garlaren.tv.R

class AdapterNotice(val presenter: PresenterNotice) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object { const val TAG_NAME = "AdapterNotice" }

    private lateinit var context: Context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false)
        val holder = Notice(view)
        // listen returns the holder itself, so the click wiring and the return happen in one
        // expression; the view-type argument is ignored here.
        return holder.listen { position, _ ->
            presenter.clickNotice(holder, position)
        }

    }

    override fun getItemCount(): Int {
        return presenter.sizeOfNotice()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only Notice holders are bound; any other holder type is left untouched.
        when(holder){
            is Notice -> {
                presenter.rowAtPosition(holder, position)
            }
        }
    }

    inner class Notice(view:View) : RecyclerView.ViewHolder(view), RowNotice{

        private val title: TextView = view.findViewById(R.id.tvNoticeTitle)
        private val created: TextView = view.findViewById(R.id.tvNoticeCreated)
        private val description : TextView = view.findViewById(R.id.tvNoticeDescription)
        private val arrow: ImageView = view.findViewById(R.id.ivNoticeArrow)
        private val container : ConstraintLayout = view.findViewById(R.id.noticeContainerDescription)
        /**
         * Starts false, meaning collapsed; only changeOpenState flips it.
         */
        private var isOpen : Boolean = false


        override fun setTitleText(text: String?) {
            title.text = text
        }

        override fun setCreatedText(text: String?) {
            created.text = text

        }

        override fun setDescriptionText(text: String?) {
            description.text = text
        }

        private fun setArrowImage(){
            arrow.setImageResource( if(isOpen) R.drawable.arrow_up else R.drawable.arrow_down)
        }

        override fun changeOpenState() {
            isOpen = !isOpen
            // GONE rather than INVISIBLE, so the collapsed description takes no space and the row
            // shrinks; the arrow is then updated to match the new state.
            container.visibility = if(isOpen) View.VISIBLE else View.GONE
            setArrowImage()
        }

        fun listen(event: (position: Int, type: Int) -> Unit): Notice {
            itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // adapterPosition is read at click time, giving the holder's current
                        // position; RecyclerView reports NO_POSITION (-1) while the position is
                        // not yet known.
                        event.invoke(adapterPosition, itemViewType)
                }
            }
            )
            return this
        }


    }
}
