/*
 * Looks up a trial code by meeting id. Unlike the other lookups, success depends only on a
 * non-null response, and the whole response is returned.
 */
package com.syrino.ecs_c04.logic

import com.syrino.ecs_c04.logic.network.RetrofitHttp
import okhttp3.RequestBody

internal suspend fun repositoryGetTrialCodeByMeetingId(body: RequestBody) = run {
    val response = RetrofitHttp.getTrialCodeByMeetingId(body)
    if (response != null) {
        Result.success(response)
    } else {
        Result.failure(
            RuntimeException("获取庭审code失败")
        )
    }
}
