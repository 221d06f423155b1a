/*
 * Turns signature data into JSON or multipart request bodies and sets each one on a trigger
 * MutableLiveData. switchMap maps each new trigger value to the LiveData returned by the matching
 * Repository call, and observers of the response LiveData receive its results. Setting a trigger
 * again switches to the new call's LiveData, so observers only get the latest request's result.
 * The activity stores meetingId, meetingDomainCode and trialCode here before uploading.
 */
package com.syrino.ecs_c04.ui.meet.signature

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.logic.model.AddTrialSignatureRequest
import com.syrino.ecs_c04.logic.model.MeetingSignatureRequest
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SignatureViewModel : ViewModel() {
    private val upLoadFileLiveData = MutableLiveData<MultipartBody.Part>()

    var meetingId: String? = null
    var meetingDomainCode: String? = null
    var trialCode: String? = null

    val upLoadFileResponseLiveData = Transformations.switchMap(upLoadFileLiveData) { fileBody ->
        Repository.upLoadFile(fileBody)
    }

    fun upLoadFile(file: File) {
        val requestBody: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // The file is sent as the form field named upfile, using its own name as the filename;
        // assigning value must happen on the main thread.
        val body = MultipartBody.Part.createFormData("upfile", file.name, requestBody)
        upLoadFileLiveData.value = body
    }

    private val addTrialSignatureLiveData = MutableLiveData<RequestBody>()

    val addTrialResponseLiveData =
        Transformations.switchMap(addTrialSignatureLiveData) { addTrial ->
            Repository.addTrialSignature(addTrial)
        }

    private val meetingSigLiveData   = MutableLiveData<RequestBody>()

    val meetingSigResponseLiveData =
        Transformations.switchMap(meetingSigLiveData) { upLoadMeet ->
            Repository.upLoadMeetSig(upLoadMeet)
        }

    fun addTrialSignature(meetCode: String, trialCode: String, fileCode: String) {
        val json =
            Repository.getUserCode()?.let { userCode ->
                AddTrialSignatureRequest(
                    meetCode = meetCode,
                    trialCode = trialCode,
                    userCode = userCode,
                    fileCode
                )
            }
        // If Repository has no user code, json is null and Gson serializes it to the literal null.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(json))
        addTrialSignatureLiveData.value = body
    }

    fun getUserCode() = Repository.getUserCode()

    fun uploadMeegingSig(
        meetingId: String,
        meetingDomainCode: String,
        trialCode: String,
        fileName: String,
        fileParams: String,
        userCode: String
    ) {
        // fileParams carries the whole image as a data URL, so the JSON body grows with the size
        // of the PNG.
        val json = MeetingSignatureRequest(
            meetingId = meetingId,
            meetingDomainCode = meetingDomainCode,
            trialCode = trialCode,
            fileName = fileName,
            fileParams = fileParams,
            userCode = userCode
        )
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(json))
       meetingSigLiveData.value = body
    }

}
