/*
 * Sends a request to turn a meeting participant's camera on or off, built from the "param" entry
 * of the invoke map, and reports the single reply to the caller. invoke validates, keeps the
 * callback and sends. onDispatchSdpMessage turns a delivery-error message into a timeout error and
 * a CTurnOnOffCameraRsp into success when its result code is 0, or into an error with the code,
 * description and message type otherwise. After any dispatched message the ability destructs and
 * drops its callback.
 */
package com.syrino.sdk.sdkabi.abilities.meet;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.meet.ParamsMeetMgrUserCamera;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.meet.CTurnOnOffCameraRsp;

import java.util.Map;

/**
 * 接口 开启、关闭会议实时视频
 */
public class AbilityMeetMgrUserCamera extends SdkBaseAbility {

    SdkCallback<CTurnOnOffCameraRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> map, SdkCallback callback) {
        Logger.log("ApiMeet Module ManageUserCamera");
        ParamsMeetMgrUserCamera param = (ParamsMeetMgrUserCamera) map.get("param");
        // Invalid parameters stop the request before anything is sent; the instance is still
        // returned to the caller.
        if (!param.assertValidate(callback)) {
            destruct();
            return this;
        }

        // The callback is kept only for a request that is actually sent.
        mCallback = callback;
        sendMessage(param.build());
        return this;
    }

    @Override
    public void onDispatchSdpMessage(SdpMessageBase r, int retCode) {
        switch (r.GetMessageType()) {
            // request timed out
            case SdpMsgDeliveryError.SelfMessageId:
                if (mCallback != null)
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                break;
            // turn on/off camera response
            case CTurnOnOffCameraRsp.SelfMessageId:
                CTurnOnOffCameraRsp rsp = (CTurnOnOffCameraRsp) r;
                // Only a result code of exactly 0 counts as success; for example, a code of 1 goes
                // to onError with that code.
                if (rsp.nResultCode == 0) {
                    if (mCallback != null) {
                        mCallback.onSuccess(rsp);
                    }
                } else {
                    if (mCallback != null)
                        mCallback.onError(new SdkCallback.ErrorInfo(rsp.nResultCode, rsp.strResultDescribe,
                                rsp.GetMessageType()));
                }
                break;
        }
        // Unconditional, so a message type matched by neither case also ends the ability silently.
        destruct();
    }

    @Override
    public void destruct() {
        super.destruct();
        mCallback = null;
    }
}
