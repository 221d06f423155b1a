/*
 * Push notification that a meeting's camera permission changed, giving the meeting domain, the
 * meeting ID and the new nCameraAuth value.
 */
package com.syrino.sdk.sdpmsgs.meet;

import com.syrino.cmf.sdp.SdpMessageNotify;

public class CNotifyTurnOnOffCamera extends SdpMessageNotify {
	public static final int SelfMessageId = 55250;

	public String strMeetingDomainCode;
	public int nMeetingID;
	public int nCameraAuth;

	public CNotifyTurnOnOffCamera() {
		super(SelfMessageId);
	}

	/**
	 * Lists the message number, meeting domain, meeting ID and camera permission, one per line.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(getClass().getSimpleName()).append(" 推送消息--->\n");
		builder.append("消息号：").append(SelfMessageId).append("\nstrMeetingDomainCode ").append(strMeetingDomainCode);
		builder.append("\nnMeetingID ").append(nMeetingID);
		builder.append("\nnCameraAuth ").append(nCameraAuth);
		return builder.toString();
	}
}
