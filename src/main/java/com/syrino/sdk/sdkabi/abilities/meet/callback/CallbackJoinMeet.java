/*
 * Extends the single-answer callback for the join response with one method for each further kind
 * of message a joined meeting can deliver, most of them typed by the push message they carry.
 */
package com.syrino.sdk.sdkabi.abilities.meet.callback;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.sdpmsgs.meet.CGetMeetingInfoRsp;
import com.syrino.sdk.sdpmsgs.meet.CJoinMeetingRsp;
import com.syrino.sdk.sdpmsgs.meet.CNotifyKickUserMeeting;
import com.syrino.sdk.sdpmsgs.meet.CNotifyMeetingPushVideo;
import com.syrino.sdk.sdpmsgs.meet.CNotifyMeetingRaiseInfo;
import com.syrino.sdk.sdpmsgs.meet.CNotifyMeetingStatusInfo;
import com.syrino.sdk.sdpmsgs.meet.CNotifyPeerUserMeetingInfo;
import com.syrino.sdk.sdpmsgs.whiteboard.CNotifyWhiteboardStatus;

/**
 * Everything a joined meeting tells its member, from the join's answer to the meeting's end.
 */
public interface CallbackJoinMeet extends SdkCallback<CJoinMeetingRsp> {
    /**
     * Takes a meeting-info response, not a push message.
     */
    void onAfterSuccess(CGetMeetingInfoRsp info);

    /**
     * This method and the next four share the same argument type, so the method that is called,
     * not the argument, tells these cases apart.
     */
    void onAgreeMeet(CNotifyPeerUserMeetingInfo info);

    void onRefuseMeet(CNotifyPeerUserMeetingInfo info);

    void onNoResponse(CNotifyPeerUserMeetingInfo info);

    void onUserOffline(CNotifyPeerUserMeetingInfo info);

    void onRepeatInvitation(CNotifyPeerUserMeetingInfo info);

    void onMeetStatusChanged(CNotifyMeetingStatusInfo info);

    void onKickedFromMeet(CNotifyKickUserMeeting info);

    void onUserRaiseOfMeet(CNotifyMeetingRaiseInfo info);

    void onVideoLimiteMeet(CNotifyMeetingPushVideo info);

    /**
     * Takes the base message type, so an implementation must check the concrete class before it
     * reads any fields.
     */
    void onCaptureStatusChanged(SdpMessageBase msg);

    /**
     * The only method that takes no argument.
     */
    void onMeetFinished();

    void onReceiverWhiteboardStatus(CNotifyWhiteboardStatus status);
}
