/*
 * Sends the login body and always wraps the response in a success Result.
 */
package com.syrino.ecs_c04.logic

import com.syrino.ecs_c04.logic.model.LoginResponse
import com.syrino.ecs_c04.logic.network.RetrofitHttp
import okhttp3.RequestBody

internal suspend fun loginResult(
    body: RequestBody,
): Result<LoginResponse> {
    // Exceptions thrown by the call propagate to the caller instead of becoming a failure.
    return Result.success(



        RetrofitHttp.login(
            body
        ))
}
