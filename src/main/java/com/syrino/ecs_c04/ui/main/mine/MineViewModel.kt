/*
 * Backs MineFragment with thin pass-throughs to Repository for the user name and four settings
 * flags. It also provides a logout that clears stored user data and notifies a registered
 * callback, and a confirmation dialog for clearing the cache. The identification check works
 * through LiveData: getIdentificationStatus posts a JSON request body into idenStatusLiveData, and
 * switchMap swaps in Repository's LiveData for that body. Observers of idenStatusReponseLiveData
 * therefore receive the result of the latest request.
 */
package com.syrino.ecs_c04.ui.main.mine

import android.content.Context
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.logic.model.IdenStatusRequest
import com.syrino.ecs_c04.util.ECSUtils
import com.syrino.ecs_c04.view.dialog.ChooseDialog
import com.syrino.sdk.HYClient
import com.syrino.sdk.sdkabi._api.ApiAuth
import okhttp3.MediaType
import okhttp3.RequestBody

class MineViewModel : ViewModel() {
    /**
     * Null until setOnOutLogin is called; in that case outLogin still clears the data but nothing
     * is notified.
     */
    private var mOnOutLogin: OnOutLogin? = null
    fun getUserName(): String? {
        return Repository.getUserName()
    }

    fun saveIsHighDefinition(isDefinition: Boolean) {
        Repository.saveIsHighDefinition(isDefinition)
    }

    fun getIsHighDefinition(): Boolean? {
        return Repository.getIsHighDefinition()
    }

    fun saveVoiceType(voiceType: Boolean) {
        Repository.saveVoiceType(voiceType)
    }

    fun getVoiceType(): Boolean? {
        return Repository.getVoiceType()
    }

    fun saveIsOpenMsgVoice(openMsgVoice: Boolean) {
        Repository.saveIsOpenMsgVoice(openMsgVoice)
    }

    fun getIsOpenMsgVoice(): Boolean? {
        return Repository.getIsOpenMsgVoice()
    }

    fun saveIsOpenMsgShake(openMsgShake: Boolean) {
        Repository.saveIsOpenMsgShake(openMsgShake)
    }

    fun getIsOpenMsgShake(): Boolean? {
        return Repository.getIsOpenMsgShake()
    }


    /**
     * Logs out of the SDK auth module, overwrites the stored fields with empty strings and 0, and
     * only then invokes the callback, so the data is already cleared when the listener runs.
     */
    fun outLogin() {
        HYClient.getModule(ApiAuth::class.java).logout(null)
        Repository.saveLoginPassword("")
        Repository.saveFilePath("")
        Repository.saveUserCode("")
        Repository.saveDomainCode("")
        Repository.saveLoginName("")
        Repository.saveUserName("")
        Repository.saveUserId(0)
        mOnOutLogin?.outLogin()
    }

    fun setOnOutLogin(onOutLogin: OnOutLogin) {
        mOnOutLogin = onOutLogin
    }

    interface OnOutLogin {
        fun outLogin()
    }

    /**
     * The dialog cannot be dismissed with Back or an outside touch, so only its two buttons close
     * it. The label is rewritten only when ECSUtils.clearCache returns true.
     */
    fun clearCache(context: Context, tv: TextView) {
        val chooseDialog = ChooseDialog(context).setMessageText("是否清除缓存")
        chooseDialog?.setCancelClickListener {
            chooseDialog.dismiss()
        }
        chooseDialog?.setConfirmClickListener {
            if (ECSUtils.clearCache(context)) {
                tv.text = ECSUtils.getCacheSize(context)
            }
            chooseDialog.dismiss()
        }
        chooseDialog?.setCancelable(false)
        chooseDialog?.setCanceledOnTouchOutside(false)
        chooseDialog?.show()
    }

    /**
     * Every new value set here makes switchMap call Repository again and replace the source behind
     * the exposed LiveData.
     */
    private val idenStatusLiveData = MutableLiveData<RequestBody>()
    val idenStatusReponseLiveData = Transformations.switchMap(idenStatusLiveData) { requestBody ->
        Repository.getIdentificationStatus(requestBody)
    }

    /**
     * With no stored user code the request stays null, and Gson serializes it as the literal
     * "null". Setting value directly requires the main thread, which holds when this is called
     * from onResume.
     */
    fun getIdentificationStatus() {
        var request: IdenStatusRequest? = null
        val userCode = Repository.getUserCode()
        if (userCode != null) request = IdenStatusRequest(userCode)
        val requestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(request))
        idenStatusLiveData.value = requestBody
    }
}
