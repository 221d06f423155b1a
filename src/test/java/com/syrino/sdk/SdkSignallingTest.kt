package com.syrino.sdk

import android.os.Looper
import com.syrino.sdk.core.SdkCallback
import com.syrino.sdk.core.SdkNotifyCallback
import com.syrino.sdk.sdkabi._api.ApiAuth
import com.syrino.sdk.sdkabi._api.ApiSocial
import com.syrino.sdk.sdkabi._api.ApiTalk
import com.syrino.sdk.sdkabi._params.SdkBaseParams
import com.syrino.sdk.sdkabi._params.SdkParamsCenter
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode
import com.syrino.sdk.sdpmsgs.auth.CUserRegisterRsp
import com.syrino.sdk.sdpmsgs.social.CNotifyMsgToUser
import com.syrino.sdk.sdpmsgs.social.CSendMsgToMuliteUserRsp
import com.syrino.sdk.sdpmsgs.social.SendUserBean
import com.syrino.sdk.sdpmsgs.talk.CJoinTalkbackRsp
import com.syrino.stubs.ShadowJniIntf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Records what a callback heard. */
class Heard<T> : SdkCallback<T> {
    /**
     * result and error stay null until onSuccess or onError runs.
     */
    var result: T? = null
    var error: SdkCallback.ErrorInfo? = null
    override fun onSuccess(resp: T) { result = resp }
    override fun onError(error: SdkCallback.ErrorInfo) { this.error = error }
}

/**
 * Runs every task queued on the main looper without moving its clock, which is where the SDK
 * delivers its callbacks.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * The kickout flag decides whether a login for a user already online replaces the first session or
 * is refused.
 */
fun login(userId: String, name: String, kickout: Boolean = false): Heard<CUserRegisterRsp> {
    val heard = Heard<CUserRegisterRsp>()
    HYClient.getModule(ApiAuth::class.java).login(
        SdkParamsCenter.Auth.Login().setAddress("127.0.0.1", 9100).setAutoKickout(kickout)
            .setUserId(userId).setUserName(name), heard)
    idle()
    return heard
}

@RunWith(RobolectricTestRunner::class)
class SdkSignallingTest {
    @Before
    fun freshServer() = ShadowJniIntf.reset()

    @Test
    fun loginStoresTheTokenAndUser() {
        val heard = login("u1", "张三")
        assertNull(heard.error)
        val user = HYClient.getSdkOptions().User()
        // The token from the login response is stored in the user options together with the id and
        // name given.
        assertEquals(heard.result!!.strUserTokenID, user.userTokenId)
        assertEquals("u1", user.userId)
        assertEquals("张三", user.userName)
        assertNotNull(user.domainCode)
    }

    @Test
    fun aSecondLoginWhileOnlineIsRefusedUnlessItKicksTheFirstOut() {
        login("u1", "张三")
        // The same user logging in again without kickout is refused with ALREADY_ONLINE; with
        // kickout the login goes through.
        val again = login("u1", "张三")
        assertEquals(ShadowJniIntf.ALREADY_ONLINE, again.error!!.code)
        assertNull(login("u1", "张三", kickout = true).error)
    }

    @Test
    fun aLoginWithoutParamsOrAnUnansweredRequestEndsInAnError() {
        val noParams = Heard<CUserRegisterRsp>()
        HYClient.getModule(ApiAuth::class.java).login(null, noParams)
        // Null params are rejected without an idle, so the error is set before login returns.
        assertEquals(SDKInnerMessageCode.CODE_PARAMS_INVALIDATE, noParams.error!!.code)

        login("u1", "张三")
        val talk = Heard<CJoinTalkbackRsp>()
        HYClient.getModule(ApiTalk::class.java).joinTalking(
            SdkParamsCenter.Talk.JoinTalk().setAgreeMode(SdkBaseParams.AgreeMode.Refuse).setTalkId(3).setTalkDomainCode("d"), talk)
        idle()
        assertNull(talk.error)
        // Advancing the looper clock one millisecond past TIMEOUT_MS makes the unanswered request
        // end in CODE_TIME_OUT.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShadowJniIntf.TIMEOUT_MS + 1))
        assertEquals(SDKInnerMessageCode.CODE_TIME_OUT, talk.error!!.code)
    }

    @Test
    fun anObserverHearsAMessageSentToItsUser() {
        login("u1", "张三")
        val pushed = ArrayList<CNotifyMsgToUser>()
        HYClient.getModule(ApiSocial::class.java).observeOnlineMessages(object : SdkNotifyCallback<CNotifyMsgToUser>() {
            override fun onEvent(data: CNotifyMsgToUser) { pushed.add(data) }
        })
        val sent = Heard<CSendMsgToMuliteUserRsp>()
        // The message goes to u1 and u2; u1 is the user logged in, so the observer hears exactly
        // one copy, carrying the text unchanged.
        HYClient.getModule(ApiSocial::class.java).sendMessage(
            SdkParamsCenter.Social.SendMuliteMessage().setIsImportant(true).setMessage("{\"type\":23023}")
                .setUser(arrayListOf(SendUserBean("u1", "d", "张三"), SendUserBean("u2", "d", "李四"))), sent)
        idle()
        assertNotNull(sent.result)
        assertEquals(1, pushed.size)
        assertEquals("{\"type\":23023}", pushed[0].strMsg)
    }
}
