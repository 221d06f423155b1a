/*
 * Unregister request of type 502; logout fills both fields from the user options before sending
 * it.
 */
package com.syrino.sdk.sdpmsgs.auth;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CUserUnRegisterReq extends SdpMessageNetwork {
    public static final int SelfMessageId = 502;

    public String strUserDomainCode;
    public String strUserTokenID;

    public CUserUnRegisterReq() {
        super(SelfMessageId);
    }
}
