package com.syrino.ecs_c04.ui.meet.local_upload

import android.os.Environment
import android.widget.TextView
import com.syrino.ecs_c04.base.BaseActivity
import com.syrino.ecs_c04.ui.storage.StorageFragment
import com.syrino.ecs_c04_hlwft.R

/**
 * Picks a local file to upload, from the storage root; the chosen path comes back as the result.
 */
class LocalUpdateActivity : BaseActivity() {
    override fun initView() {
        setContentView(R.layout.activity_local_upload)
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, StorageFragment.newInstance(Environment.getExternalStorageDirectory().absolutePath))
                .commit()
        }
    }
}
