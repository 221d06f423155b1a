/*
 * Turns screen actions into repository fetches: trials, cases and meetings each have a private
 * MutableLiveData of JSON request bodies, mapped with switchMap to a Repository call. Setting a
 * trigger's value starts a fetch, and the public LiveData follows only the latest one. trialList
 * lives here, shared with the fragment and its adapter, so it outlasts view recreation. getMeeting
 * also raises meetingAsked, and the fragment lowers it when it handles a meeting result.
 */
package com.syrino.ecs_c04.ui.main.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.logic.model.MeetingRequest
import com.syrino.ecs_c04.logic.model.TrialRequest
import com.syrino.ecs_c04.logic.model.TrialResponse
import com.syrino.ecs_c04.util.ECSUtils
import okhttp3.MediaType
import okhttp3.RequestBody

class HomeViewModel : ViewModel() {
    /**
     * Only getTrial writes this trigger, and each write swaps trialResponseLiveData to a new
     * Repository.getTrial source.
     */
    private val trialLiveData = MutableLiveData<RequestBody>()
    val trialList = arrayListOf<TrialResponse.Result>()
    val trialResponseLiveData = Transformations.switchMap(trialLiveData) {
        Repository.getTrial(it)
    }

    private val caseLiveData = MutableLiveData<RequestBody>()
    val caseResponseLiveData = Transformations.switchMap(caseLiveData) {
        Repository.getCase(it)
    }

    private val meetingLiveData = MutableLiveData<RequestBody>()
    val meetingResponseLiveData = Transformations.switchMap(meetingLiveData) {
        Repository.getMeetingByTrialCode(it)
    }

    fun getTrial() {
        // One timestamp feeds both date arguments, so they always get the same formatted day.
        val calendar = System.currentTimeMillis()
        var trialRequest: TrialRequest? = null
        // If getUserCode returns null, trialRequest stays null and Gson serialises it as the JSON
        // text null, which is still sent.
        Repository.getUserCode()?.let {
            trialRequest =
                TrialRequest(it, ECSUtils.stampToDateYMD(calendar), ECSUtils.stampToDateYMD(calendar))
        }
        val requestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(trialRequest))
        trialLiveData.value = requestBody
    }

    fun getCase() {
        // Builds the same kind of body as getTrial but feeds caseLiveData, so results appear on
        // caseResponseLiveData.
        var trialRequest: TrialRequest? = null
        Repository.getUserCode()?.let {
            trialRequest =
                TrialRequest(it, ECSUtils.stampToDateYMD(System.currentTimeMillis()), ECSUtils.stampToDateYMD(System.currentTimeMillis()))
        }
        val requestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(trialRequest))
        caseLiveData.value = requestBody
    }

    /** Set by getMeeting until its result is handled once. */
    var meetingAsked = false

    fun getMeeting(trialCode: String) {
        // Raised before the request is posted, so the flag is already set when the meeting result
        // reaches the fragment's observer.
        meetingAsked = true
        val meetingRequest = MeetingRequest(trialCode)
        val requestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(meetingRequest))
        // setValue must run on the main thread; onItemClick calls this from a row click.
        meetingLiveData.value = requestBody
    }
}
