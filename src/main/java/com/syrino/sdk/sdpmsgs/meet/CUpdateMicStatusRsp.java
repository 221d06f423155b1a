/*
 * Response to a microphone status update, holding a numeric result code and its text description.
 */
package com.syrino.sdk.sdpmsgs.meet;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CUpdateMicStatusRsp extends SdpMessageNetwork {
    public static final int SelfMessageId = 55240;

    public int nResultCode;
    public String strResultDescribe;

    public CUpdateMicStatusRsp() {
        super(SelfMessageId);
    }
}
