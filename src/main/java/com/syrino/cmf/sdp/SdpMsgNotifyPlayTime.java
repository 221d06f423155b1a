/*
 * Message fixed to type code SelfMessageId: a service session id, a video-time flag and a play
 * time.
 */
package com.syrino.cmf.sdp;


public class SdpMsgNotifyPlayTime extends SdpMessageBase {
    public static final int SelfMessageId = 45016;

    public int m_nServiceSessionID;
    public boolean m_bVideoTime;
    public int m_nPlayTime;

    public SdpMsgNotifyPlayTime() {
        super(SelfMessageId);
    }
}
