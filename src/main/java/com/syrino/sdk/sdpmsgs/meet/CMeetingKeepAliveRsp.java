/*
 * Reply to the meeting keep-alive, holding a result code and a description.
 */
package com.syrino.sdk.sdpmsgs.meet;

import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CMeetingKeepAliveRsp extends SdpMessageNetwork {
	public static final int SelfMessageId = 55270;
	public int nResultCode;
	public String strResultDescribe;

	public CMeetingKeepAliveRsp() {
		super(SelfMessageId);
	}

	/**
	 * Builds a one-line summary that starts with a newline and lists the message number, result
	 * code and description.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("\n  CMeetingKeepAliveRsp-->");
		builder.append("SelfMessageId ").append(SelfMessageId);
		builder.append(" ,nResultCode ").append(nResultCode);
		builder.append(" ,strResultDescribe ").append(strResultDescribe);
		return builder.toString();
	}
}
