/*
 * Shows one row per SelfTestBean. Each bind reads the bean's loading, checked and pass flags, so a
 * change to a bean reaches the screen only when the adapter rebinds that row.
 */
package com.syrino.ecs_c04.ui.splash

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.syrino.ecs_c04.logic.model.SelfTestBean
import com.syrino.ecs_c04_hlwft.R

/**
 * One row per permission check: its name, a spinner while it runs, then passed or refused.
 */
class SlefTestAdapter(private val context: Context, private val list: ArrayList<SelfTestBean>) :
    RecyclerView.Adapter<SlefTestAdapter.ViewHolder>() {

    /**
     * Looks up the three views once per row, so binding does not search the layout again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_test_name)
        val loading: ProgressBar = view.findViewById(R.id.pb_loading)
        val result: TextView = view.findViewById(R.id.tv_result)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_self_test, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        holder.name.text = bean.testName
        // Loading and result are separate flags, so both can show at once, or neither.
        holder.loading.visibility = if (bean.isLoading) View.VISIBLE else View.GONE
        holder.result.visibility = if (bean.isChecked) View.VISIBLE else View.GONE
        // Text and colour are set even while the result is hidden, so a recycled row never keeps
        // an earlier bean's verdict.
        holder.result.text = if (bean.isPass) "通过" else "未通过"
        holder.result.setTextColor(ContextCompat.getColor(context, if (bean.isPass) R.color.primary else R.color.red))
    }

    override fun getItemCount() = list.size
}
