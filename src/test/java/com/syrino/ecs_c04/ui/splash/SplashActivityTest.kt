/*
 * Checks the splash screen's permission requests using Phone directly rather than AppTest, so no
 * login or backend is set up. The screen asks four permissions one at a time, and granting all of
 * them leads to LoginActivity. A refusal keeps the splash shown with the retry button visible.
 * Retry hides the button and asks again for what was not granted.
 */
package com.syrino.ecs_c04.ui.splash

import android.view.View
import com.syrino.ecs_c04.ui.login.LoginActivity
import com.syrino.stubs.host.Phone
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val phone = Phone()

    private fun start() {
        phone.launch(SplashActivity::class.java)
        // Each step runs 1200 ms of looper time, enough for the splash delay and the next request
        // to appear.
        phone.run(1200)
    }

    private fun answer(allow: Boolean) {
        assertTrue(phone.answerPermission(allow))
        phone.run(1200)
    }

    @Test
    fun fourGrantedPermissionsLeadToTheLoginScreen() {
        start()
        // READ_PHONE_STATE is the first request, and four grants in a row finish the sequence.
        assertArrayEquals(arrayOf("android.permission.READ_PHONE_STATE"), phone.pendingPermissions())
        repeat(4) { answer(true) }
        assertTrue(phone.shown() is LoginActivity)
    }

    @Test
    fun aRefusalShowsRetryWhichAsksAgainFromTheFirstRow() {
        start()
        answer(true)
        // Refusing the second request does not stop the third and fourth from being asked.
        answer(false)
        answer(true)
        answer(true)
        assertTrue(phone.shown() is SplashActivity)
        assertEquals(View.VISIBLE, phone.find("btnApply").visibility)
        assertTrue(phone.describe().contains("未通过"))

        phone.tap("btnApply")
        phone.run(1200)
        assertEquals(View.GONE, phone.shown()!!.findViewById<View>(com.syrino.ecs_c04_hlwft.R.id.btnApply)!!.visibility)
        // After retry the only pending request is READ_EXTERNAL_STORAGE, the one refused earlier,
        // so a single grant reaches the login.
        assertArrayEquals(arrayOf("android.permission.READ_EXTERNAL_STORAGE"), phone.pendingPermissions())
        answer(true)
        assertTrue(phone.shown() is LoginActivity)
    }
}
