/*
 * Holds playback settings with chainable setters, defaulting to UDP transport, software decoding,
 * NetEQ on and the coordinate helper off. setTransformMethod rejects BBR. reset restores these
 * defaults after resetting the player object obtained from HYClient, and setSamplerate also
 * forwards the rate to native code.
 */
package com.syrino.sdk.sdkabi._options;

import com.syrino.cmf.JniIntf;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.media.player.$$PlayerImpl;
import com.syrino.sdk.sdkabi._options.intf.OptionsPlayer;
import com.syrino.sdk.sdkabi._options.symbols.SDKAccelerateMethod;
import com.syrino.sdk.sdkabi._options.symbols.SDKTransformMethod;

public class OptionsPlayerImpl implements OptionsPlayer {
    SDKTransformMethod mSDKTransformMethod = SDKTransformMethod.UDP;
    SDKAccelerateMethod mSDKAccelerateMethod = SDKAccelerateMethod.Software;
    boolean isNetEQOpend = true, isCoordinateHelperOpend = false;
    protected int nSamplerate = 16000;

    protected OptionsPlayerImpl() {
    }

    /**
     * 设置播放传输方式
     *
     * @param mTransformMethod
     * @return
     * @see SDKTransformMethod
     */
    @Override
    public OptionsPlayer setTransformMethod(SDKTransformMethod mTransformMethod) {
        // BBR is refused with IllegalStateException and the current method is kept; every other
        // value, including null, is stored.
        if (mTransformMethod == SDKTransformMethod.BBR) {
            throw new IllegalStateException("Player TransformMethod not support BBR");
        }
        mSDKTransformMethod = mTransformMethod;
        return this;
    }

    /**
     * 获取播放传输方式
     *
     * @return
     */
    @Override
    public SDKTransformMethod getTransformMethod() {
        return mSDKTransformMethod;
    }

    /**
     * 设置播放解码加速方式方式
     *
     * @param mAccelerateMethod
     * @return
     * @see SDKAccelerateMethod
     */
    @Override
    public OptionsPlayer setAccelerateMethod(SDKAccelerateMethod mAccelerateMethod) {
        mSDKAccelerateMethod = mAccelerateMethod;
        return this;
    }

    /**
     * 获取播放编解码加速方式方式
     *
     * @return
     */
    @Override
    public SDKAccelerateMethod getAccelerateMethod() {
        return mSDKAccelerateMethod;
    }

    @Override
    public OptionsPlayer setOpenNetEQ(boolean bOpen) {
        isNetEQOpend = bOpen;
        return this;
    }

    @Override
    public boolean isNetEQOpend() {
        return isNetEQOpend;
    }

    @Override
    public OptionsPlayer setOpenCoordinateHelper(boolean bOpen) {
        isCoordinateHelperOpend = bOpen;
        return this;
    }

    @Override
    public boolean isCoordinateHelperOpend() {
        return isCoordinateHelperOpend;
    }

    @Override
    public void reset() {
        (($$PlayerImpl) HYClient.getHYPlayer()).reset();
        mSDKTransformMethod = SDKTransformMethod.UDP;
        mSDKAccelerateMethod = SDKAccelerateMethod.Software;
        isNetEQOpend = true;
        isCoordinateHelperOpend = false;
    }

    @Override
    public int getSamplerate() {
        return nSamplerate;
    }

    @Override
    public OptionsPlayer setSamplerate(int samplerate) {
        nSamplerate = samplerate;
        // Shares the native setting with OptionsCaptureImpl.setSamplerate, so the last call to
        // either one decides the native rate, while this field only tracks calls made on the
        // player.
        JniIntf.SetAudioProcessSamplerate(samplerate);
        return this;
    }
}
