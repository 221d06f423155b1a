/*
 * Response to CStartMobileCaptureReq with a result code and description, then an IP and port and a
 * separate NAT IP and port.
 */
package com.syrino.sdk.sdpmsgs.video;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CStartMobileCaptureRsp extends SdpMessageNetwork {
    public static final int SelfMessageId = 591;

    public int nResultCode;
    public String strResultDescribe;
    public String strIP;
    public int nPort;
    public String strNatIP;
    public int nNatPort;

    public CStartMobileCaptureRsp() {
        super(SelfMessageId);
    }
}
