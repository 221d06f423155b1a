/*
 * Answer fixed to type code SelfMessageId: a result code, its description and the call id.
 */
package com.syrino.cmf.sdp;


public class SdpMessageCmStartSessionRsp extends SdpMessageBase {
    public static final int SelfMessageId = 45433;

    public int m_nResultCode;
    public String m_strResultDescribe;
    public int m_nCallId;

    public SdpMessageCmStartSessionRsp() {
        super(SelfMessageId);
    }
}
