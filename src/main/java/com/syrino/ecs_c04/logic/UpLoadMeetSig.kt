/*
 * Wraps the RetrofitHttp upload call in a Result: a non-null response becomes success, and null
 * becomes a RuntimeException failure.
 */
package com.syrino.ecs_c04.logic

import com.syrino.ecs_c04.logic.model.MeetingSignatureResponse
import com.syrino.ecs_c04.logic.network.RetrofitHttp

import okhttp3.RequestBody

internal suspend fun upLoadMeetSig(request: RequestBody) =
    RetrofitHttp.upLoadMeetSig(request).let {
        if (it!=null) Result.success(it)
        else Result.failure(java.lang.RuntimeException("上传签名文件失败"))
    }
