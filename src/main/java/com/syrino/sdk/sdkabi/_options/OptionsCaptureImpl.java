/*
 * Holds the capture-side settings as mutable fields with chainable setters, starting from VGA
 * capture, OPUS audio, UDP transport and hardware acceleration. The OSD fields work together:
 * while a template tag is set, getOSDCommand builds a drawtext filter from the font file and the
 * tag. Setting a custom command clears the tag, so the custom string is returned unchanged. reset
 * restores the defaults after resetting the capture object obtained from HYClient, and
 * setSamplerate also forwards its value to native code.
 */
package com.syrino.sdk.sdkabi._options;

import android.text.TextUtils;

import com.syrino.cmf.JniIntf;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.media.capture.$$CaptureImpl;
import com.syrino.sdk.media.capture.HYCapture;
import com.syrino.sdk.sdkabi._options.intf.OptionsCapture;
import com.syrino.sdk.sdkabi._options.symbols.SDKAccelerateMethod;
import com.syrino.sdk.sdkabi._options.symbols.SDKAudioAEC;
import com.syrino.sdk.sdkabi._options.symbols.SDKAudioAGC;
import com.syrino.sdk.sdkabi._options.symbols.SDKAudioFormat;
import com.syrino.sdk.sdkabi._options.symbols.SDKAudioNS;
import com.syrino.sdk.sdkabi._options.symbols.SDKCaptureQuality;
import com.syrino.sdk.sdkabi._options.symbols.SDKTransformMethod;

public class OptionsCaptureImpl implements OptionsCapture {
    /**
     * A non-empty tag makes getOSDCommand rebuild strOSDCommand on every call; a null or empty tag
     * means strOSDCommand is returned as it was last stored.
     */
    String strOSDCommandTemplateTag;
    String strOSDCommand;
    String strOSDFontFile;

    SDKAudioFormat mSDKAudioFormat = SDKAudioFormat.OPUS;
    SDKTransformMethod mSDKTransformMethod = SDKTransformMethod.UDP;
    SDKAccelerateMethod mSDKAccelerateMethod = SDKAccelerateMethod.Hardware;
    SDKAudioAEC mSdkAudioAEC = SDKAudioAEC.OPEN;
    SDKAudioAGC mSdkAudioAGC = SDKAudioAGC.CLOSE;
    SDKAudioNS mSdkAudioNS = SDKAudioNS.CLOSE;
    boolean isOfflineMode = false;
    boolean isOpenQOS = true;
    boolean isSupportUSBCamera = true;
    boolean isSupportUSBMic = true;
    boolean isDualStream = true;

    /**
     * Stored by reference; getSettedConfig hands out the result of copy() instead of this field,
     * and getCaptureQuality reads its quality level.
     */
    HYCapture.Config mCaptureBaseConfig;
    /**
     * Audio processing sample rate in Hz; only setSamplerate forwards it to JniIntf, and the
     * constructor does not forward this default.
     */
    protected int nSamplerate = 16000;

    protected OptionsCaptureImpl() {
        strOSDCommandTemplateTag = "MBE";
        mCaptureBaseConfig = HYCapture.Config.getVGA();
        // HYClient.getContext() must return a context when this object is built, since the default
        // font path is taken from its cache directory.
        strOSDFontFile = HYClient.getContext().getCacheDir().getPath() + "/jnittfs/DroidSans.ttf";
    }

    /**
     * 设置采集传输方式
     *
     * @param mTransformMethod
     * @return
     * @see SDKTransformMethod
     */
    @Override
    public OptionsCapture setTransformMethod(SDKTransformMethod mTransformMethod) {
        mSDKTransformMethod = mTransformMethod;
        return this;
    }

    /**
     * 获取采集传输方式
     *
     * @return
     */
    @Override
    public SDKTransformMethod getTransformMethod() {
        return mSDKTransformMethod;
    }

    /**
     * 设置采集编解码加速方式方式
     *
     * @param mAccelerateMethod
     * @return
     * @see SDKAccelerateMethod
     */
    @Override
    public OptionsCapture setAccelerateMethod(SDKAccelerateMethod mAccelerateMethod) {
        mSDKAccelerateMethod = mAccelerateMethod;
        return this;
    }

    /**
     * 获取采集编解码加速方式方式
     *
     * @return
     */
    @Override
    public SDKAccelerateMethod getAccelerateMethod() {
        return mSDKAccelerateMethod;
    }

    /**
     * 设置OSD叠加字符模板
     * <p>
     * 模板字符会显示在本地时间之后, 位于图像左上角
     *
     * @param strTemplateTag
     * @return
     */
    @Override
    public OptionsCapture setOSDCommandTemplateStr(String strTemplateTag) {
        strOSDCommandTemplateTag = strTemplateTag;
        return this;
    }

    /**
     * 获取OSD叠加字符模板
     *
     * @return
     */
    @Override
    public String getOSDCommandTemplateStr() {
        return strOSDCommandTemplateTag;
    }

    /**
     * The font path only matters while a template tag is set, because only then does getOSDCommand
     * insert it into the drawtext string.
     */
    @Override
    public OptionsCapture setOSDFontFile(String strFile) {
        strOSDFontFile = strFile;
        return this;
    }

    @Override
    public String getOSDFontFile() {
        return strOSDFontFile;
    }

    /**
     * 自定义OSD叠加命令, 设置后OSD叠加字符模板失效
     * <p>
     * 例如设置单行字符标题: 'text=标题'
     * <p>
     * 设置单行字符标题在图像上的偏移位置: x=37:y=18
     * <p>
     * 设置文字大小: fontsize=24
     * <p>
     * 设置文字颜色: fontcolor=red
     * <p>
     * 设置时间显示格式: text=%{localtime}
     *
     * @param strOSDCommand
     * @return
     */
    @Override
    public OptionsCapture setOSDCustomCommand(String strOSDCommand) {
        this.strOSDCommand = strOSDCommand;
        // Clearing the tag is what makes getOSDCommand return this custom string; setting a
        // non-empty template again later makes getOSDCommand overwrite it.
        strOSDCommandTemplateTag = null;
        return this;
    }

    @Override
    public String getOSDCommand() {
        // TextUtils.isEmpty treats null and an empty string alike, so both select the custom
        // command path.
        if (!TextUtils.isEmpty(strOSDCommandTemplateTag)) {
            StringBuilder mStringBuilder = new StringBuilder();
            // Example: font /c/f.ttf and tag T give
            // drawtext=fontfile=/c/f.ttf:fontcolor=black:x=37:y=18:fontsize=26:text='%{localtime}
            // T'.
            mStringBuilder
                    .append("drawtext=fontfile=")
                    .append(getOSDFontFile())
                    .append(":fontcolor=black:x=37:y=18:fontsize=26")
                    .append(":text=")
                    .append("'%{localtime} ")
                    .append(strOSDCommandTemplateTag)
                    .append("'")
            ;
            // Caches the built string in strOSDCommand, replacing any custom command set earlier.
            strOSDCommand = mStringBuilder.toString();
        }
        // Null when no template tag is set and no custom command was ever given.
        return strOSDCommand;
    }

    /**
     * 设置编码声音编码格式(默认OPUS)
     *
     * @param mSDKAudioFormat
     * @return
     */
    @Override
    public OptionsCapture setAudioFormat(SDKAudioFormat mSDKAudioFormat) {
        this.mSDKAudioFormat = mSDKAudioFormat;
        return this;
    }

    /**
     * 获取编码音频格式(默认OPUS)
     *
     * @return
     */
    @Override
    public SDKAudioFormat getAudioFormat() {
        return mSDKAudioFormat;
    }

    /**
     * 获取采集模板配置
     *
     * @return
     */
    @Override
    public HYCapture.Config getCaptureConfigTemplate(SDKCaptureQuality qty) {
        // A null quality throws NullPointerException from the enum switch; the default label
        // shares the VGA case, so any value without its own case gets VGA.
        switch (qty) {
            case VGA:
            default:
                return HYCapture.Config.getVGA();
            case HDVGA:
                return HYCapture.Config.getHDVGA();
            case HD720P:
                return HYCapture.Config.getHD720P();
            case HD1080P:
                return HYCapture.Config.getHD1080P();
            case Custom:
                return HYCapture.Config.createEmpty();
        }
    }

    /**
     * 设置自定义采集配置
     *
     * @param mBaseConfig
     * @return
     */
    @Override
    public OptionsCapture setCustomCaptureConfig(HYCapture.Config mBaseConfig) {
        mCaptureBaseConfig = mBaseConfig;
        return this;
    }

    @Override
    public OptionsCapture setCustomCaptureConfig(SDKCaptureQuality qty) {
        // Replaces the base config with a fresh template, discarding anything set through the
        // other overload.
        mCaptureBaseConfig = getCaptureConfigTemplate(qty);
        return this;
    }

    @Override
    public SDKCaptureQuality getCaptureQuality() {
        return mCaptureBaseConfig.getQualityLevel();
    }

    @Override
    public HYCapture.Config getSettedConfig() {
        // Returns whatever copy() yields rather than the stored field itself.
        return mCaptureBaseConfig.copy();
    }

    @Override
    public OptionsCaptureImpl setSupportUSBCamera(boolean supportUSBCamera) {
        isSupportUSBCamera = supportUSBCamera;
        return this;
    }

    @Override
    public boolean isUSBCameraSupported() {
        return isSupportUSBCamera;
    }

    @Override
    public OptionsCapture setSupportUSBMic(boolean supportUSBMic) {
        isSupportUSBMic = supportUSBMic;
        return this;
    }

    @Override
    public boolean isUSBMicSupported() {
        return isSupportUSBMic;
    }

    @Override
    public OptionsCaptureImpl setOpenQOS(boolean openQOS) {
        isOpenQOS = openQOS;
        return this;
    }

    @Override
    public boolean isQOSOpened() {
        return isOpenQOS;
    }

    @Override
    public OptionsCaptureImpl setDualStream(boolean dualStream) {
        isDualStream = dualStream;
        return this;
    }

    @Override
    public boolean isDualStream() {
        return isDualStream;
    }

    @Override
    public OptionsCapture setCaptureOfflineMode(boolean offlineMode) {
        isOfflineMode = offlineMode;
        return this;
    }

    @Override
    public boolean isCaptureOfflineMode() {
        return isOfflineMode;
    }

    @Override
    public void reset() {
        (($$CaptureImpl) HYClient.getHYCapture()).reset();
        // The values below mirror the field initializers and constructor; nSamplerate and
        // strOSDCommand keep their values, but restoring the tag last makes getOSDCommand rebuild
        // the command from it.
        mCaptureBaseConfig = HYCapture.Config.getVGA();
        strOSDFontFile = HYClient.getContext().getCacheDir().getPath() + "/jnittfs/DroidSans.ttf";
        mSDKAudioFormat = SDKAudioFormat.OPUS;
        mSDKTransformMethod = SDKTransformMethod.UDP;
        mSDKAccelerateMethod = SDKAccelerateMethod.Hardware;
        isOfflineMode = false;
        isOpenQOS = true;
        isSupportUSBCamera = true;
        isSupportUSBMic = true;
        isDualStream = true;
        mSdkAudioAEC = SDKAudioAEC.OPEN;
        mSdkAudioAGC = SDKAudioAGC.CLOSE;
        mSdkAudioNS = SDKAudioNS.CLOSE;
        strOSDCommandTemplateTag = "MBE";
    }

    @Override
    public SDKAudioAEC getAudioEnableAEC() {
        return mSdkAudioAEC;
    }

    @Override
    public SDKAudioAGC getAudioEnableAGC() {
        return mSdkAudioAGC;
    }

    @Override
    public SDKAudioNS getAudioNS() {
        return mSdkAudioNS;
    }

    /**
     * These three audio-processing setters return nothing, unlike the other setters here, so they
     * cannot be chained.
     */
    @Override
    public void setAudioEnableAEC(SDKAudioAEC mAudioEnableAEC) {
        mSdkAudioAEC = mAudioEnableAEC;
    }

    @Override
    public void setAudioEnableAGC(SDKAudioAGC mAudioEnableAGC) {
        mSdkAudioAGC = mAudioEnableAGC;
    }

    @Override
    public void setAudioNS(SDKAudioNS mAudioNS) {
        mSdkAudioNS = mAudioNS;
    }

    @Override
    public int getSamplerate() {
        return nSamplerate;
    }

    @Override
    public OptionsCapture setSamplerate(int samplerate) {
        nSamplerate = samplerate;
        // Writes the same native setting as OptionsPlayerImpl.setSamplerate, so the native rate
        // follows whichever of the two was called last, while each class keeps its own field.
        JniIntf.SetAudioProcessSamplerate(samplerate);
        return this;
    }
}
