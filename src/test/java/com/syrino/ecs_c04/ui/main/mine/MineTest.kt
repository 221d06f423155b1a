/*
 * Tests the Mine tab: the settings switches and their effect on the SDK across a new start of the
 * main screen, and clearing the image cache. It also covers the identity row, which opens the
 * check only for an uncertified user, and a password change that the next login must use.
 */
package com.syrino.ecs_c04.ui.main.mine

import com.syrino.ecs_c04.AppTest
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.ui.identify.IdentifyIdCardActivity
import com.syrino.ecs_c04.ui.login.LoginActivity
import com.syrino.ecs_c04.ui.main.MainActivity
import com.syrino.ecs_c04.ui.main.mine.changepassword.ChangePasswordActivity
import com.syrino.ecs_c04.ui.main.mine.changepassword.ChangePasswordSuccessActivity
import com.syrino.sdk.HYClient
import com.syrino.sdk.sdkabi._options.symbols.SDKAudioFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MineTest : AppTest() {
    private fun mine(account: String = "13800000001") {
        logIn(account)
        tap("rb_mine")
    }

    @Test
    fun theSwitchesSetTheSdkAndAreKeptForTheNextStart() {
        mine()
        tap("sb_high_definition")
        tap("sb_voice_type")
        tap("sb_shake")
        // Each switch is checked where it lands: the capture width, the audio format and the
        // stored shake setting.
        assertEquals(1280, HYClient.getSdkOptions().Capture().settedConfig.width)
        assertEquals(SDKAudioFormat.G711A, HYClient.getSdkOptions().Capture().audioFormat)
        assertTrue(Repository.getIsOpenMsgShake()!!)

        // The format is forced back to OPUS, so the next check passes only if starting
        // MainActivity reapplies the stored G711A.
        HYClient.getSdkOptions().Capture().setAudioFormat(SDKAudioFormat.OPUS)
        phone.launch(MainActivity::class.java)
        run()
        tap("rb_mine")
        assertEquals(SDKAudioFormat.G711A, HYClient.getSdkOptions().Capture().audioFormat)
        // The switch also comes back on, read from the "[on]" text in describe().
        assertTrue(phone.describe().contains("sb_voice_type: [on]"))
    }

    @Test
    fun clearingTheCacheEmptiesItsFolder() {
        val cache = File(org.robolectric.RuntimeEnvironment.getApplication().externalCacheDir, "img")
        cache.mkdirs()
        // These 2048 bytes make the 2.00KB checked below: 2048 / 1024 = 2, shown with two
        // decimals.
        File(cache, "a.jpg").writeBytes(ByteArray(2048))
        mine()
        assertEquals("2.00KB", text("tv_cache"))
        tap("rl_cache")
        tap("tv_dialog_confirm")
        assertEquals("0 B", text("tv_cache"))
        // Clearing removes the file itself, not only the size shown on screen.
        assertTrue(cache.listFiles().isNullOrEmpty())
    }

    @Test
    fun theIdentityStatusShowsAndOnlyTheUncertifiedRowOpensTheCheck() {
        mine("13800000002")
        // The second seeded account is already certified, so tapping its row leaves the main
        // screen shown.
        assertEquals("已认证", text("tv_identify"))
        tap("rl_identify")
        assertTrue(phone.shown() is MainActivity)

        tap("tv_out_login")
        // accountLogin is used, not logIn, because logging out already shows the login screen, so
        // the splash and the permissions are not replayed.
        accountLogin("13800000001")
        tap("rb_mine")
        assertEquals("未认证", text("tv_identify"))
        tap("rl_identify")
        assertTrue(phone.shown() is IdentifyIdCardActivity)
    }

    @Test
    fun aChangedPasswordWorksAtTheNextLoginAndTheOldOneNoLonger() {
        mine()
        tap("tv_change_password")
        assertTrue(phone.shown() is ChangePasswordActivity)
        phone.type("et_password", "abc123")
        phone.type("et_confirm_password", "abc124")
        tap("tv_confirm_update")
        assertEquals("两次输入的密码不一致", toast())
        phone.type("et_confirm_password", "abc123")
        tap("tv_confirm_update")
        assertTrue(phone.shown() is ChangePasswordSuccessActivity)
        tap("tv_login")
        assertTrue(phone.shown() is LoginActivity)

        tap("账号登录")
        phone.type("et_account", "13800000001")
        phone.type("et_password", "123456")
        tap("tv_login")
        // After the change the backend refuses the old password, so the new one reached the
        // server.
        assertEquals("账号或密码错误", toast())
        phone.type("et_password", "abc123")
        phone.tap("tv_login")
        run(3000)
        assertTrue(phone.shown() is MainActivity)
    }
}
