/*
 * Response to CJoinTalkbackReq with a numeric result code and its text description.
 */
package com.syrino.sdk.sdpmsgs.talk;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CJoinTalkbackRsp extends SdpMessageNetwork {
    public static final int SelfMessageId = 54307;

    public int nResultCode;
    public String strResultDescribe;

    public CJoinTalkbackRsp() {
        super(SelfMessageId);
    }
}
