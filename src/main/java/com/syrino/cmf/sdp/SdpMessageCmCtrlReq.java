/*
 * Message fixed to type code SelfMessageId by its constructor; Gson carries each public field
 * under its own name.
 */
package com.syrino.cmf.sdp;


public class SdpMessageCmCtrlReq extends SdpMessageBase {
    public static final int SelfMessageId = 45430;

    public int m_nCtrlId;
    public String m_strParam;
    public String m_strUserId;
    public String m_strUserDomainCode;
    public long m_wParam;

    public SdpMessageCmCtrlReq() {
        super(SelfMessageId);
    }
}
