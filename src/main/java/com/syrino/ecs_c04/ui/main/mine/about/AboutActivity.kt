/*
 * Shows the app's about screen. initView fills the version line from ECSUtils and the update notes
 * from Repository, and routes the back button through onClick, which closes the screen.
 */
package com.syrino.ecs_c04.ui.main.mine.about

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.syrino.ecs_c04.base.BaseActivity
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.util.ECSUtils
import com.syrino.ecs_c04_hlwft.R

class AboutActivity : BaseActivity(), View.OnClickListener {
    override fun initView() {
        hideStatusBar()
        setContentView(R.layout.activity_about)

        findViewById<FrameLayout>(R.id.fl_back)
                .setOnClickListener(this)
        findViewById<TextView>(R.id.tv_version)
                .text = "版本：V" + ECSUtils.getAppVersionName(this)
        findViewById<TextView>(R.id.tv_update_info)
                .text = Repository.getUpdateInfo()
    }

    /**
     * Compares the clicked view with the back frame, looked up again by id. Any other view is
     * ignored.
     */
    override fun onClick(v: View?) {
        when (v) {
            findViewById<FrameLayout>(R.id.fl_back) -> {
                finish()
            }
        }
    }
}
