/*
 * Message fixed to type code SelfMessageId, carrying the device's type, path, password, flags and
 * descriptor, together with the user id and two server addresses.
 */
package com.syrino.cmf.sdp;


public class SdpMessageCmInitReq extends SdpMessageBase {
    public static final int SelfMessageId = 45426;

    public int m_nDevType;
    public String m_strDevPasswd;
    public String m_strDevPath;
    public int m_nFlags;
    public String m_strUserId;
    public int m_nDevFd;
    public String m_strKdcServerIP;
    public int m_nKdcServerPort;
    public String m_strDcmServerIP;

    public SdpMessageCmInitReq() {
        super(SelfMessageId);
    }
}
