package com.syrino.sdk.sdkabi._options;

/**
 * Local face recognition on captured video: off unless opened.
 */
public class OptionsFaceImpl {
    boolean localFaceRecOpened;

    protected OptionsFaceImpl() {
    }

    public boolean isLocalFaceRecOpened() {
        return localFaceRecOpened;
    }
}
