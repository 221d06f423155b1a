package com.syrino.cmf.sdp;

/**
 * A push from a server.
 */
public class SdpMessageNotify extends SdpMessageBase {
    public SdpMessageNotify(int msgType) {
        super(msgType);
    }
}
