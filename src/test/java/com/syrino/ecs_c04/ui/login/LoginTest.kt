/*
 * Covers login through the account tab: field checks and a wrong password, forcing in an account
 * that is already online, and a server address saved in settings that takes the later requests. It
 * also covers login by itself from saved credentials, logging out, and the trial-code keypad. Each
 * test starts from AppTest's new phone and backend.
 */
package com.syrino.ecs_c04.ui.login

import com.syrino.ecs_c04.AppTest
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.ui.main.MainActivity
import com.syrino.ecs_c04.ui.setting.SettingUrlActivity
import com.syrino.sdk.HYClient
import com.syrino.sdk.login
import com.syrino.stubs.backend.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {
    @Test
    fun theAccountTabChecksItsFieldsAndLogsInToTheMainScreen() {
        // With both fields empty the account check comes first; the password message shows only
        // once an account has been typed.
        logIn(account = "", password = "")
        assertEquals("账号不能为空", toast())
        phone.type("et_account", "13800000001")
        tap("tv_login")
        assertEquals("密码不能为空", toast())
        phone.type("et_password", "654321")
        tap("tv_login")
        assertEquals("账号或密码错误", toast())
        assertTrue(phone.shown() is LoginActivity)

        phone.type("et_password", "123456")
        phone.tap("tv_login")
        run(3000)
        assertTrue(phone.shown() is MainActivity)
        // The user code the backend returned for this account lands both in the repository and in
        // the SDK's user options.
        assertEquals("U001", Repository.getUserCode())
        assertEquals("U001", HYClient.getSdkOptions().User().userId)
        assertEquals("13800000001", Repository.getLoginAccount())
    }

    @Test
    fun anAccountOnlineElsewhereIsLoggedInWhenForced() {
        // The same user is logged in through the SDK first, so the app finds the account online
        // and asks whether to force the login.
        login("U001", "张三")
        logIn()
        assertEquals("该账号已经在线，是否强制登录", text("tv_dialog_message"))
        tap("tv_dialog_confirm")
        run(2000)
        assertTrue(phone.shown() is MainActivity)
    }

    @Test
    fun aSavedServerAddressTakesTheNextRequests() {
        // A second backend from the same seed; port() reads back the port it took, which the
        // settings screen is given.
        val other = Backend.start(0, Paths.get("stubs/backend/seed.json"))
        try {
            start()
            tap("账号登录")
            tap("ll_server")
            assertTrue(phone.shown() is SettingUrlActivity)
            phone.type("et_port", other.port().toString())
            phone.type("et_domain", "api/rtpWeb")
            tap("tv_save")
            // A domain that is not in the expected format is refused before anything is saved.
            assertEquals("输入格式有误,请严格按照输入样例输入", toast())
            phone.type("et_domain", Backend.DOMAIN)
            tap("tv_ip_test")
            run(3000)
            assertEquals("测试连接成功", toast())
            tap("tv_save")
            assertTrue(phone.shown() is LoginActivity)

            phone.type("et_account", "13800000001")
            phone.type("et_password", "123456")
            phone.tap("tv_login")
            run(3000)
            // Both the connection test and the login reached the new address, in that order, and
            // the boot backend saw no request.
            assertEquals(listOf("main/testConn.action", "main/appLogin.action"), other.requests.take(2))
            assertTrue(backend.requests.isEmpty())
        } finally {
            other.stop()
        }
    }

    @Test
    fun aSavedAccountLogsInByItselfAtTheStart() {
        // Credentials stored before launch make the splash screen log in with no taps.
        Repository.saveLoginAccount("13800000002")
        Repository.saveLoginPassword("123456")
        start()
        run(2000)
        assertTrue(phone.shown() is MainActivity)
        assertEquals("U002", Repository.getUserCode())
    }

    @Test
    fun loggingOutReturnsToTheLoginScreenWithoutThePassword() {
        logIn()
        tap("rb_mine")
        tap("tv_out_login")
        assertTrue(phone.shown() is LoginActivity)
        assertEquals("", Repository.getLoginPassword())
        assertEquals(null, HYClient.getSdkOptions().User().userTokenId)
    }

    @Test
    fun theTrialCodeKeypadTypesDigitsAndClears() {
        start()
        tap("tv_1")
        tap("tv_0")
        tap("tv_9")
        // Each key appends one digit; the clear key empties the whole field rather than removing
        // the last digit.
        assertEquals("109", text("et_code"))
        tap("fl_cancel")
        assertEquals("", text("et_code"))
    }
}
