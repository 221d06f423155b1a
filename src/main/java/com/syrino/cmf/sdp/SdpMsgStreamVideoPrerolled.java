/*
 * Message fixed to type code SelfMessageId, pairing a session id with a video state.
 */
package com.syrino.cmf.sdp;


public class SdpMsgStreamVideoPrerolled extends SdpMessageBase {
    public static final int SelfMessageId = 45460;

    public int m_nSessionID;
    public int m_nVideoState;

    public SdpMsgStreamVideoPrerolled() {
        super(SelfMessageId);
    }
}
