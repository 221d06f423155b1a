/*
 * Passes the connection settings between the settings screen and Repository, and runs a connection
 * test through LiveData. Each testHttp call pushes a new empty JSON body into
 * testHttpRequestLiveData, and switchMap turns it into Repository.testHttp's result, which
 * observers read from testHttpResponseLiveData.
 */
package com.syrino.ecs_c04.ui.setting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.logic.model.TestHttpResponse

import okhttp3.MediaType
import okhttp3.RequestBody

class SettingUrlViewModel : ViewModel() {
    private val testHttpRequestLiveData: MutableLiveData<RequestBody> = MutableLiveData()
    /**
     * switchMap does its work only while this is observed, and each new request replaces the
     * previous source, so only the latest test's result is passed on.
     */
    val testHttpResponseLiveData: LiveData<Result<TestHttpResponse>> =
        Transformations.switchMap(testHttpRequestLiveData) {
            Repository.testHttp(it)
        }

    fun testHttp() {
        val requestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}")
        testHttpRequestLiveData.value = requestBody
    }

    fun saveIp(ip: String) {
        Repository.saveIp(ip)
    }

    fun getIp(): String? {
        return Repository.getIp()
    }

    fun savePort(port: String) {
        Repository.savePort(port)
    }

    fun getPort(): String? {
        return Repository.getPort()
    }

    fun saveDomain(domain: String) {
        Repository.saveDomain(domain)
    }

    fun getDomain(): String? {
        return Repository.getDomain()
    }

    fun saveHttpPath(path: String) {
        Repository.saveHttpPath(path)
    }

    fun isHttpPathExist(): Boolean {
        return Repository.isHttpPathExist()
    }
}
