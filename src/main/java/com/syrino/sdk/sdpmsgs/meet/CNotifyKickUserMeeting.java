/*
 * Push message type 54425 that names a meeting by ID and domain code; CallbackJoinMeet receives it
 * through onKickedFromMeet.
 */
package com.syrino.sdk.sdpmsgs.meet;


import com.syrino.cmf.sdp.SdpMessageNotify;

public class CNotifyKickUserMeeting extends SdpMessageNotify {
    public static final int SelfMessageId = 54425;

    public int nMeetingID;
    public String strMeetingDomainCode;

    public CNotifyKickUserMeeting() {
        super(SelfMessageId);
    }
}
