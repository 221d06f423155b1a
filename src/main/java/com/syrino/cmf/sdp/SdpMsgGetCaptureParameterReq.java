package com.syrino.cmf.sdp;

/**
 * Asks the engine for the size, frame rate and bit rate of the running capture.
 */
public class SdpMsgGetCaptureParameterReq extends SdpMessageBase {
    public static final int SelfMessageId = 45023;

    public SdpMsgGetCaptureParameterReq() {
        super(SelfMessageId);
    }
}
