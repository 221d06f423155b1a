package com.syrino.cmf.sdp;

/**
 * A message that travels to or from a server, not the local engine.
 */
public class SdpMessageNetwork extends SdpMessageBase {
    public SdpMessageNetwork(int msgType) {
        super(msgType);
    }
}
