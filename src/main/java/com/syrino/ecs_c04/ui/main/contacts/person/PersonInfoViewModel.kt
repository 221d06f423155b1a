/*
 * Holds the person shown on the info screen and turns add-friend calls into a network request.
 * addFriend builds a JSON body and sets it on a private LiveData. switchMap then passes that body
 * to Repository.addFriend and exposes that call's LiveData as addFriendResponseLiveData.
 */
package com.syrino.ecs_c04.ui.main.contacts.person

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.logic.model.AddFriendRequest
import com.syrino.ecs_c04.logic.model.AddFriendResponse
import com.syrino.ecs_c04.logic.model.FriendAndGroupResponse
import com.syrino.ecs_c04.logic.model.OrganizationResponse
import com.syrino.ecs_c04.logic.model.QueryPersonResponse

import okhttp3.MediaType
import okhttp3.RequestBody

class PersonInfoViewModel : ViewModel() {
    var personBean: OrganizationResponse.Result? = null
    var searchPersonBean: QueryPersonResponse.Result? = null
    var friendBean: FriendAndGroupResponse.Result? = null
    private val addFriendLiveData = MutableLiveData<RequestBody>()
    /**
     * switchMap only runs while there is an active observer. Each new body replaces the previous
     * source, so only the latest request's result reaches the observer.
     */
    val addFriendResponseLiveData: LiveData<Result<AddFriendResponse>> = Transformations.switchMap(addFriendLiveData) {
        Repository.addFriend(it)
    }

    fun addFriend(userCode: String, friendMark: String) {
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(
                AddFriendRequest(userCode, friendMark)
            )
        )
        // This uses setValue, so addFriend must be called on the main thread.
        addFriendLiveData.value = body
    }
}
