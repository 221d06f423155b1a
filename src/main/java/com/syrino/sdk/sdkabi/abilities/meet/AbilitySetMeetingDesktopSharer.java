/*
 * Sends a request that sets the meeting's desktop-sharing member, built from the "param" entry of
 * the invoke map, and reports the one reply. invoke validates, sends the message and then stores
 * the callback. onDispatchSdpMessage logs every incoming message, maps a delivery error to a
 * timeout, and maps a CSetMeetingDesktopSharerRsp to success on result code 0 or to an error
 * otherwise. Dispatch always finishes with destruct, which nulls the callback.
 */
package com.syrino.sdk.sdkabi.abilities.meet;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.meet.ParamsSetMeetingDesktopSharer;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.meet.CSetMeetingDesktopSharerRsp;

import java.util.Map;

/**
 * 设置共享桌面成员
 */
public class AbilitySetMeetingDesktopSharer extends SdkBaseAbility {

    SdkCallback<CSetMeetingDesktopSharerRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> map, SdkCallback callback) {
        Logger.log("ApiMeet Module AbilitySetMeetingKeynoteSpeaker");
        ParamsSetMeetingDesktopSharer param = (ParamsSetMeetingDesktopSharer) map.get("param");
        // Validation failure returns before sending or storing the callback, so this instance
        // makes no later callback call.
        if (!param.assertValidate(callback)) {
            destruct();
            return this;
        }

        // The message goes out before the callback is assigned; a reply dispatched in between
        // would find mCallback still null and be dropped.
        sendMessage(param.build());
        mCallback = callback;
        return this;
    }

    @Override
    public void onDispatchSdpMessage(SdpMessageBase r, int i) {
        // Logged before the type switch, so unmatched message types are recorded too.
        Logger.log("ApiMeet Module AbilitySetMeetingDesktopSharer resp");

        switch (r.GetMessageType()) {
            // request timed out
            case SdpMsgDeliveryError.SelfMessageId:
                if (mCallback != null)
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                break;
            // set desktop sharer response
            case CSetMeetingDesktopSharerRsp.SelfMessageId:
                CSetMeetingDesktopSharerRsp rsp = (CSetMeetingDesktopSharerRsp) r;
                // Only code 0 is success; any other code, negative or positive, becomes an
                // ErrorInfo with the response's description.
                if (rsp.nResultCode == 0 ) {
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
        // Reached for every message type, so the request ends after the first dispatched message.
        destruct();
    }

    @Override
    public void destruct() {
        super.destruct();
        // Clearing the callback keeps the null checks above from reaching the caller after
        // teardown.
        mCallback = null;
    }
}
