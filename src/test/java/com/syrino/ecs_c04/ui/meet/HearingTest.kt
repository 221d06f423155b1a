/*
 * Tests the hearing screen, starting with a trial that has no meeting. It then joins a trial's
 * meeting, follows its head count, mutes and leaves. Last come the controls that reach the capture
 * device and the starter's dissolve, after which a new join is refused. ShadowJniIntf adds the
 * other participant and records the sent requests and the meeting status.
 */
package com.syrino.ecs_c04.ui.meet

import com.syrino.ecs_c04.AppTest
import com.syrino.ecs_c04.ui.main.MainActivity
import com.syrino.stubs.ShadowJniIntf
import com.syrino.ecs_c04_hlwft.R
import com.syrino.sdk.HYClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HearingTest : AppTest() {
    @Test
    fun aTrialWithoutMeetingHasNotStarted() {
        logIn("13800000002")
        tap("(2026)京0101民初2号")
        assertEquals("庭审未开始", toast())
        assertTrue(phone.shown() is MainActivity)
    }

    @Test
    fun aTrialsMeetingOpensTheHearingAndJoinsIt() {
        logIn()
        tap("(2026)京0101民初1号")
        run(3000)
        assertTrue(phone.shown() is MeetLiveActivity)
        // The header reads the meeting id, then the head count in brackets: meeting 1001 with one
        // participant.
        assertEquals("1001(1人)", text("tv_meeting_id"))
        assertTrue(backend.clients.containsKey("U001"))

        // Another user joins through ShadowJniIntf, which raises the count to 2.
        ShadowJniIntf.joinFromAnotherDevice("court.sie", 1001, "U100", "王法官")
        run()
        assertEquals("1001(2人)", text("tv_meeting_id"))

        tap("btn_mic")
        assertEquals("打开麦克风", text("btn_mic"))
        tap("btn_exit")
        tap("tv_dialog_confirm")
        run(2000)
        assertTrue(phone.shown() is MainActivity)
        // 54412 is CQuitMeetingReq.SelfMessageId, so confirming the dialog sent the quit request.
        assertTrue(ShadowJniIntf.sentRequests().contains("54412"))
        // Turning the phone does not join the meeting again.
        phone.rotate()
        run()
        assertTrue(phone.shown() is MainActivity)
    }

    @Test
    fun theControlsReachTheDeviceAndTheStarterDissolves() {
        // Mine's high-definition switch: devices capture and send 720p.
        logIn()
        tap("rb_mine")
        tap("sb_high_definition")
        tap("rb_home")
        tap("(2026)京0101民初1号")
        run(3000)
        ShadowJniIntf.joinFromAnotherDevice("court.sie", 1001, "U100", "王法官")
        run()
        tap("btn_info")
        // A swipe to the left turns to the grid page, whose windows show their statistics; a tap
        // shows the bars again.
        phone.touch("layout_video_container", 300f, 200f, 200f, 200f, 100f, 200f, 20f, 200f)
        run(2500)
        // describe() is also the failure message, so a miss prints the whole screen.
        assertTrue(phone.describe(), phone.describe().contains("1280x720, 25fps, 512kbps"))
        phone.touch("layout_video_container", 160f, 100f)
        run()

        val camera = HYClient.getHYCapture().currentCameraIndex
        tap("btn_switch")
        // Only a change of camera index is required, not any particular index.
        assertNotEquals(camera, HYClient.getHYCapture().currentCameraIndex)
        tap("btn_mute")
        // The mute state is read from the drawable resource the button's background was created
        // from.
        assertEquals(R.drawable.ic_mute, shadowOf(phone.find("btn_mute").background).createdFromResId)

        tap("btn_exit")
        assertEquals("解散或退出庭审?", text("tv_dialog_message"))
        // In this dialog cancel, not confirm, takes the dissolve path.
        tap("tv_dialog_cancel")
        run(2000)
        assertTrue(phone.shown() is MainActivity)
        assertEquals(2, ShadowJniIntf.meetingStatus("court.sie", 1001))

        // The dissolved meeting refuses a new join: the hearing says so and its confirm leaves.
        tap("(2026)京0101民初1号")
        run(3000)
        assertEquals("加入庭审失败", text("tv_dialog_message"))
        tap("tv_dialog_confirm")
        assertTrue(phone.shown() is MainActivity)
    }
}
