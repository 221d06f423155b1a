/*
 * Push notification inviting a user into a meeting, carrying the inviter, the meeting's identity,
 * timing and status, and its media settings. The helpers translate codes: getRequiredMediaMode
 * gives the media to open, isForceInvite and isSynthesise give flags, and isSelfMeetCreator
 * compares the inviter with the signed-in user taken from HYClient's SDK options. toString lists
 * most fields for logging.
 */
package com.syrino.sdk.sdpmsgs.meet;

import com.syrino.cmf.sdp.SdpMessageNotify;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;

public class CNotifyInviteUserJoinMeeting extends SdpMessageNotify {
	public static final int SelfMessageId = 54405;

	public String strInviteUserDomainCode;
	public String strInviteUserTokenID;
	public String strInviteUserName;
	public String strMeetingDomainCode;
	public int nMeetingID;
	public String strMeetingName;
	public int nMsgSessionID;
	public String strTrunkPara;
	public String strMeetingDesc;
	public int nEncrypt;
	public int nSynthesise;
	public String strMeetingStartTime;
	public int nMeetingDuration;
	public int nMeetingStatus;
	public int nInviteStyle;
	public String strInviteUserId;
	public int nMeetingType;
	public int nVoiceIntercom;

	public CNotifyInviteUserJoinMeeting() {
		super(SelfMessageId);
	}

	/**
	 * Same mapping as in the meeting-info reply: 0 gives audio and video, 1 gives audio, 2 gives
	 * no media and anything else gives audio.
	 */
	public SdkBaseParams.MediaMode getRequiredMediaMode() {
		if (nVoiceIntercom == 0) return SdkBaseParams.MediaMode.AudioAndVideo;
		if (nVoiceIntercom == 1) return SdkBaseParams.MediaMode.Audio;
		if (nVoiceIntercom == 2) return SdkBaseParams.MediaMode.NoneMedia;
		return SdkBaseParams.MediaMode.Audio;
	}

	/**
	 * Invite style 2 marks a forced invite, and every other style returns false.
	 */
	public boolean isForceInvite() {
		return nInviteStyle == 2;
	}
	/**
	 * True only when both the inviter's domain and token equal those of the user in the SDK
	 * options; both inviter fields must be non-null, since equals is called on them.
	 */
	public boolean isSelfMeetCreator() {
		return strInviteUserDomainCode.equals(HYClient.getSdkOptions().User().getDomainCode())
				&& strInviteUserTokenID.equals(HYClient.getSdkOptions().User().getUserTokenId());
	}

	/**
	 * Only the value 1 counts as synthesised.
	 */
	public boolean isSynthesise() {
		return nSynthesise == 1;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(getClass().getSimpleName()).append(" 推送消息--->\n");
		builder.append("消息号：").append(SelfMessageId).append("\nstrInviteUserDomainCode ").append(strInviteUserDomainCode);
		builder.append("\nstrInviteUserTokenID ").append(strInviteUserTokenID);
		builder.append("\nstrInviteUserName ").append(strInviteUserName);
		builder.append("\nstrMeetingDomainCode ").append(strMeetingDomainCode);
		builder.append("\nnMeetingID ").append(nMeetingID);
		builder.append("\nstrMeetingName ").append(strMeetingName);
		builder.append("\nstrTrunkPara ").append(strTrunkPara);
		builder.append("\nstrMeetingDesc ").append(strMeetingDesc);
		builder.append("\nnEncrypt ").append(nEncrypt);
		builder.append("\nnSynthesise ").append(nSynthesise);
		builder.append("\nnInviteStyle ").append(nInviteStyle);
		builder.append("\nstrInviteUserId ").append(strInviteUserId);
		return builder.toString();
	}
}
