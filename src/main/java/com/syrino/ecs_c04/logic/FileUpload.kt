/*
 * Uploads one multipart file part and wraps the response's result payload in a Result when its
 * code is 0.
 */
package com.syrino.ecs_c04.logic

import com.syrino.ecs_c04.logic.network.RetrofitHttp
import okhttp3.MultipartBody

internal suspend fun upLoadFileResult(file: MultipartBody.Part): Result<Any?> {
    val bean = RetrofitHttp.upLoadFile(file)
    // Any code other than 0 becomes a failure with a fixed message, so the server's code is
    // dropped.
    if (bean.code == 0){
        return Result.success(bean.result)
    }else {
        return Result.failure(RuntimeException("上传文件出错"))
    }

}
