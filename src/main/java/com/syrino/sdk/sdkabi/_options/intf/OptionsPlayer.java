/*
 * Playback-side settings sharing the capture options' transform and acceleration enums, with
 * chainable setters for those methods, sample rate, a coordinate helper and NetEQ, matching
 * getters, and reset.
 */
package com.syrino.sdk.sdkabi._options.intf;

import com.syrino.sdk.sdkabi._options.symbols.SDKAccelerateMethod;
import com.syrino.sdk.sdkabi._options.symbols.SDKTransformMethod;

public interface OptionsPlayer {
    OptionsPlayer setTransformMethod(SDKTransformMethod transformMethod);

    SDKTransformMethod getTransformMethod();

    OptionsPlayer setAccelerateMethod(SDKAccelerateMethod method);

    SDKAccelerateMethod getAccelerateMethod();

    OptionsPlayer setSamplerate(int samplerate);

    int getSamplerate();

    OptionsPlayer setOpenCoordinateHelper(boolean openCoordinateHelper);

    boolean isCoordinateHelperOpend();

    OptionsPlayer setOpenNetEQ(boolean openNetEQ);

    boolean isNetEQOpend();

    void reset();
}
