/*
 * Response to CSetMeetingKeynoteSpeakerReq, holding only a numeric result code and its text
 * description.
 */
package com.syrino.sdk.sdpmsgs.meet;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CSetMeetingKeynoteSpeakerRsp extends SdpMessageNetwork {
    public static final int SelfMessageId = 55236;

    public int nResultCode;
    public String strResultDescribe;

    public CSetMeetingKeynoteSpeakerRsp() {
        super(SelfMessageId);
    }
}
