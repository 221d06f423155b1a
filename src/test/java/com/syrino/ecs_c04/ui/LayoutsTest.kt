package com.syrino.ecs_c04.ui

import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.viewpager.widget.ViewPager
import com.syrino.ecs_c04.ui.meet.view.GestureDetectorLayout
import com.syrino.ecs_c04_hlwft.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LayoutsTest {
    private val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    @Test
    fun theMainScreenHasItsPagerAndTwoTabs() {
        val main = inflater.inflate(R.layout.activity_main, null)
        assertNotNull(main.findViewById<ViewPager>(R.id.view_Pager))
        assertEquals("首页", main.findViewById<RadioButton>(R.id.rb_home)!!.text)
        assertEquals("我的", main.findViewById<RadioButton>(R.id.rb_mine)!!.text)
    }

    @Test
    fun theHearingScreenHasItsVideoAreaAndControls() {
        val live = inflater.inflate(R.layout.activity_meet_live, null)
        assertNotNull(live.findViewById<GestureDetectorLayout>(R.id.layout_video_container))
        assertNotNull(live.findViewById<ImageButton>(R.id.btn_mute))
        for (id in listOf(R.id.btn_mic, R.id.btn_video, R.id.btn_switch, R.id.btn_info, R.id.btn_exit, R.id.btn_more, R.id.btn_share_screen)) {
            assertNotNull(live.findViewById<TextView>(id))
        }
    }
}
