package com.syrino.ecs_c04.ui.meet

import com.syrino.ecs_c04.AppTest
import com.syrino.ecs_c04.ui.main.MainActivity
import com.syrino.stubs.ShadowJniIntf
import org.junit.Assert.assertEquals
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
        assertEquals("1001(1人)", text("tv_meeting_id"))
        assertTrue(backend.clients.containsKey("U001"))

        ShadowJniIntf.joinFromAnotherDevice("court.sie", 1001, "U100", "王法官")
        run()
        assertEquals("1001(2人)", text("tv_meeting_id"))

        tap("btn_mic")
        assertEquals("打开麦克风", text("btn_mic"))
        tap("btn_exit")
        tap("tv_dialog_confirm")
        run(2000)
        assertTrue(phone.shown() is MainActivity)
        assertTrue(ShadowJniIntf.sentRequests().contains("54412"))
    }
}
