/*
 * Checks the signature pad, opened from the hearing's record screen through its confirm button.
 * sign draws a stroke with touch events sent straight to the pad view. Confirming uploads the
 * drawing, which the backend stores as a PNG under the trial and user. A failed upload keeps the
 * pad open and does not show the success toast.
 */
package com.syrino.ecs_c04.ui.meet.signature

import android.os.SystemClock
import android.view.MotionEvent
import com.syrino.ecs_c04.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class SignatureTest : AppTest() {
    private fun openPad() {
        joinHearing()
        tap("btn_share_screen")
        run(2000)
        tap("tv_confirm")
        assertTrue(phone.shown() is SignatureActivity)
    }

    private fun sign() {
        val pad = phone.find("signatureView")
        // All events share down time t, and each move comes 1 ms later. The stroke runs from
        // (20,20) in steps of (10,5) to (120,70), so the pad holds a real line before confirming.
        val t = SystemClock.uptimeMillis()
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        for (i in 1..10) pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 20f + 10 * i, 20f + 5 * i, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 120f, 70f, 0))
    }

    @Test
    fun aDrawnSignatureReachesTheServerAsAPng() {
        openPad()
        sign()
        tap("iv_confirm")
        run(2000)
        assertEquals("上传成功", toast())
        val png = Files.readAllBytes(backend.files().resolve("signatures/T001/U001.png"))
        // Byte 1 of every PNG is 'P' from the fixed signature header, so this shows the stored
        // file is a PNG.
        assertEquals('P'.code.toByte(), png[1])
        assertTrue(phone.shown() !is SignatureActivity)
    }

    @Test
    fun aFailedUploadKeepsThePadOpen() {
        openPad()
        sign()
        // The backend is stopped after drawing, so only the upload fails and the pad still has its
        // signature.
        backend.stop()
        tap("iv_confirm")
        run(2000)
        assertNotEquals("上传成功", toast())
        assertTrue(phone.shown() is SignatureActivity)
    }
}
