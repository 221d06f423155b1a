/*
 * Checks screen sharing from the hearing: askToShare grants the overlay permission, comes back,
 * and taps again to reach the capture-consent prompt. Consent makes U001 the desktop sharer of
 * meeting 1001 in court.sie, leaves no activity shown and puts one overlay on screen. A click on
 * that overlay brings the hearing back and ends the share. A refusal leaves no sharer and keeps
 * the hearing shown.
 */
package com.syrino.ecs_c04.ui.meet

import com.syrino.ecs_c04.AppTest
import com.syrino.stubs.ShadowJniIntf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShareScreenTest : AppTest() {
    /** In the hearing, the overlay allowed in the settings, and the capture consent asked. */
    private fun askToShare() {
        joinHearing()
        tap("iv_Signature")
        // The first tap opens the overlay settings outside the app; answering true grants it. The
        // second tap, after the run, is the one that asks for capture consent.
        assertTrue(phone.answerOutside(true))
        run()
        tap("iv_Signature")
    }

    @Test
    fun consentSharesTheScreenUntilTheHearingComesBack() {
        askToShare()
        assertTrue(phone.answerOutside(true))
        run(2000)
        // Consent must reach the engine (U001 as sharer, a projection held for capture), hide the
        // app and add exactly one overlay.
        assertEquals("U001", ShadowJniIntf.desktopSharer("court.sie", 1001))
        assertNotNull(ShadowJniIntf.capturing().projection)
        assertNull(phone.shown())
        assertEquals(1, phone.overlays().size)

        // Clicking the only overlay stops the share, so the sharer is cleared and the overlay
        // count drops back to zero.
        phone.overlays()[0].performClick()
        run(2000)
        assertTrue(phone.shown() is MeetLiveActivity)
        assertEquals("已停止屏幕共享", toast())
        assertNull(ShadowJniIntf.desktopSharer("court.sie", 1001))
        assertEquals(0, phone.overlays().size)
    }

    @Test
    fun refusalSharesNothing() {
        askToShare()
        assertTrue(phone.answerOutside(false))
        run()
        assertEquals("您未授权，共享屏幕失败", toast())
        assertNull(ShadowJniIntf.desktopSharer("court.sie", 1001))
        assertTrue(phone.shown() is MeetLiveActivity)
    }
}
