package com.syrino.sdk.media.player.msg;

import com.syrino.cmf.sdp.SdpMessageBase;

/**
 * A play session's status told by the SDK itself; status 4 is stopped.
 */
public class SdkMsgNotifyPlayStatus extends SdpMessageBase {
    public static final int SelfMessageId = 45090;

    public int nSessionId;
    public int nStatus;
    public boolean isFromUser;

    public SdkMsgNotifyPlayStatus() {
        super(SelfMessageId);
    }
}
