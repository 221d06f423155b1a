/*
 * Request of type 54926 that carries only the user's domain code and token, the same pair that
 * logout sends.
 */
package com.syrino.sdk.sdpmsgs.face;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CSetAlarmSubscribeReq extends SdpMessageNetwork {
    public static final int SelfMessageId = 54926;

    public String strUserDomainCode;
    public String strUserTokenID;

    public CSetAlarmSubscribeReq() {
        super(SelfMessageId);
    }
}
