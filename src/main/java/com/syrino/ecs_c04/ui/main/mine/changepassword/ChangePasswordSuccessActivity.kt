/*
 * After a password change, the login button ends the session. It calls logout on the SDK auth
 * module, blanks the stored login data in Repository and resets the user id to 0, then opens
 * LoginActivity in a fresh task.
 */
package com.syrino.ecs_c04.ui.main.mine.changepassword

import android.content.Intent
import android.widget.TextView

import com.syrino.ecs_c04.base.BaseActivity
import com.syrino.ecs_c04.logic.Repository
import com.syrino.ecs_c04.ui.login.LoginActivity
import com.syrino.ecs_c04_hlwft.R
import com.syrino.sdk.HYClient
import com.syrino.sdk.sdkabi._api.ApiAuth

class ChangePasswordSuccessActivity : BaseActivity() {
    override fun initView() {
        setContentView(R.layout.activity_change_password_success)
        hideStatusBar()

        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            outLogin()
        }
    }

    private fun outLogin() {
        HYClient.getModule(ApiAuth::class.java)
            .logout(null)
        Repository.saveLoginPassword("")
        Repository.saveFilePath("")
        Repository.saveUserCode("")
        Repository.saveDomainCode("")
        Repository.saveLoginName("")
        Repository.saveUserName("")
        Repository.saveUserId(0)

        val intent = Intent(this, LoginActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so Back
        // from the login screen cannot return here or to the signed-in screens.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }
}
