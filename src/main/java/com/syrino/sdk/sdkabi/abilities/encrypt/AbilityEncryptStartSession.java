/*
 * Starts an encryption session by sending the request built from ParamsEncryptStartSession and
 * waiting for the session-start response. invoke validates the parameters, registers for
 * SdpMessageCmStartSessionRsp, stores the callback and sends the request. onDispatchSdpMessage
 * reports a delivery error as a timeout. It reports the start response as success or error
 * according to its result code, then calls destruct().
 */
package com.syrino.sdk.sdkabi.abilities.encrypt;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMessageCmStartSessionRsp;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptStartSession;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;

import java.util.Map;

public class AbilityEncryptStartSession extends SdkBaseAbility {
    ParamsEncryptStartSession mParams;
    SdkCallback<SdpMessageCmStartSessionRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> params, SdkCallback sdkCallback) {
        Logger.log("AbilityEncryptStartSession Module start ");
        mParams = (ParamsEncryptStartSession) params.get("param");
        // Failed validation destroys the ability before registration, and the callback is left
        // unset.
        if (!mParams.assertValidate(sdkCallback)) {
            destruct();
            return this;
        }
        registerNotify(SdpMessageCmStartSessionRsp.SelfMessageId);
        mCallback = sdkCallback;
        sendMessage(mParams.build());
        return this;
    }
    @Override
    public void onDispatchSdpMessage(SdpMessageBase message, int nRequestId) {
        Logger.log("AbilityEncryptStartSession Module  resp " + message.toString());
        switch (message.GetMessageType()) {
            case SdpMsgDeliveryError.SelfMessageId:
                if (mCallback != null) {
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                }
                break;
            case SdpMessageCmStartSessionRsp.SelfMessageId:{
                SdpMessageCmStartSessionRsp rsp = (SdpMessageCmStartSessionRsp) message;
                if (rsp.m_nResultCode == 0) {
                    // On success the whole response object goes to the callback, so the caller
                    // reads the session details from it.
                    mCallback.onSuccess(rsp);
                }else {
                    mCallback.onError(new SdkCallback.ErrorInfo(
                            rsp.m_nResultCode,
                            rsp.m_strResultDescribe,
                            rsp.m_nMessageType
                    ));
                }
                break;
            }
        }
        // Every dispatch ends here, whichever case ran, so the ability handles exactly one
        // message.
        destruct();
    }
}
