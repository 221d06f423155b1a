/*
 * Reply to the camera enable or disable request, holding a result code and a description.
 */
package com.syrino.sdk.sdpmsgs.meet;

import com.syrino.cmf.sdp.SdpMessageNetwork;

/**
 * 会议摄像头禁用/启用响应
 */
public class CTurnOnOffCameraRsp extends SdpMessageNetwork {
	public static final int SelfMessageId = 55248;
	public int nResultCode;
	public String strResultDescribe;

	public CTurnOnOffCameraRsp() {
		super(SelfMessageId);
	}
}
