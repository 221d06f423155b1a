package com.syrino.cmf;

/**
 * One video encoder's settings, for the published or the recorded stream.
 */
public class VCodecParameters {
    public int width;
    public int height;
    public int bitrate;
    public int quality;
    public int framerate;
    public int hwAccerate;
    public int gopnum;
    public int presetOption;
}
