/*
 * Answer fixed to type code SelfMessageId: a service session id, a code and a result string.
 */
package com.syrino.cmf.sdp;


public class SdpMsgStartPlayRsp extends SdpMessageBase {
    public static final int SelfMessageId = 45005;

    public int m_nServiceSessionID;
    public int m_nCode;
    public String m_strResult;

    public SdpMsgStartPlayRsp() {
        super(SelfMessageId);
    }
}
