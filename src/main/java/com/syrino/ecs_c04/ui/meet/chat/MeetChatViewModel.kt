/*
 * Holds a meeting chat screen's state and turns upload, history and send requests into OkHttp
 * bodies. Each request method sets a private MutableLiveData, and switchMap then calls the
 * matching Repository method. Observers of the response LiveData get only the latest request's
 * result. Lists, scroll flags and the pending image are plain fields for the screen to read and
 * write.
 */
package com.syrino.ecs_c04.ui.meet.chat

import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.logic.model.MeetChatContentRequest
import com.syrino.ecs_c04.logic.model.MeetChatContentResponse
import com.syrino.ecs_c04.logic.model.NavigationBean
import com.syrino.ecs_c04.logic.model.SendMeetChatRequest
import com.syrino.ecs_c04.logic.model.TrialPeopleBean

import java.io.File
import java.net.URLEncoder

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class MeetChatViewModel : ViewModel() {

    var meetingId: String? = null
    var meetDomainCode: String? = null
    var trialCode: String? = null
    var name: String = ""

    var mShouldScroll: Boolean = false
    var mToPosition: Int = 0

    //会议成员列表
    var trialPeopleList: ArrayList<TrialPeopleBean>? = null

    var navigationList: ArrayList<NavigationBean> = arrayListOf()
    val chatList: ArrayList<MeetChatContentResponse.Result> = arrayListOf()


    /**
     * These are read through Repository on every access rather than cached, so they reflect
     * whatever Repository returns at that moment.
     */
    val userCode: String? get() = Repository.getUserCode()
    val userName: String? get() = Repository.getUserName()
    val userImg: String? get() = Repository.getUserImg()
    val userSeat: String? get() = Repository.getUserSeat()
    //待上传的图片
    var imgUri: Uri? = null
    var imgFile: File? = null

    //上传文件
    private val upLoadFileLiveData = MutableLiveData<MultipartBody.Part>()
    val upLoadFileResponseLiveData = Transformations.switchMap(upLoadFileLiveData) { body ->
        Repository.upLoadFile(body)
    }

    //获取会议聊天内容
    private val queryMeetChatLiveData = MutableLiveData<RequestBody>()

    val queryMeetChatResponseLiveData = Transformations.switchMap(queryMeetChatLiveData) { requestBody ->
        Repository.queryTrialMeetChat(requestBody)
    }

    //发送会议聊天消息
    private val sendMeetMessageLiveData = MutableLiveData<RequestBody>()

    val sendMeetChatResponseLiveData = Transformations.switchMap(sendMeetMessageLiveData) { requestBody ->
        Repository.sendTrialMeetMessage(requestBody)
    }

    fun upLoadFile(file: File) {
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // The file name is URL-encoded as UTF-8 so non-ASCII names survive in the multipart
        // header, and the form field is named upfile.
        val body = MultipartBody.Part.createFormData("upfile", URLEncoder.encode(file.name, "utf-8"), requestFile)
        upLoadFileLiveData.value = body
    }

    fun queryMeetChat(trialCode: String, destCode: String) {
        // Messages are requested sorted by create_time ascending, so older ones come first.
        var sort: MeetChatContentRequest.Sort = MeetChatContentRequest.Sort("create_time asc")
        var param: MeetChatContentRequest =
            MeetChatContentRequest(trialCode, destCode, sort)
        var requestBody: RequestBody =
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                Gson().toJson(param)
            )
        queryMeetChatLiveData.value = requestBody
    }

    fun sendMeetMsg(
        contentType: Int,
        content: String,
        smsType: String,
        scrCode: String,
        trialCode: String,
        meetingId: String,
        meetingDomainCode: String,
        destCode: String,
        dest: String,
        type: String
    ) {
        // If Repository returns null for the user's image, seat or name, the !! assertions throw
        // NullPointerException before any request is queued.
        val context = SendMeetChatRequest.Context(contentType, content,userImg!!, userSeat!!, userName!!, trialCode, dest, type)
        // The context is serialized to a JSON string and passed as a string into
        // SendMeetChatRequest, so the sent body carries JSON nested inside JSON.
        val obj = Gson().toJson(context).toString()
        var param: SendMeetChatRequest = SendMeetChatRequest(
            smsType,
            contentType,
            scrCode,
            obj,
            trialCode,
            meetingId,
            meetingDomainCode,
            destCode
        )
        var requestBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(param)
        )
        // Setting value must happen on the main thread. A second call before the first response
        // arrives switches observers over to the new request.
        sendMeetMessageLiveData.value = requestBody
    }
}
