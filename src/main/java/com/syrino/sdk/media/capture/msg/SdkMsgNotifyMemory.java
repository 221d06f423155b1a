package com.syrino.sdk.media.capture.msg;

import com.syrino.cmf.sdp.SdpMessageBase;

/**
 * The storage for the local recording ran low, or has room again.
 */
public class SdkMsgNotifyMemory extends SdpMessageBase {
    public static final int SelfMessageId = 45093;

    public boolean isLow;
    public long lAvailableBytes;

    public SdkMsgNotifyMemory() {
        super(SelfMessageId);
    }
}
