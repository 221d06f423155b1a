/*
 * Fetches the meeting for a trial code through RetrofitHttp. A response code of 0 gives
 * Result.success with its result, and any other code gives a RuntimeException failure.
 */
package com.syrino.ecs_c04.logic

import com.syrino.ecs_c04.logic.network.RetrofitHttp
import okhttp3.RequestBody

internal suspend fun repositoryGetMeetingByTrialCode(body: RequestBody) = run {
    val response = RetrofitHttp.getMeetingByTrialCode(body)
    if (response.code == 0) {
        Result.success(response.result)
    } else {
        Result.failure(
            RuntimeException("根据庭审code查询会议失败")
        )
    }
}
