/*
 * Shows a numeric keypad that builds a code in et_code one digit at a time. All keys share the
 * single onClick, which matches the clicked view against each key. fl_cancel clears the whole
 * field rather than one digit. A result for request 111 with result code 222 is shown as a toast
 * of its "path" extra.
 */
package com.syrino.ecs_c04.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.ecs_c04.base.BaseFragment
import com.syrino.ecs_c04_hlwft.R
import kotlinx.android.synthetic.main.fragment_trail.*

class TrialCodeFragment : BaseFragment(), View.OnClickListener {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_trail, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Wiring happens here, after onCreateView has returned the layout, because the synthetic
        // view properties look views up through the fragment's view, which does not exist earlier.
        initClick()

    }

    override fun onClick(v: View?) {
        when (v) {
            tv_0 -> {
                changeEdit(0)
            }
            tv_1 -> {
                changeEdit(1)
            }
            tv_2 -> {
                changeEdit(2)
            }
            tv_3 -> {
                changeEdit(3)
            }
            tv_4 -> {
                changeEdit(4)
            }
            tv_5 -> {
                changeEdit(5)
            }
            tv_6 -> {
                changeEdit(6)
            }
            tv_7 -> {
                changeEdit(7)
            }
            tv_8 -> {
                changeEdit(8)
            }
            tv_9 -> {
                changeEdit(9)
            }
            fl_cancel -> {
                et_code.text = ""
            }
            tv_enter_trila -> {
                activity?.apply {
                }
            }

        }
    }

    private fun initClick() {
        tv_0.setOnClickListener(this)
        tv_1.setOnClickListener(this)
        tv_2.setOnClickListener(this)
        tv_3.setOnClickListener(this)
        tv_4.setOnClickListener(this)
        tv_5.setOnClickListener(this)
        tv_6.setOnClickListener(this)
        tv_7.setOnClickListener(this)
        tv_8.setOnClickListener(this)
        tv_9.setOnClickListener(this)
        fl_cancel.setOnClickListener(this)
        tv_enter_trila.setOnClickListener(this)
    }

    private fun changeEdit(num: Int) {
        // Appends by string concatenation, e.g. text "12" and num 3 gives "123"; no length limit
        // applies.
        et_code.text = "${et_code.text}$num"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111 && resultCode == 222) {
            // path is null when data is null or lacks the "path" extra, and then no toast is
            // shown.
            val path = data?.getStringExtra("path")
            path?.let {
                showToast(it)
            }
        }
    }
}
