/*
 * Declares the observer for connection status notices, served by the same AbilityObserve provider
 * as the kick-out and local face-alarm observers.
 */
package com.syrino.sdk.sdkabi._api;

import com.syrino.sdk.core.SdkCaller;
import com.syrino.sdk.core.SdkNotifyCallback;
import com.syrino.sdk.core.reflect.AbilityCallback;
import com.syrino.sdk.core.reflect.AbilityProvider;
import com.syrino.sdk.sdkabi.abilities.observe.AbilityObserve;
import com.syrino.sdk.sdpmsgs.io.CNotifyReconnectStatus;

public interface ApiIO {
    @AbilityProvider(AbilityObserve.class)
    SdkCaller observeConnectionStatus(@AbilityCallback SdkNotifyCallback<CNotifyReconnectStatus> callback);
}
