package com.syrino.ecs_c04.ui.meet.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.syrino.ecs_c04.logic.model.MeetChatContentResponse
import com.syrino.ecs_c04.logic.model.SendMeetChatRequest
import com.syrino.ecs_c04.util.ECSUtils
import com.syrino.ecs_c04_hlwft.R

/**
 * The hearing chat: mine (sendType 0) on the right, others' on the left; text, images and
 * documents (contentType 1, 2, 3).
 */
class MeetChatAdapter(private val context: Context, private val list: ArrayList<MeetChatContentResponse.Result>) :
    RecyclerView.Adapter<MeetChatAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onChatItemClick(position: Int)
    }

    private var listener: OnItemClickListener? = null

    fun addOnItemClickListener(l: OnItemClickListener) {
        listener = l
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_name)
        val content: TextView? = view.findViewById(R.id.tv_content)
        val image: ImageView? = view.findViewById(R.id.iv_img)
    }

    private fun context(position: Int) = Gson().fromJson(list[position].context, SendMeetChatRequest.Context::class.java)

    override fun getItemViewType(position: Int): Int {
        val image = context(position).contentType == 2
        val mine = list[position].sendType == 0
        return (if (mine) 2 else 0) + (if (image) 1 else 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = when (viewType) {
            0 -> R.layout.item_meet_left_text
            1 -> R.layout.item_meet_left_img
            2 -> R.layout.item_meet_right_text
            else -> R.layout.item_meet_right_img
        }
        return ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val chat = context(position)
        val to = if (chat.type == "select" && chat.destName.isNotEmpty()) " ${chat.destName}" else ""
        holder.name.text = "${chat.srcname}(${chat.srcssdwmc})$to"
        when (chat.contentType) {
            2 -> holder.image?.let { Glide.with(context).load(ECSUtils.getImgUrl(chat.content)).into(it) }
            3 -> holder.content?.text = "[文件] " + chat.content.substringAfterLast('/')
            else -> holder.content?.text = chat.content
        }
        holder.itemView.setOnClickListener { listener?.onChatItemClick(holder.adapterPosition) }
    }

    override fun getItemCount() = list.size
}
