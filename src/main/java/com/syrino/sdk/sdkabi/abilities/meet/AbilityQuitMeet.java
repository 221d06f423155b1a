/*
 * Leaves a meeting in up to two steps. When the parameters ask for the capture to stop and it is
 * running, the stop goes first and quit runs from its callback; otherwise quit runs at once. quit
 * removes the meeting from the shared registry of running meetings, destructs the ability that ran
 * it and sends the quit request. That request's answer is mapped to time-out, success or error as
 * in the single-request abilities.
 */
package com.syrino.sdk.sdkabi.abilities.meet;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.meet.ParamsQuitMeet;
import com.syrino.sdk.sdkabi.abilities.meet.callback.CallbackQuitMeet;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.meet.CQuitMeetingRsp;
import com.syrino.sdk.sdpmsgs.video.CStopMobileCaptureRsp;

import java.util.Map;

/**
 * Leaves (or ends) a meeting: stops the capture when asked, ends the ability that runs the
 * meeting, then tells the server.
 */
public class AbilityQuitMeet extends SdkBaseAbility {
    SdkCallback<Object> mCallback;
    /**
     * Kept from invoke to destruct so that quit can still build the request after the asynchronous
     * stop answers.
     */
    ParamsQuitMeet mParam;

    @Override
    public Object invoke(Map<String, Object> args, SdkCallback callback) {
        Logger.log("ApiMeet Module QuitMeet");
        mParam = (ParamsQuitMeet) args.get("param");
        // Throws NullPointerException when "param" is absent.
        if (!mParam.assertValidate(callback)) {
            destruct();
            return this;
        }
        mCallback = callback;
        // Both cases skip the stop: the caller did not ask for it, or nothing is being captured to
        // stop.
        if (!mParam.isStopCapture() || !HYClient.getHYCapture().isCapturing()) {
            quit();
            return this;
        }
        HYClient.getHYCapture().stopCapture(new SdkCallback<CStopMobileCaptureRsp>() {
            @Override
            public void onSuccess(CStopMobileCaptureRsp rsp) {
                quit();
            }

            @Override
            public void onError(ErrorInfo error) {
                // Only a CallbackQuitMeet can halt the quit on a failed stop; a plain SdkCallback,
                // or one whose isContinueOnStopCaptureError returns true, goes on to quit anyway.
                if (mCallback instanceof CallbackQuitMeet && !((CallbackQuitMeet) mCallback).isContinueOnStopCaptureError(error)) {
                    mCallback.onError(error);
                    // On this path no quit request is sent and the meeting stays in the registry.
                    destruct();
                } else {
                    quit();
                }
            }
        });
        return this;
    }

    void quit() {
        // mParam is null once destruct has run, so a stop that answers after the ability has ended
        // does nothing.
        if (mParam == null) return;
        // The registry key joins domain code and meeting ID; null comes back when nothing is
        // registered under it, for example when the meeting was already removed.
        AbilityJoinMeetMultiPlay meet = _RuntimeDataForMeet.INSTANCE.onMeetStop(mParam.getMeetDomainCode(), mParam.getMeetID());
        if (meet != null) meet.destruct();
        // Sent whether or not a running meeting ability was found.
        sendMessage(mParam.build());
    }

    @Override
    public void onDispatchSdpMessage(SdpMessageBase msg, int sid) {
        switch (msg.GetMessageType()) {
            case SdpMsgDeliveryError.SelfMessageId:
                if (mCallback != null) mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                break;
            case CQuitMeetingRsp.SelfMessageId:
                CQuitMeetingRsp rsp = (CQuitMeetingRsp) msg;
                if (mCallback != null) {
                    if (rsp.nResultCode == 0) mCallback.onSuccess(rsp);
                    else mCallback.onError(new SdkCallback.ErrorInfo(rsp.nResultCode, rsp.strResultDescribe, rsp.GetMessageType()));
                }
                break;
        }
        destruct();
    }

    @Override
    public void destruct() {
        super.destruct();
        mCallback = null;
        // Clearing mParam is what turns a late quit call into a no-op.
        mParam = null;
    }
}
