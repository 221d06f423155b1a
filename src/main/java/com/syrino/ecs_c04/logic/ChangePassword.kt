/*
 * Posts a password change through fire and emits the reply as a LiveData Result.
 */
package com.syrino.ecs_c04.logic

import com.syrino.ecs_c04.logic.model.ChangePasswordResponse
import com.syrino.ecs_c04.logic.network.RetrofitHttp

import okhttp3.RequestBody

fun changePassword(body: RequestBody) = fire<ChangePasswordResponse> {
    RetrofitHttp.changePassword(body).let {
        // Any non-null code counts as success, including non-zero ones; a null code fails with the
        // reply's desc.
        if (it.code != null) {
            Result.success(it)
        } else {
            Result.failure(RuntimeException("修改密码返回：${it.desc}"))
        }
    }
}
