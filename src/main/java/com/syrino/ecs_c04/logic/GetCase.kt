/*
 * Fetches cases through fire; only code 0 succeeds and emits the reply's result field, while any
 * other code fails.
 */
package com.syrino.ecs_c04.logic

import com.syrino.ecs_c04.logic.network.RetrofitHttp

import okhttp3.RequestBody

fun getCase(body: RequestBody) = fire {
    RetrofitHttp.getCase(body).let {
        if (it.code == 0) {
            Result.success(it.result)
        } else {
            Result.failure(RuntimeException("获取我的案件失败"))
        }
    }
}
