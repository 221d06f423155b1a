/*
 * Resumes the coroutine waiting on updateApp with the parsed UpdateAppResponse. An absent body or
 * a network failure raises an exception at the caller instead.
 */
package com.syrino.ecs_c04.logic.network

import android.util.Log
import com.syrino.ecs_c04.logic.model.UpdateAppResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateAppCallback(private val continuation: Continuation<Any>) : Callback<UpdateAppResponse> {
    override fun onResponse(call: Call<UpdateAppResponse>, response: Response<UpdateAppResponse>) {

        // A 404 or 500 reply has no body() in Retrofit, so it ends up in the RuntimeException
        // branch rather than as a value.
        response.body()?.let {
            continuation.resume(it)
        } ?: continuation.resumeWithException(RuntimeException("response body is null"))
    }

    override fun onFailure(call: Call<UpdateAppResponse>, t: Throwable) {
        // The failure is logged under FXT, then rethrown.
        Log.d("FXT", "请求${UpdateAppResponse::class.java} failure:$t")
        continuation.resumeWithException(t)
    }
}
