/*
 * Answer of type 54409; AbilityJoinMeet reports it as success only when nResultCode is zero, and
 * it also carries a meeting ID and domain code.
 */
package com.syrino.sdk.sdpmsgs.meet;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CJoinMeetingRsp extends SdpMessageNetwork {
    public static final int SelfMessageId = 54409;

    public int nResultCode;
    public String strResultDescribe;
    public int nMeetingID;
    public String strMeetingDomainCode;

    public CJoinMeetingRsp() {
        super(SelfMessageId);
    }
}
