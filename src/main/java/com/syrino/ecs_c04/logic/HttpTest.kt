/*
 * Sends a test request body and returns the whole response as a success whenever it carries any
 * code.
 */
package com.syrino.ecs_c04.logic

import com.syrino.ecs_c04.logic.model.TestHttpResponse
import com.syrino.ecs_c04.logic.network.RetrofitHttp
import okhttp3.RequestBody

internal suspend fun testHttpResult(body: RequestBody): Result<TestHttpResponse> {
    val testHttpResponse = RetrofitHttp.testHttp(
        body
    )
    // Only a null code fails, with the server's desc text embedded in the message, so a nonzero
    // code still counts as success.
    if (testHttpResponse.code != null) {
      return Result.success(testHttpResponse)
    } else {
      return Result.failure(
          RuntimeException(
              "测试网络返回：${testHttpResponse.desc}"
          )
      )
    }
 }
