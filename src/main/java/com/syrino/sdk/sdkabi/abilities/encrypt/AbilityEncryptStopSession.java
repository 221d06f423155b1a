/*
 * Stops an encryption session, but only after the SDK options report that encryption was
 * initialised successfully. Once that check passes, invoke reads and validates
 * ParamsEncryptStopSession, registers for SdpMessageCmStopSessionRsp, stores the callback and
 * sends the built request. onDispatchSdpMessage maps a delivery error to a timeout and the stop
 * response to success or error by result code, then calls destruct().
 */
package com.syrino.sdk.sdkabi.abilities.encrypt;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMessageCmStopSessionRsp;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptStopSession;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;

import java.util.Map;

public class AbilityEncryptStopSession extends SdkBaseAbility {
    ParamsEncryptStopSession mParams;
    SdkCallback<SdpMessageCmStopSessionRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> params, SdkCallback sdkCallback) {
        Logger.log("AbilityEncryptStopSession Module start ");

        // When initialisation has not succeeded, the ability is destroyed and invoke returns
        // before the parameters are read. No callback method is called on this path.
        if (!HYClient.getSdkOptions().encrypt().isEncryptInitSuccess()) {
            destruct();
            return this;
        }

        // This line is reached only once the init check has passed, so a null or invalid parameter
        // object is relevant only when encryption is initialised.
        mParams = (ParamsEncryptStopSession) params.get("param");
        if (!mParams.assertValidate(sdkCallback)) {
            destruct();
            return this;
        }
        registerNotify(SdpMessageCmStopSessionRsp.SelfMessageId);
        mCallback = sdkCallback;
        sendMessage(mParams.build());
        return this;
    }
    @Override
    public void onDispatchSdpMessage(SdpMessageBase message, int nRequestId) {
        Logger.log("AbilityEncryptStopSession Module  resp " + message.toString());
        switch (message.GetMessageType()) {
            case SdpMsgDeliveryError.SelfMessageId:
                if (mCallback != null) {
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                }
                break;
            case SdpMessageCmStopSessionRsp.SelfMessageId:{
                SdpMessageCmStopSessionRsp rsp = (SdpMessageCmStopSessionRsp) message;
                // A result code of 0 hands the stop response to onSuccess. Any other code becomes
                // an ErrorInfo with the code, description and message type.
                if (rsp.m_nResultCode == 0) {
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
        // This runs after each handled or unmatched message, so the first dispatch ends the
        // ability.
        destruct();
    }
}
