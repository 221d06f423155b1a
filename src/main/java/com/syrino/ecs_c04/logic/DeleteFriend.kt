/*
 * Sends a delete-friend request through fire; a reply with any non-null code succeeds, and a null
 * code fails with a fixed message.
 */
package com.syrino.ecs_c04.logic

import com.syrino.ecs_c04.logic.model.DeleteFriendResponse
import com.syrino.ecs_c04.logic.network.RetrofitHttp

import okhttp3.RequestBody

fun deleteFriend(body: RequestBody) = fire<DeleteFriendResponse> {
    RetrofitHttp.deletFriend(body).let {
        if (it.code != null) {
            Result.success(it)
        } else {
            Result.failure(RuntimeException("添加好友出错"))
        }
    }
}
