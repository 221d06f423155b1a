/*
 * Holds storage-screen state that outlives configuration changes: a selection limit of one, the
 * current path and the listed FileBean entries.
 */
package com.syrino.ecs_c04.ui.storage

import androidx.lifecycle.ViewModel
import com.syrino.ecs_c04.logic.model.FileBean

class StorageFragmentViewModel: ViewModel() {

    // 可选文件数
    val maxNum = 1

    var path: String? = null

    val storageList = ArrayList<FileBean>()
}
