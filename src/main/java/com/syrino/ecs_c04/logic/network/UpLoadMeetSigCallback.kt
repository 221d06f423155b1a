/*
 * Connects the upLoadMeetSig call to a coroutine. Retrofit delivers either a
 * MeetingSignatureResponse or a failure, and the held continuation is resumed once with the
 * matching result.
 */
package com.syrino.ecs_c04.logic.network

import android.util.Log
import com.syrino.ecs_c04.logic.model.MeetingSignatureResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpLoadMeetSigCallback(private val continuation: Continuation<Any>) : Callback<MeetingSignatureResponse> {
    override fun onResponse(call: Call<MeetingSignatureResponse>, response: Response<MeetingSignatureResponse>) {
        // A null body covers both non-2xx statuses and missing content; both surface as
        // RuntimeException("response body is null").
        response.body()?.let {
            continuation.resume(it)
        } ?: continuation.resumeWithException(RuntimeException("response body is null"))
    }

    override fun onFailure(call: Call<MeetingSignatureResponse>, t: Throwable) {
        // The log line records the response class and the throwable before it propagates.
        Log.d("FXT", "请求${MeetingSignatureResponse::class.java} failure:$t")
        continuation.resumeWithException(t)
    }
}
