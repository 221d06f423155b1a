/*
 * Sends one meeting keep-alive request and reports its single reply. invoke validates the
 * parameters and sends the built message, keeping the callback for later. onDispatchSdpMessage
 * maps a zero result to onSuccess, a nonzero result to onError, and a delivery error to a timeout.
 * After any dispatched message it destructs, which clears the callback.
 */
package com.syrino.sdk.sdkabi.abilities.meet;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.meet.ParamsMeetKeepAlive;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.meet.CMeetingKeepAliveRsp;

import java.util.Map;

public class AbilityMeetKeepAlive extends SdkBaseAbility {

    SdkCallback<CMeetingKeepAliveRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> args, SdkCallback callback) {
        Logger.log("ApiMeet Module MeetingKeepAlive");
        ParamsMeetKeepAlive param = (ParamsMeetKeepAlive) args.get("param");
        // Invalid parameters end the ability before any request goes out.
        if (!param.assertValidate(callback)) {
            destruct();
            return this;
        }
        mCallback = (SdkCallback<CMeetingKeepAliveRsp>) callback;
        sendMessage(param.build());
        return this;
    }

    @Override
    public void onDispatchSdpMessage(SdpMessageBase message, int sid) {
        int mid = message.GetMessageType();
        switch (mid) {
            // 55270: keep-alive response
            case CMeetingKeepAliveRsp.SelfMessageId:
                CMeetingKeepAliveRsp rsp = (CMeetingKeepAliveRsp) message;
                // A zero result is success, and any other code becomes an ErrorInfo holding the
                // result code, its description and the response's message ID.
                if (rsp.nResultCode == 0) {
                    if (mCallback != null) {
                        mCallback.onSuccess(rsp);
                    }
                } else {
                    if (mCallback != null) {
                        mCallback.onError(new SdkCallback.ErrorInfo(rsp.nResultCode, rsp.strResultDescribe, rsp.GetMessageType()));
                    }
                }
                break;
            // 31: response timeout
            case SdpMsgDeliveryError.SelfMessageId:
                if (mCallback != null) {
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                }
                break;
        }
        // Teardown runs after every dispatched message, matched or not, so each request gets at
        // most one callback.
        destruct();
    }

    @Override
    public void destruct() {
        super.destruct();
        mCallback = null;
    }
}
