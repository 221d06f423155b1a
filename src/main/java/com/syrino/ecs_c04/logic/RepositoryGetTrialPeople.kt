/*
 * Fetches trial participants. A response code of 0 yields its result, and any other code yields a
 * RuntimeException failure.
 */
package com.syrino.ecs_c04.logic

import com.syrino.ecs_c04.logic.network.RetrofitHttp
import okhttp3.RequestBody

internal suspend fun repositoryGetTrialPeople(body: RequestBody) = run {
    val response = RetrofitHttp.getTrialPeople(body)
    if (response.code == 0) {
        Result.success(response.result)
    } else {
        Result.failure(RuntimeException("上传签名文件失败"))
    }
}
