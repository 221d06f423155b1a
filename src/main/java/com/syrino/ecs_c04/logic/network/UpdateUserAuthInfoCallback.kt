/*
 * Bridges the callback of a request whose reply is a FaceCheckResponse to a suspended coroutine.
 * Success resumes the caller with the body, and a null body or a transport failure resumes it with
 * an exception.
 */
package com.syrino.ecs_c04.logic.network

import android.util.Log
import com.syrino.ecs_c04.logic.model.FaceCheckResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateUserAuthInfoCallback(private val continuation: Continuation<Any>) : Callback<FaceCheckResponse> {
    override fun onResponse(call: Call<FaceCheckResponse>, response: Response<FaceCheckResponse>) {
        // The continuation is typed Any, so the caller receives an untyped value and must cast it
        // back to FaceCheckResponse.
        response.body()?.let {
            continuation.resume(it)
        } ?: continuation.resumeWithException(RuntimeException("response body is null"))
    }

    override fun onFailure(call: Call<FaceCheckResponse>, t: Throwable) {
        // The failure is logged before it is rethrown at the suspension point.
        Log.d("FXT", "请求${FaceCheckResponse::class.java} failure:$t")
        continuation.resumeWithException(t)
    }
}
