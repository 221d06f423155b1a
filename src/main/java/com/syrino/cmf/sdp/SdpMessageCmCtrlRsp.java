/*
 * Answer fixed to type code SelfMessageId, with a result code and description beside a control id
 * and parameter.
 */
package com.syrino.cmf.sdp;


public class SdpMessageCmCtrlRsp extends SdpMessageBase {
    public static final int SelfMessageId = 45431;

    public int m_nResultCode;
    public String m_strResultDescribe;
    public int m_nCtrlId;
    public String m_strParam;

    public SdpMessageCmCtrlRsp() {
        super(SelfMessageId);
    }
}
