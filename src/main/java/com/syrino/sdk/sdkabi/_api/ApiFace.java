/*
 * Declares the two face-alarm observers, each returning an SdkCaller for a notify callback.
 */
package com.syrino.sdk.sdkabi._api;

import com.syrino.cmf.sdp.SdpMsgFRAlarmNotify;
import com.syrino.sdk.core.SdkCaller;
import com.syrino.sdk.core.SdkNotifyCallback;
import com.syrino.sdk.core.reflect.AbilityCallback;
import com.syrino.sdk.core.reflect.AbilityProvider;
import com.syrino.sdk.sdkabi.abilities.device.AbilityObserverDeviceAlarm;
import com.syrino.sdk.sdkabi.abilities.observe.AbilityObserve;
import com.syrino.sdk.sdpmsgs.face.CServerNotifyAlarmInfo;

public interface ApiFace {
    @AbilityProvider(AbilityObserve.class)
    SdkCaller observeLocalFaceAlarm(@AbilityCallback SdkNotifyCallback<SdpMsgFRAlarmNotify> callback);

    /**
     * Server alarms use AbilityObserverDeviceAlarm, while local ones go through the generic
     * AbilityObserve shared with the kick-out and connection observers.
     */
    @AbilityProvider(AbilityObserverDeviceAlarm.class)
    SdkCaller observeServerFaceAlarm(@AbilityCallback SdkNotifyCallback<CServerNotifyAlarmInfo> callback);
}
