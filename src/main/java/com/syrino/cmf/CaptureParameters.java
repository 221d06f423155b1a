package com.syrino.cmf;

/**
 * The camera and microphone settings of a capture, as the native engine takes them.
 */
public class CaptureParameters {
    public int usbPid;
    public int usbVid;
    public int usbFd;
    public String usbFsName;
    public int videoSrcWidth;
    public int videoSrcHeight;
    public int videoSrcFPS;
    public int videoSrcOrientation;
    public int cameraId;
    public int audioBitsPerSample;
    public int audioChannels;
    public int audioCodecType;
    public int audioBitrate;
    public int audioEncComplex;
    public int audioSamplerate;
    public int audioEnableAEC;
    public int audioEnableAGC;
    public int audioEnableNS;
    public String overlayCmdParam;
}
