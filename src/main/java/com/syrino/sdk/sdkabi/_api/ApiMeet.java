/*
 * Declares the meeting calls an app makes through the SDK, as methods without bodies that
 * annotations tie to an ability class. Each request method names its ability with
 * @AbilityProvider, passes one params object under the key "param", and takes an @AbilityCallback
 * that receives the answer. Every method returns an SdkCaller. Six of the eight params types come
 * from SdkParamsCenter.Meet. The shown ones read the user's domain code and token from the user
 * options when they build, so the user options should be filled before these calls.
 */
package com.syrino.sdk.sdkabi._api;

import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.core.SdkCaller;
import com.syrino.sdk.core.SdkNotifyCallback;
import com.syrino.sdk.core.reflect.AbilityCallback;
import com.syrino.sdk.core.reflect.AbilityParam;
import com.syrino.sdk.core.reflect.AbilityProvider;
import com.syrino.sdk.sdkabi.abilities.observe.AbilityObserve;
import com.syrino.sdk.sdkabi._params.meet.ParamsJoinMeet;
import com.syrino.sdk.sdkabi._params.meet.ParamsJoinMeetMultiPlay;
import com.syrino.sdk.sdkabi._params.meet.ParamsMeetKeepAlive;
import com.syrino.sdk.sdkabi._params.meet.ParamsMeetUserRaise;
import com.syrino.sdk.sdkabi._params.meet.ParamsQuitMeet;
import com.syrino.sdk.sdkabi._params.meet.ParamsRequestMeetDetail;
import com.syrino.sdk.sdkabi._params.meet.ParamsSetMeetingDesktopSharer;
import com.syrino.sdk.sdkabi._params.meet.ParamsUpdateMicStatus;
import com.syrino.sdk.sdkabi.abilities.meet.AbilityJoinMeet;
import com.syrino.sdk.sdkabi.abilities.meet.AbilityJoinMeetMultiPlay;
import com.syrino.sdk.sdkabi.abilities.meet.AbilityMeetKeepAlive;
import com.syrino.sdk.sdkabi.abilities.meet.AbilityMeetUserRaise;
import com.syrino.sdk.sdkabi.abilities.meet.AbilityQuitMeet;
import com.syrino.sdk.sdkabi.abilities.meet.AbilityRequestMeetDetail;
import com.syrino.sdk.sdkabi.abilities.meet.AbilitySetMeetingDesktopSharer;
import com.syrino.sdk.sdkabi.abilities.meet.AbilityUpdateMicStatus;
import com.syrino.sdk.sdkabi.abilities.meet.callback.CallbackJoinMeet;
import com.syrino.sdk.sdpmsgs.meet.CGetMeetingInfoRsp;
import com.syrino.sdk.sdpmsgs.meet.CJoinMeetingRsp;
import com.syrino.sdk.sdpmsgs.meet.CMeetingKeepAliveRsp;
import com.syrino.sdk.sdpmsgs.meet.CMeetingUserRaiseRsp;
import com.syrino.sdk.sdpmsgs.meet.CNotifyInviteUserJoinMeeting;
import com.syrino.sdk.sdpmsgs.meet.CNotifyMeetingStatusInfo;
import com.syrino.sdk.sdpmsgs.meet.CSetMeetingDesktopSharerRsp;
import com.syrino.sdk.sdpmsgs.meet.CUpdateMicStatusRsp;

/**
 * Each SdkCallback's type argument names the response class the caller gets back; quitMeeting's
 * callback is typed Object, so no particular response class is promised for it.
 */
public interface ApiMeet {
    /**
     * This is the only request method here whose callback is not an SdkCallback; answers arrive
     * through CallbackJoinMeet instead.
     */
    @AbilityProvider(AbilityJoinMeetMultiPlay.class)
    SdkCaller joinMeetingMultiPlay(@AbilityParam("param") ParamsJoinMeetMultiPlay params,
                                   @AbilityCallback CallbackJoinMeet callback);

    /**
     * ParamsJoinMeet carries the agree-or-refuse choice, so this one method both accepts and
     * declines an invitation.
     */
    @AbilityProvider(AbilityJoinMeet.class)
    SdkCaller joinMeeting(@AbilityParam("param") ParamsJoinMeet params,
                          @AbilityCallback SdkCallback<CJoinMeetingRsp> callback);

    /**
     * With ParamsQuitMeet set to Finish, the request ends the meeting instead of only leaving it.
     */
    @AbilityProvider(AbilityQuitMeet.class)
    SdkCaller quitMeeting(@AbilityParam("param") ParamsQuitMeet params,
                          @AbilityCallback SdkCallback<Object> callback);

    /**
     * Answered with a CMeetingKeepAliveRsp and served by AbilityMeetKeepAlive.
     */
    @AbilityProvider(AbilityMeetKeepAlive.class)
    SdkCaller keepAlive(@AbilityParam("param") ParamsMeetKeepAlive params,
                        @AbilityCallback SdkCallback<CMeetingKeepAliveRsp> callback);

    /**
     * The meeting is named by domain code and id in the params; the details come back as
     * CGetMeetingInfoRsp.
     */
    @AbilityProvider(AbilityRequestMeetDetail.class)
    SdkCaller requestMeetDetail(@AbilityParam("param") ParamsRequestMeetDetail params,
                                @AbilityCallback SdkCallback<CGetMeetingInfoRsp> callback);

    /**
     * Built from ParamsMeetUserRaise, whose setters are setStrMeetingDomainCode and setnMeetingID.
     */
    @AbilityProvider(AbilityMeetUserRaise.class)
    SdkCaller raiseHandsInMeeting(@AbilityParam("param") ParamsMeetUserRaise params,
                                  @AbilityCallback SdkCallback<CMeetingUserRaiseRsp> callback);

    @AbilityProvider(AbilityUpdateMicStatus.class)
    SdkCaller setMeetingUpdateMicStatus(@AbilityParam("param") ParamsUpdateMicStatus params,
                                        @AbilityCallback SdkCallback<CUpdateMicStatusRsp> callback);

    @AbilityProvider(AbilitySetMeetingDesktopSharer.class)
    SdkCaller setMeetingDesktopSharer(@AbilityParam("param") ParamsSetMeetingDesktopSharer params,
                                      @AbilityCallback SdkCallback<CSetMeetingDesktopSharerRsp> callback);

    /**
     * Both observe methods name AbilityObserve, so the kind of push is told apart only by the
     * callback's type argument, here CNotifyMeetingStatusInfo.
     */
    @AbilityProvider(AbilityObserve.class)
    SdkCaller observeMeetingStatus(@AbilityCallback SdkNotifyCallback<CNotifyMeetingStatusInfo> callback);

    /**
     * Same ability as observeMeetingStatus; the CNotifyInviteUserJoinMeeting type argument selects
     * invitation pushes instead.
     */
    @AbilityProvider(AbilityObserve.class)
    SdkCaller observeInviteMeeting(@AbilityCallback SdkNotifyCallback<CNotifyInviteUserJoinMeeting> callback);
}
