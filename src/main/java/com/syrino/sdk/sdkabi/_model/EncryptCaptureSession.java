package com.syrino.sdk.sdkabi._model;

/**
 * The encryption session of the running capture.
 */
public class EncryptCaptureSession {
    public int CaptureCallID;
}
