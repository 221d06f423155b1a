/*
 * Answer of type 501; a zero nResultCode makes login store strUserTokenID and strUserDomainCode in
 * the user options.
 */
package com.syrino.sdk.sdpmsgs.auth;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CUserRegisterRsp extends SdpMessageNetwork {
    public static final int SelfMessageId = 501;

    public int nResultCode;
    public String strResultDescribe;
    public String strUserTokenID;
    public String strUserDomainCode;

    public CUserRegisterRsp() {
        super(SelfMessageId);
    }
}
