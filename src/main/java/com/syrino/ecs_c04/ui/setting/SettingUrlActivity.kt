/*
 * Lets the user view, test and save the server ip, port and path prefix the app connects to. On
 * open, the fields are filled from the values stored through SettingUrlViewModel when a saved path
 * exists, otherwise from ServiceCreator's current values. Saving writes the trimmed values both to
 * ServiceCreator and to storage and then calls the refresh methods. Testing sends one request to
 * the typed address without changing anything.
 */
package com.syrino.ecs_c04.ui.setting

import android.view.View

import androidx.lifecycle.ViewModelProviders

import com.syrino.ecs_c04.base.BaseActivity
import com.syrino.ecs_c04.logic.model.TestHttpResponse
import com.syrino.ecs_c04.logic.network.LoginService
import com.syrino.ecs_c04.logic.network.RetrofitHttp
import com.syrino.ecs_c04.logic.network.ServiceCreator
import com.syrino.ecs_c04.logic.network.requestRetrofit
import com.syrino.ecs_c04_hlwft.R

import kotlinx.android.synthetic.main.activity_setting_url.*

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SettingUrlActivity : BaseActivity(), View.OnClickListener {
    /**
     * Built on first use, which is during initView; ViewModelProviders returns the same instance
     * across configuration changes of this activity.
     */
    private val viewModel by lazy { ViewModelProviders.of(this).get(SettingUrlViewModel::class.java) }

    override fun initView() {
        setContentView(R.layout.activity_setting_url)
        tv_title.text = "设置"
        tv_save.setOnClickListener(this)
        fl_back.setOnClickListener(this)
        tv_ip_test.setOnClickListener(this)
        // One check picks the source for all three fields, so saved and default values are never
        // mixed.
        if (!viewModel.isHttpPathExist()) {
            et_ip.setText(ServiceCreator.ip)
            et_port.setText(ServiceCreator.port)
            et_domain.setText(ServiceCreator.domain)
        } else {
            et_ip.setText(viewModel.getIp())
            et_port.setText(viewModel.getPort())
            et_domain.setText(viewModel.getDomain())
        }
    }

    override fun onClick(v: View?) {
        // Views are matched by identity, and clicks from any other view do nothing.
        if (v == tv_save) {
            saveHttp()
        } else if (v == fl_back) {
            finish()
        } else if (v == tv_ip_test) {
            testHttp()
        }
    }

    private fun saveHttp() {
        // The path prefix must start and end with a slash: "/app/" passes, while "app/" and "/app"
        // are refused. The check runs on the untrimmed text, so a leading or trailing space also
        // fails it.
        if (et_domain.text.toString().startsWith("/") && et_domain.text.toString().endsWith("/")) {
            ServiceCreator.ip = et_ip.text.toString().trim()
            ServiceCreator.port = et_port.text.toString().trim()
            ServiceCreator.domain = et_domain.text.toString().trim()
            viewModel.saveIp(et_ip.text.toString().trim())
            viewModel.savePort(et_port.text.toString().trim())
            viewModel.saveDomain(et_domain.text.toString().trim())
            viewModel.saveHttpPath("http://${ServiceCreator.ip}:${ServiceCreator.port}${ServiceCreator.domain}")
            // These run only after ServiceCreator's ip, port and domain hold the new values.
            ServiceCreator.refreshHttp()
            RetrofitHttp.refresh()
            showToast("保存成功")
            finish()
        } else {
            showToast("输入格式有误,请严格按照输入样例输入")
        }
    }

    private fun testHttp() {
        // Uses the same format rule as saveHttp, so an address refused here would also be refused
        // on save.
        if (et_domain.text.toString().startsWith("/") && et_domain.text.toString().endsWith("/")) {
            val requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}")
            // Builds the address from the typed values directly and saves nothing, so a test
            // leaves ServiceCreator and storage unchanged; the request body is an empty JSON
            // object.
            requestRetrofit("http://${et_ip.text.toString()
                .trim()}:${et_port.text.toString()
                .trim()}${et_domain.text.toString()
                .trim()}", LoginService::class.java)
                .testHttp(requestBody).enqueue(object : Callback<TestHttpResponse> {
                    override fun onFailure(call: Call<TestHttpResponse>,
                            t: Throwable) {
                        // Reached when no HTTP reply arrives, such as when the host cannot be
                        // reached.
                        showToast("测试连接失败")
                    }

                    // Retrofit calls this for any HTTP reply, including error statuses, which
                    // fail the test too.
                    override fun onResponse(call: Call<TestHttpResponse>,
                            response: Response<TestHttpResponse>) {
                        response.body()
                        showToast(if (response.isSuccessful) "测试连接成功" else "测试连接失败")
                    }

                })
        } else {
            showToast("输入格式有误,请严格按照输入样例输入")
        }
    }
}
