/*
 * Requests a call id: invoke reads ParamsEncryptAssignID from the "param" map entry, validates it,
 * registers for the call id response and sends the built request. The first dispatched message
 * completes the ability: a zero result passes the response to onSuccess, a nonzero result becomes
 * an error built from the response's code, description and message type, and a delivery error is
 * reported as a timeout. Every dispatch ends with destruct, so one outcome is reported per
 * invocation.
 */
package com.syrino.sdk.sdkabi.abilities.encrypt;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMessageCmGetCallIdRsp;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptAssignID;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;

import java.util.Map;

/**
 * @hide
 */

public class AbilityEncryptAssignID extends SdkBaseAbility {

    ParamsEncryptAssignID mParams;
    SdkCallback<SdpMessageCmGetCallIdRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> mParams, SdkCallback callback) {

        Logger.log("AbilityEncryptAssignID Module start ");
        this.mParams = (ParamsEncryptAssignID) mParams.get("param");
        if (!this.mParams.assertValidate(callback)) {
            destruct();
            return this;
        }
        // The callback is stored before registering and sending, so it is set when any response
        // arrives.
        mCallback = callback;
        registerNotify(SdpMessageCmGetCallIdRsp.SelfMessageId);
        sendMessage(this.mParams.build());
        return this;
    }

    @Override
    public void onDispatchSdpMessage(SdpMessageBase msg, int messageId) {
        Logger.log("AbilityEncryptAssignID Module  resp " + msg.toString());
        switch (msg.GetMessageType()) {
            // message error / timeout
            case SdpMsgDeliveryError.SelfMessageId:
                if (mCallback != null) {
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                }

                break;
            // call id response
            case SdpMessageCmGetCallIdRsp.SelfMessageId:
                SdpMessageCmGetCallIdRsp resp = (SdpMessageCmGetCallIdRsp) msg;
                // Result code 0 means success; any other value, for example 5, is reported as
                // ErrorInfo(5, description, message type).
                if (resp.m_nResultCode == 0) {
                    mCallback.onSuccess(resp);
                } else {
                    mCallback.onError(new SdkCallback.ErrorInfo(
                            resp.m_nResultCode,
                            resp.m_strResultDescribe,
                            resp.m_nMessageType));
                }
                break;
        }
        // Runs for every message type, including ones not handled by the switch.
        destruct();
    }
}
