/*
 * Answer of type 54475 that holds a result code and its description.
 */
package com.syrino.sdk.sdpmsgs.meet;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CMeetingStateObserverRsp extends SdpMessageNetwork {
    public static final int SelfMessageId = 54475;

    public int nResultCode;
    public String strResultDescribe;

    public CMeetingStateObserverRsp() {
        super(SelfMessageId);
    }
}
