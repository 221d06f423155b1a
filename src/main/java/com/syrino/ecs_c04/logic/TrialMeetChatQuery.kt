/*
 * Queries meeting chat records and returns the result payload as Any? when code is 0, else a
 * failure.
 */
package com.syrino.ecs_c04.logic

import com.syrino.ecs_c04.logic.network.RetrofitHttp
import okhttp3.RequestBody

internal suspend fun queryTrialMeetChatResult(body: RequestBody): Result<Any?> {
    val response = RetrofitHttp.queryTrialMeetChat(body)
    // Code 0 is the only success value, and no server details are carried into the failure.
    if (response.code == 0) {
        return Result.success(response.result)
    } else {
        return Result.failure(RuntimeException("查询庭审会议聊天失败"))
    }
}
