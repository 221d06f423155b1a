/*
 * Subscribes to status changes of one meeting and forwards each status notification to the caller
 * until torn down. invoke requires a non-null callback, validates the ParamsMeetObserver kept in
 * mParam and sends the observer request. A successful CMeetingStateObserverRsp registers for
 * CNotifyMeetingStatusInfo, after which every notification goes to onSuccess; a failed response
 * reports an error and destructs. mParam doubles as a liveness flag: destruct nulls it, and
 * notifications that arrive afterwards are only logged.
 */
package com.syrino.sdk.sdkabi.abilities.meet;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.meet.ParamsMeetObserver;
import com.syrino.sdk.sdpmsgs.meet.CMeetingStateObserverRsp;
import com.syrino.sdk.sdpmsgs.meet.CNotifyMeetingStatusInfo;

import java.util.Map;

/**
 * 订阅指定ID的多人会议状态变更
 */
public class AbilityObserveMeetStatusOnlyOne extends SdkBaseAbility {

    SdkCallback<CNotifyMeetingStatusInfo> mCallback;
    ParamsMeetObserver mParam;

    @Override
    public Object invoke(Map<String, Object> map, SdkCallback callback) {
        Logger.log("AbilityObserveMeetStatusOnlyOne Module ObserveMeetStatus");

        // Without a callback there is nowhere to deliver notifications, so the ability ends before
        // reading the parameters.
        if (callback == null) {
            destruct();
            return this;
        }

        mParam = (ParamsMeetObserver) map.get("param");
        // Set before validation, unlike the single-reply abilities; a failed validation calls
        // destruct, which clears it again.
        mCallback = callback;
        if (!mParam.assertValidate(callback)) {
            destruct();
            return this;
        }
        sendMessage(mParam.build());

        return this;
    }

    @Override
    public void onDispatchSdpMessage(SdpMessageBase r, int i) {
        switch (r.GetMessageType()) {
            // meeting state observer response
            case CMeetingStateObserverRsp.SelfMessageId:
                CMeetingStateObserverRsp rsp = (CMeetingStateObserverRsp) r;
                if (rsp.nResultCode == 0) {
                    // Success does not destruct: the ability must stay alive to receive the
                    // notifications registered next.
                    Logger.log("AbilityObserveMeetStatusOnlyOne CMeetingStateObserverRsp Success");

                    // listen for meeting status notifications
                    registerNotify(CNotifyMeetingStatusInfo.SelfMessageId);
                } else {
                    Logger.log("AbilityObserveMeetStatusOnlyOne CMeetingStateObserverRsp Failure");

                    if (mCallback != null) {
                        mCallback.onError(new SdkCallback.ErrorInfo(rsp.nResultCode, rsp.strResultDescribe,
                                rsp.GetMessageType()));
                    }
                    // A rejected subscription ends the ability, so no notification registration
                    // happens.
                    destruct();
                }
                break;
            // meeting status notification
            case CNotifyMeetingStatusInfo.SelfMessageId:
                // A null mParam means destruct already ran; since destruct nulls mCallback at the
                // same time, this check also keeps the unguarded onSuccess call below from hitting
                // a null callback.
                if (mParam == null) {
                    Logger.log("AbilityObserveMeetStatusOnlyOne CNotifyMeetingStatusInfo  Has Destroyed ... Will Not Call Callback");
                } else {
                    Logger.log("AbilityObserveMeetStatusOnlyOne CNotifyMeetingStatusInfo...  Call Callback");
                    CNotifyMeetingStatusInfo notify = (CNotifyMeetingStatusInfo) r;
                    // Called once per notification, possibly many times, unlike abilities that
                    // call back once and destruct.
                    mCallback.onSuccess(notify);
                }
                break;
            // Any other message type, including a delivery error, has no case of its own and tears
            // the subscription down without calling back.
            default:
                destruct();
                break;
        }
    }

    @Override
    public void destruct() {
        super.destruct();
        mCallback = null;
        mParam = null;
    }
}
