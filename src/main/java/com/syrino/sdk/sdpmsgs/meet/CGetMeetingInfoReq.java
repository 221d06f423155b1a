/*
 * Request of type 54453 that names a meeting by its domain code and ID, together with the caller's
 * domain code and token.
 */
package com.syrino.sdk.sdpmsgs.meet;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CGetMeetingInfoReq extends SdpMessageNetwork {
    public static final int SelfMessageId = 54453;

    public String strMeetingDomainCode;
    public int nMeetingID;
    public String strUserDomainCode;
    public String strUserTokenID;

    public CGetMeetingInfoReq() {
        super(SelfMessageId);
    }
}
