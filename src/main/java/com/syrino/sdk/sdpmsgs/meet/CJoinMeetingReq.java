/*
 * Request of type 54408 that names a meeting by domain code and ID, together with the user's
 * domain code, token and name, plus three integer options.
 */
package com.syrino.sdk.sdpmsgs.meet;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CJoinMeetingReq extends SdpMessageNetwork {
    public static final int SelfMessageId = 54408;

    public int nIsAgree;
    public String strUserDomainCode;
    public String strUserTokenID;
    public String strUserName;
    public String strMeetingDomainCode;
    public int nMeetingID;
    public int nIsOnlyAudio;
    public int nPicMode;

    public CJoinMeetingReq() {
        super(SelfMessageId);
    }
}
