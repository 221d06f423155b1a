/*
 * Runs the startup screen. On Android M and later it checks four runtime permissions one at a
 * time, one second apart, and shows each outcome in a list. If any permission is refused it shows
 * a retry button; otherwise it moves on to sign-in. Sign-in opens LoginActivity when no account or
 * password is stored. Otherwise the view model posts a login request, and the response arrives
 * through loginReponseLiveData. The activity and SplashViewModel share resultList and startPos, so
 * the adapter and the permission chain both read state that the view model holds.
 */
package com.syrino.ecs_c04.ui.splash

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.ecs_c04.base.BaseActivity
import com.syrino.ecs_c04.logic.model.SelfTestBean
import com.syrino.ecs_c04.ui.login.LoginActivity
import com.syrino.ecs_c04_hlwft.R
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_splash.*
import org.json.JSONObject

class SplashActivity : BaseActivity() {


    /**
     * Set in initView before any permission step runs, which is why later methods can dereference
     * it with !!.
     */
    var mAdapter: SlefTestAdapter? = null


    private val viewModel by lazy { ViewModelProviders.of(this).get(SplashViewModel::class.java) }

    override fun initView() {
        setContentView(R.layout.activity_splash)
        hideStatusBar()
        recyclerResult.layoutManager = LinearLayoutManager(this)
        // The adapter gets the view model's own resultList instance, so later code only has to
        // change items and call notifyDataSetChanged.
        mAdapter = SlefTestAdapter(this, viewModel.resultList)
        recyclerResult.adapter = mAdapter
        mAdapter?.notifyDataSetChanged()

        // Must come after the adapter is created, because toCheckPermission fills resultList and
        // refreshes mAdapter.
        toCheckPermission()

        btnApply.setOnClickListener {
            btnApply.visibility = View.GONE
            // Resetting startPos lets addResult count up to 4 again on the retry pass, which
            // restarts from index 0.
            viewModel.startPos = 0
            checkPermission(viewModel.permissionList[0], 0)
        }

        // Fires for each Result that the login request produces.
        viewModel.loginReponseLiveData.observe(this, Observer { result ->
            val response = result.getOrNull()
            if (response != null) {
                if (response.code == 0) {
                    viewModel.saveFilePath(response.obj.platConfig.filesServerVisit)
                    viewModel.saveUserCode(response.obj.loing_user.userCode)
                    viewModel.saveDomainCode(response.obj.loing_user.domainCode)
                    viewModel.saveLoginName(response.obj.loing_user.loginName)
                    viewModel.saveUserName(response.obj.loing_user.name)
                    viewModel.saveUserId(response.obj.loing_user.id)
                    viewModel.saveUserImg(response.obj.loing_user.imgUrl)


                    viewModel.saveExternalIp(response.obj.platConfig.extranetIp)
                    viewModel.saveWebSocketPort(response.obj.platConfig.tcpPort)
                    try {
                        // entParams must be a JSON object with the keys extranet and extranetPort.
                        // A parse error or missing key is only printed, leaving any earlier SIE
                        // values in place, and loginSDK still runs.
                        val json = JSONObject(response.obj.platConfig.platEnt.entParams)
                        viewModel.saveSieIp(json.getString("extranet"))
                        viewModel.saveSiePort(json.getString("extranetPort"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The activity is passed in so the SDK callback can start the next screen and
                    // finish this one.
                    viewModel.loginSDK(response.obj.loing_user, this)
                } else {
                    showToast(response.desc)
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                }
            } else {
                // getOrNull returns null when the Result holds a failure, so a failed request also
                // falls back to the login screen.
                startActivity(Intent(this,LoginActivity::class.java))
                finish()
                showToast("登录失败")
            }
        })
    }

    private fun toCheckPermission() {
        // Below API 23 permissions are granted at install time, so the check list is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            goNext()
        } else {
            llCheck.visibility = View.VISIBLE
            // Builds one bean per label, so each row's index matches the same index in
            // permissionList.
            for (it in viewModel.testNameList) {
                val bean = SelfTestBean()
                bean.testName = it
                viewModel.resultList.add(bean)
            }
            viewModel.resultList[0].isLoading = true
            mAdapter!!.notifyDataSetChanged()

            Handler().postDelayed(
                {
                    checkPermission(viewModel.permissionList[viewModel.startPos], viewModel.startPos)
                }, 1000L
            )
        }
    }

    private fun checkPermission(strPermission: String, pos: Int) {
        try {
            // Granted and denied both go to addResult with the same pos, so the chain moves on
            // either way. If this call throws, no result is recorded and no next check is
            // scheduled.
            AndPermission.with(this).runtime().permission(strPermission)
                .onGranted(Action { permissions: List<String?>? -> addResult(true, pos) })
                .onDenied(Action { permissions: List<String?>? -> addResult(false, pos) }).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun addResult(isAllow: Boolean, pos: Int) {
        viewModel.resultList[pos].isChecked = true
        viewModel.resultList[pos].isPass = isAllow
        viewModel.resultList[pos].isLoading = false
        // Index 3 is the last entry of the four-entry lists, so only earlier rows pass the loading
        // marker to the next row.
        if (pos < 3) {
            viewModel.resultList[pos + 1].isLoading = true
        }
        mAdapter!!.notifyDataSetChanged()
        viewModel.startPos++
        if (viewModel.startPos >= 4) {
            var isHaveReject = false

            viewModel.resultList.forEach {
                if (!it.isPass) {
                    isHaveReject = true
                    // return@forEach only ends the current lambda call, so the scan goes on. The
                    // outcome is the same, because the flag is only ever set to true.
                    return@forEach
                }
            }

            if (isHaveReject) {
                btnApply.visibility = View.VISIBLE
            } else {
                goNext()
            }

        } else {
            // Schedules the next permission after one second, using pos + 1, which stays in step
            // with startPos.
            Handler().postDelayed(
                {
                    checkPermission(viewModel.permissionList[pos + 1], pos + 1)
                }, 1000L
            )
        }
    }


    private fun goNext() {
        // TextUtils.isEmpty is true for both null and "", so a missing account or password sends
        // the user to the login form.
        if (TextUtils.isEmpty(viewModel.loginAccount) || TextUtils.isEmpty(viewModel.loginPassword)) {
            startActivity(Intent(this,LoginActivity::class.java))
            finish()
        } else {
            // The !! casts hold because the check above ruled out null.
            viewModel.login(viewModel.loginAccount!!,viewModel.loginPassword!!)
        }
    }
}
