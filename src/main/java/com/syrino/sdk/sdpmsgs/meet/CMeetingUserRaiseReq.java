/*
 * Request of type 54494 that names a meeting by domain code and ID, together with the caller's
 * domain code and token.
 */
package com.syrino.sdk.sdpmsgs.meet;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CMeetingUserRaiseReq extends SdpMessageNetwork {
    public static final int SelfMessageId = 54494;

    public String strUserDomainCode;
    public String strUserTokenID;
    public String strMeetingDomainCode;
    public int nMeetingID;

    public CMeetingUserRaiseReq() {
        super(SelfMessageId);
    }
}
