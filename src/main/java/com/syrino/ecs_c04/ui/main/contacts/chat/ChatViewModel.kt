/*
 * Holds the chat screen's state and turns each user action into a backend call through Repository.
 * Each request method builds a JSON or multipart body and stores it in a private MutableLiveData.
 * A switchMap over that source calls the matching Repository function and exposes its result, so
 * the UI observes the response fields and only calls the methods. The plain fields keep screen
 * state such as the message list, picked image and scroll target.
 */
package com.syrino.ecs_c04.ui.main.contacts.chat

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.logic.model.AddCaseFileRequest
import com.syrino.ecs_c04.logic.model.ChatContentResponse
import com.syrino.ecs_c04.logic.model.ChatContentResquest
import com.syrino.ecs_c04.logic.model.NavigationBean
import com.syrino.ecs_c04.logic.model.PersonChatBean
import com.syrino.ecs_c04.logic.model.SendMessageRequest
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.File

class ChatViewModel : ViewModel() {
    //解耦，MVVM模式
    var personChatBean: PersonChatBean? = null
    var imgUri: Uri? = null
    var imgFile: File? = null
    var mShouldScroll = false
    var mToPosition = 0
    /** Set by upLoadFile until its result is handled once. */
    var upLoadFileAsked = false
    var navigationList: ArrayList<NavigationBean> = arrayListOf()
    var chatList: ArrayList<ChatContentResponse.Msg> = arrayListOf()

    private val chatContentRequestLiveData = MutableLiveData<RequestBody>()//可变的LiveData

    /**
     * For each new body, switchMap runs Repository.getChatContent and drops the previous inner
     * source, so observers only get results for the latest request.
     */
    val chatContentResponseLiveData = Transformations.switchMap(chatContentRequestLiveData) {
        Repository.getChatContent(it)
    }

    private val sendMessageLiveData = MutableLiveData<RequestBody>()

    val sendMessageResponseLiveData = Transformations.switchMap(sendMessageLiveData) {
        Repository.sendPersonMessage(it)
    }

    private val upLoadFileLiveData = MutableLiveData<MultipartBody.Part>()
    val upLoadFileResponseLiveData = Transformations.switchMap(upLoadFileLiveData) {
        Repository.upLoadFile(it)
    }

    private val addCaseFileLiveData = MutableLiveData<RequestBody>()

    val addCaseFileResponseLiveData = Transformations.switchMap(addCaseFileLiveData) {
        Repository.addCaseFile(it)
    }


    /**
     * 获取聊天记录
     */
    fun getChatContent(src: String, target: String) {
        // Sorts history by create_time in ascending order, so the oldest message comes first.
        val sort = ChatContentResquest.Sort("create_time", "asc")
        val resquest = ChatContentResquest(src, target, sort)
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(resquest)
        )
        chatContentRequestLiveData.value = requestBody
    }

    /**
     * 点对点消息发送
     */
    fun sendMessage(contentType: Int, content: String, src: String, target: String) {
        // The message content is serialized to a JSON string here and then nested as a string
        // field inside the outer request, so the server receives it escaped, not as an object.
        val jsonObject = JSONObject()
        jsonObject.put("contentType", contentType)
        jsonObject.put("content", content)
        val contentJson = jsonObject.toString()
        // This is a point-to-point send, so the target list holds just the one target.
        val targetList = listOf<String>(target)
        val sendMessageRequest = SendMessageRequest("chat", contentType, src, contentJson, target, targetList)
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(sendMessageRequest)
        )
        sendMessageLiveData.value = requestBody
    }

    fun upLoadFile(file: File) {
        // Sends the file under the form field "upfile" with its own file name; OkHttp reads the
        // file when the request is written, not at this point.
        val fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val part = MultipartBody.Part.createFormData("upfile", file.name, fileRequestBody)
        // The flag is raised before the value is set, so it is already true when the upload result
        // arrives.
        upLoadFileAsked = true
        upLoadFileLiveData.value = part
    }

    fun addCaseFile(fileName: String, fileCode: String) {
        // Only fileName and fileCode change per call; the first argument, the 0 and the trailing
        // "-1" are fixed.
        val request = AddCaseFileRequest("2009fc17-c1b0-11ea-8f10-e03f49440c98", 0, fileName, fileCode, "-1")
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(request)
        )
        addCaseFileLiveData.value = requestBody
    }


    fun getUserCode(): String? {
        return Repository.getUserCode()
    }

}
