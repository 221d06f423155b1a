/*
 * Hosts the main screen: a two-page ViewPager kept in step with a bottom RadioGroup, an update
 * check that can start an APK download, and PlayCourtService started in initView and stopped in
 * onDestroy. onCheckedChanged and onPageSelected each drive the other control, so a tab tap and a
 * swipe end in the same state.
 */
package com.syrino.ecs_c04.ui.main

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.RadioGroup
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.azhon.appupdate.config.UpdateConfiguration
import com.azhon.appupdate.listener.OnButtonClickListener
import com.azhon.appupdate.listener.OnDownloadListener
import com.azhon.appupdate.manager.DownloadManager
import com.syrino.ecs_c04.base.BaseActivity
import com.syrino.ecs_c04.service.PlayCourtService
import com.syrino.ecs_c04.util.ECSUtils
import com.syrino.ecs_c04_hlwft.R
import kotlinx.android.synthetic.main.activity_main.*
import java.io.File
import kotlin.system.exitProcess

class MainActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, OnButtonClickListener, OnDownloadListener {
    private lateinit var mainPagerAdapter: MainPagerAdapter

    /**
     * A ViewModel survives configuration changes, so lastTime and the update state outlive a
     * rotation.
     */
    private val viewModel by lazy { ViewModelProviders.of(this).get(MainViewModel::class.java) }

    override fun start() {
    }

    override fun initView() {
        setContentView(R.layout.activity_main)

        mainPagerAdapter = MainPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT)
        view_Pager.adapter = mainPagerAdapter
        view_Pager.offscreenPageLimit = 2
        rg_bottom.setOnCheckedChangeListener(this)
        view_Pager.addOnPageChangeListener(this)
        //默认展示首页
        rb_home.isChecked = true

        //检查更新
        viewModel.update()
        // getOrNull yields null on a failed request, and then nothing is offered; otherwise an
        // update is offered only when result is non-empty and its first entry's version differs
        // from the installed version name, whether older or newer.
        viewModel.updateAppReponseLiveData.observe(this, Observer {
            val updateResponse = it.getOrNull()
            //如果服务器返回  && 版本不一致。提示更新
            if (updateResponse != null && updateResponse.result.isNotEmpty() && ECSUtils.getVersionName(this) != updateResponse.result[0].version) {
                viewModel.setUpdateInfo(updateResponse.result[0].description)
                val manager = DownloadManager.getInstance(this)
                // The upgrade is forced only when mandatoryName equals "是"; this activity serves
                // as both button and download listener, and those callbacks below do nothing.
                val configuration = UpdateConfiguration()
                        //输出错误日志
                        .setEnableLog(true)
                        //下载完成自动跳动安装页面
                        .setJumpInstallPage(true)
                        //设置对话框背景图片
                        .setDialogImage(R.drawable.ic_dialog)
                        //设置按钮的颜色
                        .setDialogButtonColor(Color.parseColor("#2e67fe"))
                        .setDialogProgressBarColor(Color.parseColor("#2e67fe"))
                        //设置按钮的文字颜色
                        .setDialogButtonTextColor(Color.WHITE)
                        //设置是否显示通知栏进度
                        .setShowNotification(true)
                        //设置是否提示后台下载toast
                        .setShowBgdToast(false)
                        //设置强制更新
                        .setForcedUpgrade(updateResponse.result[0].mandatoryName == "是")
                        //设置对话框按钮的点击监听
                        .setButtonClickListener(this)
                        .setOnDownloadListener(this)
                // The URL is autoUpdateUrl when non-empty, otherwise viewModel.filePath plus the
                // entry's filePath joined with no separator added; the version code is fixed at
                // 1000.
                manager.apply {
                    setApkName("hlwft.apk")
                            .setApkUrl(if (TextUtils.isEmpty(updateResponse.result[0].autoUpdateUrl)) viewModel.filePath + updateResponse.result[0].filePath else updateResponse.result[0].autoUpdateUrl)
                            .setApkVersionCode(1000)
                            .setSmallIcon(R.mipmap.ic_logo)
                            .setConfiguration(configuration)
                            .setApkDescription(updateResponse.result[0].description)
                            .download()
                }
            }
        })
        startService(Intent(this, PlayCourtService::class.java))
    }

    override fun onDestroy() {
        super.onDestroy()
        stopService(Intent(this, PlayCourtService::class.java))
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            // false switches without animation; onPageSelected then re-checks the already checked
            // button, which fires no second change.
            R.id.rb_home -> view_Pager.setCurrentItem(0, false)
            R.id.rb_mine -> view_Pager.setCurrentItem(1, false)
        }
    }


    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> rb_home.isChecked = true
            1 -> rb_mine.isChecked = true
        }
    }

    /**
     * 重写返回
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // E.g. presses 1500 ms apart exit, while presses 2500 ms apart only show the hint
            // again and reset lastTime.
            if (System.currentTimeMillis() - viewModel.lastTime > 2000) {
                showToast("再按一次退出程序")
                viewModel.lastTime = System.currentTimeMillis()
            } else {
                finish()
                exitProcess(0)
            }
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onButtonClick(i: Int) {

    }

    override fun cancel() {
    }

    override fun done(apk: File?) {
    }

    override fun downloading(max: Int, progress: Int) {
    }

    override fun error(e: Exception?) {
    }
}
