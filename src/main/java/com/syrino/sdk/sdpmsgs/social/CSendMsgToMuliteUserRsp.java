/*
 * Response to CSendMsgToMuliteUserReq, the multi-user message, with a numeric result code and its
 * text description.
 */
package com.syrino.sdk.sdpmsgs.social;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CSendMsgToMuliteUserRsp extends SdpMessageNetwork {
    public static final int SelfMessageId = 54503;

    public int nResultCode;
    public String strResultDescribe;

    public CSendMsgToMuliteUserRsp() {
        super(SelfMessageId);
    }
}
