/*
 * Answer of type 45449, whose fields carry an m_ prefix unlike the other responses shown.
 */
package com.syrino.sdk.sdpmsgs.encrypt;


import com.syrino.cmf.sdp.SdpMessageBase;

public class CCmChangePwdRsp extends SdpMessageBase {
    public static final int SelfMessageId = 45449;

    public int m_nResultCode;
    public String m_strResultDescribe;

    public CCmChangePwdRsp() {
        super(SelfMessageId);
    }
}
