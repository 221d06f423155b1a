/*
 * Keeps the upload rows and the one-at-a-time upload flag so both survive activity recreation.
 */
package com.syrino.ecs_c04.ui.meet.material

import androidx.lifecycle.ViewModel
import com.syrino.ecs_c04.logic.model.UploadFileBean
import java.util.ArrayList

class MyMaterialViewModel : ViewModel(){

    /**
     * 上传文件集合
     */
    val uploadFileList : ArrayList<UploadFileBean> = ArrayList()

    var isCanUpload : Boolean = true

}
