/*
 * Declares the capture-side settings: a video configuration taken from a quality template or given
 * in full, acceleration and transform methods, QoS and dual-stream flags, audio format, sample
 * rate and processing modes, USB device support, on-screen text settings and an offline flag. Most
 * setters return the same interface so calls can be chained. The noise, gain and echo setters
 * return void instead, so they can only end a chain. Getters read back what the implementation
 * stored.
 */
package com.syrino.sdk.sdkabi._options.intf;

import com.syrino.sdk.media.capture.HYCapture;
import com.syrino.sdk.sdkabi._options.symbols.SDKAccelerateMethod;
import com.syrino.sdk.sdkabi._options.symbols.SDKAudioAEC;
import com.syrino.sdk.sdkabi._options.symbols.SDKAudioAGC;
import com.syrino.sdk.sdkabi._options.symbols.SDKAudioFormat;
import com.syrino.sdk.sdkabi._options.symbols.SDKAudioNS;
import com.syrino.sdk.sdkabi._options.symbols.SDKCaptureQuality;
import com.syrino.sdk.sdkabi._options.symbols.SDKTransformMethod;

public interface OptionsCapture {

    /**
     * Gives the configuration tied to a quality level, whereas getSettedConfig reports the
     * configuration the caller has set.
     */
    HYCapture.Config getCaptureConfigTemplate(SDKCaptureQuality quality);

    HYCapture.Config getSettedConfig();

    /**
     * Two overloads let the caller pass either a quality level or a complete HYCapture.Config;
     * getCaptureQuality reads back the quality side.
     */
    OptionsCapture setCustomCaptureConfig(SDKCaptureQuality quality);

    OptionsCapture setCustomCaptureConfig(HYCapture.Config config);


    SDKCaptureQuality getCaptureQuality();

    OptionsCapture setAccelerateMethod(SDKAccelerateMethod method);

    SDKAccelerateMethod getAccelerateMethod();

    OptionsCapture setTransformMethod(SDKTransformMethod method);

    SDKTransformMethod getTransformMethod();

    OptionsCapture setOpenQOS(boolean openQOS);

    boolean isQOSOpened();

    OptionsCapture setDualStream(boolean dualStream);

    boolean isDualStream();

    OptionsCapture setAudioFormat(SDKAudioFormat format);

    SDKAudioFormat getAudioFormat();

    OptionsCapture setSamplerate(int samplerate);

    int getSamplerate();

    /**
     * Returns void, unlike most setters here, so in a chain of calls it can only come last; the
     * AGC and AEC setters below behave the same way.
     */
    void setAudioNS(SDKAudioNS ns);

    SDKAudioNS getAudioNS();

    void setAudioEnableAGC(SDKAudioAGC agc);

    SDKAudioAGC getAudioEnableAGC();

    void setAudioEnableAEC(SDKAudioAEC aec);

    SDKAudioAEC getAudioEnableAEC();


    OptionsCapture setSupportUSBMic(boolean supportUSBMic);

    boolean isUSBMicSupported();

    OptionsCapture setSupportUSBCamera(boolean supportUSBCamera);

    boolean isUSBCameraSupported();

    OptionsCapture setOSDCustomCommand(String command);

    String getOSDCommand();

    OptionsCapture setOSDCommandTemplateStr(String template);

    String getOSDCommandTemplateStr();

    OptionsCapture setOSDFontFile(String fontFile);

    String getOSDFontFile();

    OptionsCapture setCaptureOfflineMode(boolean offlineMode);

    boolean isCaptureOfflineMode();

    void reset();
}
