/*
 * Answer fixed to type code SelfMessageId, holding just a result code and its description.
 */
package com.syrino.cmf.sdp;


public class SdpMessageCmInitRsp extends SdpMessageBase {
    public static final int SelfMessageId = 45427;

    public int m_nResultCode;
    public String m_strResultDescribe;

    public SdpMessageCmInitRsp() {
        super(SelfMessageId);
    }
}
