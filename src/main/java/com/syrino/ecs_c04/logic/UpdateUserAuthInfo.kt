/*
 * Passes the request to RetrofitHttp.updateUserAuthInfo and returns its response as
 * Result.success, without a null check.
 */
package com.syrino.ecs_c04.logic

import com.syrino.ecs_c04.logic.model.FaceCheckResponse
import com.syrino.ecs_c04.logic.network.RetrofitHttp

import okhttp3.RequestBody

internal suspend fun updateUserAuthInfo(request: RequestBody) =
    RetrofitHttp.updateUserAuthInfo(request).run { Result.success(this) }
