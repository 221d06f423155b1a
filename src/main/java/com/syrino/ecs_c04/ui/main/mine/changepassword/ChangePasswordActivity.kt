/*
 * Lets a signed-in user set a new password. initView must run first, since it binds the buttons
 * and subscribes to the view model's response LiveData before any request can be sent. A tap on
 * confirm runs changePassword, which checks both fields locally and then hands the new password,
 * user id and user code to the view model. The observer then reports the outcome and, on success,
 * opens ChangePasswordSuccessActivity.
 */
package com.syrino.ecs_c04.ui.main.mine.changepassword

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.syrino.ecs_c04.base.BaseActivity
import com.syrino.ecs_c04.kotlin.equal
import com.syrino.ecs_c04_hlwft.R

class ChangePasswordActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created lazily, so the provider is only asked once the activity is in use. The provider
     * returns the same instance across configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(ChangePasswordViewModel::class.java)
    }

    override fun initView() {
        hideStatusBar()
        setContentView(R.layout.activity_change_password)

        findViewById<FrameLayout>(R.id.fl_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm_update).setOnClickListener(this)
        // Success needs a non-null response with code 0. A failed Result and any other code both
        // end in the failure toast.
        viewModel.changePasswordResponseLiveData.observe(this, Observer { result ->
            val response = result.getOrNull()
            if (response != null && response.code == 0) {
                showToast("修改成功")
                startActivity(Intent(this, ChangePasswordSuccessActivity::class.java))
            } else {
                showToast("修改失败")
            }
        })
    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById<FrameLayout>(R.id.fl_back) -> finish()
            findViewById<TextView>(R.id.tv_confirm_update) -> changePassword()
        }
    }

    /**
     * The checks run in order and stop at the first failure: empty new password, then empty
     * confirmation, then mismatch. Each field is trimmed first, so a field holding only spaces
     * counts as empty.
     */
    private fun changePassword() {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_password).text.toString().trim())) {
            showToast("新密码不能为空")
            return
        }
        if (TextUtils.isEmpty(
                findViewById<EditText>(R.id.et_confirm_password).text.toString().trim()
            )
        ) {
            showToast("确认密码不能为空")
            return
        }

        if (!equal(
                findViewById<EditText>(R.id.et_password).text.toString().trim(),
                findViewById<EditText>(R.id.et_confirm_password).text.toString().trim()
            )
        ) {
            showToast("两次输入的密码不一致")
            return
        }

        val userId = viewModel.getUserId()
        val userCode = viewModel.getUserCode()
        // If either stored value is null, no request is made and no message is shown.
        if (userId != null && userCode != null) {
            viewModel.changePassword(
                userId,
                findViewById<EditText>(R.id.et_password).text.toString().trim(),
                userCode
            )
        }
    }
}
