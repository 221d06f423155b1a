/*
 * Shows a list of NavigationBean items, each as a label and icon inflated from item_navigation,
 * and reports taps by position to a single registered OnItemClickListener.
 */
package com.syrino.ecs_c04.ui.main.contacts.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.ecs_c04.logic.model.NavigationBean
import com.syrino.ecs_c04_hlwft.R

class NavigationAdapter(val context: Context, val list: List<NavigationBean>) :
    RecyclerView.Adapter<NavigationAdapter.ViewHolder>() {

    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvNav: TextView = view.findViewById(R.id.tv_navigation)
        val ivNav: ImageView = view.findViewById(R.id.iv_navigation)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_navigation, parent, false)
        val viewHolder = ViewHolder(view)
        // The click handler is attached once per holder and reads adapterPosition at click time,
        // so a recycled holder reports the item it currently shows. While layout changes are
        // pending, that position can be RecyclerView.NO_POSITION.
        viewHolder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClick(viewHolder.adapterPosition)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val navigationBean = list[position]
        holder.tvNav.text = navigationBean.navigationName
        // navigationImg is used as a drawable resource id.
        holder.ivNav.setImageResource(navigationBean.navigationImg)
    }

    /**
     * Replaces any earlier listener; until one is set, taps are ignored.
     */
    fun addOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = onItemClickListener
    }
}
