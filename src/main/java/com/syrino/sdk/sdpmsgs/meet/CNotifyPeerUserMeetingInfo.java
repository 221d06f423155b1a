/*
 * Notification payload with a meeting id and domain code, an int nIsAgree and three user strings;
 * the constructor passes SelfMessageId to SdpMessageNotify.
 */
package com.syrino.sdk.sdpmsgs.meet;


import com.syrino.cmf.sdp.SdpMessageNotify;

public class CNotifyPeerUserMeetingInfo extends SdpMessageNotify {
    public static final int SelfMessageId = 54411;

    public int nMeetingID;
    public String strMeetingDomainCode;
    public int nIsAgree;
    public String strToUserName;
    public String strUserID;
    public String strToUserDomainCode;

    public CNotifyPeerUserMeetingInfo() {
        super(SelfMessageId);
    }
}
