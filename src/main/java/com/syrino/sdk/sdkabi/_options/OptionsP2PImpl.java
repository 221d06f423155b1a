package com.syrino.sdk.sdkabi._options;

/**
 * Peer-to-peer media: not offered by this SDK build, so every play goes through the servers.
 */
public class OptionsP2PImpl {
    protected OptionsP2PImpl() {
    }

    public boolean isSupportP2P() {
        return false;
    }

    public boolean isP2PRunning() {
        return false;
    }

    public int getP2pCallId() {
        return 0;
    }
}
