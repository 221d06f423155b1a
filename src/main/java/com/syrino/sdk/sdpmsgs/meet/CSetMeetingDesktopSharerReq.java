/*
 * Request to set a meeting's desktop sharer, naming the requester, the meeting and the sharer by
 * domain and token.
 */
package com.syrino.sdk.sdpmsgs.meet;

import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CSetMeetingDesktopSharerReq extends SdpMessageNetwork {
	public static final int SelfMessageId = 55242;

	public String strUserDomainCode;

	public String strUserTokenID;

	public String strMeetingDomainCode;

	public int nMeetingID;

	public String strDesktopSharerDomainCode;

	public String strDesktopSharerTokenID;

	/**
	 * Stays 1 unless the caller sets another stream number before sending.
	 */
	public int nDesktopSharerMainStreamNum = 1;

	public CSetMeetingDesktopSharerReq() {
		super(SelfMessageId);
	}

	/**
	 * Logs only the message number, meeting ID, requester and meeting domain, not the sharer
	 * fields.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(getClass().getSimpleName()).append(" 请求消息--->\n");
		builder.append("消息号：").append(SelfMessageId).append("\nnMeetingID ").append(nMeetingID);
		builder.append("\nstrUserDomainCode ").append(strUserDomainCode);
		builder.append("\nstrUserTokenID ").append(strUserTokenID);
		builder.append("\nstrMeetingDomainCode ").append(strMeetingDomainCode);
		
		return builder.toString();
	}
}
