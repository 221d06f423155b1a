/*
 * Declares Retrofit POST endpoints for user lists, organization tree, search, messaging, friend
 * changes and file upload, with each path resolved against the base URL given to requestRetrofit.
 * Every method returns an unexecuted Call, and Gson decodes the JSON reply into the named response
 * type.
 */
package com.syrino.ecs_c04.logic.network

import com.syrino.ecs_c04.logic.model.AddFriendResponse
import com.syrino.ecs_c04.logic.model.ChatContentResponse
import com.syrino.ecs_c04.logic.model.DeleteFriendResponse
import com.syrino.ecs_c04.logic.model.FriendAndGroupResponse
import com.syrino.ecs_c04.logic.model.OrganizationResponse
import com.syrino.ecs_c04.logic.model.QueryPersonResponse
import com.syrino.ecs_c04.logic.model.SendMessageResponse
import com.syrino.ecs_c04.logic.model.UpLoadFileResponseBean
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ContactsService {

    /**
     * A RequestBody parameter is sent unchanged, so its content type and encoding are whatever the
     * caller built.
     */
    @POST("platuser/getCommonUser.action")
    fun getFriendAndGroupResonse(@Body body: RequestBody) : Call<FriendAndGroupResponse>

    @POST("platuser/getOSTree.action")
    fun getOrganization(@Body body: RequestBody) : Call<OrganizationResponse>

    @POST("platuser/search.action")
    fun searchPeople(@Body body: RequestBody) : Call<QueryPersonResponse>

    @POST("platsms/sendMsg.action")
    fun sendPersonMessage(@Body body: RequestBody) : Call<SendMessageResponse>

    @POST("platsms/getContactInfo.action")
    fun getChatContent(@Body body: RequestBody) : Call<ChatContentResponse>

    /**
     * This is the only multipart method here: it sends one Part instead of a RequestBody.
     */
    @Multipart
    @POST("main/upJsonFile.action")
    fun upLoadFile(@Part file: MultipartBody.Part) : Call<UpLoadFileResponseBean>

    @POST("platcontact/addFriend.action")
    fun addFriend(@Body body: RequestBody) : Call<AddFriendResponse>

    @POST("platcontact/deleteFriend.action")
    fun deleteFriend(@Body body: RequestBody, ) : Call<DeleteFriendResponse>
}
