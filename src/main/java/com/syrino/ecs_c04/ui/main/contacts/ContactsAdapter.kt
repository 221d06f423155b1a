/*
 * Renders the contacts list with two row kinds: section titles, and organization or contact
 * entries with an avatar. getItemViewType maps each element to kind 0 or 1. onCreateViewHolder
 * turns that kind into the matching holder, and onBindViewHolder fills it by checking holder and
 * element types together. The list is held by reference, so its owner mutates it and then calls
 * notifyDataSetChanged.
 */
package com.syrino.ecs_c04.ui.main.contacts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.syrino.ecs_c04.logic.model.ContactsTitleBean
import com.syrino.ecs_c04.logic.model.FriendAndGroupResponse
import com.syrino.ecs_c04.logic.model.OrganizationResponse
import com.syrino.ecs_c04.util.ECSUtils
import com.syrino.ecs_c04_hlwft.R

class ContactsAdapter(
    val context: Context,
    private val contactsList: List<ContactsBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var itemClickListener: OnItemClickListener? = null
    private var longClickListener: OnLongClickListener? = null

    /**
     * Both result types share the icon layout, so they get the same kind. Any other ContactsBean
     * implementation throws, so a new row type needs a branch here and in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (contactsList[position]) {
            is ContactsTitleBean -> 0
            is OrganizationResponse.Result -> 1
            is FriendAndGroupResponse.Result -> 1
            else -> throw IllegalArgumentException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both layouts are inflated and both holders built on every call, but only the one
        // matching viewType is returned. Click handling is attached only to the icon holder, so
        // title rows never react to taps.
        val viewRoot =
            LayoutInflater.from(context).inflate(R.layout.item_contacts, parent, false)
        val viewTitle =
            LayoutInflater.from(context).inflate(R.layout.item_contacts_text, parent, false)
        val iconViewHolder = IconViewHolder(viewRoot)
        val textViewHolder = TextViewHolder(viewTitle)
        // adapterPosition is read at click time, not bind time, so it follows later changes to the
        // list. It can be negative while an update is pending, which listeners must check.
        iconViewHolder.itemView.setOnClickListener { itemClickListener?.onItemClick(iconViewHolder.adapterPosition) }
        iconViewHolder.itemView.setOnLongClickListener {
            longClickListener?.onLongClick(iconViewHolder.adapterPosition)
            // Returning true consumes the long press, so the tap listener does not also fire after
            // it.
            true
        }
        return when (viewType) {
            0 -> textViewHolder
            1 -> iconViewHolder
            else -> throw IllegalArgumentException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contactsBean = contactsList[position]
        when (holder) {
            /**==========title*/
            is TextViewHolder -> when (contactsBean) {
                is ContactsTitleBean -> {
                    holder.tvName.text = contactsBean.name
                }
            }
            /**==========item*/
            is IconViewHolder -> when (contactsBean) {
                /**==========组织架构item*/
                is OrganizationResponse.Result -> {
                    holder.tvName.text = contactsBean.name
                    Glide.with(context).load(ECSUtils.getImgUrl(contactsBean.img))
                        .into(holder.ivIcon)
                }
                /**==========组联系人item*/
                is FriendAndGroupResponse.Result -> {
                    holder.tvName.text = contactsBean.name
                    Glide.with(context).load(ECSUtils.getImgUrl(contactsBean.img))
                        .into(holder.ivIcon)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return contactsList.size
    }

    /**
     * 用于item的监听器方法
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Only one listener is kept, so a second call replaces the first. Until a listener is set,
     * taps on rows do nothing.
     */
    fun addOnItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    interface OnLongClickListener {
        fun onLongClick(position: Int)
    }

    fun setOnLongClickListener(onLongClickListener: OnLongClickListener) {
        longClickListener = onLongClickListener
    }

    inner class IconViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
        val tvName: TextView = view.findViewById(R.id.tv_name)
    }

    inner class TextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
    }
}
