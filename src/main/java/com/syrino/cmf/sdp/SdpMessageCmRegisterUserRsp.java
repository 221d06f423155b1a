/*
 * Answer fixed to type code SelfMessageId, holding nothing but a result code and its description.
 */
package com.syrino.cmf.sdp;


public class SdpMessageCmRegisterUserRsp extends SdpMessageBase {
    public static final int SelfMessageId = 45444;

    public int m_nResultCode;
    public String m_strResultDescribe;

    public SdpMessageCmRegisterUserRsp() {
        super(SelfMessageId);
    }
}
