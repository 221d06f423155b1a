/*
 * Binds each UploadFileBean to an item row showing its name, size, status text and progress bar.
 * uploadStatus chooses the text, the colour and whether a cancel listener is attached. The list is
 * the activity's view-model list itself, so the activity's notify calls show its edits. Cancel
 * taps go to the one listener given to setOnCancelClickListener.
 */
package com.syrino.ecs_c04.ui.meet.material

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.ecs_c04.logic.model.UploadFileBean
import com.syrino.ecs_c04_hlwft.R

/**
 * The list is a read-only view of the ArrayList the activity changes, and the adapter never copies
 * it.
 */
class MyMaterialAdapter(val context: Context, val list : List<UploadFileBean>) : RecyclerView.Adapter<MyMaterialAdapter.ViewHolder>(){

    /**
     * This stays null until set, and taps before then do nothing.
     */
    private var mOnCancelClickListener : OnCancelClickListener? = null

    interface OnCancelClickListener{
        fun onCancelClick(position: Int)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view){
        val progressBar : ProgressBar = view.findViewById(R.id.progressBar)
        val tvName : TextView = view.findViewById(R.id.tv_name)
        val tvSize : TextView = view.findViewById(R.id.tv_size)
        val tvIsUpload : TextView = view.findViewById(R.id.tv_isUpload)
        val ivIcon : ImageView = view.findViewById(R.id.iv_icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_upload_file,parent,false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tempBean = list.get(position)
        holder.tvName.text = tempBean.name
        holder.tvSize.text = tempBean.size
        // A recycled holder may still carry an uploading row's listener or a failed row's colour.
        holder.tvIsUpload.setOnClickListener(null)
        // Resetting the colour to the name's colours keeps red only on rows that are currently
        // failed.
        holder.tvIsUpload.setTextColor(holder.tvName.textColors)
        //uploadStatus  0 成功 1 上传中 2 失败
        when(tempBean.uploadStatus){
            0 -> {
                holder.tvIsUpload.text = "已上传"
                // A success row is drawn at 100 whatever progress it stores.
                holder.progressBar.progress = 100
            }
            1 -> {
                holder.tvIsUpload.text = "取消上传"
                holder.progressBar.progress = tempBean.progress
                holder.tvIsUpload.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The position is captured when the row is bound, not read at the time of
                        // the tap.
                        mOnCancelClickListener?.onCancelClick(position)
                    }
                })
            }
            2 -> {
                holder.tvIsUpload.text = "上传失败"
                holder.tvIsUpload.setTextColor(Color.RED)
                holder.progressBar.progress = tempBean.progress
            }
        }
    }

    fun setOnCancelClickListener(onCancelClickListener: OnCancelClickListener){
        mOnCancelClickListener = onCancelClickListener
    }
}
