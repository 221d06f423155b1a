/*
 * Answer of type 54495; AbilityMeetUserRaise reports success when nResultCode is zero and sends an
 * ErrorInfo otherwise.
 */
package com.syrino.sdk.sdpmsgs.meet;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CMeetingUserRaiseRsp extends SdpMessageNetwork {
    public static final int SelfMessageId = 54495;

    public int nResultCode;
    public String strResultDescribe;

    public CMeetingUserRaiseRsp() {
        super(SelfMessageId);
    }
}
