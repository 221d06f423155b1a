/*
 * Carries an old and a new password under message type 45448, and extends SdpMessageBase rather
 * than SdpMessageNetwork.
 */
package com.syrino.sdk.sdpmsgs.encrypt;


import com.syrino.cmf.sdp.SdpMessageBase;

public class CCmChangePwdReq extends SdpMessageBase {
    public static final int SelfMessageId = 45448;

    public String m_strOldPasswd;
    public String m_strNewPasswd;

    public CCmChangePwdReq() {
        super(SelfMessageId);
    }
}
