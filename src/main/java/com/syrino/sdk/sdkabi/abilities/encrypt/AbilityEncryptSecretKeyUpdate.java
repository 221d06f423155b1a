/*
 * Sends a secret-key update request built from ParamsEncryptSecretKeyUpdate and passes the single
 * control response back through the stored callback. Validation runs first. After that the ability
 * registers for SdpMessageCmCtrlRsp and then sends. A delivery error becomes a timeout error. A
 * control response becomes success when its result code is 0, and otherwise an ErrorInfo built
 * from the response.
 */
package com.syrino.sdk.sdkabi.abilities.encrypt;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMessageCmCtrlRsp;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptSecretKeyUpdate;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;

import java.util.Map;

public class AbilityEncryptSecretKeyUpdate extends SdkBaseAbility {
    ParamsEncryptSecretKeyUpdate mParams;
    SdkCallback<SdpMessageCmCtrlRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> params, SdkCallback sdkCallback) {
        Logger.log("AbilityEncryptSecretKeyUpdate Module start ");
        mParams = (ParamsEncryptSecretKeyUpdate) params.get("param");
        // When validation fails, destruct() runs and invoke returns without registering, storing
        // the callback or sending.
        if (!mParams.assertValidate(sdkCallback)) {
            destruct();
            return this;
        }
        registerNotify(SdpMessageCmCtrlRsp.SelfMessageId);
        mCallback = sdkCallback;
        sendMessage(mParams.build());
        return this;
    }
    @Override
    public void onDispatchSdpMessage(SdpMessageBase message, int nRequestId) {
        Logger.log("AbilityEncryptSecretKeyUpdate Module  resp " + message.toString());
        switch (message.GetMessageType()) {
            case SdpMsgDeliveryError.SelfMessageId:
                if (mCallback != null) {
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                }
                break;
            case SdpMessageCmCtrlRsp.SelfMessageId: {
                SdpMessageCmCtrlRsp rsp = (SdpMessageCmCtrlRsp) message;
                // Any control response is taken as the answer, whatever its control id. A result
                // code of 0 means success.
                if (rsp.m_nResultCode == 0) {
                    mCallback.onSuccess(rsp);
                } else {
                    mCallback.onError(new SdkCallback.ErrorInfo(
                            rsp.m_nResultCode,
                            rsp.m_strResultDescribe,
                            rsp.m_nMessageType
                    ));
                }
            }
        }
        // This runs after either case, and also for any other message type, so one dispatch always
        // finishes the ability.
        destruct();
    }
}
