/*
 * Answer fixed to type code SelfMessageId, holding just a result code and its description.
 */
package com.syrino.cmf.sdp;


public class SdpMessageCmExitRsp extends SdpMessageBase {
    public static final int SelfMessageId = 45429;

    public int m_nResultCode;
    public String m_strResultDescribe;

    public SdpMessageCmExitRsp() {
        super(SelfMessageId);
    }
}
