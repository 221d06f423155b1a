/*
 * Answer of type 54927 with a result code and description, where the abilities shown read zero as
 * success.
 */
package com.syrino.sdk.sdpmsgs.face;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CSetAlarmSubscribeRsp extends SdpMessageNetwork {
    public static final int SelfMessageId = 54927;

    public int nResultCode;
    public String strResultDescribe;

    public CSetAlarmSubscribeRsp() {
        super(SelfMessageId);
    }
}
