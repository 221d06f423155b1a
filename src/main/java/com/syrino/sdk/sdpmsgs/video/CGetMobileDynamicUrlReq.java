package com.syrino.sdk.sdpmsgs.video;

import com.syrino.cmf.sdp.SdpMessageNetwork;

/**
 * Asks for the play URLs of a user's stream (by domain code and token) or of a device stream.
 */
public class CGetMobileDynamicUrlReq extends SdpMessageNetwork {
    public static final int SelfMessageId = 4714;

    public String strUserName;
    public String strUserTokenID;
    public String strDestUserDomainCode;
    public String strDestUserTokenID;
    public String strDomainCode;
    public String strDeviceCode;
    public String strChannelCode;
    public String strStreamCode;
    public CGetMobileDeviceMediaAddrReq.CMobileDeviceInfoReq mobileDeviceInfo;

    public CGetMobileDynamicUrlReq() {
        super(SelfMessageId);
    }
}
