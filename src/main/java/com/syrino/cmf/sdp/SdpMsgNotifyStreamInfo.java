/*
 * Message fixed to type code SelfMessageId, giving a session id with a width and a height.
 */
package com.syrino.cmf.sdp;


public class SdpMsgNotifyStreamInfo extends SdpMessageBase {
    public static final int SelfMessageId = 45464;

    public int m_nSessionID;
    public int m_nWidth;
    public int m_nHeight;

    public SdpMsgNotifyStreamInfo() {
        super(SelfMessageId);
    }
}
