/*
 * Binds a list of organization nodes to rows, each showing a name and an icon loaded through
 * Glide. Row clicks go to a single registered listener as an adapter position. The adapter reads
 * the caller's list directly and keeps no copy, so the owner must call the notify methods after
 * changing it.
 */
package com.syrino.ecs_c04.ui.main.contacts.organization

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.syrino.ecs_c04.logic.model.OrganizationResponse
import com.syrino.ecs_c04.util.ECSUtils
import com.syrino.ecs_c04_hlwft.R

class OrganizationFragmentAdapter(private val context: Context, private val list: List<OrganizationResponse.Result>) :
    RecyclerView.Adapter<OrganizationFragmentAdapter.ViewHolder>() {

    /**
     * Only one listener is held, and each call to addOnItemClickListener replaces the previous
     * one.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
    }
    //创建ViewHolder，返回每一项的布局
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_organization, parent, false)
        val viewHolder = ViewHolder(view)
        //事件点击返回当前点击的位置完成响应
        viewHolder.itemView.setOnClickListener {
            // The position is read at click time, not at creation time, so it follows later moves
            // of the holder. It can be -1, and receivers must check for that.
            mOnItemClickListener?.onItemClick(viewHolder.adapterPosition)
        }
        return viewHolder
    }

    //绑定ViewHolder，对控件进行赋值等操作
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        holder.tvName.text = bean.name
        // The icon address is built by ECSUtils from bean.img before Glide loads it into the
        // recycled view.
        Glide.with(context).load(ECSUtils.getImgUrl(bean.img)).into(holder.ivIcon)
    }

    override fun getItemCount(): Int {
        return list.count()
    }

    /**
     * 添加点击事件
     */
    fun addOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = onItemClickListener
    }
}
