/*
 * Push notification with a meeting's current state: its name, description, status, lock and mute
 * flags, keynote speaker, desktop sharer and a list of member entries. The nested User class
 * carries one member's codes and turns each into a label string, and nPartType uses the JOIN_MEET,
 * QUIT_MEET and IN_MEET constants. isMeetFinished and isMeetMute read the meeting-level codes.
 */
package com.syrino.sdk.sdpmsgs.meet;

import com.syrino.cmf.sdp.SdpMessageNotify;

import java.util.ArrayList;

public class CNotifyMeetingStatusInfo extends SdpMessageNotify {
	public static final int SelfMessageId = 54447;

	public int nMeetingID;
	public String strMeetingName;
	public String strMeetingDesc;
	public int nMeetingStatus;
	public int nLockStatus;
	public int nMeetingMuteStatus;
	public String strTrunkPara;
	public String strKeynoteSpeakerUserID;
	public String strKeynoteSpeakerDomainCode;
	public String strKeynoteSpeakerTokenID;

	public String strDesktopSharerUserID;
	public String strDesktopSharerDomainCode;
	public String strDesktopSharerTokenID;
	public int nDesktopSharerMainStreamNum;
	public ArrayList<User> lstMeetingUser;
	public String strMeetingDomainCode;

	/**
	 * Member entry in lstMeetingUser; every label method falls back to an English unknown label
	 * followed by the raw number.
	 */
	public static class User {
        // 会议成员在会议中的状态（0：加入会议，1：退出，2：正常与会中）
		public static final int JOIN_MEET = 0;
        public static final int QUIT_MEET = 1;
        public static final int IN_MEET = 2;
        public int nSequence;
        public int nUserRole;
        public String strUserTokenID;
        public String strUserID;
        public String strUserDomainCode;
        public String strUserName;
        public int nDevType;
        public int nPartType;
        public int nCameraStatus;
        public int nMicStatus;
        public int nCameraAuth;
        public int nMuteStatus;

		/**
		 * 0 gives the participant label and 1 gives the organizer label, while for example 4 gives
		 * "UnknownRole 4".
		 */
		public String getRoleDesc() {
			String szDesc;
			switch (nUserRole) {
			case 0:
				szDesc = "参与者";
				break;
			case 1:
				szDesc = "组织者";
				break;
			default:
				szDesc = "UnknownRole " + nUserRole;
				break;
			}
			return szDesc;
		}
		
		public String getDevDesc() {
			String szDesc;
			switch (nDevType) {
			case 1:
				szDesc = "APP";
				break;
			case 2:
				szDesc = "PC";
				break;
			case 3:
				szDesc = "固定设备";
				break;
			default:
				szDesc = "UnknownType " + nDevType;
				break;
			}
			return szDesc;
		}
		
		/**
		 * Switches on the three constants, so changing their values changes which codes get which
		 * label; for example, 3 gives "UnknownPartType 3".
		 */
		public String getPartDesc() {
			String szDesc;
			switch (nPartType) {
			case JOIN_MEET:
				szDesc = "加入";
				break;
			case QUIT_MEET:
				szDesc = "退出";
				break;
			case IN_MEET:
				szDesc = "正常与会";
				break;
			default:
				szDesc = "UnknownPartType " + nPartType;
				break;
			}
			return szDesc;
		}
		
		public String getMuteDesc() {
			String szDesc;
			switch (nMuteStatus) {
			case 0:
				szDesc = "非静音";
				break;
			case 1:
				szDesc = "静音";
				break;
			default:
				szDesc = "UnknownMuteType " + nMuteStatus;
				break;
			}
			return szDesc;
		}
		
		public String getCameraAuthDesc() {
			String szDesc;
			switch (nCameraAuth) {
			case 0:
				szDesc = "摄像头被禁用";
				break;
			case 1:
				szDesc = "摄像头可用";
				break;
			default:
				szDesc = "UnknownCameraAuth " + nCameraAuth;
				break;
			}
			return szDesc;
		}
    }

    public CNotifyMeetingStatusInfo() {
		super(SelfMessageId);
	}
	
	/**
	 * Status 2 means finished, the same value the meeting-info reply uses.
	 */
	public boolean isMeetFinished() {
		return nMeetingStatus == 2;
	}
	
	/**
	 * Only 1 means the whole meeting is muted; 0 and any other value do not.
	 */
	public boolean isMeetMute() {
		return nMeetingMuteStatus == 1;
	}
}
