/*
 * Sends one request to cancel a meeting invitation and reports its single reply. invoke validates
 * the parameters, keeps the callback and sends the built message. onDispatchSdpMessage turns a
 * zero result into onSuccess, a nonzero result into onError, and a delivery error into a timeout
 * error. It then destructs after any dispatched message, so at most one message is ever handled.
 */
package com.syrino.sdk.sdkabi.abilities.meet;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.meet.ParamsMeetInviteCancel;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.meet.CInviteUserMeetingCancelRsp;

import java.util.Map;

public class AbilityMeetInviteCancel extends SdkBaseAbility {

    SdkCallback<CInviteUserMeetingCancelRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> args, SdkCallback callback) {
        Logger.log("ApiMeet Module MeetInvite");
        ParamsMeetInviteCancel param = (ParamsMeetInviteCancel) args.get("param");
        // Invalid parameters end the ability before any request is sent.
        if (!param.assertValidate(callback)) {
            destruct();
            return this;
        }
        mCallback = (SdkCallback<CInviteUserMeetingCancelRsp>) callback;
        sendMessage(param.build());
        return this;
    }

    @Override
    public void onDispatchSdpMessage(SdpMessageBase message, int sid) {
        int mid = message.GetMessageType();
        switch (mid) {
            // 55230: invite cancel response
            case CInviteUserMeetingCancelRsp.SelfMessageId:
                CInviteUserMeetingCancelRsp rsp = (CInviteUserMeetingCancelRsp) message;
                // A result code of 0 means the cancel succeeded; any other code is passed on
                // together with the server's description and the message type.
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
        // Teardown runs even for a message type outside these cases, so the ability never outlives
        // its first dispatched message.
        destruct();
    }

    @Override
    public void destruct() {
        super.destruct();
        mCallback = null;
    }
}
