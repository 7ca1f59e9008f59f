/*
 * Shows a flat menu list in which header rows expand or collapse their child rows in place. The
 * datas list is the only backing list. A collapsed header keeps its children in its own childrens
 * list. Opening moves them into datas right after the header and leaves childrens empty, which
 * marks the group as open. Closing moves the CHILD rows that follow the header back into
 * childrens. Clicks on a child, or on a header whose childrens is null, go to ActMain.movePage.
 */
package com.garlaren.tv

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garlaren.tv.enum_.TypeMenu
import com.garlaren.tv.vo.MenuVO
import kotlin.properties.Delegates

class AdapterMenu(act : Activity, menus : ArrayList<MenuVO>): RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    companion object {
        const val TAG_NAME = "AdapterMenu"
    }

    private val activity : ActMain
    private val datas : ArrayList<MenuVO>

    init {
        // Throws ClassCastException unless the given Activity is an ActMain.
        activity = act as ActMain
        datas = menus
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val holder : RecyclerView.ViewHolder

        // viewType is the TypeMenu ordinal returned by getItemViewType.
        if(viewType == TypeMenu.HEADER.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.menu_header, parent, false)
            val header = Header(view)
            holder = header.listen { pos, type ->

                val vo = datas.get(pos)
                // A null childrens means a plain header with no group, so it navigates like a
                // child.
                if(vo.childrens == null) {
                    movePage(vo)
                } else {
                    // An empty list means the group is open; a non-empty list holds the collapsed
                    // children.
                    if(vo.childrens != null && vo.childrens!!.size == 0) {
                        closeChildrens(header, vo)
                    } else {
                        openChildrens(header, vo)
                    }
                }
            }
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.menu_child, parent, false)
            holder = Children(view).listen { pos, type ->
                val vo = datas.get(pos)
                movePage(vo)
            }
        }

        return holder
    }

    private fun movePage(item:MenuVO){
        activity.movePage(item)
    }

    private fun closeChildrens(holder: Header, item: MenuVO) {
        // Finds the header's current index from its bound item, because positions shift as groups
        // open and close.
        val idx = datas.indexOf(holder.refferalItem)
        var count = 0

        // Stops at the list end or the first non-CHILD row, so only this header's block is taken
        // back.
        while(datas.size > idx+1 && datas.get(idx+1).type == TypeMenu.CHILD) {
            item.childrens?.add(datas.removeAt(idx+1))
            count ++
        }

        notifyItemRangeRemoved(idx+1, count)
        holder.arrow.setImageResource(R.drawable.arrow_down)
    }

    private fun openChildrens(holder: Header, item: MenuVO) {
        val idx = datas.indexOf(holder.refferalItem)
        var idxLoop = idx+1
        // Example: header at index 2 with 3 children inserts them at 3, 4 and 5; idxLoop ends at
        // 6, so 6-2-1 = 3 rows are inserted.
        for(child in item.childrens!!) {
            datas.add(idxLoop, child)
            idxLoop++
        }

        notifyItemRangeInserted(idx+1, idxLoop-idx-1)
        holder.arrow.setImageResource(R.drawable.arrow_up)
        item.childrens = arrayListOf()  // an empty list marks the group as opened
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vo = datas.get(position)

        when(vo.type){
            TypeMenu.HEADER -> {
                val h = holder as Header
                h.refferalItem = vo
                h.title.text = vo.text
                if(vo.childrens == null){
                    h.arrow.visibility = View.GONE
                } else {
                    h.arrow.visibility = View.VISIBLE
                    // An empty list shows the up arrow for an open group; a filled list shows the
                    // down arrow.
                    h.arrow.setImageResource(if (vo.childrens!!.isEmpty()) R.drawable.arrow_up else R.drawable.arrow_down)
                }
            }

            TypeMenu.CHILD -> {
                val h = holder as Children
                h.title.text = vo.text
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The ordinal must match the HEADER check in onCreateViewHolder so that headers get the
        // Header holder.
        return datas.get(position).type.ordinal
    }

    inner class Header(view : View) : RecyclerView.ViewHolder(view) {
        val title : TextView = view.findViewById(R.id.menuTitle)
        val arrow : ImageView = view.findViewById(R.id.menuArrow)
        /**
         * Set in onBindViewHolder; reading it before then throws IllegalStateException.
         */
        var refferalItem : MenuVO by Delegates.notNull()

        fun listen(event: (position: Int, type: Int) -> Unit): Header {
            itemView.setOnClickListener {
                event.invoke(adapterPosition, itemViewType)
            }
            return this
        }
    }

    inner class Children(view : View) : RecyclerView.ViewHolder(view) {
        val title : TextView = view.findViewById(R.id.menuChildName)

        fun listen(event: (position: Int, type: Int) -> Unit): Children {
            itemView.setOnClickListener {
                event.invoke(adapterPosition, itemViewType)
            }
            return this
        }
    }

}
