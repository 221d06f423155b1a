/*
 * Request carrying the requester's domain and token, the meeting's domain and ID, and the lock
 * value nLock, sent under SelfMessageId.
 */
package com.syrino.sdk.sdpmsgs.meet;

import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CLockMeetingReq extends SdpMessageNetwork {
	public static final int SelfMessageId = 55264;

	public String strUserDomainCode;
	public String strUserTokenID;
	public String strMeetingDomainCode;
	public int nMeetingID;
	public int nLock;

	public CLockMeetingReq() {
		super(SelfMessageId);
	}
}
