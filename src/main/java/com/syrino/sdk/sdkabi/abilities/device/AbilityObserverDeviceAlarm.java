/*
 * Subscribes to alarm notifications in two stages: invoke validates a newly built alarm parameter
 * object and sends its request, then onDispatchSdpMessage waits for the subscription response. A
 * zero result code hands the stored callback to the subscriber module's observe, and the returned
 * caller is kept so later alarm notices reach that callback until destruct cancels it. A delivery
 * error or a nonzero result is reported through the callback and tears the ability down.
 */
package com.syrino.sdk.sdkabi.abilities.device;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.core.SdkCaller;
import com.syrino.sdk.core.SdkNotifyCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._api.ApiSubscriber;
import com.syrino.sdk.sdkabi._params.device.ParamsDeviceAlarm;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.face.CServerNotifyAlarmInfo;
import com.syrino.sdk.sdpmsgs.face.CSetAlarmSubscribeRsp;

import java.util.Map;

/**
 * 报警订阅
 * @hide
 */

public class AbilityObserverDeviceAlarm extends SdkBaseAbility {

    /**
     * Handle returned by the subscriber module's observe; it is non-null only after a successful
     * subscribe response and is cancelled in destruct.
     */
    SdkCaller alarmCaller;

    SdkCallback<CServerNotifyAlarmInfo> mCallback;

    @Override
    public Object invoke(Map<String, Object> l, SdkCallback callback) {
        Logger.log("ApiDevice Module AbilityObserverDeviceAlarm");
        ParamsDeviceAlarm params = new ParamsDeviceAlarm();
        // A validation failure tears the ability down before anything is sent or the callback is
        // stored.
        if (!params.assertValidate(callback)) {
            destruct();
            return this;
        }

        sendMessage(params.build());

        // Stored after the request is sent; both response branches check it for null before use.
        mCallback = callback;

        return this;
    }

    @Override
    public void onDispatchSdpMessage(SdpMessageBase msg, int messageId) {
        switch (msg.GetMessageType()) {
            // message error / timeout
            case SdpMsgDeliveryError.SelfMessageId:
                Logger.log("ApiDevice Module AbilityObserverDeviceAlarm CSetAlarmSubscribeRsp error");
                if (mCallback != null) {
                    // A delivery error is reported as the SDK's timeout code, not as a server
                    // result.
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                }

                destruct();
                break;

            // alarm subscribe response
            case CSetAlarmSubscribeRsp.SelfMessageId:
                CSetAlarmSubscribeRsp rsp = (CSetAlarmSubscribeRsp) msg;
                Logger.log("ApiDevice Module AbilityObserverDeviceAlarm CSetAlarmSubscribeRsp " + rsp);

                // On success there is no destruct, because alarmCaller must stay alive to keep
                // delivering notifications to the callback.
                if (rsp.nResultCode == 0) {
                    if (mCallback != null) {
                        // The cast requires the caller's callback to also implement
                        // SdkNotifyCallback, otherwise a ClassCastException is thrown here.
                        alarmCaller = HYClient.getModule(ApiSubscriber.class).observe((SdkNotifyCallback) mCallback);
                    }

                } else {
                    if (mCallback != null) {
                        // A nonzero result, for example 3, becomes ErrorInfo(3, the server's
                        // description, the response message type).
                        mCallback.onError(new SdkCallback.ErrorInfo(rsp.nResultCode, rsp.strResultDescribe, rsp.GetMessageType()));
                    }

                    destruct();
                }

                break;
        }
    }

    @Override
    public void destruct() {
        // Base teardown runs first, then the observe subscription is cancelled and the callback
        // cleared, so later dispatch calls find null and report nothing.
        super.destruct();
        Logger.log("ApiDevice Module AbilityObserverDeviceAlarm destruct ");

        if (alarmCaller != null) {
            alarmCaller.cancel();
            alarmCaller = null;
        }
        mCallback = null;
    }
}
