/*
 * Shows a full-screen storage browser: initView sets the layout, makes the close icon call
 * finish(), and adds a StorageFragment built from the external storage root path into the
 * container view.
 */
package com.syrino.ecs_c04.ui.storage

import android.os.Environment
import android.widget.ImageView
import com.syrino.ecs_c04.base.BaseActivity
import com.syrino.ecs_c04_hlwft.R

class StorageActivity : BaseActivity() {

    private var storageFragment: StorageFragment? = null

    override fun initView() {
        hideStatusBarWithBlack()
        setContentView(R.layout.activity_storage)

        findViewById<ImageView>(R.id.iv_finish).setOnClickListener {
            finish()
        }

        val dir = Environment.getExternalStorageDirectory()
        val path = dir.absolutePath

        storageFragment = StorageFragment.newInstance(path)
        // The fragment is added only when the stored reference is non-null, and commit schedules
        // the add rather than running it at once.
        storageFragment?.let {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fl_container, it)
            transaction.commit()
        }
    }
}
