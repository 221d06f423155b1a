/*
 * Request to enable or disable the camera of one target user in a meeting, naming the requester
 * and the target by domain and token and giving the new nCameraAuth.
 */
package com.syrino.sdk.sdpmsgs.meet;

import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CTurnOnOffCameraReq extends SdpMessageNetwork {
	public static final int SelfMessageId = 55246;
	public String strUserDomainCode;
	public String strUserTokenID;
	public String strDestUserDomainCode;
	public String strDestUserTokenID;
	public String strMeetingDomainCode;
	public int nMeetingID;
	public int nCameraAuth;

	public CTurnOnOffCameraReq() {
		super(SelfMessageId);
	}

}
