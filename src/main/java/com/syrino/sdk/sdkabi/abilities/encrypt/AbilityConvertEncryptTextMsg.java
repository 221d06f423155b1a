/*
 * Sends a text-message conversion request built from the "param" entry of the map and reports the
 * matching processing response through the callback. Responses are matched by session id, and a
 * response whose session id differs from the request's is ignored while the ability keeps waiting.
 * A matching response gives success on result code 0 or an error otherwise, a delivery error gives
 * a timeout error, and every path except the ignored response ends with destruct.
 */
package com.syrino.sdk.sdkabi.abilities.encrypt;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMessageCmProcessIMRsp;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsConvertEncryptTextMsg;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;

import java.util.Map;

/**
 * @hide
 */
public class AbilityConvertEncryptTextMsg extends SdkBaseAbility {


    ParamsConvertEncryptTextMsg mParams;
    SdkCallback<SdpMessageCmProcessIMRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> mParams, SdkCallback mCallback) {
        Logger.log("AbilityConvertEncryptTextMsg Module start : text");
        // The map must hold a ParamsConvertEncryptTextMsg under "param"; a missing entry gives
        // null and a NullPointerException on the next line.
        this.mParams = (ParamsConvertEncryptTextMsg) mParams.get("param");
        if (this.mParams.assertValidate(mCallback)) {
            // Registered before sending so the response is routed back to this ability.
            registerNotify(SdpMessageCmProcessIMRsp.SelfMessageId);
        } else {
            destruct();
            return this;
        }
        this.mCallback = mCallback;
        sendMessage(this.mParams.build());
        return this;
    }

    @Override
    public void onDispatchSdpMessage(SdpMessageBase msg, int messageId) {
        // Reads mParams, so dispatch depends on invoke having set it.
        Logger.log("AbilityConvertEncryptTextMsg Module  resp " + msg.toString()+ "req session id " + mParams.m_nSessionId);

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
                if (resp.m_nCmSessionId != mParams.m_nSessionId) {
                    // Returns before destruct, leaving the ability registered to wait for its own
                    // session's response.
                    return;
                }
                if (resp.m_nResultCode == 0) {
                    mCallback.onSuccess(resp);
                } else {
                    // A nonzero result, for example 7, is reported as ErrorInfo(7, description,
                    // message type).
                    mCallback.onError(new SdkCallback.ErrorInfo(resp.m_nResultCode, resp.m_strResultDescribe, resp.m_nMessageType));
                }
                break;

        }
        // Reached after a delivery error, a matching response or any other message type, each of
        // which ends the ability.
        destruct();
    }
}
