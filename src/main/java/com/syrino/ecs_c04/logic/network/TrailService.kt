package com.syrino.ecs_c04.logic.network

import com.syrino.ecs_c04.logic.model.AddCaseFileResponse
import com.syrino.ecs_c04.logic.model.AddTrialSignatureResponse
import com.syrino.ecs_c04.logic.model.CaseResponse
import com.syrino.ecs_c04.logic.model.GetTrialCodeResponse
import com.syrino.ecs_c04.logic.model.MeetChatContentResponse
import com.syrino.ecs_c04.logic.model.MeetingResponse
import com.syrino.ecs_c04.logic.model.MeetingSignatureResponse
import com.syrino.ecs_c04.logic.model.SendMeetChatResponse
import com.syrino.ecs_c04.logic.model.TrialPeopleResponse
import com.syrino.ecs_c04.logic.model.TrialRecordResponse
import com.syrino.ecs_c04.logic.model.TrialResponse
import com.syrino.ecs_c04.logic.model.UpdateAppResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * An instance comes from Retrofit.create, as ServiceCreator.create does, and every call it builds
 * uses that Retrofit's base URL and converter.
 */
interface TrailService {

    @POST("rtptrialcodeqmessage/list.action")
    fun queryTrialMeetChat(@Body params: RequestBody): Call<MeetChatContentResponse>

    @POST("rtpmeetmessage/sendTrialMsg.action")
    fun sendTrialMeetMessage(@Body params: RequestBody): Call<SendMeetChatResponse>

    @POST("platsoftlist/list.action")
    fun updateApp(@Body params: RequestBody): Call<UpdateAppResponse>

    @POST("rtpcourtqtrial/list.action")
    fun getTrial(@Body params: RequestBody): Call<TrialResponse>

    /**
     * This posts to the same path as getTrial, so the two differ only in the response type the
     * reply is parsed into.
     */
    @POST("rtpcourtqtrial/list.action")
    fun getCase(@Body params: RequestBody): Call<CaseResponse>

    @POST("rtpcasetrial/list.action")
    fun getTrialRecord(@Body params: RequestBody): Call<TrialRecordResponse>

    @POST("rtptrialqparty/getpartylist.action")
    fun getTrialPeople(@Body params: RequestBody): Call<TrialPeopleResponse>

    @POST("rtpcasedossier/insert.action")
    fun addCaseFile(@Body params: RequestBody): Call<AddCaseFileResponse>

    @POST("rtpmeetautograph/uploadAutographImg.action")
    fun upLoadMeetSig(@Body params: RequestBody): Call<MeetingSignatureResponse>

    @POST("rtpmeetautograph/insert.action")
    fun addTrialSignature(@Body params: RequestBody): Call<AddTrialSignatureResponse>

    @POST("rtpgetmeetbytrial/list.action")
    fun getMeetingByTrialCode(@Body params: RequestBody): Call<MeetingResponse>

    @POST("rtptrialmeet/list.action")
    fun getTrialCodeByMeetingId(@Body params: RequestBody): Call<GetTrialCodeResponse>

}
