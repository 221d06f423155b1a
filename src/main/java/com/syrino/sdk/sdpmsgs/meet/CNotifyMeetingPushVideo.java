/*
 * Push message type 54499 that names a meeting by ID and domain code; CallbackJoinMeet receives it
 * through onVideoLimiteMeet.
 */
package com.syrino.sdk.sdpmsgs.meet;


import com.syrino.cmf.sdp.SdpMessageNotify;

public class CNotifyMeetingPushVideo extends SdpMessageNotify {
    public static final int SelfMessageId = 54499;

    public int nMeetingID;
    public String strMeetingDomainCode;

    public CNotifyMeetingPushVideo() {
        super(SelfMessageId);
    }
}
