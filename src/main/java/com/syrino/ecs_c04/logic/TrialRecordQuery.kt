/*
 * Fetches a trial record and returns its result payload when code is 0.
 */
package com.syrino.ecs_c04.logic

import com.syrino.ecs_c04.logic.network.RetrofitHttp
import okhttp3.RequestBody

internal suspend fun getTrialRecordResult(body: RequestBody): Result<Any?> {
    val response = RetrofitHttp.getTrialRecord(body)
    // Any other code becomes a failure with a fixed message, so callers cannot tell error codes
    // apart.
    if (response.code == 0) {
        return Result.success(response.result)
    } else {
        return Result.failure(RuntimeException("获取笔录失败"))
    }
}
