/*
 * Binds trial results to item_trial rows, one row per element of list. The adapter reads the
 * caller's list directly and copies nothing, so the owner must change that list and then notify.
 * One optional listener receives clicks as the holder's current adapter position.
 */
package com.syrino.ecs_c04.ui.main.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.ecs_c04.logic.model.TrialResponse
import com.syrino.ecs_c04_hlwft.R

class TrialAdapter(val context: Context, val list: List<TrialResponse.Result>) : RecyclerView.Adapter<TrialAdapter.ViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Holds at most one listener; each addOnItemClickListener call replaces the previous one.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
        val tvTitle:TextView=view.findViewById(R.id.tv_title)
        val tvContent:TextView=view.findViewById(R.id.tv_content)
        val tvTime:TextView = view.findViewById(R.id.tv_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewResult = LayoutInflater.from(context).inflate(R.layout.item_trial, parent, false)
        val viewHolder = ViewHolder(viewResult)
        // Attached once per holder rather than per bind; adapterPosition is read at click time, so
        // a recycled holder reports the row it shows now.
        viewHolder.itemView.setOnClickListener { mOnItemClickListener?.onItemClick(viewHolder.adapterPosition) }
        return viewHolder
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val trialResponseResult = list[position]
        holder.tvTitle.text = trialResponseResult.ah
        holder.tvContent.text = trialResponseResult.ajMc
        // Each time string needs at least five characters or substring throws; with pqkssj
        // 09:30:00 and pqjssj 11:00:00 the line ends in 09:30-11:00.
        holder.tvTime.text = "${trialResponseResult.ktrq} ${trialResponseResult.pqkssj.substring(0,5)}-${trialResponseResult.pqjssj.substring(0,5)}"
    }

    /**
     * Despite the name, this sets the single listener rather than adding to a set.
     */
    fun addOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = onItemClickListener
    }

}
