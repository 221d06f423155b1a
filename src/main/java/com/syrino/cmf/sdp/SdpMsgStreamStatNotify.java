/*
 * Message fixed to type code SelfMessageId: a session id with an audio status and a video status.
 */
package com.syrino.cmf.sdp;


public class SdpMsgStreamStatNotify extends SdpMessageBase {
    public static final int SelfMessageId = 45400;

    public int m_nSessionID;
    public int m_nAudioStat;
    public int m_nVideoStat;

    public SdpMsgStreamStatNotify() {
        super(SelfMessageId);
    }
}
