/*
 * Answer fixed to type code SelfMessageId: a result code, its description and a call id.
 */
package com.syrino.cmf.sdp;


public class SdpMessageCmGetCallIdRsp extends SdpMessageBase {
    public static final int SelfMessageId = 45442;

    public int m_nResultCode;
    public String m_strResultDescribe;
    public int m_nCallId;

    public SdpMessageCmGetCallIdRsp() {
        super(SelfMessageId);
    }
}
