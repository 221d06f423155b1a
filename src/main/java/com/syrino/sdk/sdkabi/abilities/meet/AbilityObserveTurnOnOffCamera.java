/*
 * Hands the caller's callback to the ApiSubscriber module's observe method and returns its result,
 * so this ability itself sends nothing and handles no messages.
 */
package com.syrino.sdk.sdkabi.abilities.meet;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.core.SdkNotifyCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._api.ApiSubscriber;

import java.util.Map;

/**
 * 订阅他人开启、关闭会议实时视频
 */
public class AbilityObserveTurnOnOffCamera extends SdkBaseAbility {
    @Override
    public Object invoke(Map<String, Object> map, SdkCallback callback) {
        Logger.log("ApiMeet Module ObserveTurnOnOffCamera");
        // A null callback returns this ability instead of a subscription result.
        if (callback == null) {
            destruct();
            return this;
        }
        // Torn down before delegating; the subscription then lives in ApiSubscriber. A callback
        // that is not an SdkNotifyCallback makes the cast below throw ClassCastException.
        destruct();
        return HYClient.getModule(ApiSubscriber.class).observe((SdkNotifyCallback) callback);
    }

    /**
     * Left empty because this ability never sends or registers for messages.
     */
    @Override
    public void onDispatchSdpMessage(SdpMessageBase r, int i) {
    }

}
