/*
 * Exercises the SDK's meeting, capture and player calls against ShadowJniIntf, with every callback
 * delivered on the main looper that idle drains. Meeting records what a join reports: the join
 * response, the meeting info, an error, status notices and the end of the meeting. Each test
 * starts from a reset shadow, a stopped capture and u1 logged in. Joining meeting 7 succeeds with
 * capture running, while id 0 is refused. Quitting with Finish ends the meeting for any later
 * join. The player test plays a second user who joins from another device.
 */
package com.syrino.sdk

import android.os.Looper
import android.view.TextureView
import com.syrino.cmf.sdp.SdpMessageBase
import com.syrino.sdk.core.SdkCallback
import com.syrino.sdk.media.capture.Capture
import com.syrino.sdk.media.player.Player
import com.syrino.sdk.media.player.msg.SdkMsgNotifyStreamStatus
import com.syrino.sdk.media.player.sdk.mix.VideoCallbackWrapper
import com.syrino.sdk.media.player.sdk.params.base.VideoParams
import com.syrino.sdk.sdkabi._api.ApiMeet
import com.syrino.sdk.sdkabi._params.SdkBaseParams
import com.syrino.sdk.sdkabi._params.SdkParamsCenter
import com.syrino.sdk.sdkabi.abilities.meet.callback.CallbackJoinMeet
import com.syrino.sdk.sdkabi.abilities.meet.callback.CallbackQuitMeet
import com.syrino.sdk.sdpmsgs.meet.*
import com.syrino.sdk.sdpmsgs.video.CStartMobileCaptureRsp
import com.syrino.sdk.sdpmsgs.video.CStopMobileCaptureRsp
import com.syrino.sdk.sdpmsgs.whiteboard.CNotifyWhiteboardStatus
import com.syrino.stubs.ShadowJniIntf
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Records what a joined meeting told its member. */
class Meeting : CallbackJoinMeet {
    /**
     * Each field stays null or false until its callback fires, so a null after idle means that
     * callback never came.
     */
    var joined: CJoinMeetingRsp? = null
    var info: CGetMeetingInfoRsp? = null
    var error: SdkCallback.ErrorInfo? = null
    var finished = false
    /**
     * Status notices are appended in arrival order, so last() is the newest member list.
     */
    val statuses = ArrayList<CNotifyMeetingStatusInfo>()
    override fun onSuccess(resp: CJoinMeetingRsp) { joined = resp }
    override fun onError(error: SdkCallback.ErrorInfo) { this.error = error }
    override fun onAfterSuccess(info: CGetMeetingInfoRsp) { this.info = info }
    override fun onMeetStatusChanged(info: CNotifyMeetingStatusInfo) { statuses.add(info) }
    override fun onMeetFinished() { finished = true }
    /**
     * The remaining callbacks are not checked by these tests and do nothing.
     */
    override fun onAgreeMeet(info: CNotifyPeerUserMeetingInfo) {}
    override fun onRefuseMeet(info: CNotifyPeerUserMeetingInfo) {}
    override fun onNoResponse(info: CNotifyPeerUserMeetingInfo) {}
    override fun onUserOffline(info: CNotifyPeerUserMeetingInfo) {}
    override fun onRepeatInvitation(info: CNotifyPeerUserMeetingInfo) {}
    override fun onKickedFromMeet(info: CNotifyKickUserMeeting) {}
    override fun onUserRaiseOfMeet(info: CNotifyMeetingRaiseInfo) {}
    override fun onVideoLimiteMeet(info: CNotifyMeetingPushVideo) {}
    override fun onCaptureStatusChanged(msg: SdpMessageBase) {}
    override fun onReceiverWhiteboardStatus(status: CNotifyWhiteboardStatus) {}
}

@RunWith(RobolectricTestRunner::class)
class SdkMeetingTest {
    @Before
    fun loggedIn() {
        // The capture is stopped as well as the shadow reset, because capture state is held by
        // HYClient across tests and would otherwise carry over.
        ShadowJniIntf.reset()
        HYClient.getHYCapture().stopCapture(null)
        login("u1", "张三")
    }

    /**
     * Joins in agree mode with audio and video and with auto stop capture on. idle lets the join
     * response and the meeting info arrive before the Meeting is returned.
     */
    private fun join(id: Int): Meeting {
        val meeting = Meeting()
        HYClient.getModule(ApiMeet::class.java).joinMeetingMultiPlay(
            SdkParamsCenter.Meet.JoinMeetMultiPlay().setAgreeMode(SdkBaseParams.AgreeMode.Agree)
                .setMediaMode(SdkBaseParams.MediaMode.AudioAndVideo).setIsAutoStopCapture(true)
                .setMeetDomainCode("court").setMeetID(id), meeting)
        idle()
        return meeting
    }

    @Test
    fun joiningCapturesAndTheMeetingInfoListsMe() {
        val meeting = join(7)
        assertNull(meeting.error)
        assertNotNull(meeting.joined)
        assertEquals(listOf("u1"), meeting.info!!.listUser.map { it.strUserID })
        assertTrue(HYClient.getHYCapture().isCapturing)
    }

    @Test
    fun aJoinTheServerRefusesReachesTheErrorAndStopsCapture() {
        // The shadow refuses id 0 with MEETING_FINISHED; the join reports the error, finishes the
        // meeting, and auto stop capture turns capture off.
        val meeting = join(0)
        assertEquals(ShadowJniIntf.MEETING_FINISHED, meeting.error!!.code)
        assertTrue(meeting.finished)
        assertFalse(HYClient.getHYCapture().isCapturing)
    }

    @Test
    fun quittingStopsCaptureAndEndsTheMeeting() {
        val meeting = join(7)
        var quit: Any? = null
        HYClient.getModule(ApiMeet::class.java).quitMeeting(
            SdkParamsCenter.Meet.QuitMeet().setQuitMeetType(SdkBaseParams.QuitMeetType.Finish)
                .setMeetDomainCode("court").setMeetID(7).setStopCapture(true),
            object : CallbackQuitMeet {
                override fun onSuccess(resp: Any?) { quit = resp }
                override fun onError(error: SdkCallback.ErrorInfo) { fail(error.toString()) }
                // Returning true lets the quit go on even if stopping capture reports an error.
                override fun isContinueOnStopCaptureError(error: SdkCallback.ErrorInfo) = true
            })
        idle()
        assertNotNull(quit)
        assertTrue(meeting.finished)
        assertFalse(HYClient.getHYCapture().isCapturing)
        // After the Finish quit the meeting is gone, so a new join to 7 is refused the same way id
        // 0 is.
        assertEquals(ShadowJniIntf.MEETING_FINISHED, join(7).error!!.code)
    }

    @Test
    fun captureStartsWithThePublishAddressAndStops() {
        var started: CStartMobileCaptureRsp? = null
        HYClient.getHYCapture().startCapture(Capture.Params.get().setAudioOn(true).setVideoOn(true), object : Capture.Callback() {
            override fun onSuccess(resp: CStartMobileCaptureRsp) { started = resp }
            override fun onError(error: SdkCallback.ErrorInfo) { fail(error.toString()) }
            override fun onRepeatCapture() {}
            override fun onCaptureStatusChanged(notify: SdpMessageBase) {}
        })
        idle()
        // The shadow answers the capture with port 9101, one above the 9100 that login connects
        // to.
        assertEquals(9101, started!!.nPort)
        assertTrue(HYClient.getHYCapture().isCapturing)
        // Heard is declared in SdkSignallingTest in the same package.
        val stopped = Heard<CStopMobileCaptureRsp>()
        HYClient.getHYCapture().stopCapture(stopped)
        idle()
        assertNull(stopped.error)
        assertFalse(HYClient.getHYCapture().isCapturing)
    }

    @Test
    fun aRemoteUserPlaysAndItsStreamStatusArrives() {
        val meeting = join(7)
        ShadowJniIntf.joinFromAnotherDevice("court", 7, "u2", "李四")
        idle()
        // The newest status lists the second user, and its domain and token are what the player
        // needs to address that user's stream.
        val u2 = meeting.statuses.last().lstMeetingUser.first { it.strUserID == "u2" }
        var playing: VideoParams? = null
        val status = ArrayList<SdkMsgNotifyStreamStatus>()
        val video = Player.Params.TypeUserReal().setUserDomainCode(u2.strUserDomainCode).setUserTokenID(u2.strUserTokenID)
        video.setMixCallback(object : VideoCallbackWrapper() {
            override fun onSuccess(params: VideoParams) { playing = params }
            override fun onVideoStatusChanged(params: VideoParams, s: SdpMessageBase) {
                if (s is SdkMsgNotifyStreamStatus) status.add(s)
            }
        })
        HYClient.getHYPlayer().startPlay(video)
        idle()
        assertSame(video, playing)
        // The player addresses the user's main live stream; exactly one stream status arrives,
        // reporting video on.
        assertTrue(video.resourcePath.endsWith("/live/u2?stream=main"))
        assertTrue(status.single().isVideoOn)
        // Moved from its view onto one that renders nothing, the video goes there.
        val fresh = TextureView(RuntimeEnvironment.getApplication())
        HYClient.getHYPlayer().setPreviewWindow(video, TextureView(RuntimeEnvironment.getApplication()))
        HYClient.getHYPlayer().setPreviewWindow(video, fresh)
        assertSame(fresh, video.preview)
        // Stopping the only playing video leaves nothing rendering.
        HYClient.getHYPlayer().stopPlay(null, video)
        idle()
        assertFalse(HYClient.getHYPlayer().hasVideoRendering())
    }

    @Test
    fun aKeepAliveForAMeetingTheServerLostEndsIt() {
        val meeting = join(7)
        ShadowJniIntf.meetingServerRestarted()
        // This waits real time, not looper time; idle then delivers what the keep-alive produced,
        // which must be KEEP_ALIVE_NO_MEETING reported to the joined meeting.
        Thread.sleep(5300)
        idle()
        assertEquals(ShadowJniIntf.KEEP_ALIVE_NO_MEETING, meeting.error!!.code)
    }
}
