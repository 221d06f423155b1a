/*
 * Defines the lower-level capture engine contract and the types it shares with Capture. The enums
 * map orientations, cameras and conference layout to int codes through value(). Config holds the
 * settings for one capture: most of its setters return the same object, four private preset
 * prototypes (VGA, HDVGA, HD720P, HD1080P) are handed out as copies, and createEmpty gives a blank
 * one. Config also remembers the previous non-USB camera so backtrackCamera can restore it after a
 * switch. The interface methods take a Config and preview view to start capture, then adjust
 * camera, torch, audio, video, orientation, publishing and status listeners.
 */
package com.syrino.sdk.media.capture;

import android.media.projection.MediaProjection;
import android.view.TextureView;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.sdkabi._options.symbols.SDKCaptureQuality;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdpmsgs.video.CGetMobileDeviceMediaAddrReq;

/**
 * Android采集相关接口
 */
public interface HYCapture {
    /**
     * Extends StatusCallback, so a start listener gets status notifications as well as the success
     * or failure of the start.
     */
    interface Callback extends StatusCallback {
        void onStartCaptureSuccess();

        void onStartCaptureFailure(SdkCallback.ErrorInfo errorInfo);

    }

    /**
     * Single-method listener; notifications arrive as SdpMessageBase.
     */
    interface StatusCallback {
        void onCaptureStatusChanged(SdpMessageBase notify);
    }

    /**
     * Each constant carries an int code returned by value(). Declaration order differs from code
     * order (LANDSCAPELEFT, code 3, is declared before PORTRAITUPSIDEDOWN, code 2), so ordinal()
     * and value() disagree; use value() when the code is needed.
     */
    enum CaptureOrientation {
        /**
         * 竖屏
         */
        SCREEN_ORIENTATION_PORTRAIT(1),
        /**
         * 左横屏
         */
        SCREEN_ORIENTATION_LANDSCAPELEFT(3),
        /**
         * 倒转竖屏
         */
        SCREEN_ORIENTATION_PORTRAITUPSIDEDOWN(2),
        /**
         * 右横屏
         */
        SCREEN_ORIENTATION_LANDSCAPERIGHT(4),
        /**
         * 自动判断
         */
        SCREEN_ORIENTATION_AUTO(-1),

        SCREEN_ORIENTATION_NONE(0),

        SCREEN_ORIENTATION_HFLIP(16),

        SCREEN_ORIENTATION_VFLIP(32),

        /**
         * HVFLIP's 48 is HFLIP's 16 plus VFLIP's 32, so the flip codes combine as bits.
         */
        SCREEN_ORIENTATION_HVFLIP(48),;

        private CaptureOrientation(int i) {
            value = i;
        }

        public int value() {
            return this.value;
        }

        int value;
    }

    /**
     * value() is not unique here: Foreground and Unknown both give 1, Background and USB both give
     * 0, so Config compares the constants themselves rather than their values.
     */
    enum Camera {
        Unknown(1),
        /**
         * 前置摄像头 / 前台摄像头
         */
        Foreground(1),
        /**
         * 后置摄像头（手机） / 后台摄像头（硬件）
         */
        Background(0),

        USB(0);

        private Camera(int i) {
            index = i;
        }

        public int value() {
            return this.index;
        }

        int index;
    }

    /**
     * Passed to Capture.setCameraConferenceMode; value() gives 1 for LANDSCAPE and 0 for PORTRAIT.
     */
    enum CameraConferenceMode {
        /**
         * 横向
         */
        LANDSCAPE(1),
        /**
         * 纵向
         */
        PORTRAIT(0);

        private CameraConferenceMode(int i) {
            index = i;
        }

        public int value() {
            return this.index;
        }

        int index;
    }

    enum CheckMode {
        NotCheck, Check
    }

    /**
     * The constructor is private, so instances come from createEmpty, copy or the preset getters;
     * the presets are anonymous subclasses declared inside Config, which is why they can reach it.
     */
    class Config {
        /**
         * Preset prototypes built once when Config is loaded. Each anonymous subclass's
         * initializer block runs after Config's own field initializers, so it overrides defaults
         * such as mQualityLevel = Custom, while fields it leaves out, framerate and bitrate here,
         * stay 0.
         */
        private static Config VGA = new Config() {
            {
                mQualityLevel = SDKCaptureQuality.VGA;
                width = 640;
                height = 480;
                mRecordPresetoption = 2;
                mPublishPresetoption = 1;
            }
        };
        private static Config HDVGA = new Config() {
            {
                mQualityLevel = SDKCaptureQuality.HDVGA;
                width = 1280;
                height = 720;
                mRecordPresetoption = 1;
                mPublishPresetoption = 1;
            }
        };
        private static Config HD720P = new Config() {
            {
                mQualityLevel = SDKCaptureQuality.HD720P;
                width = 1280;
                height = 720;
                mRecordPresetoption = 2;
                mPublishPresetoption = 2;
            }
        };

        /**
         * The only preset that sets bitrate (3000000) and framerate (30); the other three leave
         * both at 0.
         */
        private static Config HD1080P = new Config() {
            {
                mQualityLevel = SDKCaptureQuality.HD1080P;
                width = 1920;
                height = 1080;
                bitrate = 3000000;
                framerate = 30;
                mRecordPresetoption = 3;
                mPublishPresetoption = 3;
            }
        };
        protected String mCaptureSessionId;
        protected int width;
        protected int height;
        protected int framerate;
        protected int bitrate;
        /**
         * -1 until a preset or a setter assigns a preset option.
         */
        protected int mPublishPresetoption = -1;
        protected int mRecordPresetoption = -1;
        protected boolean isCaptureAudioOn = true;
        protected int captureID = 0;
        protected boolean isCaptureVideoOn = true;
        protected boolean isTorchOn = false;
        protected boolean isWaitRecordId = false;

        protected String mPublishIP;
        protected int mPublishPort;
        protected int nNatPort;
        protected String strNatIP;
        protected boolean isPreviewOnly = false;
        protected boolean openRecordLocal = false;
        protected CaptureOrientation mCaptureOrientation = CaptureOrientation.SCREEN_ORIENTATION_AUTO;
        /**
         * Current camera and the camera in use before the last switch, skipping USB;
         * setCameraIndex keeps both and backtrackCamera reads the second.
         */
        private Camera mCameraIndex = Camera.Foreground;
        private Camera mCachedLatestCamera = Camera.Unknown;
        protected String mVideoRecordPath;

        /**
         * Defaults to FULL_SCREEN, but setCaptureVideoScaleType(null) stores ASPECT_FIT, not this
         * default.
         */
        protected SdkBaseParams.VideoScaleType mScaleType = SdkBaseParams.VideoScaleType.FULL_SCREEN;

        protected int nCallId = 0;
        protected int enableAudioAmplitude;

        public String m_strPeerAddr;

        private Config() {

        }

        public Config setCaptureAudioOn(boolean isCaptureAudioOn) {
            this.isCaptureAudioOn = isCaptureAudioOn;
            return this;
        }

        public boolean isTorchOn() {
            return isTorchOn;
        }

        public Config setTorchOn(boolean isTorchOn) {
            this.isTorchOn = isTorchOn;
            return this;
        }

        public String getStrNatIP() {
            return strNatIP;
        }

        public int getnNatPort() {
            return nNatPort;
        }

        public boolean isCaptureAudioOn() {
            return isCaptureAudioOn;
        }

        public Config setCaptureVideoOn(boolean isCaptureVideoOn) {
            this.isCaptureVideoOn = isCaptureVideoOn;
            return this;
        }

        public boolean isCaptureVideoOn() {
            return isCaptureVideoOn;
        }
        /**
         * Stored as an int; Capture.Params maps its boolean to 1 or 0.
         */
        public void setEnableAudioAmplitude(int enableAudioAmplitude) {
            this.enableAudioAmplitude = enableAudioAmplitude;
        }
        public int getEnableAudioAmplitude() {
            return enableAudioAmplitude;
        }

        public int getCaptureID() {
            return captureID;
        }

        public Config setCaptrueID(int nCaptureID) {
            this.captureID = nCaptureID;
            return this;
        }

        public Config setCaptuerSessionId(String Id) {
            this.mCaptureSessionId = Id;
            return this;
        }

        public Config setCaptureVideoScaleType(SdkBaseParams.VideoScaleType type) {
            mScaleType = type == null ? SdkBaseParams.VideoScaleType.ASPECT_FIT : type;
            return this;
        }

        public SdkBaseParams.VideoScaleType getScaleVideoScaleType() {
            return mScaleType;
        }

        public String getCaptureSessionId() {
            return mCaptureSessionId;
        }

        public Config setWidth(int width) {
            this.width = width;
            return this;
        }

        public int getWidth() {
            return width;
        }

        public Config setHeight(int height) {
            this.height = height;
            return this;
        }

        public int getHeight() {
            return height;
        }

        public Config setFramerate(int framerate) {
            this.framerate = framerate;
            return this;
        }

        public int getFramerate() {
            return framerate;
        }

        public CaptureOrientation getCaptureOrientation() {
            return mCaptureOrientation;
        }

        public Config setCaptureOrientation(CaptureOrientation HYCaptureOrientation) {
            this.mCaptureOrientation = HYCaptureOrientation;
            return this;
        }

        public Config setmQualityLevel(SDKCaptureQuality qualityLevel) {
            mQualityLevel = qualityLevel;
            return this;
        }

        public Config setmRecordPresetoption(int recordPresetoption) {
            mRecordPresetoption = recordPresetoption;
            return this;
        }

        public Config setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public int getBitrate() {
            return bitrate;
        }

        /**
         * IP and port are set together; Capture.Params.isMediaAddressReady checks only the IP.
         */
        public Config setPublishAddress(String strIP, int port) {
            mPublishIP = strIP;
            mPublishPort = port;
            return this;
        }

        public Config setMediaNatAddress(String strIP, int port) {
            strNatIP = strIP;
            nNatPort = port;
            return this;
        }

        public String getPublishIP() {
            return mPublishIP;
        }

        public int getPublishPort() {
            return mPublishPort;
        }

        public Config setCameraIndex(Camera index) {
            // Remember the outgoing camera unless it is USB, so backtrackCamera lands on a
            // built-in camera. From the defaults (Foreground, cache Unknown): set Background
            // caches Foreground; then set USB caches Background; then set Foreground while on USB
            // leaves the cache at Background.
            if (mCameraIndex != Camera.USB) {
                mCachedLatestCamera = mCameraIndex;
            }
            // A null index keeps the current camera but the cache above is still updated.
            if (index != null) {
                mCameraIndex = index;
            }
            // Being on the front camera clears the torch flag; the check runs even when index was
            // null and the camera was already Foreground.
            if (mCameraIndex == Camera.Foreground) {
                isTorchOn = false;
            }

            return this;
        }

        /**
         * Restores the cached camera and returns it. With nothing cached yet (Unknown) it picks
         * Background; the cache itself is not changed, so a second call returns the same camera.
         */
        public Camera backtrackCamera() {
            mCameraIndex = mCachedLatestCamera;
            mCameraIndex = mCameraIndex == Camera.Unknown ? Camera.Background : mCameraIndex;

            return mCameraIndex;
        }

        /**
         * False until setCameraIndex has run once while the current camera was not USB; from the
         * default Foreground, the first call makes it true.
         */
        protected boolean isCameraSetted() {
            return mCachedLatestCamera != Camera.Unknown;
        }

        public Camera getCameraIndex() {
            return mCameraIndex;
        }

        public Config setVideoRecordPath(String path) {
            mVideoRecordPath = path;
            return this;
        }

        public int getPublicPresetOption() {
            return mPublishPresetoption;
        }

        public Config setmPublishPresetoption(int presetoption) {
            mPublishPresetoption = presetoption;
            return this;
        }

        public void setWaitRecordId(boolean waitRecordId) {
            isWaitRecordId = waitRecordId;
        }

        public boolean getWaitRecordId() {
            return isWaitRecordId;
        }

        public int getRecordPresetOption() {
            return mRecordPresetoption;
        }

        public boolean isCaller;

        public void setCaller(boolean caller) {
            isCaller = caller;
        }

        public boolean isCaller() {
            return isCaller;
        }

        public void setPreviewOnly(boolean isPreviewOnly) {
            this.isPreviewOnly = isPreviewOnly;
        }

        public boolean isPreviewOnly() {
            return isPreviewOnly;
        }
        public void setOpenRecordLocal(boolean openRecordLocal) {
            this.openRecordLocal = openRecordLocal;
        }
        public boolean isRecordLocalOpened() {
            return openRecordLocal;
        }

        public SDKCaptureQuality getQualityLevel() {
            return mQualityLevel;
        }

        public String getVideoRecordPath() {
            return mVideoRecordPath;
        }

        /**
         * Custom for configs from createEmpty; each preset overwrites it with its own level.
         */
        protected SDKCaptureQuality mQualityLevel = SDKCaptureQuality.Custom;

        public boolean isEnableProjection() {
            return isEnableProjection;
        }

        public void setEnableProjection(boolean enableProjection) {
            isEnableProjection = enableProjection;
        }

        protected boolean isEnableProjection = false;

        public MediaProjection getMediaProjection() {
            return mMediaProjection;
        }

        public void setMediaProjection(MediaProjection mediaProjection) {
            this.mMediaProjection = mediaProjection;
        }

        protected MediaProjection mMediaProjection;

        public Config setCallId(int nCallId) {
            this.nCallId = nCallId;
            return this;
        }

        public int getCallId() {
            return this.nCallId;
        }

        public CGetMobileDeviceMediaAddrReq.CMobileDeviceInfoReq getMobileDeviceInfoReq() {
            return mMobileDeviceInfoReq;
        }

        public Config setMobileDeviceInfoReq(CGetMobileDeviceMediaAddrReq.CMobileDeviceInfoReq mobileDeviceInfoReq) {
            mMobileDeviceInfoReq = mobileDeviceInfoReq;
            return this;
        }

        protected CGetMobileDeviceMediaAddrReq.CMobileDeviceInfoReq mMobileDeviceInfoReq;

        /**
         * Produces a plain Config, never a preset subclass, carrying quality, session id, size,
         * frame and bit rates, both preset options, audio, video and torch flags, publish address,
         * camera, record path, scale type, caller, preview-only and local-record flags. The other
         * fields, among them capture ID, orientation, NAT address, cached camera, call id,
         * projection and device info, start at their declared defaults, so backtrackCamera on a
         * fresh copy yields Background until setCameraIndex runs.
         */
        public Config copy() {
            Config config = new Config();

            config.mQualityLevel = mQualityLevel;

            config.mCaptureSessionId = mCaptureSessionId;
            config.width = width;
            config.height = height;
            config.framerate = framerate;
            config.bitrate = bitrate;
            config.mPublishPresetoption = mPublishPresetoption;
            config.mRecordPresetoption = mRecordPresetoption;
            config.isCaptureAudioOn = isCaptureAudioOn;
            config.isCaptureVideoOn = isCaptureVideoOn;
            config.isTorchOn = isTorchOn;
            config.mPublishIP = mPublishIP;
            config.mPublishPort = mPublishPort;

            config.mCameraIndex = mCameraIndex;
            config.mVideoRecordPath = mVideoRecordPath;

            config.mScaleType = mScaleType;
            config.isCaller = isCaller;
            config.isPreviewOnly = isPreviewOnly;
            config.openRecordLocal = openRecordLocal;

            return config;
        }

        /**
         * Preset getters return copies, so callers can edit the result without changing the shared
         * prototype.
         */
        public static Config getVGA() {
            return VGA.copy();
        }

        public static Config getHDVGA() {
            return HDVGA.copy();
        }

        public static Config getHD720P() {
            return HD720P.copy();
        }

        public static Config getHD1080P() {
            return HD1080P.copy();
        }

        /**
         * Blank config: Custom quality, 0 size and rates, -1 preset options, Foreground camera,
         * audio and video on.
         */
        public static Config createEmpty() {
            return new Config();
        }

    }

    /**
     * Engine operations; most return HYCapture so calls can be chained.
     */
    HYCapture startCapture(Config config, TextureView previewWindow, Callback callback);

    boolean isCapturing();

    HYCapture snapShotCapture(String filePath);

    HYCapture setPreviewWindow(TextureView v);

    TextureView getPreviewWindow();

    HYCapture setCameraIndex(Camera idx);

    Camera getCurrentCameraIndex();

    HYCapture setTorchOn(boolean on);

    boolean toggleTorchOn();

    boolean isTorchOn();

    HYCapture setCaptureVideoScaleType(SdkBaseParams.VideoScaleType videoScaleStype);

    SdkBaseParams.VideoScaleType getCaptureVideoScaleType();

    HYCapture setCaptureAudioOn(boolean isCaptureAudioOn);

    boolean isCaptureAudioOn();

    HYCapture setCaptureVideoOn(boolean isCaptureVideoOn);

    boolean isCaptureVideoOn();

    boolean toggleCaptureVideo();

    boolean toggleCaptureAudio();

    HYCapture setCaptureOrientation(CaptureOrientation HYCaptureOrientation);

    CaptureOrientation getCaptureOrientation();

    HYCapture reset();

    HYCapture toggleInnerCamera();

    HYCapture stopCapture();

    HYCapture startPublish();

    HYCapture stopPublish();

    HYCapture setRecordLocalPath(String path);

    /**
     * Status listeners are registered under a string key, and removeStatusNotifyCallback takes
     * that same key.
     */
    HYCapture addStatusNotifyCallback(String key, StatusCallback statusCallback);

    HYCapture removeStatusNotifyCallback(String key);

    HYCapture SetCapturerPublishAddr(String strPublishIP, int nPublishPort, String strNatP2pIP, int nNatP2PPort);

    HYCapture switchCaptureConfig(Config config);

    HYCapture setPublishAddress(String strPublishIP, int nPublishPort);

    HYCapture requestUsbCamera();
}
