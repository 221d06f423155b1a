/*
 * Declares the social calls: a user-list query and a multi-user text message, each with params and
 * a callback, plus two push observers that take only a callback. Each method is tied by
 * @AbilityProvider to the ability that serves it and returns an SdkCaller.
 */
package com.syrino.sdk.sdkabi._api;

import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.core.SdkCaller;
import com.syrino.sdk.core.SdkNotifyCallback;
import com.syrino.sdk.core.reflect.AbilityCallback;
import com.syrino.sdk.core.reflect.AbilityParam;
import com.syrino.sdk.core.reflect.AbilityProvider;
import com.syrino.sdk.sdkabi.abilities.observe.AbilityObserve;
import com.syrino.sdk.sdkabi._params.social.ParamsGetUsers;
import com.syrino.sdk.sdkabi._params.social.ParamsSendMuliteMessage;
import com.syrino.sdk.sdkabi.abilities.social.AbilityGetUsers;
import com.syrino.sdk.sdkabi.abilities.social.AbilitySendMessage;
import com.syrino.sdk.sdpmsgs.social.CNotifyMsgToUser;
import com.syrino.sdk.sdpmsgs.social.COfflineMsgToUserReq;
import com.syrino.sdk.sdpmsgs.social.CQueryUserListRsp;
import com.syrino.sdk.sdpmsgs.social.CSendMsgToMuliteUserRsp;

import java.util.ArrayList;

public interface ApiSocial {
    /**
     * The answer is an ArrayList of CQueryUserListRsp.UserInfo rather than the whole response
     * message.
     */
    @AbilityProvider(AbilityGetUsers.class)
    SdkCaller getUsers(@AbilityParam("param") ParamsGetUsers params,
                       @AbilityCallback SdkCallback<ArrayList<CQueryUserListRsp.UserInfo>> callback);

    /**
     * ParamsSendMuliteMessage stamps the sender's domain code, token and id when it builds.
     */
    @AbilityProvider(AbilitySendMessage.class)
    SdkCaller sendMessage(@AbilityParam("param") ParamsSendMuliteMessage params,
                          @AbilityCallback SdkCallback<CSendMsgToMuliteUserRsp> callback);

    /**
     * Offline and online messages share AbilityObserve and differ only by the callback's type
     * argument.
     */
    @AbilityProvider(AbilityObserve.class)
    SdkCaller observeOfflineMessages(@AbilityCallback SdkNotifyCallback<COfflineMsgToUserReq> callback);

    @AbilityProvider(AbilityObserve.class)
    SdkCaller observeOnlineMessages(@AbilityCallback SdkNotifyCallback<CNotifyMsgToUser> callback);
}
