package com.syrino.cmf.sdp;

/**
 * Asks the engine for the size, frame rate and bit rate of a play session.
 */
public class SdpMsgGetMediaInfoReq extends SdpMessageBase {
    public static final int SelfMessageId = 45021;

    public int m_nSessionID;

    public SdpMsgGetMediaInfoReq() {
        super(SelfMessageId);
    }
}
