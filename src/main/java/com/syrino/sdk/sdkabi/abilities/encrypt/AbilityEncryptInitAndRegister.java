/*
 * Chains encryption init, bind and user registration. invoke sends the init request and registers
 * for the init response and message 45446. On init result 0 or 1, a task is posted to the main
 * looper with a 1000 ms delay; it calls encryptBind through the ApiEncrypt module, and on bind
 * success calls encryptRegister with the default register parameters and this ability's callback,
 * so the register outcome reaches the original caller. Other init results, 45446 and delivery
 * errors report an error, and dispatch calls destruct immediately, before the delayed task runs.
 */
package com.syrino.sdk.sdkabi.abilities.encrypt;

import android.os.Handler;
import android.os.Looper;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMessageCmCtrlRsp;
import com.syrino.cmf.sdp.SdpMessageCmInitRsp;
import com.syrino.cmf.sdp.SdpMessageCmRegisterUserRsp;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._api.ApiEncrypt;
import com.syrino.sdk.sdkabi._params.SdkParamsCenter;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptInit;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;

import java.util.Map;

/**
 * @hide
 */
public class AbilityEncryptInitAndRegister extends SdkBaseAbility {

    ParamsEncryptInit mParams;
    SdkCallback<SdpMessageCmRegisterUserRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> mParams, SdkCallback callback) {
        Logger.log("AbilityEncryptInitAndRegister Module start ");
        this.mParams = (ParamsEncryptInit) mParams.get("param");
        if (!this.mParams.assertValidate(callback)) {
            destruct();
            return this;
        }
        // Message 45446 is reported as a timeout in dispatch, the same as a delivery error.
        registerNotify(45446);
        registerNotify(SdpMessageCmInitRsp.SelfMessageId);
        mCallback = callback;
        sendMessage(this.mParams.build());
        return this;
    }

    @Override
    public void onDispatchSdpMessage(final SdpMessageBase msg, int messageId) {
        Logger.log("AbilityEncryptInitAndRegister Module  resp " + msg.toString());
        switch (msg.GetMessageType()) {
            // message error / timeout
            case SdpMsgDeliveryError.SelfMessageId:
                if (mCallback != null) {
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                }
                break;
            // init response
            case SdpMessageCmInitRsp.SelfMessageId:
                final SdpMessageCmInitRsp resp = (SdpMessageCmInitRsp) msg;
                // Both 0 and 1 count as init success here, while AbilityEncryptInit accepts only
                // 0.
                if (resp.m_nResultCode == 0 || resp.m_nResultCode == 1) {
                    // bind first, then register the user
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main thread about one second after the init response;
                            // the inner classes read mCallback through the enclosing instance when
                            // they run, not when the task is posted.
                            HYClient.getModule(ApiEncrypt.class).encryptBind(new SdkCallback<SdpMessageCmCtrlRsp>() {
                                @Override
                                public void onSuccess(SdpMessageCmCtrlRsp sdpMessageCmCtrlRsp) {
                                    // The register result goes directly to the original callback,
                                    // which is typed for SdpMessageCmRegisterUserRsp.
                                    HYClient.getModule(ApiEncrypt.class).encryptRegister(SdkParamsCenter.Encrypt.EncryptRegister(), mCallback);
                                }

                                @Override
                                public void onError(ErrorInfo errorInfo) {
                                    // A bind failure is reported with the bind error.
                                    mCallback.onError(errorInfo);
                                }
                            });
                        }
                    },1000);

                } else {
                    // A failed init, for example result 4, is reported as ErrorInfo(4,
                    // description, message type) and no bind is scheduled.
                    mCallback.onError(new SdkCallback.ErrorInfo(resp.m_nResultCode,
                            resp.m_strResultDescribe,
                            resp.m_nMessageType));
                }
                break;

            // init notify
            case 45446:
                if (mCallback != null) {
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                }
                break;
        }
        // Runs right after dispatch, even when bind and register are still pending in the posted
        // task.
        destruct();
    }
}
