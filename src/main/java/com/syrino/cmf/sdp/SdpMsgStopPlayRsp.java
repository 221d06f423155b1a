/*
 * Answer fixed to type code SelfMessageId, naming only the service session id.
 */
package com.syrino.cmf.sdp;


public class SdpMsgStopPlayRsp extends SdpMessageBase {
    public static final int SelfMessageId = 45011;

    public int m_nServiceSessionID;

    public SdpMsgStopPlayRsp() {
        super(SelfMessageId);
    }
}
