/*
 * Checks the main screen after login. The home list shows only the user's trial of today, and a
 * user with no trials gets the empty state. A newer version on the server brings an update dialog;
 * its download lands on the phone and About shows its description.
 */
package com.syrino.ecs_c04.ui.main

import android.app.AlertDialog
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.syrino.ecs_c04.AppTest
import com.syrino.ecs_c04.ui.main.mine.about.AboutActivity
import com.syrino.stubs.backend.Backend
import com.syrino.stubs.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTest() {
    @Test
    fun homeListsTheUsersTrialsOfToday() {
        logIn()
        // describe() renders the screen as text, so the presence and absence checks below are
        // plain substring tests.
        val home = phone.describe()
        assertTrue(home.contains("(2026)京0101民初1号"))
        assertFalse(home.contains("(2026)京0101民初2号"))
        assertFalse(home.contains("(2026)京0101民初3号"))
        assertFalse(home.contains("tv_without_trial"))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        phone.back()
        run()
        // The first back press only warns and stays on the main screen.
        assertEquals("再按一次退出程序", toast())
        assertTrue(phone.shown() is MainActivity)
    }

    @Test
    fun aDayWithoutTrialsShowsTheEmptyState() {
        logIn(account = "13800000003")
        assertEquals(View.VISIBLE, phone.find("tv_without_trial").visibility)
    }

    @Test
    fun aNewerVersionOnTheServerOffersItsUpdateAndAboutShowsIt() {
        // The boot backend is stopped and replaced by one whose seed lists version 1.1 with a
        // description, newer than the app's V1.0.
        backend.stop()
        val seed = Gson().fromJson(String(Files.readAllBytes(Paths.get("stubs/backend/seed.json"))), JsonObject::class.java)
        seed.getAsJsonArray("versions")[0].asJsonObject.addProperty("version", "1.1")
        seed.getAsJsonArray("versions")[0].asJsonObject.addProperty("description", "修复了若干问题")
        backend = Backend(0, seed)
        Host.pointAt(backend)

        logIn()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        run(2000)
        // Confirming the dialog saves the download as hlwft.apk in the app's external files; its
        // text shows that version 1.1 was fetched.
        assertEquals("installer of version 1.1", File(phone.shown()!!.getExternalFilesDir(null), "hlwft.apk").readText())

        tap("rb_mine")
        tap("tv_about")
        assertTrue(phone.shown() is AboutActivity)
        assertEquals("版本：V1.0", text("tv_version"))
        assertEquals("修复了若干问题", text("tv_update_info"))
    }
}
