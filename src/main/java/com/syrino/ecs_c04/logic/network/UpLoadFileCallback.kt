/*
 * Resumes a suspended caller from the callback of an upload request. A successful response resumes
 * it with its UpLoadFileResponseBean, and a failure resumes it with an exception.
 */
package com.syrino.ecs_c04.logic.network

import android.util.Log
import com.syrino.ecs_c04.logic.model.UpLoadFileResponseBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpLoadFileCallback(private val continuation: Continuation<Any>) : Callback<UpLoadFileResponseBean> {
    override fun onResponse(call: Call<UpLoadFileResponseBean>, response: Response<UpLoadFileResponseBean>) {
        // Any response without a parsed body, including error statuses where Retrofit returns a
        // null body, becomes a RuntimeException instead of a value.
        response.body()?.let {
            continuation.resume(it)
        } ?: continuation.resumeWithException(RuntimeException("response body is null"))
    }

    override fun onFailure(call: Call<UpLoadFileResponseBean>, t: Throwable) {
        // The failure is logged at debug level before being rethrown to the caller.
        Log.d("FXT", "请求${UpLoadFileResponseBean::class.java} failure:$t")
        continuation.resumeWithException(t)
    }
}
