/*
 * Request describing a scheduled meeting: the initiator's identity, the meeting's identity, name
 * and description, the main user, and the mode, media, recording and invite options, along with
 * duration, start time and the invited users. Unless the caller changes them, the meeting ID is 0,
 * forced invite is 1 and start-immediately is 0. Each invited user is a nested UserInfo whose
 * device type defaults to 1.
 */
package com.syrino.sdk.sdpmsgs.meet;

import com.syrino.cmf.sdp.SdpMessageNetwork;

import java.io.Serializable;
import java.util.ArrayList;

public class CSetPredetermineMeetingReq extends SdpMessageNetwork {
	public static final int SelfMessageId = 54485;
	public String strInitiaterUserDomainCode;
	public String strInitiaterUserTokenID;
	public String strInitiaterUserName;

    public String strMeetingDomainCode;
    public int nMeetingID = 0;

	public String strMeetingName;
	public String strMeetingDesc;
	public String strTrunkPara;

	public String strMainUserDomainCode;
	public String strMainUserID;

	public int nMeetingMode;

	public int nVoiceIntercom;
	public int nRecord;
	public int nSynthesise;

	public int nForceInvite = 1;
	public int nInviteStyle;

	public int nMeetingDuration;

	public String dtMeetingStartTime;

	public int nStartImmediately = 0;
	public ArrayList<UserInfo> lstMeetingUserInfo;

	public CSetPredetermineMeetingReq() {
		super(SelfMessageId);
	}

    /**
     * Invited-user entry; setDevTypeUser sets nDevType to 1 and setDevTypeDevice sets it to 2, so
     * an entry left untouched counts as type 1.
     */
    public static class UserInfo implements Serializable {
        public String strUserID;
        public String strUserName;
        public String strUserDomainCode;
        public int nDevType = 1;

        public void setDevTypeUser() {
            nDevType = 1;
        }

        public void setDevTypeDevice() {
            nDevType = 2;
        }
    }

	/**
	 * Multi-line log text in which the user list appears as its size, or as null when the list is
	 * unset. Media, synthesis, force-invite, start time and meeting ID are not printed.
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
		builder.append("\nnMeetingDuration ").append(nMeetingDuration);
		builder.append("\nnStartImmediately ").append(nStartImmediately);
		builder.append("\nlstMeetingUserInfo size ").append(lstMeetingUserInfo == null ? null : lstMeetingUserInfo.size());
		return builder.toString();
	}
}
