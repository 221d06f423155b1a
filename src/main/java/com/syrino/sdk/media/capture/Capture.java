/*
 * Declares the capture controller the SDK exposes: starting and stopping capture with response
 * callbacks, snapshots, preview window, camera and torch control, audio and video toggles,
 * orientation and config switching, with most setters returning Capture so calls can be chained.
 * Params is the builder handed to startCapture: on construction it takes the capture Config from
 * the SDK options and sets its session id to the current user's token id. Most Params setters
 * write straight into that Config, while the preview view, server-record flag, trunk text and
 * meeting flags are held on Params itself. Callback bundles the start response and status-change
 * notifications into one listener.
 */
package com.syrino.sdk.media.capture;

import android.media.projection.MediaProjection;
import android.text.TextUtils;
import android.view.TextureView;

import com.syrino.cmf.sdp.SdpMsgGetCaptureParameterRsp;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdpmsgs.video.CStartMobileCaptureRsp;
import com.syrino.sdk.sdpmsgs.video.CStopMobileCaptureRsp;

public interface Capture {

    /**
     * Combines the start-response callback, typed on CStartMobileCaptureRsp, with HYCapture's
     * status-change callback, so one object passed to startCapture can receive both; subclasses
     * must also implement onRepeatCapture.
     */
    abstract class Callback implements SdkCallback<CStartMobileCaptureRsp>, HYCapture.StatusCallback {

        public abstract void onRepeatCapture();
    }

    /**
     * Receives the capture-parameter response asked for through requestMediaInfo.
     */
    public interface MediaInfoCallback {
        void onGetMediaInfoSuccess(SdpMsgGetCaptureParameterRsp rsp);
    }

    HYCapture x();

    void startCapture(Params params, Callback callback);

    void stopCapture(SdkCallback<CStopMobileCaptureRsp> callback);

    void stopCaptureDelay(SdkCallback<CStopMobileCaptureRsp> callback);

    void stopTimer();

    boolean isCapturing();

    Capture snapShotCapture(String localPath, SdkCallback<String> callback);

    Capture requestUsbCamera();

    Capture setPreviewWindow(TextureView v);

    TextureView getPreviewWindow();

    Capture setCameraIndex(HYCapture.Camera idx);

    HYCapture.Camera getCurrentCameraIndex();

    Capture setTorchOn(boolean on);

    boolean toggleTorchOn();

    boolean isTorchOn();

    Capture setCaptureVideoScaleType(SdkBaseParams.VideoScaleType videoScaleStype);

    SdkBaseParams.VideoScaleType getCaptureVideoScaleType();

    Capture setCaptureAudioOn(boolean isCaptureAudioOn);

    boolean isCaptureAudioOn();

    Capture setCaptureVideoOn(boolean isCaptureVideoOn);

    boolean isCaptureVideoOn();

    boolean toggleCaptureVideo();

    boolean toggleCaptureAudio();

    Capture setCaptureOrientation(HYCapture.CaptureOrientation orientation);

    HYCapture.CaptureOrientation getCaptureOrientation();

    Capture toggleInnerCamera();

    Capture setCaptureOrientationFollowScreen(HYCapture.CheckMode mode, SdkCallback<String> cb);

    HYCapture.CheckMode getCaptureOrientationFollowScreenMode();

    void setCameraConferenceMode(HYCapture.CameraConferenceMode mode);

    void onCaptureBackground();

    void onCaptureFront();

    Capture switchCaptureConfig(HYCapture.Config config);

    void requestMediaInfo(MediaInfoCallback callback);

    HYCapture.Config getCapturingConfig();

    /**
     * Builder for startCapture. Field initializers run before the constructor body, so
     * mCaptureConfig has already been fetched from the SDK options when the constructor writes the
     * user's token id into it as the session id.
     */
    class Params {
        /**
         * Package-private fields, so code in this package can read them without getters.
         */
        TextureView mPreview;
        boolean mEnableServerRecord;
        String strTrunk = "AndroidMBE Auto Fill";
        boolean isMeet = false;
        int meetId = 0;
        HYCapture.Config mCaptureConfig = HYClient.getSdkOptions().Capture().getSettedConfig();

        protected Params() {
            mCaptureConfig.setCaptuerSessionId(HYClient.getSdkOptions().User().getUserTokenId());
        }

        /**
         * The constructor is protected, so callers outside this package and its subclasses build
         * Params through this factory.
         */
        public static Params get() {
            return new Params();
        }

        public Params setTrunkMessage(String msg) {
            strTrunk = msg;
            return this;
        }


        public Params setRecordPath(String path) {
            mCaptureConfig.setVideoRecordPath(path);
            return this;
        }

        public Params setAudioOn(boolean on) {
            mCaptureConfig.setCaptureAudioOn(on);
            return this;
        }

        public Params setAudioAmplitude(boolean on) {
            // Config keeps this flag as an int: true is stored as 1, false as 0.
            mCaptureConfig.setEnableAudioAmplitude(on ? 1 : 0);
            return this;
        }

        public Params setWaitRecordId(boolean on) {
            mCaptureConfig.setWaitRecordId(on);
            return this;
        }

        public Params setVideoOn(boolean on) {
            mCaptureConfig.setCaptureVideoOn(on);
            return this;
        }
        public Params setPreviewOnly(boolean previewOnly) {
            mCaptureConfig.setPreviewOnly(previewOnly);
            return this;
        }
        public Params setOpenRecordLocal(boolean openRecordLocal) {
            mCaptureConfig.setOpenRecordLocal(openRecordLocal);
            return this;
        }
        /**
         * Held on Params rather than in Config, unlike most settings here.
         */
        public Params setEnableServerRecord(boolean enableServerRecord) {
            mEnableServerRecord = enableServerRecord;
            return this;
        }

        /**
         * 设置预览控件
         */
        public Params setPreview(TextureView preview) {
            mPreview = preview;
            return this;
        }

        public Params setCaptureOrientation(HYCapture.CaptureOrientation o) {
            // A null orientation falls back to SCREEN_ORIENTATION_AUTO instead of clearing the
            // setting.
            if (o == null) {
                o = HYCapture.CaptureOrientation.SCREEN_ORIENTATION_AUTO;
            }
            mCaptureConfig.setCaptureOrientation(o);
            return this;
        }

        /**
         * 修改推流/推送地址
         */
        protected Params setMediaAddress(String ip, int port) {
            mCaptureConfig.setPublishAddress(ip, port);
            return this;
        }

        /**
         * Ready once a publish IP has been set; TextUtils.isEmpty reports null and empty strings
         * alike as not ready, and the port is not checked.
         */
        protected boolean isMediaAddressReady() {
            return !TextUtils.isEmpty(mCaptureConfig.mPublishIP);
        }

        public Params setCaptureVideoScaleType(SdkBaseParams.VideoScaleType type) {
            mCaptureConfig.setCaptureVideoScaleType(type);
            return this;
        }

        public HYCapture.Config getHYCaptureConfig() {
            return mCaptureConfig;
        }

        /**
         * Returns void, so unlike the other setters it cannot be chained.
         */
        public void setMediaNatAddress(String strAddr, int port) {
            mCaptureConfig.setMediaNatAddress(strAddr, port);
        }

        public Params setCameraIndex(HYCapture.Camera cameraIndex) {
            if (mCaptureConfig != null) {
                mCaptureConfig.setCameraIndex(cameraIndex);
            }

            return this;
        }

        public boolean isMeet() {
            return isMeet;
        }

        public Params setMeet(boolean meet) {
            isMeet = meet;
            return this;
        }

        public int getMeetId() {
            return meetId;
        }

        public Params setMeetId(int id) {
            meetId = id;
            return this;
        }

        /**
         * The capture ID lives in Config, so this reads back what setCaptrueID stored there, 0 if
         * never set.
         */
        public int getCaptureID() {
            return mCaptureConfig.getCaptureID();
        }

        public Params setCaptrueID(int nCaptureID) {
            mCaptureConfig.setCaptrueID(nCaptureID);
            return this;
        }

        public boolean isEnableProjection() {
            return mCaptureConfig.isEnableProjection;
        }

        public Params setEnableProjection(boolean enableProjection) {
            mCaptureConfig.setEnableProjection(enableProjection);
            return this;
        }

        public Params setMediaProjection(MediaProjection mediaProjection) {
            mCaptureConfig.setMediaProjection(mediaProjection);
            return this;
        }

        /**
         * The call id also goes into Config, where getCallId returns it, 0 by default.
         */
        public Params setCallId(int callId) {
            mCaptureConfig.setCallId(callId);
            return this;
        }
    }
}
