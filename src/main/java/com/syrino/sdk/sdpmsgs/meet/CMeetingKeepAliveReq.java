/*
 * Keep-alive request that names the meeting by ID and domain and the sending user by domain and
 * token.
 */
package com.syrino.sdk.sdpmsgs.meet;

import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CMeetingKeepAliveReq extends SdpMessageNetwork {
	public static final int SelfMessageId = 55268;

	public int nMeetingID;
	public String strMeetingDomainCode;
	
	public String strUserDomainCode;
	public String strUserTokenID;

	public CMeetingKeepAliveReq() {
		super(SelfMessageId);
	}
}
