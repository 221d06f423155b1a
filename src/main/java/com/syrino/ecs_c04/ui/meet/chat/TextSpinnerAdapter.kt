package com.syrino.ecs_c04.ui.meet.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.syrino.ecs_c04.logic.model.TrialPeopleBean
import com.syrino.ecs_c04_hlwft.R

/**
 * The parties to pick as a message's recipients, each row with its tick.
 */
class TextSpinnerAdapter(context: Context, @LayoutRes private val resource: Int, list: List<TrialPeopleBean>?) :
    ArrayAdapter<TrialPeopleBean>(context, resource, list ?: ArrayList()) {

    interface OnSpinnerItemClickListener {
        fun onSpinnerItemClick(pos: Int)
    }

    private var listener: OnSpinnerItemClickListener? = null

    fun setOnSpinnerClickListener(l: OnSpinnerItemClickListener) {
        listener = l
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
        val bean = getItem(position)!!
        view.findViewById<TextView>(R.id.tv_name).text = bean.name
        view.findViewById<CheckBox>(R.id.cb_checked).isChecked = bean.isChecked
        view.setOnClickListener { listener?.onSpinnerItemClick(position) }
        return view
    }
}
