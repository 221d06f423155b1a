/*
 * Reply to the lock request, holding only a result code and its text.
 */
package com.syrino.sdk.sdpmsgs.meet;

import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CLockMeetingRsp extends SdpMessageNetwork {
	public static final int SelfMessageId = 55266;

	public int nResultCode;
	public String strResultDescribe;

	public CLockMeetingRsp() {
		super(SelfMessageId);
	}
}
