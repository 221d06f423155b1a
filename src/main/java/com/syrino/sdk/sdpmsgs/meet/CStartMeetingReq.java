/*
 * Request to start a meeting, carrying the initiator, the meeting domain, name and description,
 * the main user, the mode, media, recording, synthesis, invite and encryption options, and the
 * list of invited users. Unlike the scheduled-meeting request, all of its int options default to
 * 0, nForceInvite included. Each invited user is a nested UserInfo whose device type can be
 * switched between 1 and 2.
 */
package com.syrino.sdk.sdpmsgs.meet;

import com.syrino.cmf.sdp.SdpMessageNetwork;

import java.io.Serializable;
import java.util.ArrayList;

public class CStartMeetingReq extends SdpMessageNetwork {
	public static final int SelfMessageId = 54401;
	public String strInitiaterUserDomainCode;
	public String strInitiaterUserTokenID;
	public String strInitiaterUserName;

	public String strMeetingDomainCode;

	public String strMeetingName;
	public String strMeetingDesc;
	public String strTrunkPara;

	public String strMainUserDomainCode;
	public String strMainUserID;

	public int nMeetingMode;

	public int nVoiceIntercom;

	public int nRecord;
	public int nSynthesise;
	public int nForceInvite;
	public int nInviteStyle;
	public int nEncrypt;
	public ArrayList<UserInfo> lstMeetingUserInfo;

	/**
	 * Prints fields one per line, with the user list shown as its size or as null when unset;
	 * media, force-invite and encryption values are left out.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(getClass().getSimpleName()).append(" 请求消息--->\n");
		builder.append("消息号：").append(SelfMessageId).append("\nstrInitiaterUserDomainCode ").append(strInitiaterUserDomainCode);

		builder.append("\nstrInitiaterUserTokenID ").append(strInitiaterUserTokenID);
		builder.append("\nstrInitiaterUserName ").append(strInitiaterUserName);
		builder.append("\nstrMeetingDomainCode ").append(strMeetingDomainCode);
		builder.append("\nstrMeetingName ").append(strMeetingName);
		builder.append("\nstrMeetingDesc ").append(strMeetingDesc);
		builder.append("\nstrTrunkPara ").append(strTrunkPara);

		builder.append("\nstrMainUserDomainCode ").append(strMainUserDomainCode);
		builder.append("\nstrMainUserID ").append(strMainUserID);

		builder.append("\nnMeetingMode ").append(nMeetingMode);
		builder.append("\nnRecord ").append(nRecord);
		builder.append("\nnInviteStyle ").append(nInviteStyle);
		builder.append("\nnSynthesise ").append(nSynthesise);

		builder.append("\nlstMeetingUserInfo size ").append(lstMeetingUserInfo == null ? null : lstMeetingUserInfo.size());
		return builder.toString();
	}

	public CStartMeetingReq() {
		super(SelfMessageId);
	}

	public static class UserInfo implements Serializable {
		public String strUserID;
		public String strUserDomainCode;
		public String strUserName;
		// 类型默认设置为普通用户
		public int nDevType = 1;

		/**
		 * Restores the default of 1, while setDevTypeDevice below sets 2.
		 */
		public void setDevTypeUser() {
			nDevType = 1;
		}

		public void setDevTypeDevice() {
			nDevType = 2;
		}

	}
}
