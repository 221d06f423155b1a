package com.syrino.ecs_c04.ui.meet;

import com.syrino.cmf.sdp.SdpMsgFRAlarmNotify;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdpmsgs.auth.CNotifyUserKickout;
import com.syrino.sdk.sdpmsgs.face.CServerNotifyAlarmInfo;
import com.syrino.sdk.sdpmsgs.meet.CNotifyInviteUserJoinMeeting;
import com.syrino.sdk.sdpmsgs.social.CQueryUserListRsp;
import com.syrino.sdk.sdpmsgs.talk.CNotifyUserJoinTalkback;

/**
 * What MessageReceiver hands to the screen in front: connection changes, alarms, invitations and
 * being logged out elsewhere.
 */
public interface MessageObserver {
    void onNetworkStatusChanged(SdkBaseParams.ConnectionStatus status, CQueryUserListRsp.UserInfo userInfo);

    void onLocalFaceAlarm(SdpMsgFRAlarmNotify data);

    void onServerFaceAlarm(CServerNotifyAlarmInfo data);

    void onTalkInvite(CNotifyUserJoinTalkback data, long millis);

    void onMeetInvite(CNotifyInviteUserJoinMeeting data, long millis);

    void onKickedOut(CNotifyUserKickout data);
}
