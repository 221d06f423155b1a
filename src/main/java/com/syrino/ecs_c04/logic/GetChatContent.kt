/*
 * Fetches chat content through fire; code 0 emits only obj.msgList, and any other code emits a
 * fixed failure.
 */
package com.syrino.ecs_c04.logic

import com.syrino.ecs_c04.logic.network.RetrofitHttp

import okhttp3.RequestBody

fun getChatContent(body: RequestBody) = fire {
    RetrofitHttp.getChatContent(body).let {
        if (it.code == 0) {
            Result.success(it.obj.msgList)
        } else {
            Result.failure(RuntimeException("获取聊天内容出错"))
        }
    }
}
