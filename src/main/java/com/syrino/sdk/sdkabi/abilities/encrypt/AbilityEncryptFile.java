/*
 * Sends a file encryption request built from the "param" map entry and reports the processing
 * response through the callback. Registration for the processing response happens only after
 * validation succeeds. A zero result gives success, a nonzero result an error built from the
 * response fields, and a delivery error a timeout; every dispatch ends with destruct.
 */
package com.syrino.sdk.sdkabi.abilities.encrypt;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMessageCmProcessIMRsp;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptFile;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;

import java.util.Map;

/**
 * @hide
 */
public class AbilityEncryptFile extends SdkBaseAbility {

    ParamsEncryptFile mParams;
    SdkCallback<SdpMessageCmProcessIMRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> mParams, SdkCallback callback) {
        Logger.log("AbilityEncryptSecretKeyUpdate Module start : file");
        this.mParams = (ParamsEncryptFile) mParams.get("param");
        // Registered before sending so the processing response is routed to this ability.
        if (this.mParams.assertValidate(callback)) {
            registerNotify(SdpMessageCmProcessIMRsp.SelfMessageId);
        } else {
            destruct();
            return this;
        }
        mCallback = callback;
        sendMessage(this.mParams.build());
        return this;
    }

    @Override
    public void onDispatchSdpMessage(SdpMessageBase msg, int messageId) {
        Logger.log("AbilityEncryptSecretKeyUpdate Module  resp " + msg.toString());
        switch (msg.GetMessageType()) {
            // message error / timeout
            case SdpMsgDeliveryError.SelfMessageId:
                if (mCallback != null) {
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                }

                break;
            // processing response
            case SdpMessageCmProcessIMRsp.SelfMessageId:
                SdpMessageCmProcessIMRsp resp = (SdpMessageCmProcessIMRsp) msg;
                // Any processing response is accepted without a session id check, so the first one
                // to arrive completes this ability.
                if (resp.m_nResultCode == 0) {
                    mCallback.onSuccess(resp);
                } else {
                    mCallback.onError(new SdkCallback.ErrorInfo(resp.m_nResultCode, resp.m_strResultDescribe, resp.m_nMessageType));
                }
                break;
        }
        // Runs for every dispatched message, so a second response is not delivered to this
        // ability.
        destruct();
    }
}
