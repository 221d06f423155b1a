/*
 * Answer of type 55230 that carries a result code and its description.
 */
package com.syrino.sdk.sdpmsgs.meet;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CInviteUserMeetingCancelRsp extends SdpMessageNetwork {
    public static final int SelfMessageId = 55230;

    public int nResultCode;
    public String strResultDescribe;

    public CInviteUserMeetingCancelRsp() {
        super(SelfMessageId);
    }
}
