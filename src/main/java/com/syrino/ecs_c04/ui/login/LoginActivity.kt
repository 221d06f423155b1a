/*
 * Sets up the login screen without a status bar: the layout's ViewPager shows the pages supplied
 * by LoginAdapter, and the TabLayout is bound to the pager so its tabs follow it.
 */
package com.syrino.ecs_c04.ui.login

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.syrino.ecs_c04.base.BaseActivity
import com.syrino.ecs_c04_hlwft.R

class LoginActivity : BaseActivity() {

    private val TAG = "FXT LoginActivity"

    private lateinit var loginAdapter: LoginAdapter

    override fun initView() {
        hideStatusBar()
        setContentView(R.layout.activity_login)

        loginAdapter = LoginAdapter(this.supportFragmentManager, 0)
        findViewById<ViewPager>(R.id.viewPager).adapter = loginAdapter
        // Keeps one page on each side of the current one alive.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 1
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
    }

}
