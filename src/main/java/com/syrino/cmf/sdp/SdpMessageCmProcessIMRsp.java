/*
 * Answer fixed to type code SelfMessageId: a result code and its description, a session id and a
 * data string.
 */
package com.syrino.cmf.sdp;


public class SdpMessageCmProcessIMRsp extends SdpMessageBase {
    public static final int SelfMessageId = 45456;

    public int m_nResultCode;
    public String m_strResultDescribe;
    public int m_nCmSessionId;
    public String m_strData;

    public SdpMessageCmProcessIMRsp() {
        super(SelfMessageId);
    }
}
