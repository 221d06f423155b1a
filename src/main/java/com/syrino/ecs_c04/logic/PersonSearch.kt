/*
 * Runs a people search and yields only the response's result payload, typed Any? so callers must
 * cast it.
 */
package com.syrino.ecs_c04.logic

import com.syrino.ecs_c04.logic.network.RetrofitHttp
import okhttp3.RequestBody

internal suspend fun searchPeopleResult(body: RequestBody): Result<Any?> {
    val response = RetrofitHttp.searchPeople(body)
    // A nonzero code fails with a fixed message whatever error the server reported.
    if (response.code == 0) {
        return Result.success(response.result)
    } else {
        return Result.failure(RuntimeException("查询人员数据为空"))
    }
}
