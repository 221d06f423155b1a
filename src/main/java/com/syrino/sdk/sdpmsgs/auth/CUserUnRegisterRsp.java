/*
 * Answer of type 503; logout passes it to onSuccess without reading nResultCode.
 */
package com.syrino.sdk.sdpmsgs.auth;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CUserUnRegisterRsp extends SdpMessageNetwork {
    public static final int SelfMessageId = 503;

    public int nResultCode;
    public String strResultDescribe;

    public CUserUnRegisterRsp() {
        super(SelfMessageId);
    }
}
