/*
 * Message fixed to type code SelfMessageId: a service session id with a start time and an end
 * time.
 */
package com.syrino.cmf.sdp;


public class SdpMsgPlayBackRange extends SdpMessageBase {
    public static final int SelfMessageId = 45017;

    public int m_nServiceSessionID;
    public int m_nStartTime;
    public int m_nEndTime;

    public SdpMsgPlayBackRange() {
        super(SelfMessageId);
    }
}
