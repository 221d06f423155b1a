/*
 * Loads trials through RetrofitHttp.getTrial. Code 0 returns the response's result, and any other
 * code returns a RuntimeException failure.
 */
package com.syrino.ecs_c04.logic

import com.syrino.ecs_c04.logic.network.RetrofitHttp
import okhttp3.RequestBody

internal suspend fun repositoryGetTrial(body: RequestBody) = run {
    val response = RetrofitHttp.getTrial(body)
    if (response.code == 0) {
        Result.success(response.result)
    } else {
        Result.failure(
            RuntimeException("获取今日庭审失败")
        )
    }
}
