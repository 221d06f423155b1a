/*
 * Binds a list of strings to item_num rows, one string per row's tv_num, and reports row taps
 * through a single optional listener. The click handler is attached once per created holder and
 * reads the holder's adapter position at tap time, so it still reports the right row after the
 * holder is rebound.
 */
package com.syrino.ecs_c04.ui.login

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.ecs_c04_hlwft.R

class TrialCodeAdapter(val context: Context, val list: List<String>) :
    RecyclerView.Adapter<TrialCodeAdapter.ViewHolder>() {

    /**
     * Only one listener is held; a later addOnItemClickListener replaces the earlier one, and taps
     * are ignored while it is null.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_num, parent, false)
        val viewHolder = ViewHolder(itemView)
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // adapterPosition is RecyclerView.NO_POSITION (-1) during some layout changes, and
                // that value is passed on unchanged.
                mOnItemClickListener?.onItemClick(viewHolder.adapterPosition)
            }
        })
        return viewHolder
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val s = list[position]

        holder.tvNum.text = s
    }

    fun addOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvNum: TextView = view.findViewById(R.id.tv_num)

    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
