/*
 * Sends the body through RetrofitHttp inside fire; a non-null reply succeeds, and a null reply
 * fails with a fixed message.
 */
package com.syrino.ecs_c04.logic

import com.syrino.ecs_c04.logic.model.AddTrialSignatureResponse
import com.syrino.ecs_c04.logic.network.RetrofitHttp

import okhttp3.RequestBody

fun addTrialSignature(body: RequestBody) = fire<AddTrialSignatureResponse> {
    RetrofitHttp.addTrialSignature(body)?.let {
        Result.success(it)
    } ?: Result.failure(RuntimeException("增加庭审会议签字文件"))
}
