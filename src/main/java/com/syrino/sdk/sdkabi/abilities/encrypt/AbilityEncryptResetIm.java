/*
 * Sends one reset request built from ParamsEncryptResetIm and reports the matching control
 * response to the caller's callback. invoke validates the parameters, stores the callback,
 * registers for control responses and sends the request. onDispatchSdpMessage then handles each
 * delivered message. A delivery error is reported as a timeout. A control response with control id
 * 9 becomes success or error according to its result code, and both paths end in destruct().
 */
package com.syrino.sdk.sdkabi.abilities.encrypt;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMessageCmCtrlRsp;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptResetIm;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;

import java.util.Map;

public class AbilityEncryptResetIm extends SdkBaseAbility {
    ParamsEncryptResetIm mParams;
    SdkCallback<SdpMessageCmCtrlRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> params, SdkCallback sdkCallback) {
        Logger.log("AbilityEncryptResetIm Module start ");
        mParams = (ParamsEncryptResetIm) params.get("param");
        // If validation fails, the ability is torn down at once and mCallback is never assigned,
        // so nothing is registered or sent.
        if (!mParams.assertValidate(sdkCallback)) {
            destruct();
            return this;
        }
        mCallback = sdkCallback;
        registerNotify(SdpMessageCmCtrlRsp.SelfMessageId);
        sendMessage(mParams.build());
        return this;
    }
    @Override
    public void onDispatchSdpMessage(SdpMessageBase message, int nRequestId) {
        Logger.log("AbilityEncryptResetIm Module  resp " + message.toString());
        switch (message.GetMessageType()) {
            case SdpMsgDeliveryError.SelfMessageId:
        {
                if (mCallback != null) {
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                }
            }
                break;
            case SdpMessageCmCtrlRsp.SelfMessageId:
            {
                SdpMessageCmCtrlRsp rsp = (SdpMessageCmCtrlRsp) message;
                // A control response with any other control id returns before destruct(), so this
                // ability stays alive and keeps waiting for the response with id 9.
                if(rsp.m_nCtrlId!=9){
                    return;
                }
                if (rsp.m_nResultCode != 0) {
                    mCallback.onError(new SdkCallback.ErrorInfo(
                            rsp.m_nResultCode,
                            rsp.m_strResultDescribe,
                            rsp.m_nMessageType
                    ));
                } else {
                    mCallback.onSuccess(rsp);
                }
            }
                break;
        }
        destruct();
    }
}
