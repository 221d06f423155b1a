/*
 * Request to join a talkback, carrying an int nIsAgree, the caller's domain code, token and name,
 * and the talkback's domain code and numeric id.
 */
package com.syrino.sdk.sdpmsgs.talk;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CJoinTalkbackReq extends SdpMessageNetwork {
    public static final int SelfMessageId = 54306;

    public int nIsAgree;
    public String strUserDomainCode;
    public String strUserTokenID;
    public String strUserName;
    public String strTalkbackDomainCode;
    public int nTalkbackID;

    public CJoinTalkbackReq() {
        super(SelfMessageId);
    }
}
