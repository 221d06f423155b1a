/*
 * Declares the talkback calls: joining or refusing a talkback with ParamsJoinTalk, answered by a
 * CJoinTalkbackRsp, plus two observers for status and invitation pushes. Each method returns an
 * SdkCaller.
 */
package com.syrino.sdk.sdkabi._api;

import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.core.SdkCaller;
import com.syrino.sdk.core.SdkNotifyCallback;
import com.syrino.sdk.core.reflect.AbilityCallback;
import com.syrino.sdk.core.reflect.AbilityParam;
import com.syrino.sdk.core.reflect.AbilityProvider;
import com.syrino.sdk.sdkabi.abilities.observe.AbilityObserve;
import com.syrino.sdk.sdkabi._params.talk.ParamsJoinTalk;
import com.syrino.sdk.sdkabi.abilities.talk.AbilityJoinTalk;
import com.syrino.sdk.sdpmsgs.talk.CJoinTalkbackRsp;
import com.syrino.sdk.sdpmsgs.talk.CNotifyTalkbackStatusInfo;
import com.syrino.sdk.sdpmsgs.talk.CNotifyUserJoinTalkback;

public interface ApiTalk {
    @AbilityProvider(AbilityJoinTalk.class)
    SdkCaller joinTalking(@AbilityParam("param") ParamsJoinTalk params,
                          @AbilityCallback SdkCallback<CJoinTalkbackRsp> callback);

    /**
     * Both observers name AbilityObserve; the callback's type argument alone picks status pushes
     * here and invitation pushes below.
     */
    @AbilityProvider(AbilityObserve.class)
    SdkCaller observeTalkingStatus(@AbilityCallback SdkNotifyCallback<CNotifyTalkbackStatusInfo> callback);

    @AbilityProvider(AbilityObserve.class)
    SdkCaller observeInviteTalking(@AbilityCallback SdkNotifyCallback<CNotifyUserJoinTalkback> callback);
}
