/*
 * Reply to the desktop-sharer request, holding a result code and a description.
 */
package com.syrino.sdk.sdpmsgs.meet;

import com.syrino.cmf.sdp.SdpMessageBase;

public class CSetMeetingDesktopSharerRsp extends SdpMessageBase {
	public static final int SelfMessageId = 55244;

	public int nResultCode;
	public String strResultDescribe;

	/**
	 * Prints the class name, message number and description; the result code is not shown.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(getClass().getSimpleName()).append(" 响应消息--->\n");
		builder.append("消息号：").append(SelfMessageId).append("\nstrResultDescribe").append(strResultDescribe);
		return builder.toString();
	}

	public CSetMeetingDesktopSharerRsp() {
		super(SelfMessageId);
	}
}
