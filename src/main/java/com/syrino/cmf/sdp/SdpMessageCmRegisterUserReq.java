/*
 * Message fixed to type code SelfMessageId, carrying the user id and the user's domain code.
 */
package com.syrino.cmf.sdp;


public class SdpMessageCmRegisterUserReq extends SdpMessageBase {
    public static final int SelfMessageId = 45443;

    public String m_strUserId;
    public String m_strUserDomainCode;

    public SdpMessageCmRegisterUserReq() {
        super(SelfMessageId);
    }
}
