/*
 * Checks how the hearing screen reacts to notifications fed in through the engine's UI notify
 * entry and to pushes from the test backend. Each test first reaches a state with the AppTest
 * helpers joinHearing or logIn, then injects one message and lets the queued work run. It then
 * asserts on what the phone shows: the toast, a button's text, the current activity, the vibrator
 * or the requests sent back. Meeting-server messages all pass through fromMeetingServer, which
 * also drains the queue, so an assertion on the next line already sees the effect.
 */
package com.syrino.ecs_c04.ui.meet

import android.content.Context
import android.os.Vibrator
import com.google.gson.JsonObject
import com.syrino.cmf.JniIntf
import com.syrino.ecs_c04.AppTest
import com.syrino.ecs_c04.ui.main.MainActivity
import com.syrino.stubs.ShadowJniIntf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** What the hearing hears from the meeting server (as the engine hands it on) and from the platform. */
@RunWith(RobolectricTestRunner::class)
class NoticesTest : AppTest() {
    /**
     * Passes the code and the JSON, as a string, to JniIntf.DispatchUINotify with zero in the two
     * other slots. It then runs pending work so the UI has handled the notice before the caller
     * checks it.
     */
    private fun fromMeetingServer(code: Int, json: JsonObject) {
        JniIntf.DispatchUINotify(0, code, 0, json.toString())
        run()
    }

    /**
     * Builds a body for meeting 1001 in domain court.sie, the meeting that joinHearing enters
     * (ShareScreenTest looks up the sharer under the same pair). Number values go in as JSON
     * numbers; any other value goes in as its toString, so a Boolean would arrive as the string
     * "true".
     */
    private fun ofMeeting1001(vararg fields: Pair<String, Any>) = JsonObject().apply {
        addProperty("nMeetingID", 1001)
        addProperty("strMeetingDomainCode", "court.sie")
        for ((k, v) in fields) if (v is Number) addProperty(k, v) else addProperty(k, v.toString())
    }

    @Test
    fun theJudgeForbiddingSpeechMutesTheMic() {
        joinHearing()
        // With nMsgType 1 and nParam 1 the app must both toast and turn the mic off, which the
        // button shows by offering to open it again.
        fromMeetingServer(55272, ofMeeting1001("nMsgType" to 1, "nParam" to 1))
        assertEquals("您已被法官禁止发言", toast())
        assertEquals("打开麦克风", text("btn_mic"))
    }

    @Test
    fun theJudgeClosingTheCameraClosesIt() {
        joinHearing()
        fromMeetingServer(55250, ofMeeting1001("nCameraAuth" to 0))
        assertEquals("您已被法官关闭摄像头", toast())
        assertEquals("打开摄像头", text("btn_video"))
    }

    @Test
    fun theMeetingsEndClosesTheHearingAndItsChat() {
        joinHearing()
        // The chat is opened first so the end notice has to close the chat screen as well as the
        // hearing before MainActivity can be the one shown.
        tap("btn_more")
        fromMeetingServer(54447, ofMeeting1001("nMeetingStatus" to 2))
        // The extra run lets the finishing activities settle after the run already done inside
        // fromMeetingServer.
        run()
        assertEquals("庭审已结束", toast())
        assertTrue(phone.shown() is MainActivity)
    }

    @Test
    fun anInvitationRingsAndAcceptingJoinsTheMeeting() {
        logIn()
        fromMeetingServer(54405, ofMeeting1001("nMeetingStatus" to 1, "strInviteUserName" to "王法官",
            "strMeetingName" to "庭审1001", "strInviteUserDomainCode" to "court", "strInviteUserTokenID" to "judge"))
        assertTrue(phone.shown() is InviteAlarmActivity)
        assertEquals("王法官邀请你参加庭审", text("tv_invitor"))
        tap("tv_accept")
        // The three seconds cover the join that the accept starts; the meeting label then shows id
        // 1001 with a member count of one.
        run(3000)
        assertTrue(phone.shown() is MeetLiveActivity)
        assertEquals("1001(1人)", text("tv_meeting_id"))
    }

    @Test
    fun aChatMessageVibratesWhenMineSaysSo() {
        logIn()
        // The shake switch is turned on in the mine tab before going back home and into the trial,
        // so the chat push later finds vibration enabled and a 150 ms buzz is expected.
        tap("rb_mine")
        tap("sb_shake")
        tap("rb_home")
        tap("(2026)京0101民初1号")
        run(3000)
        backend.push("U001", "meetChat", JsonObject().apply {
            addProperty("contentType", 1)
            addProperty("content", "请原告陈述")
            addProperty("trialCode", "T001")
        })
        run()
        val vibrator = phone.shown()!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        assertEquals(150L, shadowOf(vibrator).milliseconds)
    }

    @Test
    fun theJudgeForbiddingListeningIsAnswered() {
        joinHearing()
        // A message with an empty or a non-JSON body is dropped.
        for (body in listOf("", "not json")) fromMeetingServer(54501, JsonObject().apply {
            addProperty("strMsg", body)
            addProperty("strUserID", "U100")
            addProperty("strUserDomainCode", "court")
        })
        // The request count is taken after the dropped messages, so the check below looks only at
        // requests caused by the real notice, which must include code 54502.
        val sent = ShadowJniIntf.sentRequests().size
        val notice = JsonObject().apply {
            addProperty("type", 23023)
            // The content is itself a JSON string inside a JSON string that becomes strMsg, so the
            // app has to parse the body twice to reach listenStatus.
            addProperty("content", "{\"listenStatus\":1}")
            addProperty("fromUserId", "U100")
            addProperty("fromUserDomain", "court")
            addProperty("fromUserName", "王法官")
        }
        fromMeetingServer(54501, JsonObject().apply {
            addProperty("strMsg", notice.toString())
            addProperty("strUserID", "U100")
            addProperty("strUserDomainCode", "court")
        })
        assertEquals("已被法官禁听", toast())
        assertTrue(ShadowJniIntf.sentRequests().subList(sent, ShadowJniIntf.sentRequests().size).contains("54502"))
    }

    @Test
    fun aLostConnectionSaysSoAndLeadsBackToTheLogin() {
        joinHearing()
        // nStatus 0 gives only a reconnecting toast; nStatus 2 instead raises a dialog whose
        // confirm button leads to LoginActivity.
        fromMeetingServer(507, JsonObject().apply { addProperty("nStatus", 0) })
        assertEquals("服务器正在重新连接", toast())
        fromMeetingServer(507, JsonObject().apply { addProperty("nStatus", 2) })
        assertEquals("连接服务器失败，请检查网络后重新登录!", text("tv_dialog_message"))
        tap("tv_dialog_confirm")
        run()
        assertTrue(phone.shown() is com.syrino.ecs_c04.ui.login.LoginActivity)
    }

    @Test
    fun aVoiceBroadcastShowsItsTextAgainWhenReplayed() {
        joinHearing()
        // Each broadcast is a voiceBroadcast push for trial T001, followed by a run, so the dialog
        // state can be checked right after it.
        fun broadcast(operateType: String, text: String = "") = backend.push("U001", "voiceBroadcast", JsonObject().apply {
            addProperty("trialCode", "T001")
            addProperty("operateType", operateType)
            addProperty("voiceContent", text)
        }).also { run() }
        broadcast("pauseTostart", "请保持法庭安静")
        assertEquals("请保持法庭安静", text("tv_broadcast_text"))
        broadcast("closePlay")
        assertTrue(phone.dialog() == null)
        // The replay comes with an empty voiceContent yet shows the earlier sentence, so the text
        // from the first broadcast has to be kept after closePlay removed the dialog.
        broadcast("resterPlayResp")
        assertEquals("请保持法庭安静", text("tv_broadcast_text"))
    }
}
