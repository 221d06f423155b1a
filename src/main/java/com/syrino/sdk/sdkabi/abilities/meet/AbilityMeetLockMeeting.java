/*
 * Sends a lock-meeting request built from the "param" entry of the invoke map and turns the single
 * reply into one callback call. invoke validates the parameters, stores the callback and sends the
 * message. onDispatchSdpMessage maps a delivery-error message to a timeout error, a
 * CLockMeetingRsp with result code 0 to success, and any other result code to an error carrying
 * that code and its description. Whatever message arrives, dispatch ends with destruct, which
 * clears the stored callback.
 */
package com.syrino.sdk.sdkabi.abilities.meet;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.meet.ParamsMeetLockMeeting;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.meet.CLockMeetingRsp;

import java.util.Map;

/**
 * 锁定会议状态接口
 */
public class AbilityMeetLockMeeting extends SdkBaseAbility {

    SdkCallback<CLockMeetingRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> map, SdkCallback callback) {
        Logger.log("ApiMeet Module LockMeeting");
        ParamsMeetLockMeeting param = (ParamsMeetLockMeeting) map.get("param");
        // On failed validation the ability is torn down and returned without sending, and no
        // callback is stored, so this instance makes no later callback call.
        if (!param.assertValidate(callback)) {
            destruct();
            return this;
        }

        // Stored only after validation passes, so a rejected request leaves mCallback null.
        mCallback = callback;

        sendMessage(param.build());
        return this;
    }

    @Override
    public void onDispatchSdpMessage(SdpMessageBase r, int i) {
        switch (r.GetMessageType()) {
            // request timed out
            case SdpMsgDeliveryError.SelfMessageId:
                if (mCallback != null)
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());

                break;
            // lock meeting response
            case CLockMeetingRsp.SelfMessageId:
                CLockMeetingRsp rsp = (CLockMeetingRsp) r;
                if (rsp.nResultCode == 0) {
                    if (mCallback != null)
                        mCallback.onSuccess(rsp);
                } else {
                    if (mCallback != null) {
                        mCallback.onError(new SdkCallback.ErrorInfo(rsp.nResultCode, rsp.strResultDescribe,
                                rsp.GetMessageType()));
                    }
                }
                break;
        }
        // Runs for every message type, including ones neither case matches, so an unexpected
        // message also ends the request without any callback.
        destruct();
    }

    @Override
    public void destruct() {
        super.destruct();
        // Nulling the callback after the base teardown makes the null checks in dispatch skip any
        // message that still arrives.
        mCallback = null;
    }
}
