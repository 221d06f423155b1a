package com.syrino.sdk.media.player.msg;

import com.syrino.cmf.sdp.SdpMessageBase;

/**
 * Whether a play session's stream carries audio and video.
 */
public class SdkMsgNotifyStreamStatus extends SdpMessageBase {
    public static final int SelfMessageId = 45091;

    public int nSessionId;
    public boolean isAudioOn;
    public boolean isVideoOn;

    public SdkMsgNotifyStreamStatus() {
        super(SelfMessageId);
    }
}
