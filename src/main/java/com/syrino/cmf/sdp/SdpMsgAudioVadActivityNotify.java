/*
 * Message fixed to type code SelfMessageId, pairing a session id with a VAD activity value.
 */
package com.syrino.cmf.sdp;


public class SdpMsgAudioVadActivityNotify extends SdpMessageBase {
    public static final int SelfMessageId = 45070;

    public int m_nSessionId;
    public int m_nVadActivity;

    public SdpMsgAudioVadActivityNotify() {
        super(SelfMessageId);
    }
}
