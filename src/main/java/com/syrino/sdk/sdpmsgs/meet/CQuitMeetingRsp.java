/*
 * Response paired with CQuitMeetingReq, holding a numeric result code and a text description of
 * it.
 */
package com.syrino.sdk.sdpmsgs.meet;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CQuitMeetingRsp extends SdpMessageNetwork {
    public static final int SelfMessageId = 54413;

    public int nResultCode;
    public String strResultDescribe;

    public CQuitMeetingRsp() {
        super(SelfMessageId);
    }
}
