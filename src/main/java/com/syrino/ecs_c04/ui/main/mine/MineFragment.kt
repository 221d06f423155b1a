/*
 * Builds the user's settings screen: user name, identification status, cache size and four
 * switches whose states are read from and saved through MineViewModel. Two of the switches also
 * push capture quality and audio format into the HYClient SDK options. onActivityCreated wires the
 * click listeners, registers this fragment as the view model's logout callback, restores the
 * switches and observes the identification LiveData. Each onResume refreshes the cache size and
 * sends a new identification request, whose result sets the label and the isAbleClick flag that
 * gates the identify row. Logout clears stored data in the view model, then calls back outLogin
 * here, which opens LoginActivity and finishes the host activity.
 */
package com.syrino.ecs_c04.ui.main.mine

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.syrino.ecs_c04.base.BaseFragment
import com.syrino.ecs_c04.ui.identify.IdentifyIdCardActivity
import com.syrino.ecs_c04.ui.login.LoginActivity
import com.syrino.ecs_c04.ui.main.mine.about.AboutActivity
import com.syrino.ecs_c04.ui.main.mine.changepassword.ChangePasswordActivity
import com.syrino.ecs_c04.util.ECSUtils
import com.syrino.ecs_c04_hlwft.R
import com.syrino.sdk.HYClient
import com.syrino.sdk.sdkabi._options.symbols.SDKAudioFormat
import com.syrino.sdk.sdkabi._options.symbols.SDKCaptureQuality
import com.syrino.sdk.sdkabi._options.symbols.SDKTransformMethod
import com.suke.widget.SwitchButton
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseFragment(), View.OnClickListener, MineViewModel.OnOutLogin {

    // Created on first access, which happens in onActivityCreated after the fragment is attached;
    // ViewModelProvider(this) scopes the instance to this fragment, so the same view model
    // survives configuration changes.
    private val viewModel by lazy {
        ViewModelProvider(this)[MineViewModel::class.java]
    }

    // Starts false, so taps on the identify row do nothing until the first status result arrives;
    // it becomes true only when the OCR status or the face status is not 1.
    private var isAbleClick = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both capture and playback are set to TCP transport each time the host activity is
        // created, before the switches apply their own capture settings in setSb.
        HYClient.getSdkOptions().Capture().run {
            setTransformMethod(SDKTransformMethod.TCP)
        }
        HYClient.getSdkOptions().Player().run {
            setTransformMethod(SDKTransformMethod.TCP)
        }

        tv_name.text = viewModel.getUserName()
        tv_out_login.setOnClickListener(this)
        tv_about.setOnClickListener(this)
        tv_change_password.setOnClickListener(this)
        rl_cache.setOnClickListener(this)
        rl_identify.setOnClickListener(this)
        // The view model keeps this reference and calls outLogin() on it after clearing stored
        // data; without this registration, logout would clear data but open no screen.
        viewModel.setOnOutLogin(this)
        setSb()

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed. A failed result
        // gives null from getOrNull and leaves the label and flag unchanged. Example: ocrStatus 1
        // and faceStatus 0 shows "uncertificated" and sets isAbleClick to true.
        viewModel.idenStatusReponseLiveData.observe(viewLifecycleOwner, Observer{ result ->
            val idenStatusResponse = result.getOrNull()
            if (idenStatusResponse != null) {
                if (idenStatusResponse?.result?.ocrStatus == 1
                    && idenStatusResponse?.result?.faceStatus == 1
                ) {
                    tv_identify.setText(R.string.certificated)
                    isAbleClick = false
                } else {
                    tv_identify.setText(R.string.uncertificated)
                    isAbleClick = true
                }
            }
        })

    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            // Recomputed on every resume, so the size also reflects changes made while other
            // screens were in front.
            tv_cache.text = ECSUtils.getCacheSize(it)
        }
        // Re-queried on every resume, so the status is refreshed after returning from
        // IdentifyIdCardActivity.
        viewModel.getIdentificationStatus()
    }

    override fun onClick(v: View?) {
        // The clicked view is matched by equality against the synthetic view references of this
        // layout.
        when (v) {
            tv_out_login -> viewModel.outLogin()
            tv_about -> activity?.let {
                it.startActivity(Intent(it, AboutActivity::class.java))
            }
            tv_change_password -> activity?.let {
                it.startActivity(Intent(it, ChangePasswordActivity::class.java))
            }
            rl_cache -> activity?.let {
                // tv_cache is passed in so the confirm button of the dialog can rewrite the size
                // after a successful clear.
                viewModel.clearCache(it, tv_cache)
            }
            rl_identify -> {
                if (isAbleClick)
                    activity?.let {
                        it.startActivity(Intent(it, IdentifyIdCardActivity::class.java))
                    }
            }
        }

    }

    // Runs only through the view model's callback. Finishing the host activity removes it from the
    // back stack, so Back cannot return to this screen.
    override fun outLogin() {
        activity?.let {
            it.startActivity(Intent(it, LoginActivity::class.java))
            it.finish()
        }
    }

    /**
     * 设置开关的状态
     */
    private fun setSb() {
        // The !! throws if the stored flag is null. The switch is set here before its listener is
        // attached, so this initial assignment is not saved back.
        if (viewModel.getIsHighDefinition()!!) {
            HYClient.getSdkOptions().Capture().setCustomCaptureConfig(
                HYClient.getSdkOptions().Capture()
                    .getCaptureConfigTemplate(SDKCaptureQuality.HD720P)
            )
            sb_high_definition.isChecked = true
        } else {
            HYClient.getSdkOptions().Capture().setCustomCaptureConfig(
                HYClient.getSdkOptions().Capture().getCaptureConfigTemplate(SDKCaptureQuality.VGA)
            )
            sb_high_definition.isChecked = false
        }
        // Each toggle applies the HD720P or VGA template at once and saves the choice, so the next
        // call to setSb restores the same quality.
        sb_high_definition.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
                when (isChecked) {
                    true -> {
                        HYClient.getSdkOptions().Capture().setCustomCaptureConfig(
                            HYClient.getSdkOptions().Capture()
                                .getCaptureConfigTemplate(SDKCaptureQuality.HD720P)
                        )
                        viewModel.saveIsHighDefinition(true)
                    }
                    else -> {
                        HYClient.getSdkOptions().Capture().setCustomCaptureConfig(
                            HYClient.getSdkOptions().Capture()
                                .getCaptureConfigTemplate(SDKCaptureQuality.VGA)
                        )
                        viewModel.saveIsHighDefinition(false)
                    }
                }
            }
        })

        // 语音格式的开关
        if (viewModel.getVoiceType()!!) {
            // A checked switch maps to G711A and an unchecked one to OPUS; the listener below uses
            // the same mapping when it saves the choice.
            sb_voice_type.isChecked = true
            HYClient.getSdkOptions().Capture().setAudioFormat(SDKAudioFormat.G711A)
        } else {
            sb_voice_type.isChecked = false
            HYClient.getSdkOptions().Capture().setAudioFormat(SDKAudioFormat.OPUS)
        }
        sb_voice_type.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
                when (isChecked) {
                    true -> {
                        HYClient.getSdkOptions().Capture().setAudioFormat(SDKAudioFormat.G711A)
                        viewModel.saveVoiceType(true)
                    }
                    else -> {
                        HYClient.getSdkOptions().Capture().setAudioFormat(SDKAudioFormat.OPUS)
                        viewModel.saveVoiceType(false)
                    }
                }
            }
        })
        // The message sound and vibration switches only persist their values; they change no SDK
        // option here.
        sb_msg_voice.isChecked = viewModel.getIsOpenMsgVoice()!!
        sb_msg_voice.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
                when (isChecked) {
                    true -> {
                        viewModel.saveIsOpenMsgVoice(true)
                    }
                    else -> {
                        viewModel.saveIsOpenMsgVoice(false)
                    }
                }
            }
        })
        sb_shake.isChecked = viewModel.getIsOpenMsgShake()!!
        sb_shake.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
                when (isChecked) {
                    true -> {
                        viewModel.saveIsOpenMsgShake(true)
                    }
                    else -> {
                        viewModel.saveIsOpenMsgShake(false)
                    }
                }
            }
        })
    }
}
