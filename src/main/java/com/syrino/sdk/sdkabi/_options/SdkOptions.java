/*
 * Gathers the settings parts into one object. Each part is made once, when SdkOptions is
 * constructed, and held in a final field, so every getter returns the same instance on each call.
 * Changes made through a part are seen by every later reader.
 */
package com.syrino.sdk.sdkabi._options;

import com.syrino.sdk.sdkabi._options.intf.OptionsCapture;
import com.syrino.sdk.sdkabi._options.intf.OptionsEncrypt;
import com.syrino.sdk.sdkabi._options.intf.OptionsPlayer;

/**
 * All SDK settings, one part each; made by HYClient.initSdk once the Context is known.
 */
public class SdkOptions {
    private final OptionsCaptureImpl capture = new OptionsCaptureImpl();
    private final OptionsPlayerImpl player = new OptionsPlayerImpl();
    private final OptionsEncryptImpl encrypt = new OptionsEncryptImpl();
    private final OptionsUserImpl user = new OptionsUserImpl();
    private final OptionsNetworkImpl network = new OptionsNetworkImpl();
    private final OptionsP2PImpl p2p = new OptionsP2PImpl();
    private final OptionsFaceImpl face = new OptionsFaceImpl();

    /**
     * Capture, player and encrypt are handed out as their interfaces. User, network, P2P and face
     * are handed out as the concrete classes, whose setters callers use directly.
     */
    public OptionsCapture Capture() {
        return capture;
    }

    public OptionsPlayer Player() {
        return player;
    }

    public OptionsEncrypt encrypt() {
        return encrypt;
    }

    public OptionsUserImpl User() {
        return user;
    }

    public OptionsNetworkImpl Network() {
        return network;
    }

    public OptionsP2PImpl P2P() {
        return p2p;
    }

    public OptionsFaceImpl Face() {
        return face;
    }
}
