/*
 * Processes a text message locally, using the session carried in ParamsLocalEncryptTextMsg, and
 * returns the processing response for that session only. invoke validates the parameters,
 * registers for SdpMessageCmProcessIMRsp, stores the callback and sends the request.
 * onDispatchSdpMessage ignores responses for other sessions. It maps a delivery error to a timeout
 * and a matching response to success or error by result code.
 */
package com.syrino.sdk.sdkabi.abilities.encrypt;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMessageCmProcessIMRsp;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsLocalEncryptTextMsg;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;

import java.util.Map;

public class AbilityLocalEncryptTextMsg extends SdkBaseAbility {
    ParamsLocalEncryptTextMsg mParams;
    SdkCallback<SdpMessageCmProcessIMRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> params, SdkCallback sdkCallback) {
        Logger.log("AbilityLocalEncryptTextMsg Module start : text");
        mParams = (ParamsLocalEncryptTextMsg) params.get("param");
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
        // The log reads mParams.m_nSessionId, which is set in invoke before registration, so
        // dispatch depends on invoke having run first.
        Logger.log("AbilityLocalEncryptTextMsg Module  resp " + message.toString() + "req session id " + mParams.m_nSessionId);
        switch (message.GetMessageType()) {
            case SdpMsgDeliveryError.SelfMessageId:
                if (mCallback != null) {
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                }
                break;
            case SdpMessageCmProcessIMRsp.SelfMessageId:{
                SdpMessageCmProcessIMRsp rsp = (SdpMessageCmProcessIMRsp) message;
                // A response whose m_nCmSessionId differs from the requested session returns
                // before destruct(), so the ability keeps waiting for its own session's response.
                if(rsp.m_nCmSessionId != mParams.m_nSessionId){
                    return;
                }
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
        // This is reached after a delivery error, after a matching response, or after an unmatched
        // type, and it ends the ability.
        destruct();
    }
}
