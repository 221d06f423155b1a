/*
 * Push message type 54497 that names a meeting and a user by ID and name; CallbackJoinMeet
 * receives it through onUserRaiseOfMeet.
 */
package com.syrino.sdk.sdpmsgs.meet;


import com.syrino.cmf.sdp.SdpMessageNotify;

public class CNotifyMeetingRaiseInfo extends SdpMessageNotify {
    public static final int SelfMessageId = 54497;

    public int nMeetingID;
    public String strMeetingDomainCode;
    public String strUserName;
    public String strUserID;

    public CNotifyMeetingRaiseInfo() {
        super(SelfMessageId);
    }
}
