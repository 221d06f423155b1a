/*
 * Sends a text message for encryption processing, built from ParamsEncryptTextMsg, and returns the
 * processing response through the callback. invoke validates the parameters, registers for
 * SdpMessageCmProcessIMRsp, stores the callback and sends the request. onDispatchSdpMessage
 * reports a delivery error as a timeout. A processing response becomes success when its result
 * code is 0 and an error otherwise, and the ability is then destroyed.
 */
package com.syrino.sdk.sdkabi.abilities.encrypt;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMessageCmProcessIMRsp;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptTextMsg;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;

import java.util.Map;

public class AbilityEncryptTextMsg extends SdkBaseAbility {
    ParamsEncryptTextMsg mParams;
    SdkCallback<SdpMessageCmProcessIMRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> params, SdkCallback sdkCallback) {
        Logger.log("AbilityEncryptSecretKeyUpdate Module start : text");
        mParams = (ParamsEncryptTextMsg) params.get("param");
        // Invalid parameters stop the ability here, with nothing registered or sent.
        if (!mParams.assertValidate(sdkCallback)) {
            destruct();
            return this;
        }
        registerNotify(SdpMessageCmProcessIMRsp.SelfMessageId);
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
            // No session id is compared here, unlike AbilityLocalEncryptTextMsg, so the first
            // processing response of this type completes the request.
            case SdpMessageCmProcessIMRsp.SelfMessageId:{
                SdpMessageCmProcessIMRsp rsp = (SdpMessageCmProcessIMRsp) message;
                if (rsp.m_nResultCode == 0) {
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
        // Both cases and any unmatched message type fall through to here, so each dispatch ends
        // the ability.
        destruct();
    }
}
