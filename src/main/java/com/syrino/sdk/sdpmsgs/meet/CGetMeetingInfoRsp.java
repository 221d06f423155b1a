/*
 * Holds the server's reply describing one meeting: a result code and text, the meeting settings,
 * the current desktop sharer and keynote speaker, the lock state and a list of per-user records.
 * Helper methods turn raw integer codes into SDK enums, flags or label strings, and
 * getUsersInMeeting narrows listUser down to distinct users who are present. Every field is public
 * and is read directly, and the no-argument constructor only passes SelfMessageId to the base
 * message.
 */
package com.syrino.sdk.sdpmsgs.meet;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;

import java.io.Serializable;
import java.util.ArrayList;

public class CGetMeetingInfoRsp extends SdpMessageBase {
	/**
	 * Message number that the constructor hands to the base class and that toString prints.
	 */
	public static final int SelfMessageId = 54455;

	public int nResultCode;
	public String strResultDescribe;

	public int nMeetingID;
	public String strMeetingName;
	public String strMeetingDesc;
	public String strMainUserDomainCode;
	public String strMainUserID;
	public String strMainUserName;
	public String strStartTime;
	public int nMeetingMode;

	public int nMuteStatus;

	public int nVoiceIntercom;
	public int nRecordID;
	public int nTimeDuration;
	public int nStatus;
	public String strDomainCode;
	public String strTrunkPara;
	public int nSynthesise;
	public int nDesktopSharerMainStreamNum;
	public String strDesktopSharerUserID;
	public String strDesktopSharerDomainCode;
	public String strDesktopSharerTokenID;


	public String strKeynoteSpeakerUserID;
	public String strKeynoteSpeakerDomainCode;
	public String strKeynoteSpeakerTokenID;


	public int nLockStatus;

	/**
	 * getUsersInMeeting treats entries with the same user ID and domain as one user, while
	 * getAllUserRecords returns this list as it is.
	 */
	public ArrayList<UserInfo> listUser;

	/**
	 * Entry for one user; the describe and is-methods below read only this entry's own integer
	 * codes.
	 */
	public static class UserInfo implements Serializable {
        public String strUserID;
        public String strUserDomainCode;
        public String strUserName;
        public int nSequence;
        public int nMicStatus;
        public Object extr1;

        public int nJoinStatus;
        public int nUserRole;
        public int nDevType;

        public String strUserTokenID;
        public int nCameraStatus;
        public int nMuteStatus;

        public String strJoinTime;
        public int nJoinDuration;
        public Object extr2;

        public String strUserDomainName;

        public int nCameraAuth;
        public int nCombineStatus;

        /**
         * True only when nCombineStatus equals 1; any other value, including 0, reads as not in
         * video.
         */
        public boolean inVideo() {
            return nCombineStatus == 1;
        }

		/**
		 * Maps nUserRole to a Chinese label, with 0 for participant and 1 for organizer; any other
		 * value gives the unknown-role label followed by the number, so 5 ends in " 5".
		 */
		public String getUserRoleDesc() {
			String szDesc;
			switch (nUserRole) {
			case 0:
				szDesc = "参与者";
				break;
			case 1:
				szDesc = "组织者";
				break;
			default:
				szDesc = "未知角色 " + nUserRole;
				break;
			}
			return szDesc;
		}
		
		/**
		 * Label for nDevType: 1 gives APP, 2 gives PC and 3 gives a fixed-device label in Chinese,
		 * while for example 7 gives "UnknownType 7".
		 */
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
		 * 0 gives the not-muted label and 1 gives the muted label, matching isSpeakerMute; other
		 * values print as "UnknownMute n".
		 */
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
				szDesc = "UnknownMute " + nMuteStatus;
				break;
			}
			return szDesc;
		}
		
		/**
		 * 0 means the camera is disabled, as isCameraForbidden also reads it, and 1 means it is
		 * usable.
		 */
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

        public boolean isSpeakerMute() {
            return nMuteStatus == 1;
        }

		public boolean isCameraForbidden() {
			return nCameraAuth == 0;
		}

		/**
		 * Any positive nJoinStatus counts as present, while 0 and negatives do not;
		 * getUsersInMeeting filters on this.
		 */
		public boolean isInMeeting() {
			return nJoinStatus > 0;
		}
    }

	// 额外方法
	public boolean isMeetFinished() {
		// Status 2 marks the meeting as finished, and every other value, including 0, counts as
		// not finished.
		return nStatus == 2;
	}

	/**
	 * Converts nMeetingMode: 2 gives Host, while 1 and any unknown value such as 0 fall back to
	 * Normal.
	 */
	public SdkBaseParams.MeetMode getMeetMode() {
		switch (nMeetingMode) {
			case 1:
				return SdkBaseParams.MeetMode.Normal;
			case 2:
				return SdkBaseParams.MeetMode.Host;
			default:
				return SdkBaseParams.MeetMode.Normal;
		}
	}

	/**
	 * nVoiceIntercom 0 requires audio and video, 1 requires audio only and 2 requires no media;
	 * any other value, for example 3, falls back to Audio.
	 */
	public SdkBaseParams.MediaMode getRequiredMediaMode() {
		if (nVoiceIntercom == 0) return SdkBaseParams.MediaMode.AudioAndVideo;
		if (nVoiceIntercom == 1) return SdkBaseParams.MediaMode.Audio;
		if (nVoiceIntercom == 2) return SdkBaseParams.MediaMode.NoneMedia;
		return SdkBaseParams.MediaMode.Audio;
	}

	public CGetMeetingInfoRsp() {
		super(SelfMessageId);
	}
	
	/**
	 * Returns the list object itself, with duplicates and absent users included, so any change the
	 * caller makes shows up in this message.
	 */
	public ArrayList<UserInfo> getAllUserRecords() {
		return listUser;
	}
	
	/**
	 * listUser must be non-null, because the loop reads it directly. Each key is built as
	 * userID@domain, and the first present record for a key is kept. Only present records register
	 * their key, so for an absent A@d record followed by a present A@d record, the second one is
	 * still returned. The output keeps the order of listUser.
	 */
	public ArrayList<UserInfo> getUsersInMeeting() {
		ArrayList<UserInfo> usersInMeeting = new ArrayList<UserInfo>();
		ArrayList<String> usersInMeetingIDAndDomainCode = new ArrayList<String>();
		for (UserInfo userInfo : listUser) {
			String userIDAndDomainCode = userInfo.strUserID + "@" + userInfo.strUserDomainCode;
			if (usersInMeetingIDAndDomainCode.contains(userIDAndDomainCode)) {
				continue;
			}
			if (userInfo.isInMeeting()) {
				usersInMeetingIDAndDomainCode.add(userIDAndDomainCode);
				usersInMeeting.add(userInfo);
			}
		}
		return usersInMeeting;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Prints only the class name, the message number and the result text; the other fields are
		// left out.
		builder.append(getClass().getSimpleName()).append(" 响应消息--->\n");
		builder.append("消息号：").append(SelfMessageId).append("\nstrResultDescribe").append(strResultDescribe);
		return builder.toString();
	}
}
