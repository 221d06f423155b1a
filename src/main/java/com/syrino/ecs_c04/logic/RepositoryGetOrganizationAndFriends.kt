/*
 * Sends the same request body to the organization and friend/group endpoints and merges both
 * results into one OrganizatgionAndFriendBean.
 */
package com.syrino.ecs_c04.logic

import com.syrino.ecs_c04.logic.model.OrganizatgionAndFriendBean
import com.syrino.ecs_c04.logic.network.RetrofitHttp
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import okhttp3.RequestBody

// Both requests run concurrently; organization is awaited first, then friends.
internal suspend fun repositoryGetOrganizationAndFriends(body: RequestBody) =
    coroutineScope {
        val deffered1 =
            async { RetrofitHttp.getOrganization(body) }
        val deffered2 =
            async { RetrofitHttp.getFriendAndGroupResonse(body) }
        // If either request throws, coroutineScope cancels the other request and rethrows, so the
        // caller gets no Result.failure in that case.
        val organization = deffered1.await()
        val friendAndGroup = deffered2.await()
        // Both codes must be 0. One bad code fails the whole call and discards the other result.
        if (organization.code == 0 && friendAndGroup.code == 0) {
            Result.success(OrganizatgionAndFriendBean(organization.result, friendAndGroup.result))
        } else {
            Result.failure(
                RuntimeException("获取组织架构和好友群组数据为空")
            )
        }
    }
