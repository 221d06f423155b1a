/*
 * Shows each search result as a row with its name and an image loaded by Glide, and reports row
 * taps by position to one listener. The list is read on every count and bind. After the caller
 * changes the list, it must notify the adapter for the rows to update.
 */
package com.syrino.ecs_c04.ui.main.contacts.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.syrino.ecs_c04.logic.model.QueryPersonResponse
import com.syrino.ecs_c04.util.ECSUtils
import com.syrino.ecs_c04_hlwft.R

/**
 * 搜索联系人
 */
class SearchPersonAdapter(val context: Context, val list: List<QueryPersonResponse.Result>) :
    RecyclerView.Adapter<SearchPersonAdapter.ViewHolder>() {

    /**
     * Only one listener is held. Each addOnItemClickListener call replaces the last, and while
     * this is null, taps are ignored.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_contacts, parent, false)

        val viewHolder = ViewHolder(view)

        // Set once per holder and reading adapterPosition at tap time, so a recycled holder
        // reports the row it currently shows.
        viewHolder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClick(viewHolder.adapterPosition)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val result = list[position]
        holder.tvName.text = result.name
        Glide.with(context).load(ECSUtils.getImgUrl(result.img)).into(holder.ivIcon)
    }

    fun addOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per holder, so binding does no view searches.
         */
        val tvName = view.findViewById<TextView>(R.id.tv_name)
        val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
    }
}
