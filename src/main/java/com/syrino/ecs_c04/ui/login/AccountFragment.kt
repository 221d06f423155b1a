/*
 * Drives account-and-password login in two stages. The login button validates the fields and
 * passes them to the view model, and the server response comes back through observed LiveData. On
 * response code 0 the fragment saves the returned user and platform settings through the view
 * model, then starts the SDK login. The SDK result comes back through the OnLoginResponse
 * callbacks this fragment registers. The loading dialog shown before the request stays up across
 * both stages and is dismissed when either stage reports failure or the SDK login succeeds.
 */
package com.syrino.ecs_c04.ui.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.syrino.ecs_c04.base.BaseFragment
import com.syrino.ecs_c04.ui.main.MainActivity
import com.syrino.ecs_c04.ui.setting.SettingUrlActivity
import com.syrino.ecs_c04.view.dialog.ChooseDialog
import com.syrino.ecs_c04_hlwft.R
import com.syrino.sdk.core.SdkCallback
import org.json.JSONObject

class AccountFragment : BaseFragment(), View.OnClickListener, AccountViewModel.OnLoginResponse {

    /**
     * Created on first access and scoped to this fragment, so the same instance, including
     * loginAccount and loginPassword, is reused for the fragment's lifetime.
     */
    internal val viewModel by lazy { ViewModelProviders.of(this).get(AccountViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account, container, false)
    }

    @SuppressLint("FragmentLiveDataObserve")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<TextView>(R.id.tv_login).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_server).setOnClickListener(this)
        // loginSDK reports only through this listener, so without it nothing would dismiss the
        // loading dialog after the server accepts the login.
        viewModel.setOnLoginResponse(this)

        // The saved account is filled in before the watcher below is attached, so this
        // programmatic setText does not trigger the password clearing.
        requireView().findViewById<EditText>(R.id.et_account).setText(viewModel.savedLoginAccount)
        requireView().findViewById<EditText>(R.id.et_account).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any change to the account text empties the password field, so the password must
                // be entered again for the changed account.
                requireView().findViewById<EditText>(R.id.et_password).setText("")
            }

        })

        // Receives each result of Repository.login produced by the view model's switchMap;
        // getOrNull turns a failed result into null, which falls into the generic failure branch.
        viewModel.loginReponseLiveData.observe(this, Observer { result ->
            val res = result.getOrNull()
            if (res != null) {
                // Code 0 is the only success case. The submitted account and password are stored,
                // then user and platform fields from res.obj, so the forced-login retry in
                // loginFaile can read userCode and userName back from the repository.
                if (res.code == 0) {
                    viewModel.saveLoginAccount(viewModel.loginAccount)
                    viewModel.saveLoginPassword(viewModel.loginPassword)
                    viewModel.saveFilePath(res.obj.platConfig.filesServerVisit)

                    viewModel.saveUserCode(res.obj.loing_user.userCode)
                    viewModel.saveDomainCode(res.obj.loing_user.domainCode)
                    viewModel.saveLoginName(res.obj.loing_user.loginName)
                    viewModel.saveUserName(res.obj.loing_user.name)
                    viewModel.saveUserId(res.obj.loing_user.id)
                    viewModel.saveUserImg(res.obj.loing_user.imgUrl)

                    viewModel.saveExternalIp(res.obj.platConfig.extranetIp)
                    viewModel.saveWebSocketPort(res.obj.platConfig.tcpPort)

                    // entParams is a JSON string inside the response. If parsing fails or a key is
                    // missing, the exception is only printed, any value not yet saved keeps its
                    // earlier stored value, and the SDK login still runs.
                    try {
                        val entParams = JSONObject(res.obj.platConfig.platEnt.entParams)
                        viewModel.saveSieIp(entParams.getString("extranet"))
                        viewModel.saveSiePort(entParams.getString("extranetPort"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The loading dialog stays up until loginSuccess or loginFaile; false means an
                    // already-online session is not kicked out on this first attempt.
                    viewModel.loginSDK(
                        res.obj.loing_user.userCode,
                        res.obj.loing_user.name,
                        false
                    )
                } else {
                    showToast(res.desc)
                    dismissLoadingDialog()
                }
            } else {
                dismissLoadingDialog()
                showToast("登录失败")
            }
        })

    }

    override fun onClick(v: View?) {
        if (v == requireView().findViewById<TextView>(R.id.tv_login)) {
            // Both fields are trimmed, so input of only spaces counts as empty in login().
            val loginAccount = requireView().findViewById<EditText>(R.id.et_account).text.toString().trim()
            val loginPassword = requireView().findViewById<EditText>(R.id.et_password).text.toString().trim()
            login(loginAccount, loginPassword)
        } else if (v == requireView().findViewById<LinearLayout>(R.id.ll_server)) {
            activity?.let {
                val intent = Intent(it, SettingUrlActivity::class.java)
                it.startActivity(intent)
            }
        }
    }

    override fun loginSuccess() {
        dismissLoadingDialog()
        activity?.let {
            val intent = Intent(it, MainActivity::class.java)
            it.startActivity(intent)
            // Finishing the host activity takes the login screen off the back stack, so Back from
            // MainActivity does not return here.
            it.finish()
        }
    }

    override fun loginFaile(errorInfo: SdkCallback.ErrorInfo?) {
        dismissLoadingDialog()
        // Only this exact error code offers a forced login; any other code, or a null errorInfo,
        // just shows a toast.
        if (errorInfo != null && errorInfo.code == 1720200002) {
            activity?.let {
                val dialog = ChooseDialog(it).setMessageText("该账号已经在线，是否强制登录")
                dialog?.setCancelClickListener {
                    dialog.dismiss()
                }
                // Log in again, kicking out the session that is already online
                dialog?.setConfirmClickListener {
                    dialog.dismiss()
                    val userCode = viewModel.userCode
                    if (userCode != null) {
                        // true asks the SDK to kick out the existing session; if no userCode is
                        // stored, confirming only closes the dialog.
                        viewModel.loginSDK(userCode, viewModel.userName!!, true)
                    }
                }
                dialog?.setCancelable(false)
                dialog?.setCanceledOnTouchOutside(false)
                dialog?.show()
            }
        } else {
            showToast("登录流媒体失败")
        }
    }

    private fun login(loginAccount: String, loginPassword: String) {
        // Stored on the view model before validation so the observer saves exactly what was
        // submitted once the server accepts it.
        viewModel.loginAccount = loginAccount
        viewModel.loginPassword = loginPassword
        if (TextUtils.isEmpty(viewModel.loginAccount)) {
            showToast("账号不能为空")
            return
        }
        if (TextUtils.isEmpty(viewModel.loginPassword)) {
            showToast("密码不能为空")
            return
        }

        showLoadingDialog()
        viewModel.login(
            viewModel.loginAccount,
            viewModel.loginPassword
        )
    }
}
