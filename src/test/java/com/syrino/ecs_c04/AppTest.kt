package com.syrino.ecs_c04

import com.syrino.ecs_c04.ui.splash.SplashActivity
import com.syrino.stubs.backend.Backend
import com.syrino.stubs.host.Host
import com.syrino.stubs.host.Phone
import com.syrino.stubs.ShadowJniIntf
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import java.nio.file.Paths

/** A fresh phone with the app pointed at a fresh backend stand-in. */
abstract class AppTest {
    lateinit var backend: Backend
    lateinit var phone: Phone

    @Before
    fun boot() {
        // FileProvider keeps its roots per authority for the process; each test is a new install.
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
        ShadowJniIntf.reset()
        phone = Phone()
        backend = Backend.start(0, Paths.get("stubs/backend/seed.json"))
        Host.pointAt(backend)
    }

    @After
    fun shutDown() {
        phone.close()
        backend.stop()
    }

    fun run(ms: Long = 1500) = phone.run(ms)

    /** From the app's start through the four granted permissions. */
    fun start() {
        phone.launch(SplashActivity::class.java)
        run(1200)
        repeat(4) {
            assertTrue(phone.answerPermission(true))
            run(1200)
        }
    }

    fun logIn(account: String = "13800000001", password: String = "123456") {
        start()
        accountLogin(account, password)
    }

    /** On the login screen, through its account tab. */
    fun accountLogin(account: String = "13800000001", password: String = "123456") {
        phone.tap("账号登录")
        run(1000)
        phone.type("et_account", account)
        phone.type("et_password", password)
        phone.tap("tv_login")
        run(3000)
    }

    /** Logged in, from Home into the hearing of a trial of today. */
    fun joinHearing(account: String = "13800000001", caseNo: String = "(2026)京0101民初1号") {
        logIn(account)
        tap(caseNo)
        run(3000)
    }

    fun tap(id: String) {
        phone.tap(id)
        run()
    }

    fun text(id: String) = (phone.find(id) as android.widget.TextView).text.toString()

    fun toast(): String? = org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.toString()
}
