/*
 * Request of type 55228 that names a meeting by domain code and ID, together with the caller's
 * domain code and token.
 */
package com.syrino.sdk.sdpmsgs.meet;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CInviteUserMeetingCancelReq extends SdpMessageNetwork {
    public static final int SelfMessageId = 55228;

    public String strUserDomainCode;
    public String strUserTokenID;
    public String strMeetingDomainCode;
    public int nMeetingID;

    public CInviteUserMeetingCancelReq() {
        super(SelfMessageId);
    }
}
