/*
 * Emits the identification-status reply as an unchecked success; only a thrown exception, caught
 * by fire, fails.
 */
package com.syrino.ecs_c04.logic

import com.syrino.ecs_c04.logic.network.RetrofitHttp

import okhttp3.RequestBody

fun getIdentificationStatus(body: RequestBody) = fire<IdenStatusResponse> {
    Result.success(RetrofitHttp.getIdentificationStatus(body))
}
