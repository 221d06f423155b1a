/*
 * Message fixed to type code SelfMessageId, carrying only a user id.
 */
package com.syrino.cmf.sdp;


public class SdpMessageCmExitReq extends SdpMessageBase {
    public static final int SelfMessageId = 45428;

    public String m_strUserId;

    public SdpMessageCmExitReq() {
        super(SelfMessageId);
    }
}
