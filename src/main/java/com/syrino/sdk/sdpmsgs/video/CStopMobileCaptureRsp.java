/*
 * Response to CStopMobileCaptureReq with a numeric result code and its text description.
 */
package com.syrino.sdk.sdpmsgs.video;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CStopMobileCaptureRsp extends SdpMessageNetwork {
    public static final int SelfMessageId = 593;

    public int nResultCode;
    public String strResultDescribe;

    public CStopMobileCaptureRsp() {
        super(SelfMessageId);
    }
}
