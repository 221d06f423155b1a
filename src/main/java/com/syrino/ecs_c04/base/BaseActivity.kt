/*
 * Shared base for activities: each instance subscribes to MessageReceiver in onCreate and
 * unsubscribes in onDestroy, so MessageObserver callbacks reach it while it exists. Subclasses
 * build their UI in initView, which runs after the subscription. On connection changes it shows a
 * reconnect toast, logs in again with the credentials saved in Repository, or forces a return to
 * LoginActivity through a blocking dialog. A meeting invite with status 1 opens
 * InviteAlarmActivity. It also owns one waiting dialog and helpers for toasts, the keyboard and
 * the status bar.
 */
package com.syrino.ecs_c04.base

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.syrino.cmf.sdp.SdpMsgFRAlarmNotify
import com.syrino.ecs_c04.kotlin.equal
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.ui.login.LoginActivity
import com.syrino.ecs_c04.ui.meet.InviteAlarmActivity
import com.syrino.ecs_c04.ui.meet.MessageObserver
import com.syrino.ecs_c04.ui.meet.MessageReceiver
import com.syrino.ecs_c04.view.dialog.ChooseDialog
import com.syrino.ecs_c04.view.dialog.WaitingDialog
import com.syrino.sdk.HYClient
import com.syrino.sdk.core.SdkCallback
import com.syrino.sdk.sdkabi._api.ApiAuth
import com.syrino.sdk.sdkabi._params.SdkBaseParams
import com.syrino.sdk.sdkabi._params.SdkParamsCenter
import com.syrino.sdk.sdpmsgs.auth.CNotifyUserKickout
import com.syrino.sdk.sdpmsgs.auth.CUserRegisterRsp
import com.syrino.sdk.sdpmsgs.face.CServerNotifyAlarmInfo
import com.syrino.sdk.sdpmsgs.meet.CNotifyInviteUserJoinMeeting
import com.syrino.sdk.sdpmsgs.social.CQueryUserListRsp
import com.syrino.sdk.sdpmsgs.talk.CNotifyUserJoinTalkback

abstract class BaseActivity : AppCompatActivity(), MessageObserver {
    /**
     * Holds the single loading dialog; null until showLoadingDialog first runs, then replaced on
     * each call.
     */
    private var waitingDialog: WaitingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Subscribing before initView means callbacks can already arrive while the subclass sets
        // up its views.
        MessageReceiver.get().subscribe(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the subscribe in onCreate, so this activity is removed from MessageReceiver's
        // observers once destroyed.
        MessageReceiver.get().unSubscribe(this)
    }

    fun hideStatusBar(){
        // A transparent status bar color needs API 21; on older versions the window is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            val decorView = window.decorView
            // Lay the content out behind a transparent status bar.
            val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = uiOptions
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    fun hideStatusBarWithBlack(){
        if (Build.VERSION.SDK_INT >= 21) {
            val decorView = window.decorView
            // Lay the content out behind a transparent status bar with dark icons.
            val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = uiOptions
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    fun showLoadingDialog(){
        // A dialog still shown is closed before the field is replaced, so none is left behind.
        waitingDialog?.dismiss()
        waitingDialog = WaitingDialog(this)
        waitingDialog?.show()
    }

    fun dismissLoadingDialog(){
        // Only dismisses; the field keeps the instance until the next showLoadingDialog replaces
        // it.
        waitingDialog?.dismiss()
    }

    fun showToast(s: String){
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
    }

    protected fun showKeyboard(view: View){
        val imm = view.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus is requested first so the input method has a focused view to show for.
        view.requestFocus()
        imm.showSoftInput(view, 0)
    }


    protected fun hideKeyboard(view: View){
        val imm = view.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the view's window token, so any attached view in the window can close the keyboard.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    abstract fun initView()

    override fun onNetworkStatusChanged(
        data: SdkBaseParams.ConnectionStatus?,
        usrInfo: CQueryUserListRsp.UserInfo?
    ) {
        // The login screen is matched by its runtime simple name and ignores all status changes,
        // so it gets no toast and no re-login or redirect to itself; a subclass with another
        // simple name is not exempt.
        if(javaClass.simpleName.equal("LoginActivity")){
            return
        }
        when(data){
            SdkBaseParams.ConnectionStatus.Connecting -> {
                //掉线后自动重连
                showToast("服务器正在重新连接")
            }

            SdkBaseParams.ConnectionStatus.Connected -> {
                // Without user info there is no state to test, so no re-login is attempted.
                if(usrInfo == null){
                    return
                }
                //重新登录
                if(usrInfo.nState == 2 || usrInfo.nState == 3 || usrInfo.nState == 4 ){
                    // Only user states 2, 3 or 4 trigger the re-login; it reuses the server
                    // address, port, user code and name stored in Repository, with the port parsed
                    // from its saved string.
                    HYClient.getModule(ApiAuth::class.java)
                        .login(
                            SdkParamsCenter.Auth.Login().setAddress(Repository.getSieIp(),Repository.getSiePort()?.toInt()!!).setUserId(Repository.getUserCode()).setUserName(Repository.getUserName()),object :SdkCallback<CUserRegisterRsp>{
                                override fun onSuccess(cUserRegisterRsp: CUserRegisterRsp) {
                                    // Success only prints the token; nothing else is updated.
                                    println("cUserRegisterRspcUserRegisterRsp ${cUserRegisterRsp.strUserTokenID}")
                                }

                                override fun onError(errorInfo: SdkCallback.ErrorInfo) {
                                    // A failed re-login ends in the same forced return to login as
                                    // a disconnect.
                                    needLoad()
                                }
                            })
                }

            }

            SdkBaseParams.ConnectionStatus.Disconnected -> {
                //正常掉线/断网时，跳转到登录界面（其他场景不需要跳转）
                needLoad()
            }

            else -> {
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch and has no cancel button, so
     * confirm is the only way out.
     */
    private fun needLoad(){
        //退出登录-回到登录界面
        val dialog = ChooseDialog(this@BaseActivity)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setMessageText("连接服务器失败，请检查网络后重新登录!")
        dialog.setCancelButtonVisibility(View.GONE)
        dialog.setConfirmClickListener(View.OnClickListener {
            // Confirm stops local capture, then CLEAR_TASK with NEW_TASK starts LoginActivity in a
            // fresh task with every earlier activity removed, so back cannot reach a screen that
            // needs the connection.
            HYClient.getHYCapture().stopCapture(null)
            val intent = Intent(this@BaseActivity, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        }).show()
    }

    /**
     * Empty defaults; subclasses override only the notifications they handle.
     */
    override fun onLocalFaceAlarm(data: SdpMsgFRAlarmNotify?) {
    }

    override fun onServerFaceAlarm(data: CServerNotifyAlarmInfo?) {
    }

    override fun onTalkInvite(data: CNotifyUserJoinTalkback?, millis: Long) {
    }

    override fun onMeetInvite(data: CNotifyInviteUserJoinMeeting?, millis: Long) {
        data?.let {
            // Invites with any status other than 1 are ignored.
            if(it.nMeetingStatus != 1){
                return
            }

            val talkIntent = Intent(this@BaseActivity, InviteAlarmActivity::class.java)
            talkIntent.putExtra("strInvitorName",it.strInviteUserName)
            talkIntent.putExtra("mExpectedMediaMode",it.requiredMediaMode)
            talkIntent.putExtra("nMeetID",it.nMeetingID)
            talkIntent.putExtra("strMeetingName",it.strMeetingName)

            // The callback's millis is passed on unchanged together with the meeting and inviter
            // identifiers.
            talkIntent.putExtra("millis", millis)
            talkIntent.putExtra("strMeetDomainCode", it.strMeetingDomainCode)
            talkIntent.putExtra("strInviteUserDomainCode", it.strInviteUserDomainCode)
            talkIntent.putExtra("strInviteUserTokenID", it.strInviteUserTokenID)
            startActivity(talkIntent)
        }
    }

    override fun onKickedOut(data: CNotifyUserKickout?) {
    }
}
