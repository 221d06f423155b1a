/*
 * Request to stop mobile capture; unlike the start request it carries only the caller's domain
 * code and token.
 */
package com.syrino.sdk.sdpmsgs.video;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CStopMobileCaptureReq extends SdpMessageNetwork {
    public static final int SelfMessageId = 592;

    public String strUserDomainCode;
    public String strUserTokenID;

    public CStopMobileCaptureReq() {
        super(SelfMessageId);
    }
}
