/*
 * Push notification about a meeting, identified by ID and domain, carrying a message type and one
 * integer parameter.
 */
package com.syrino.sdk.sdpmsgs.meet;

import com.syrino.cmf.sdp.SdpMessageNotify;

public class CNotifyMeetingMsg extends SdpMessageNotify {
	public static final int SelfMessageId = 55272;

	public int nMeetingID;
	public String strMeetingDomainCode;
	public int nMsgType;
	public int nParam;

	public CNotifyMeetingMsg() {
		super(SelfMessageId);
	}
}
