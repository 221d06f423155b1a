/*
 * An SDP message stamped with its own type id that carries, in mCamera, the camera now in use.
 */
package com.syrino.sdk.media.capture.msg;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.sdk.media.capture.HYCapture;

/**
 * The capture switched to another camera.
 */
public class SdkMsgNotifyCamera extends SdpMessageBase {
    public static final int SelfMessageId = 45092;

    public HYCapture.Camera mCamera;

    public SdkMsgNotifyCamera() {
        super(SelfMessageId);
    }
}
