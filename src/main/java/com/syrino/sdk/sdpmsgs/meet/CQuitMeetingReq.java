/*
 * Request to quit a meeting, naming the caller by domain code and token and the meeting by domain
 * code and id, plus an int nQuitType.
 */
package com.syrino.sdk.sdpmsgs.meet;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CQuitMeetingReq extends SdpMessageNetwork {
    public static final int SelfMessageId = 54412;

    public String strUserDomainCode;
    public String strUserTokenID;
    public String strMeetingDomainCode;
    public int nMeetingID;
    public int nQuitType;

    public CQuitMeetingReq() {
        super(SelfMessageId);
    }
}
