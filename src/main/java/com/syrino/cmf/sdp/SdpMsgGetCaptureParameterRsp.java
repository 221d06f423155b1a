/*
 * Answer fixed to type code SelfMessageId, with video width, height, frame rate and bit rate.
 */
package com.syrino.cmf.sdp;


public class SdpMsgGetCaptureParameterRsp extends SdpMessageBase {
    public static final int SelfMessageId = 45024;

    public int m_nVideoWidth;
    public int m_nVideoHeight;
    public int m_nFrameRate;
    public int m_nBitRate;

    public SdpMsgGetCaptureParameterRsp() {
        super(SelfMessageId);
    }
}
