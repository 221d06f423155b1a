/*
 * Sends a request naming the meeting's keynote speaker, built from the "param" entry of the invoke
 * map, and reports the single reply to the caller. invoke validates the parameters, sends, then
 * stores the callback. onDispatchSdpMessage logs each message, turns a delivery error into a
 * timeout error and a CSetMeetingKeynoteSpeakerRsp into success on result code 0 or an error
 * otherwise. The ability destructs after any dispatched message, which also drops its callback.
 */
package com.syrino.sdk.sdkabi.abilities.meet;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.meet.ParamsSetMeetingKeynoteSpeaker;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.meet.CSetMeetingKeynoteSpeakerRsp;

import java.util.Map;

/**
 * 设置主讲人
 */
public class AbilitySetMeetingKeynoteSpeaker extends SdkBaseAbility {

    SdkCallback<CSetMeetingKeynoteSpeakerRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> map, SdkCallback callback) {
        Logger.log("ApiMeet Module AbilitySetMeetingKeynoteSpeaker");
        ParamsSetMeetingKeynoteSpeaker param = (ParamsSetMeetingKeynoteSpeaker) map.get("param");
        // A failed validation ends the ability without sending, and returns the instance just as a
        // successful call does.
        if (!param.assertValidate(callback)) {
            destruct();
            return this;
        }
        // Sending precedes storing the callback, so any reply dispatched before the next line sees
        // a null mCallback.
        sendMessage(param.build());
        mCallback = callback;
        return this;
    }

    @Override
    public void onDispatchSdpMessage(SdpMessageBase r, int i) {
        // Logged for each dispatched message, before its type is checked.
        Logger.log("ApiMeet Module AbilitySetMeetingKeynoteSpeaker resp");
        switch (r.GetMessageType()) {
            // request timed out
            case SdpMsgDeliveryError.SelfMessageId:
                if (mCallback != null)
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                break;
            // set keynote speaker response
            case CSetMeetingKeynoteSpeakerRsp.SelfMessageId:
                CSetMeetingKeynoteSpeakerRsp rsp = (CSetMeetingKeynoteSpeakerRsp) r;
                // For example, a result code of 0 calls onSuccess with the response, while a code
                // of 2 calls onError with 2 and strResultDescribe.
                if (rsp.nResultCode == 0) {
                    if (mCallback != null) {
                        mCallback.onSuccess(rsp);
                    }
                } else {
                    if (mCallback != null) {
                        mCallback.onError(new SdkCallback.ErrorInfo(rsp.nResultCode, rsp.strResultDescribe,
                                rsp.GetMessageType()));
                    }
                }

                break;
        }
        // Runs after either case or an unmatched type, so a message of any other type also ends
        // the request without a callback.
        destruct();
    }

    @Override
    public void destruct() {
        super.destruct();
        // Nulling the callback stops any later message from reaching the caller through this
        // instance.
        mCallback = null;
    }
}
