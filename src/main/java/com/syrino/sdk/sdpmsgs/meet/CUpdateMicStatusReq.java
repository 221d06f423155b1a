/*
 * Request reporting a user's microphone and camera states within a meeting, identified by the
 * user's domain and token and the meeting's domain and ID.
 */
package com.syrino.sdk.sdpmsgs.meet;

import com.syrino.cmf.sdp.SdpMessageNetwork;

public class CUpdateMicStatusReq extends SdpMessageNetwork {
	public static final int SelfMessageId = 55238;
	public String strUserDomainCode;
	public String strUserTokenID;
	public String strMeetingDomainCode;
	public int nMeetingID;

	/* 0：关闭/非独占 1：打开/独占 */
	public int nMicStatus;

	/* 摄像头状态 0:停止采集 1：开启采集 */
	public int nCameraStatus;

	public CUpdateMicStatusReq() {
		super(SelfMessageId);
	}

	/**
	 * Single-line form in which string fields appear in single quotes and null fields print as
	 * null.
	 */
	@Override
	public String toString() {
		return "CUpdateMicStatusReq{" +
				"strUserDomainCode='" + strUserDomainCode + '\'' +
				", strUserTokenID='" + strUserTokenID + '\'' +
				", strMeetingDomainCode='" + strMeetingDomainCode + '\'' +
				", nMeetingID=" + nMeetingID +
				", nMicStatus=" + nMicStatus +
				", nCameraStatus=" + nCameraStatus +
				'}';
	}
}
