/*
 * Request naming the caller (domain code, token), the meeting (domain code, id) and the new
 * keynote speaker (domain code, token id).
 */
package com.syrino.sdk.sdpmsgs.meet;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CSetMeetingKeynoteSpeakerReq extends SdpMessageNetwork {
    public static final int SelfMessageId = 55234;

    public String strUserDomainCode;
    public String strUserTokenID;
    public String strMeetingDomainCode;
    public int nMeetingID;
    public String strKeynoteSpeakerDomainCode;
    public String strKeynoteSpeakerTokenID;

    public CSetMeetingKeynoteSpeakerReq() {
        super(SelfMessageId);
    }
}
