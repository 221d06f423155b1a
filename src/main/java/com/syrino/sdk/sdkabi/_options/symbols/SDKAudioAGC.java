package com.syrino.sdk.sdkabi._options.symbols;

/**
 * value() is the flag the engine takes: 1 on, 0 off.
 */
public enum SDKAudioAGC {
    OPEN(1), CLOSE(0);

    final int value;

    SDKAudioAGC(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
