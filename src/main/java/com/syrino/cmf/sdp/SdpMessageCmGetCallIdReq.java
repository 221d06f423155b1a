/*
 * Message fixed to type code SelfMessageId, naming a session, an id type and a peer id.
 */
package com.syrino.cmf.sdp;


public class SdpMessageCmGetCallIdReq extends SdpMessageBase {
    public static final int SelfMessageId = 45441;

    public int m_nSessionId;
    public int m_nIdType;
    public String m_strPeerId;

    public SdpMessageCmGetCallIdReq() {
        super(SelfMessageId);
    }
}
