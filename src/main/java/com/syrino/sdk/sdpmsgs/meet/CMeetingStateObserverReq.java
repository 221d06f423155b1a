/*
 * Request of type 54474 that names a meeting by domain code and ID, with the caller's domain code
 * and token.
 */
package com.syrino.sdk.sdpmsgs.meet;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CMeetingStateObserverReq extends SdpMessageNetwork {
    public static final int SelfMessageId = 54474;

    public String strUserDomainCode;
    public String strUserTokenID;
    public String strMeetingDomainCode;
    public int nMeetingID;

    public CMeetingStateObserverReq() {
        super(SelfMessageId);
    }
}
