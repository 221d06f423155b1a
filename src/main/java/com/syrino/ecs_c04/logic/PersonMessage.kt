/*
 * Sends a person message body and returns the whole response on success, unlike the search and
 * query wrappers that keep only result.
 */
package com.syrino.ecs_c04.logic

import com.syrino.ecs_c04.logic.model.SendMessageResponse
import com.syrino.ecs_c04.logic.network.RetrofitHttp
import okhttp3.RequestBody

internal suspend fun sendPersonMessageResult(body: RequestBody): Result<SendMessageResponse> {
    val response = RetrofitHttp.sendPersonMessage(body)
    // Any code but 0 gives a failure with a fixed message.
    if (response.code == 0) {
        return Result.success(response)
    } else {
        return Result.failure(RuntimeException("发送信息错误"))
    }
}
