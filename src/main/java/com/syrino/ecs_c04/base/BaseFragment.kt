/*
 * Shared base for fragments with the same toast, loading dialog and status bar helpers as the
 * activity base, reaching the window through the host activity. Each helper goes through
 * activity?., so a call made while detached skips the work instead of throwing.
 */
package com.syrino.ecs_c04.base

import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.syrino.ecs_c04.view.dialog.WaitingDialog

//Fragment基类
open class BaseFragment : Fragment() {
    /**
     * While detached, activity is null and nothing is shown.
     */
    protected fun showToast(s: String){
        activity?.let { Toast.makeText(it, s, Toast.LENGTH_SHORT).show() }
    }

    private var waitingDialog: WaitingDialog? = null

    fun showLoadingDialog(){
        // A new dialog is created only while attached; when detached, the previous dialog, if any,
        // is shown again instead.
        activity?.let {
            waitingDialog?.dismiss()
            waitingDialog = WaitingDialog(it)
        }
        waitingDialog?.show()
    }

    fun dismissLoadingDialog(){
        waitingDialog?.dismiss()
    }

    fun hideStatusBar(){
        if (Build.VERSION.SDK_INT >= 21) {
            // Window flags and status bar color are set through separate null-safe chains, so each
            // step is skipped on its own when the activity or window is missing.
            activity?.window?.decorView?.let { decorView ->
                // Lay the content out behind a transparent status bar.
                val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                decorView.systemUiVisibility = uiOptions
            }


            activity?.window?.statusBarColor = Color.TRANSPARENT
        }
    }

    fun hideStatusBarWithBlack(){
        if (Build.VERSION.SDK_INT >= 21) {
            activity?.window?.decorView?.let { decorView ->
                // Lay the content out behind a transparent status bar with dark icons.
                val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                decorView.systemUiVisibility = uiOptions
            }


            activity?.window?.statusBarColor = Color.TRANSPARENT
        }
    }
}
