/*
 * Adapts Retrofit's callback for a TestHttpResponse request into a coroutine resume. A parsed body
 * resumes the caller with that value, while a null body or a transport failure resumes it with an
 * exception.
 */
package com.syrino.ecs_c04.logic.network

import android.util.Log
import com.syrino.ecs_c04.logic.model.TestHttpResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TestHttpCallback(private val continuation: Continuation<Any>) : Callback<TestHttpResponse> {
    override fun onResponse(call: Call<TestHttpResponse>, response: Response<TestHttpResponse>) {
        // Because the continuation is typed Any, the caller must cast the resumed value back to
        // TestHttpResponse.
        response.body()?.let {
            continuation.resume(it)
        } ?: continuation.resumeWithException(RuntimeException("response body is null"))
    }

    override fun onFailure(call: Call<TestHttpResponse>, t: Throwable) {
        // Failures are logged under the FXT tag before resuming.
        Log.d("FXT", "请求${TestHttpResponse::class.java} failure:$t")
        continuation.resumeWithException(t)
    }
}
