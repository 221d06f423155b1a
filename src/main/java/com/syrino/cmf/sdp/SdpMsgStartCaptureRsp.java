/*
 * Answer fixed to type code SelfMessageId: a capture id, a result code and its description.
 */
package com.syrino.cmf.sdp;


public class SdpMsgStartCaptureRsp extends SdpMessageBase {
    public static final int SelfMessageId = 45013;

    public int m_nCaptureScmID;
    public int m_nResultCode;
    public String m_strResultDsc;

    public SdpMsgStartCaptureRsp() {
        super(SelfMessageId);
    }
}
