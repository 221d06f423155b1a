/*
 * Message fixed to type code SelfMessageId. m_bIsCaller is an int, so Gson writes it as a number,
 * not a boolean; the other fields name the call, group and peer.
 */
package com.syrino.cmf.sdp;


public class SdpMessageCmStartSessionReq extends SdpMessageBase {
    public static final int SelfMessageId = 45432;

    public int m_nCallId;
    public int m_nGroupId;
    public int m_bIsCaller;
    public int m_nNetworkMode;
    public int m_nCallType;
    public String m_strUserId;
    public String m_strPeerId;
    public String m_strPeerAddr;
    public String m_strPeerDomainCode;
    public String m_strGroupDomainCode;

    public SdpMessageCmStartSessionReq() {
        super(SelfMessageId);
    }
}
