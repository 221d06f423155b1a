/*
 * Wraps the RetrofitHttp.updateApp response in Result.success; an exception from the call
 * propagates, because there is no failure branch.
 */
package com.syrino.ecs_c04.logic

import com.syrino.ecs_c04.logic.model.UpdateAppResponse
import com.syrino.ecs_c04.logic.network.RetrofitHttp

import okhttp3.RequestBody

internal suspend fun updateApp(requestBody: RequestBody): Result<UpdateAppResponse> =
    RetrofitHttp.updateApp(requestBody)
        .run { Result.success(this) }
