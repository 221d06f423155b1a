/*
 * Declares the login, logout and kick-out observer calls, each returning an SdkCaller. Each call
 * is bound by @AbilityProvider to the ability class that serves it, and the interface holds no
 * code of its own.
 */
package com.syrino.sdk.sdkabi._api;

import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.core.SdkCaller;
import com.syrino.sdk.core.SdkNotifyCallback;
import com.syrino.sdk.core.reflect.AbilityCallback;
import com.syrino.sdk.core.reflect.AbilityParam;
import com.syrino.sdk.core.reflect.AbilityProvider;
import com.syrino.sdk.sdkabi.abilities.observe.AbilityObserve;
import com.syrino.sdk.sdkabi._params.auth.ParamsLogin;
import com.syrino.sdk.sdkabi.abilities.auth.AbilityLogin;
import com.syrino.sdk.sdkabi.abilities.auth.AbilityLogout;
import com.syrino.sdk.sdpmsgs.auth.CNotifyUserKickout;
import com.syrino.sdk.sdpmsgs.auth.CUserRegisterRsp;

public interface ApiAuth {
    /**
     * The params are passed under the name "param", and the callback is typed to the register
     * response.
     */
    @AbilityProvider(AbilityLogin.class)
    SdkCaller login(@AbilityParam("param") ParamsLogin params,
                    @AbilityCallback SdkCallback<CUserRegisterRsp> callback);

    @AbilityProvider(AbilityLogout.class)
    SdkCaller logout(@AbilityCallback SdkCallback<?> callback);

    @AbilityProvider(AbilityObserve.class)
    SdkCaller observeBeKickedOut(@AbilityCallback SdkNotifyCallback<CNotifyUserKickout> callback);
}
