/*
 * Shows chat messages in a RecyclerView as text or image bubbles on either side. getItemViewType
 * maps each message's sendType and contentType to a view type from 0 to 3. onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills it. Each message's content
 * is itself a JSON string, and its "content" field holds the text or, for images, the value that
 * ECSUtils turns into a URL for Glide to load.
 */
package com.syrino.ecs_c04.ui.main.contacts.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.syrino.ecs_c04.logic.model.ChatContentResponse
import com.syrino.ecs_c04.util.ECSUtils
import com.syrino.ecs_c04_hlwft.R

import org.json.JSONException
import org.json.JSONObject

class ChatAdapter(val context: Context, private val msgList : List<ChatContentResponse.Msg>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Right side is sendType 0 and left is 1; contentType 1 is text and 2 is image. Any other
     * content type shows as text.
     */
    override fun getItemViewType(position: Int): Int {
        val msg = msgList[position]

        // Example: sendType 1 with contentType 2 gives 3, a left image. sendType 0 with
        // contentType 5 gives 0, a right text.
        when(msg.sendType){
            0 -> return when(msg.contentType){
                //右边文本消息
                1 -> 0
                //右边图片消息
                2 -> 2
                // Another kind, such as a file, shows as text.
                else -> 0
            }
            1 -> return when(msg.contentType){
                //左边文本消息
                1 -> 1
                //左边图片消息
                2 -> 3
                else -> 1
            }
        }

        // A message of no known side shows as received.
        return 1
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The numbers must match those chosen in getItemViewType: 0 is right text, 1 is left text,
        // 2 is right image and 3 is left image.
        when(viewType){
            0 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_right_text, parent, false)
                return RightTextHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_left_text, parent, false)
                return LeftTextHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_right_img, parent, false)
                return RightImgHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_left_img, parent, false)
                return LeftImgHolder(view)
            }
            else -> {
                // Not reached: getItemViewType gives only 0 to 3.
                throw IllegalArgumentException()
            }
        }
    }

    override fun getItemCount(): Int {
        return msgList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val msg = msgList[position]

        // The holder's class picks the branch. Text holders show the parsed string, and image
        // holders pass it through ECSUtils.getImgUrl to Glide, which loads into the reused
        // ImageView and so replaces any earlier request on it.
        if (holder is RightTextHolder){
            //显示文本内容
            holder.tvContent.text = parseFromJson(msg.content)
        }else if (holder is LeftTextHolder){
            //显示文本内容
            holder.tvContent.text = parseFromJson(msg.content)
        }else if (holder is RightImgHolder){
            //显示图片内容
            Glide.with(context).load(ECSUtils.getImgUrl(parseFromJson(msg.content))).into(holder.ivImg)
        }else if (holder is LeftImgHolder){
            //显示图片内容
            Glide.with(context).load(ECSUtils.getImgUrl(parseFromJson(msg.content))).into(holder.ivImg)
        }

    }

    /**
     * 解析content数据
     */
    private fun parseFromJson(json: String): String{
        // A malformed string throws JSONException here, before the try, so the exception leaves
        // onBindViewHolder.
        val jsonObject = JSONObject(json)

        try {
            // getString fails if "content" is missing or null, and that case is caught below.
            return jsonObject.getString("content")
        }catch (e: JSONException){
            e.printStackTrace()
        }

        // With the key absent, a text bubble shows nothing, and an image holder passes an empty
        // string to ECSUtils.
        return ""
    }

    /**
     * Each holder looks up its views once, when the view is inflated, and RecyclerView reuses that
     * holder for later positions. ivIcon is looked up, but onBindViewHolder never sets it.
     */
    inner class LeftTextHolder(view: View): RecyclerView.ViewHolder(view){
        val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
        val tvContent: TextView = view.findViewById(R.id.tv_content)
    }

    inner class RightTextHolder(view: View): RecyclerView.ViewHolder(view){
        val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
        val tvContent: TextView = view.findViewById(R.id.tv_content)
    }

    inner class RightImgHolder(view: View): RecyclerView.ViewHolder(view){
        val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
        val ivImg: ImageView = view.findViewById(R.id.iv_img)
    }

    inner class LeftImgHolder(view: View): RecyclerView.ViewHolder(view){
        val ivIcon: ImageView = view.findViewById(R.id.iv_icon)
        val ivImg: ImageView = view.findViewById(R.id.iv_img)
    }
}
