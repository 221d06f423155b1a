package com.syrino.cmf.sdp;

/**
 * The request sent under the same serial got no answer.
 */
public class SdpMsgDeliveryError extends SdpMessageBase {
    public static final int SelfMessageId = 31;

    public int m_nReqMsgType;

    public SdpMsgDeliveryError() {
        super(SelfMessageId);
    }
}
