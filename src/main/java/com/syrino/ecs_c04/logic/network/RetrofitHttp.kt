/*
 * Exposes the app's server calls as suspend functions built on four Retrofit service proxies:
 * login, contacts and chat, trial meetings, and identity checks. Each wrapper passes the caller's
 * prepared body to the matching proxy method to get a Call. It then suspends through the private
 * await extension until the parsed body arrives or an exception is thrown. The proxies are shared
 * mutable fields that refresh() replaces, so calls started after it use the new proxies while
 * calls already enqueued finish on the old ones.
 */
package com.syrino.ecs_c04.logic.network

import com.syrino.ecs_c04.logic.IdenStatusResponse
import com.syrino.ecs_c04.logic.model.AddCaseFileResponse
import com.syrino.ecs_c04.logic.model.AddFriendResponse
import com.syrino.ecs_c04.logic.model.AddTrialSignatureResponse
import com.syrino.ecs_c04.logic.model.CaseResponse
import com.syrino.ecs_c04.logic.model.ChangePasswordResponse
import com.syrino.ecs_c04.logic.model.ChatContentResponse
import com.syrino.ecs_c04.logic.model.DeleteFriendResponse
import com.syrino.ecs_c04.logic.model.FaceCheckResponse
import com.syrino.ecs_c04.logic.model.FriendAndGroupResponse
import com.syrino.ecs_c04.logic.model.GetTrialCodeResponse
import com.syrino.ecs_c04.logic.model.IdenAddressResponse
import com.syrino.ecs_c04.logic.model.LoginResponse
import com.syrino.ecs_c04.logic.model.MeetChatContentResponse
import com.syrino.ecs_c04.logic.model.MeetingResponse
import com.syrino.ecs_c04.logic.model.MeetingSignatureResponse
import com.syrino.ecs_c04.logic.model.OrganizationResponse
import com.syrino.ecs_c04.logic.model.QueryPersonResponse
import com.syrino.ecs_c04.logic.model.SendMeetChatResponse
import com.syrino.ecs_c04.logic.model.SendMessageResponse
import com.syrino.ecs_c04.logic.model.TestHttpResponse
import com.syrino.ecs_c04.logic.model.TrialPeopleResponse
import com.syrino.ecs_c04.logic.model.TrialRecordResponse
import com.syrino.ecs_c04.logic.model.TrialResponse
import com.syrino.ecs_c04.logic.model.UpLoadFileResponseBean
import com.syrino.ecs_c04.logic.model.UpdateAppResponse

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object RetrofitHttp {
    /**
     * Each service proxy is built when the object is first used, and again by refresh(); it is
     * shared by every wrapper below.
     */
    private var loginService = ServiceCreator.create(LoginService::class.java)
    private var contactsService = ServiceCreator.create(ContactsService::class.java)
    private var trialService = ServiceCreator.create(TrailService::class.java)
    private var identificationService = ServiceCreator.create(IdentificationService::class.java)
    /**
     * Every wrapper below either returns the parsed body or throws, so callers must catch. A
     * network failure and an unsuccessful or empty reply both come back as exceptions, never as a
     * null result.
     */
    suspend fun login(body: okhttp3.RequestBody): LoginResponse = loginService.login(body).await()
    suspend fun testHttp(body: okhttp3.RequestBody): TestHttpResponse = loginService.testHttp(body).await()
    suspend fun changePassword(body: okhttp3.RequestBody): ChangePasswordResponse = loginService.changePassword(body).await()

    suspend fun getOrganization(body: okhttp3.RequestBody): OrganizationResponse = contactsService.getOrganization(body).await()
    suspend fun getFriendAndGroupResonse(body: okhttp3.RequestBody): FriendAndGroupResponse = contactsService.getFriendAndGroupResonse(body).await()
    suspend fun searchPeople(body: okhttp3.RequestBody): QueryPersonResponse = contactsService.searchPeople(body).await()
    suspend fun addFriend(body: okhttp3.RequestBody): AddFriendResponse = contactsService.addFriend(body).await()
    suspend fun deletFriend(body: okhttp3.RequestBody): DeleteFriendResponse = contactsService.deleteFriend(body).await()
    suspend fun getChatContent(body: okhttp3.RequestBody): ChatContentResponse = contactsService.getChatContent(body).await()
    suspend fun sendPersonMessage(body: okhttp3.RequestBody): SendMessageResponse = contactsService.sendPersonMessage(body).await()
    /**
     * Takes one multipart file part instead of a whole request body; building the part, including
     * its form field name and media type, is left to the caller.
     */
    suspend fun upLoadFile(file: MultipartBody.Part): UpLoadFileResponseBean = contactsService.upLoadFile(file).await()

    //会议
    suspend fun getTrial(body: okhttp3.RequestBody): TrialResponse = trialService.getTrial(body).await()
    /**
     * updateApp at the end of this group also goes through trialService, so it follows that proxy
     * when refresh() replaces it.
     */
    suspend fun getCase(body: okhttp3.RequestBody): CaseResponse = trialService.getCase(body).await()
    suspend fun getMeetingByTrialCode(body: okhttp3.RequestBody): MeetingResponse = trialService.getMeetingByTrialCode(body).await()
    suspend fun addCaseFile(body: okhttp3.RequestBody): AddCaseFileResponse = trialService.addCaseFile(body).await()
    suspend fun addTrialSignature(body: okhttp3.RequestBody): AddTrialSignatureResponse = trialService.addTrialSignature(body).await()
    suspend fun queryTrialMeetChat(body: okhttp3.RequestBody): MeetChatContentResponse = trialService.queryTrialMeetChat(body).await()
    suspend fun sendTrialMeetMessage(body: okhttp3.RequestBody): SendMeetChatResponse = trialService.sendTrialMeetMessage(body).await()
    suspend fun getTrialCodeByMeetingId(body: okhttp3.RequestBody): GetTrialCodeResponse = trialService.getTrialCodeByMeetingId(body).await()
    suspend fun upLoadMeetSig(body: okhttp3.RequestBody): MeetingSignatureResponse = trialService.upLoadMeetSig(body).await()
    suspend fun getTrialPeople(body: okhttp3.RequestBody): TrialPeopleResponse = trialService.getTrialPeople(body).await()
    suspend fun getTrialRecord(body: okhttp3.RequestBody): TrialRecordResponse = trialService.getTrialRecord(body).await()
    suspend fun updateApp(body: okhttp3.RequestBody): UpdateAppResponse = trialService.updateApp(body).await()

    //身份认证
    suspend fun getIdentificationStatus(body: okhttp3.RequestBody): IdenStatusResponse = identificationService.getIdentificationStatus(body).await()
    suspend fun getIdentificationAddress(body: okhttp3.RequestBody): IdenAddressResponse = identificationService.getIdentificationAddress(body).await()
    suspend fun updateUserAuthInfo(body: okhttp3.RequestBody): FaceCheckResponse = identificationService.updateUserAuthInfo(body).await()


    /**
     * Turns Retrofit's callback API into a suspend function. enqueue runs the request
     * asynchronously, and the coroutine stays suspended until one of the two callbacks resumes it.
     * suspendCoroutine does not react to cancellation, so the Call is not cancelled with the
     * calling coroutine and the coroutine waits for the callback.
     */
    private suspend inline fun <reified T> Call<T>.await(): T {
        return suspendCoroutine { continuation ->
            enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    val body = response.body()
                    // Retrofit leaves body() null for non-2xx statuses and for bodiless replies.
                    // For example, an HTTP 500 ends here as a RuntimeException, and its status
                    // code and error body are not passed on.
                    if (body != null) continuation.resume(body)
                    else continuation.resumeWithException(
                        RuntimeException("response body is null")
                    )
                }

                // Transport problems such as a timeout or a refused connection, and converter
                // errors raised while parsing the body, arrive here and are rethrown unchanged
                // from the wrapper.
                override fun onFailure(call: Call<T>, t: Throwable) {
                    continuation.resumeWithException(t)
                }
            })
        }
    }

    // Recreates the services on the current ServiceCreator.retrofit, so the next call uses the
    // address saved last.
    fun refresh(){
        // All four proxies are recreated here, and any service left out of this list would keep
        // using the proxy built before the last refresh.
        loginService = ServiceCreator.create(LoginService::class.java)
        contactsService = ServiceCreator.create(ContactsService::class.java)
        trialService = ServiceCreator.create(TrailService::class.java)
        identificationService = ServiceCreator.create(IdentificationService::class.java)
    }
}
