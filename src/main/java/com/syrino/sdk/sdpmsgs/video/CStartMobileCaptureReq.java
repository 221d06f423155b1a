/*
 * Request to start mobile capture, naming the user by domain code, token and name and nesting a
 * CGetMobileDeviceMediaAddrReq.CMobileDeviceInfoReq for the device.
 */
package com.syrino.sdk.sdpmsgs.video;


import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CStartMobileCaptureReq extends SdpMessageNetwork {
    public static final int SelfMessageId = 590;

    public String strUserDomainCode;
    public String strUserTokenID;
    public String strUserName;
    public CGetMobileDeviceMediaAddrReq.CMobileDeviceInfoReq mobileDeviceInfo;

    public CStartMobileCaptureReq() {
        super(SelfMessageId);
    }
}
