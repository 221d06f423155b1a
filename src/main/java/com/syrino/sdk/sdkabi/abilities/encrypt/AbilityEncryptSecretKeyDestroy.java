/*
 * Asks for a secret key to be destroyed with a message built from ParamsEncryptSecretKeyDestroy,
 * and relays the outcome to the caller. invoke validates the parameters, registers for control
 * responses, keeps the callback and sends the request. onDispatchSdpMessage turns a delivery error
 * into a timeout error. It turns a control response into success when its result code is 0, and
 * otherwise into an error carrying the code, description and message type.
 */
package com.syrino.sdk.sdkabi.abilities.encrypt;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMessageCmCtrlRsp;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptSecretKeyDestroy;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;

import java.util.Map;

public class AbilityEncryptSecretKeyDestroy extends SdkBaseAbility {
    ParamsEncryptSecretKeyDestroy mParams;
    SdkCallback<SdpMessageCmCtrlRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> params, SdkCallback sdkCallback) {
        Logger.log("AbilityEncryptSecretKeyUpdate Module start ");
        mParams = (ParamsEncryptSecretKeyDestroy) params.get("param");
        // Invalid parameters end the ability before anything is registered or sent, and mCallback
        // stays null.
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
                // The control id is not checked, so the first control response delivered completes
                // this request.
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
        // Every dispatched message reaches this line, including one that matches neither case, so
        // each dispatch ends the ability.
        destruct();
    }
}
