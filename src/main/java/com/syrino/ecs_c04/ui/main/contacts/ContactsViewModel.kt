/*
 * Fetches the organization-and-friends list. getOrganizationAndFriends posts an empty JSON body
 * into a private LiveData, and switchMap passes each posted body to Repository, exposing the
 * result LiveData of the latest request to observers.
 */
package com.syrino.ecs_c04.ui.main.contacts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.logic.model.OrganizatgionAndFriendBean

import okhttp3.MediaType
import okhttp3.RequestBody

class ContactsViewModel : ViewModel() {
    val contactsList = ArrayList<ContactsBean>()

    private val organizationAndFriendLiveData = MutableLiveData<RequestBody>()

    val organizationAndFriendResponseLiveData: LiveData<Result<OrganizatgionAndFriendBean>> =
        Transformations.switchMap(organizationAndFriendLiveData){ params ->
            Repository.getOrganizationAndFriends(params)
        }

    /**
     *  获取组织与好友列表
     */
    fun getOrganizationAndFriends(){
        val params = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}")
        // Each assignment starts a new Repository call. Setting value must happen on the main
        // thread.
        organizationAndFriendLiveData.value = params
    }
}
