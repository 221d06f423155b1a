/*
 * Push message type 54929 carrying a device code, a domain code and an integer alarm type;
 * AbilityObserve can pick it up by its SelfMessageId.
 */
package com.syrino.sdk.sdpmsgs.face;


import com.syrino.cmf.sdp.SdpMessageNotify;

public class CServerNotifyAlarmInfo extends SdpMessageNotify {
    public static final int SelfMessageId = 54929;

    public String strDeviceCode;
    public String strDomainCode;
    public int nAlarmType;

    public CServerNotifyAlarmInfo() {
        super(SelfMessageId);
    }
}
