/*
 * Drives identity certification from the Mine tab. A helper logs in and opens the ID-card screen.
 * One test goes through the card photo and the face check to a certified status on the main
 * screen. The other shows that with the backend stopped the card check fails, the screen stays,
 * and no dialog is left hanging.
 */
package com.syrino.ecs_c04.ui.identify

import com.syrino.ecs_c04.AppTest
import com.syrino.ecs_c04.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IdentifyTest : AppTest() {
    private fun idCardScreen(account: String = "13800000001") {
        logIn(account)
        tap("rb_mine")
        tap("rl_identify")
        assertTrue(phone.shown() is IdentifyIdCardActivity)
    }

    @Test
    fun theCardAndTheFaceCertifyTheUser() {
        idCardScreen()
        tap("tv_next")
        // Next is refused with a toast until a card photo has been taken.
        assertEquals("请先拍摄身份证正面照", toast())

        tap("iv_card_photo")
        tap("tv_next")
        run(2000)
        assertTrue(phone.shown() is IdentifyFaceActivity)
        tap("tv_start_recognition")
        run(4000)
        assertTrue(phone.shown() is MainActivity)
        assertEquals("已认证", text("tv_identify"))
    }

    @Test
    fun aCardTheServiceRefusesKeepsTheScreen() {
        idCardScreen()
        // Stopping the backend here makes the card check request fail.
        backend.stop()
        tap("iv_card_photo")
        tap("tv_next")
        run(2000)
        assertEquals("验证失败", toast())
        assertTrue(phone.shown() is IdentifyIdCardActivity)

        // Opened again without the server, the screen has no check address: next does not hang.
        phone.back()
        run()
        tap("rl_identify")
        tap("iv_card_photo")
        tap("tv_next")
        run()
        assertTrue(phone.shown() is IdentifyIdCardActivity)
        assertTrue(phone.dialog() == null)
    }
}
