package com.syrino.sdk.sdkabi._api;

import com.syrino.sdk.core.SdkCaller;
import com.syrino.sdk.core.SdkNotifyCallback;
import com.syrino.sdk.core.reflect.AbilityCallback;
import com.syrino.sdk.core.reflect.AbilityProvider;
import com.syrino.sdk.sdkabi.abilities.observe.AbilityObserve;

/**
 * Observes the pushes of the message type that the callback is declared for.
 */
public interface ApiSubscriber {
    @AbilityProvider(AbilityObserve.class)
    SdkCaller observe(@AbilityCallback SdkNotifyCallback callback);
}
