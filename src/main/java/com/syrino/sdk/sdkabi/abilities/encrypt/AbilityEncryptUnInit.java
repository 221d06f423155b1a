/*
 * Shuts down the encryption module with an exit request built from ParamsEncryptUnInit and waits
 * for the exit response. invoke stores the callback, validates the parameters, registers for
 * SdpMessageCmExitRsp and sends the request. On a successful exit, the shared encrypt options are
 * marked as not initialised. AbilityEncryptStopSession reads that flag before it sends anything.
 */
package com.syrino.sdk.sdkabi.abilities.encrypt;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMessageCmExitRsp;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptUnInit;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;

import java.util.Map;

public class AbilityEncryptUnInit extends SdkBaseAbility {
    ParamsEncryptUnInit mParams;
    SdkCallback<SdpMessageCmExitRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> params, SdkCallback sdkCallback) {
        Logger.log("AbilityEncryptUnInit Module start ");
        mParams = (ParamsEncryptUnInit) params.get("param");
        // Here the callback is stored before validation, so it is already set even when validation
        // fails and the ability is destroyed.
        mCallback = sdkCallback;
        if (!mParams.assertValidate(sdkCallback)) {
            destruct();
            return this;
        }
        registerNotify(SdpMessageCmExitRsp.SelfMessageId);
        sendMessage(mParams.build());
        return this;
    }
    @Override
    public void onDispatchSdpMessage(SdpMessageBase message, int nRequestId) {
        Logger.log("AbilityEncryptUnInit Module  resp " + message.toString());
        switch (message.GetMessageType()) {
            case SdpMsgDeliveryError.SelfMessageId:
                if (mCallback != null) {
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                }
                break;
            case SdpMessageCmExitRsp.SelfMessageId: {
                SdpMessageCmExitRsp rsp = (SdpMessageCmExitRsp) message;
                if (rsp.m_nResultCode == 0) {
                    // The init flag is cleared only when the result code is 0, and before
                    // onSuccess runs, so the callback already sees encryption as uninitialised.
                    HYClient.getSdkOptions().encrypt().setEncryptInit(false);
                    mCallback.onSuccess(rsp);
                }else {
                    mCallback.onError(new SdkCallback.ErrorInfo(
                            rsp.m_nResultCode,
                            rsp.m_strResultDescribe,
                            rsp.m_nMessageType
                    ));
                }
            }
        }
        // One dispatch of any type ends the ability, whether it succeeded, failed or matched
        // neither case.
        destruct();
    }
}
