/*
 * Message fixed to type code SelfMessageId, naming only the call id.
 */
package com.syrino.cmf.sdp;


public class SdpMessageCmStopSessionReq extends SdpMessageBase {
    public static final int SelfMessageId = 45434;

    public int m_nCallId;

    public SdpMessageCmStopSessionReq() {
        super(SelfMessageId);
    }
}
