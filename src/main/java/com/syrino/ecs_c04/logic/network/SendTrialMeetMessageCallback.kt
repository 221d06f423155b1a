/*
 * Turns Retrofit's callback style into a coroutine resume for the send-trial-meet-message request.
 * Retrofit calls onResponse or onFailure for the enqueued call, and each path resumes the held
 * continuation once, with a value or an exception.
 */
package com.syrino.ecs_c04.logic.network

import android.util.Log
import com.syrino.ecs_c04.logic.model.SendMeetChatResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendTrialMeetMessageCallback(private val continuation: Continuation<Any>) : Callback<SendMeetChatResponse> {
    override fun onResponse(call: Call<SendMeetChatResponse>, response: Response<SendMeetChatResponse>) {

        // Retrofit leaves body() null for non-2xx statuses, so an HTTP error such as 500 reaches
        // the caller as this RuntimeException.
        response.body()?.let {
            continuation.resume(it)
        } ?: continuation.resumeWithException(RuntimeException("response body is null"))
    }

    override fun onFailure(call: Call<SendMeetChatResponse>, t: Throwable) {
        Log.d("FXT", "请求${SendMeetChatResponse::class.java} failure:$t")
        // The throwable is rethrown at the caller's suspension point.
        continuation.resumeWithException(t)
    }
}
