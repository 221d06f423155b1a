/*
 * Response with a result code and description plus two address pairs: a pass-server IP and port,
 * and a second IP and port.
 */
package com.syrino.sdk.sdpmsgs.video;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CGetMobileDeviceMediaAddrRsp extends SdpMessageNetwork {
    public static final int SelfMessageId = 585;

    public int nResultCode;
    public String strResultDescribe;
    public String strPassServerIP;
    public int nPassServerPort;
    public String strIP;
    public int nPort;

    public CGetMobileDeviceMediaAddrRsp() {
        super(SelfMessageId);
    }
}
