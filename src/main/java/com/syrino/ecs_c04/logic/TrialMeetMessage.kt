/*
 * Sends a meeting chat message and wraps the whole response in a Result.
 */
package com.syrino.ecs_c04.logic

import com.syrino.ecs_c04.logic.model.SendMeetChatResponse
import com.syrino.ecs_c04.logic.network.RetrofitHttp
import okhttp3.RequestBody

internal suspend fun sendTrialMeetMessageResult(body: RequestBody): Result<SendMeetChatResponse> {
    val response = RetrofitHttp.sendTrialMeetMessage(body)
    // Unlike the other senders, this one never inspects the code field, and only a null response
    // yields the fixed failure.
    if (response != null) {
        return Result.success(response)
    } else {
        return Result.failure(RuntimeException("发送会议消息失败"))
    }
}
