/*
 * Runs one process-wide camera capture session: it drives a native capturer through JniIntf and
 * reports progress to callers. startCapture stores the config, view and callback, then either
 * requests the USB camera or calls startCaptureCore, which waits for the TextureView surface and
 * asks the native layer to start. The native layer answers later through SdpUITask, and only a
 * successful start response for the primary capture sets isCapturing. Most setters and getters do
 * nothing, or return a default, until that flag is set. Status notifications, camera changes and
 * memory events go to the main callback and to every tagged status callback, and stopCapture or a
 * failed start calls reset so the instance can be started again.
 */
package com.syrino.sdk.media.capture;

import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.TextureView;

import com.syrino.cmf.AVCaptureParameters;
import com.syrino.cmf.JniIntf;
import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMsgStartCaptureRsp;
import com.syrino.cmf.sdp.SdpUITask;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.media.InnerMediaUtils;
import com.syrino.sdk.media.capture.msg.SdkMsgNotifyCamera;
import com.syrino.sdk.media.capture.msg.SdkMsgNotifyMemory;
import com.syrino.sdk.media.memory.MemoryChecker;
import com.syrino.sdk.media.usb.HYUsbCameraManager;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdkabi.common.SDKUtils;

import java.util.HashMap;

public class $$HYCaptureImpl implements HYCapture, SdpUITask.SdpUIListener {

    /**
     * Set by startCapture and nulled by reset, so every call site checks it for null first.
     */
    HYCapture.Callback mCallback;

    TextureView mCaptureView;

    HYCapture.Config mConfig;

    /**
     * Becomes true only when the asynchronous start response succeeds, not when
     * JniIntf.StartCapture returns; almost every public method is gated on it.
     */
    boolean isCapturing = false;

    /**
     * Delivers native messages to onSdpMessage; it only reports the ids registered in the
     * constructor.
     */
    SdpUITask mSdpUITask;

    /**
     * Reached only through Holder; registers for the start response and two status notifications.
     * The tagged-callback map has no initializer, so it is created here, and reset relies on it
     * being non-null.
     */
    $$HYCaptureImpl() {
        mSdpUITask = new SdpUITask();
        mSdpUITask.setSdpMessageListener(this);
        mSdpUITask.registerSdpNotify(SdpMsgStartCaptureRsp.SelfMessageId);
        mSdpUITask.registerSdpNotify(45401);
        mSdpUITask.registerSdpNotify(45035);
        mExtStatusCallbacks = new HashMap<>();
    }

    @Override
    public void onSdpMessage(SdpMessageBase msg, int nSerialID) {
        switch (msg.m_nMessageType) {
            case SdpMsgStartCaptureRsp.SelfMessageId:
                SdpMsgStartCaptureRsp rsp = (SdpMsgStartCaptureRsp) msg;

                // only the response for the primary capture is handled here
                int index = rsp.m_nCaptureScmID - 1;
                Logger.debug("$$HYCaptureImpl onSdpMessage m_nCaptureScmID " + index);
                // m_nCaptureScmID counts from 1: an id of 1 gives index 0 and is handled, while an
                // id of 2 gives 1 and returns without touching any state.
                if (index != 0) {
                    return;
                }
                // A result code of zero is success; any other code is reported with its
                // description.
                if (rsp.m_nResultCode == 0) {
                    isCapturing = true;
                    if (mCallback != null) mCallback.onStartCaptureSuccess();
                    // Setting the scale type does nothing before isCapturing is true, so the
                    // configured value (or FULL_SCREEN when none is set) is sent to the native
                    // layer here, right after the flag flips.
                    setCaptureVideoScaleType(getCaptureVideoScaleType());
                } else {
                    isCapturing = false;
                    if (mCallback != null)
                        mCallback.onStartCaptureFailure(new SdkCallback.ErrorInfo(rsp.m_nResultCode, rsp.m_strResultDsc, rsp.GetMessageType()));
                    // The failure callback must run before reset, because reset nulls mCallback
                    // and clears the tagged callbacks; the memory checker started in
                    // startCaptureCore is stopped as well.
                    HYClient.getMemoryChecker().stop();
                    reset();
                }
                break;
            case 45032:
            case 45035:
            case 45401:
                // Status messages are forwarded unchanged, first to the main callback and then to
                // each tagged callback.
                if (mCallback != null) mCallback.onCaptureStatusChanged(msg);
                for (StatusCallback v : mExtStatusCallbacks.values()) {
                    v.onCaptureStatusChanged(msg);
                }
                break;
        }
    }

    /**
     * The nested holder builds the singleton on the first call to get(), relying on the JVM's
     * class initialization to create it once.
     */
    static class Holder {
        static HYCapture INSTANCE = new $$HYCaptureImpl();
    }

    public static HYCapture get() {
        return Holder.INSTANCE;
    }

    @Override
    public HYCapture reset() {
        // Detaching the listener keeps a later surface event on the old view from calling
        // startCaptureCore again.
        if (mCaptureView != null) {
            mCaptureView.setSurfaceTextureListener(null);
        }
        isCapturing = false;
        mConfig = null;
        mCallback = null;
        mCaptureView = null;
        // Tagged callbacks are dropped as well, so callers must add them again after a stop or a
        // failed start.
        mExtStatusCallbacks.clear();
        return this;
    }

    @Override
    public HYCapture startCapture(HYCapture.Config config, TextureView captureView, Callback callback) {
        // While already capturing, the new config and callback are ignored and only the preview
        // view is swapped.
        if (isCapturing()) {
            setPreviewWindow(captureView);
            return this;
        }
        mCaptureView = captureView;
        mConfig = config;
        mCallback = callback;
        // On the USB path the camera index is forced to USB and this method does not call
        // startCaptureCore itself.
        if (HYClient.getSdkOptions().Capture().isUSBCameraSupported()) {
            mConfig.setCameraIndex(Camera.USB);
            HYUsbCameraManager.get().requestUseUSBCamera();
        } else {
            startCaptureCore();
        }
        return this;
    }

    /**
     * Keyed by caller tag; adding a callback under an existing tag replaces the earlier one.
     */
    HashMap<String, StatusCallback> mExtStatusCallbacks;

    @Override
    public HYCapture addStatusNotifyCallback(String tag, HYCapture.StatusCallback statusNotifyCallback) {
        mExtStatusCallbacks.put(tag, statusNotifyCallback);
        return this;
    }

    @Override
    public HYCapture removeStatusNotifyCallback(String tag) {
        mExtStatusCallbacks.remove(tag);
        return this;
    }

    /**
     * Can run more than once for one start: if the view's surface is not ready it returns early
     * and the listener below calls it again.
     */
    public void startCaptureCore() {
        Logger.log("ApiMediaCaptureCore StartCapture JNI开始采集");
        if (mCaptureView != null) {
            SDKUtils.showFrame(mCaptureView);
            // If the surface appears before the start response, the listener re-enters this method
            // to actually start; once capturing, it only rebinds the new texture to the capturer.
            mCaptureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    if (isCapturing()) {
                        JniIntf.SetCapturerPreviewTexture(surface);
                    } else {
                        startCaptureCore();
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        }
        // The start is deferred until the surface exists; with no view at all, capture starts
        // without a preview.
        if (mCaptureView != null && !mCaptureView.isAvailable()) {
            Logger.log("ApiMediaCaptureCore CaptureView Not Available Waiting Available...");
            return;
        }
        AVCaptureParameters jniParams = InnerMediaUtils.createJniCaptureParams(mConfig, mCaptureView);

        // The return code is only logged; success or failure arrives later as an
        // SdpMsgStartCaptureRsp.
        int startJniCode = JniIntf.StartCapture(mConfig.getCaptureID(), jniParams);
        Logger.log("ApiMediaCaptureCore StartCapture Code -> " + startJniCode);
        // QoS is set again after each start call from the current SDK options.
        EnableQos(HYClient.getSdkOptions().Capture().isQOSOpened());

        // The memory checker runs only when a local record path is configured; both of its events
        // are forwarded the same way as status messages.
        if (null != mConfig && !TextUtils.isEmpty(mConfig.mVideoRecordPath)) {
            HYClient.getMemoryChecker().start(new MemoryChecker.Callback() {

                @Override
                public void onLowMemory(SdkMsgNotifyMemory msg) {
                    if (mCallback != null) mCallback.onCaptureStatusChanged(msg);
                    for (StatusCallback v : mExtStatusCallbacks.values()) {
                        v.onCaptureStatusChanged(msg);
                    }
                }

                @Override
                public void onMemoryEnough(SdkMsgNotifyMemory msg) {
                    if (mCallback != null) mCallback.onCaptureStatusChanged(msg);
                    for (StatusCallback v : mExtStatusCallbacks.values()) {
                        v.onCaptureStatusChanged(msg);
                    }
                }
            });
        }
    }


    /**
     * Enabling sends the enabled and variable-resolution flags combined with a bitwise OR,
     * disabling sends QOS_FLAG_NONE; the third argument is the same either way.
     */
    private void EnableQos(boolean enable) {
        JniIntf.SetCapturerProperty(JniIntf.CAPTURE_PROPERTY_ENABLE_QOS,
                enable ? JniIntf.QOS_FLAG_ENABLED | JniIntf.QOS_FLAG_VARIABLE_RESOLUTION : JniIntf.QOS_FLAG_NONE,
                JniIntf.QOS_VARIABLE_RESOLUTION_BITRATE);
    }

    @Override
    public HYCapture setPublishAddress(String ip, int port) {
        // Only the first address is kept: once mPublishIP is non-empty, later calls are ignored.
        // The address is stored even before capture starts, for startPublish to use later.
        if (TextUtils.isEmpty(mConfig.mPublishIP)) {
            mConfig.mPublishIP = ip;
            mConfig.mPublishPort = port;
            if (isCapturing()) {
                JniIntf.SetCapturerPropertyString(JniIntf.CAPTURE_PROPERTY_PUBLISH_ADDR, ip, port);
            }
        }
        return this;
    }

    @Override
    public HYCapture SetCapturerPublishAddr(String ip, int port, String strNatIP, int nNatPort) {
        if (isCapturing()) {
            JniIntf.SetCapturerPublishAddr(ip, port, strNatIP, nNatPort);
        }
        return this;
    }

    @Override
    public HYCapture startPublish() {
        if (isCapturing()) {
            // Re-sends the address stored by setPublishAddress together with the NAT values from
            // the config.
            SetCapturerPublishAddr(mConfig.mPublishIP, mConfig.mPublishPort, mConfig.strNatIP, mConfig.nNatPort);
        }
        return this;
    }

    @Override
    public HYCapture stopPublish() {
        if (isCapturing()) {
            // An empty IP with the stored port stops publishing, while mPublishIP stays in the
            // config so startPublish can resume.
            SetCapturerPublishAddr("", mConfig.mPublishPort, mConfig.strNatIP, mConfig.nNatPort);
        }
        return this;
    }

    @Override
    public HYCapture setRecordLocalPath(String path) {
        if (isCapturing()) {
            // A null or empty path sends flag 0, any other path sends 1.
            boolean isNeedSw = !TextUtils.isEmpty(path);
            JniIntf.SetCapturerPropertyString(JniIntf.CAPTURE_PROPERTY_ENABLE_LOCAL_RECORD, path, isNeedSw ? 1 : 0);
        }
        return this;
    }

    @Override
    public HYCapture stopCapture() {
        Logger.log("ApiMediaCaptureCore Stop Capture");
        // Runs even when not capturing and passes -1 instead of the config's capture id.
        JniIntf.StopCapture(-1);
        HYClient.getMemoryChecker().stop();
        // The frame is cleared before reset, because reset nulls mCaptureView.
        SDKUtils.clearFrame(mCaptureView);
        reset();
        return this;
    }

    @Override
    public HYCapture setPreviewWindow(TextureView captureView) {
        Logger.log("ApiMediaCaptureCore setPreviewWindow");
        // The same view, including null twice, returns early, so its listener is not installed
        // again.
        if (mCaptureView == captureView) {
            Logger.log("ApiMediaCaptureCore set Same PreviewWindow ignore");
            return this;
        }
        // The old view is cleared and detached so its surface events no longer reach the capturer.
        if (mCaptureView != null) {
            SDKUtils.clearFrame(mCaptureView);
            mCaptureView.setSurfaceTextureListener(null);
        }
        mCaptureView = captureView;
        SDKUtils.showFrame(mCaptureView);
        // A null view while capturing unbinds the native preview, and capture keeps running
        // without it.
        if (mCaptureView == null) {
            if (isCapturing()) {
                JniIntf.SetCapturerPreviewTexture(null);
            }
        } else {
            if (isCapturing()) {
                // If the surface is not ready yet, the listener below binds it when it becomes
                // available.
                if (mCaptureView.isAvailable()) {
                    JniIntf.SetCapturerPreviewTexture(mCaptureView.getSurfaceTexture());
                }
            }
            // Unlike the listener in startCaptureCore, this one never starts capture; it only
            // binds the surface while capturing.
            mCaptureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    if (isCapturing()) {
                        JniIntf.SetCapturerPreviewTexture(surface);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        }
        return this;
    }

    @Override
    public TextureView getPreviewWindow() {
        // Returns null until the start is confirmed, even if a view has already been stored.
        if (isCapturing()) {
            return mCaptureView;
        }
        return null;
    }

    @Override
    public HYCapture setCaptureAudioOn(boolean isOn) {
        if (isCapturing()) {
            mConfig.isCaptureAudioOn = isOn;
            JniIntf.SetCapturerProperty(JniIntf.CAPTURE_PROPERTY_ENABLE_AUDIO, isOn ? 1 : 0, 0);
        }
        return this;
    }

    @Override
    public boolean toggleCaptureAudio() {
        if (isCapturing()) {
            setCaptureAudioOn(!mConfig.isCaptureAudioOn);
        }
        return isCaptureAudioOn();
    }

    @Override
    public boolean isCaptureAudioOn() {
        if (isCapturing()) {
            return mConfig.isCaptureAudioOn;
        }
        return false;
    }

    @Override
    public HYCapture setCaptureVideoOn(boolean isOn) {
        if (isCapturing()) {
            mConfig.isCaptureVideoOn = isOn;
            JniIntf.SetCapturerProperty(JniIntf.CAPTURE_PROPERTY_ENABLE_VIDEO, isOn ? 1 : 0, 0);
        }
        return this;
    }

    @Override
    public boolean toggleCaptureVideo() {
        if (isCapturing()) {
            setCaptureVideoOn(!mConfig.isCaptureVideoOn);
        }
        return isCaptureVideoOn();
    }

    @Override
    public boolean isCaptureVideoOn() {
        if (isCapturing()) {
            return mConfig.isCaptureVideoOn;
        }
        return false;
    }

    @Override
    public HYCapture setTorchOn(boolean isOn) {
        // The torch can change only on the Background camera; on any other camera the call leaves
        // the state as it is.
        if (isCapturing() && mConfig.getCameraIndex() == Camera.Background) {
            JniIntf.SetCapturerProperty(JniIntf.CAPTURE_PROPERTY_ENABLE_TORCH, isOn ? 1 : 0, 0);
            mConfig.isTorchOn = isOn;
        }
        return this;
    }

    @Override
    public boolean toggleTorchOn() {
        if (isCapturing()) {
            setTorchOn(!mConfig.isTorchOn);
        }
        return isTorchOn();
    }

    @Override
    public boolean isTorchOn() {
        if (isCapturing()) {
            // Reports false on other cameras even if the stored torch flag is still true.
            if (getCurrentCameraIndex() == Camera.Background) {
                return mConfig.isTorchOn;
            }
        }
        return false;
    }

    @Override
    public HYCapture setCaptureOrientation(HYCapture.CaptureOrientation captureOrientation) {
        if (isCapturing()) {
            // Null is treated as AUTO. AUTO resolves to the current device orientation and is
            // always sent, while an explicit orientation equal to the stored one is skipped.
            if (captureOrientation == null) {
                captureOrientation = CaptureOrientation.SCREEN_ORIENTATION_AUTO;
            }
            if (captureOrientation == CaptureOrientation.SCREEN_ORIENTATION_AUTO) {
                mConfig.setCaptureOrientation(InnerMediaUtils.getDeviceOrientation());
            } else {
                if (mConfig.getCaptureOrientation() == captureOrientation) {
                    Logger.log("ApiMediaCaptureCore setCaptureOrientation SameOrientation Ignore");
                    return this;
                }
                mConfig.setCaptureOrientation(captureOrientation);
            }
            // Sends the stored orientation, which for AUTO is the resolved device orientation and
            // not AUTO itself.
            JniIntf.SetCapturerProperty(JniIntf.CAPTURE_PROPERTY_SCREEN_ORIENTATION, mConfig.getCaptureOrientation().value(), 0);
        }
        return this;
    }

    @Override
    public HYCapture.CaptureOrientation getCaptureOrientation() {
        if (isCapturing()) {
            return mConfig.getCaptureOrientation();
        }
        return CaptureOrientation.SCREEN_ORIENTATION_AUTO;
    }

    @Override
    public HYCapture toggleInnerCamera() {
        Camera nextCamera;
        if (isCapturing()) {
            // The config is marked USB again after backtrackCamera so that setCameraIndex sees USB
            // as current and takes its disconnect branch.
            if (mConfig.getCameraIndex() == Camera.USB) {
                nextCamera = mConfig.backtrackCamera();
                mConfig.setCameraIndex(Camera.USB);
            } else {
                // Foreground goes to Background; any other camera goes to Foreground.
                nextCamera = mConfig.getCameraIndex() == Camera.Foreground ? Camera.Background : Camera.Foreground;
            }
            Logger.log("ApiMediaCaptureCore toggleInnerCamera SetCameraIndex " + nextCamera);
            setCameraIndex(nextCamera);
        }
        return this;
    }

    @Override
    public HYCapture setCameraIndex(Camera cameraIndex) {
        if (isCapturing()) {
            // Switching to USB is handed to the USB camera manager, and the config is not changed
            // here.
            if (cameraIndex == Camera.USB) {
                HYUsbCameraManager.get().requestUseUSBCamera();
            } else {
                // Leaving USB updates the config and disconnects the USB camera, and sends no
                // camera-index property or notification here.
                if (getCurrentCameraIndex() == Camera.USB) {
                    mConfig.setCameraIndex(cameraIndex);
                    HYUsbCameraManager.get().disconnectUSBCamera();
                } else {
                    Camera src = mConfig.getCameraIndex();
                    Logger.log("ApiMediaCaptureCore setCameraIndex " + cameraIndex.value());
                    mConfig.setCameraIndex(cameraIndex);
                    JniIntf.SetCapturerProperty(JniIntf.CAPTURE_PROPERTY_CAMERA_INDEX, cameraIndex.value(), 0);
                    // The native property is sent even when the index is unchanged, but listeners
                    // are told only when it actually changes.
                    if (src != cameraIndex) {
                        SdkMsgNotifyCamera msgNotifyCamera = new SdkMsgNotifyCamera();
                        msgNotifyCamera.mCamera = getCurrentCameraIndex();
                        if (mCallback != null) mCallback.onCaptureStatusChanged(msgNotifyCamera);
                        for (StatusCallback v : mExtStatusCallbacks.values()) {
                            v.onCaptureStatusChanged(msgNotifyCamera);
                        }
                    }
                }
            }
        }
        return this;
    }

    @Override
    public HYCapture requestUsbCamera() {
        if (isCapturing()) {
            setCameraIndex(Camera.USB);
        }
        return this;
    }

    @Override
    public HYCapture switchCaptureConfig(HYCapture.Config config) {
        if (isCapturing()) {
            // Compares references, so passing the same config object after changing it sends the
            // native switch but no camera notification.
            boolean isChanged = mConfig != config;
            mConfig = config;
            AVCaptureParameters avCaptureParameters = InnerMediaUtils.createJniCaptureParams(mConfig, mCaptureView);
            JniIntf.SwitchCaptureSource(avCaptureParameters);
            if (isChanged) {
                SdkMsgNotifyCamera msgNotifyCamera = new SdkMsgNotifyCamera();
                msgNotifyCamera.mCamera = getCurrentCameraIndex();
                if (mCallback != null) mCallback.onCaptureStatusChanged(msgNotifyCamera);
                for (StatusCallback v : mExtStatusCallbacks.values()) {
                    v.onCaptureStatusChanged(msgNotifyCamera);
                }
            }
        }
        return this;
    }

    @Override
    public Camera getCurrentCameraIndex() {
        if (isCapturing()) {
            if (mConfig != null) {
                return mConfig.getCameraIndex();
            }
        }
        return Camera.Background;
    }

    @Override
    public boolean isCapturing() {
        return isCapturing;
    }

    @Override
    public HYCapture snapShotCapture(String filePath) {
        if (isCapturing()) {
            JniIntf.CaptureSnapShot(filePath);
        }
        return this;
    }

    @Override
    public HYCapture setCaptureVideoScaleType(SdkBaseParams.VideoScaleType scaleType) {
        if (isCapturing()) {
            if (mConfig != null) {
                mConfig.setCaptureVideoScaleType(scaleType);
                // Sends the value read back through getScaleVideoScaleType rather than the
                // scaleType argument itself.
                JniIntf.SetCapturerProperty(
                        13,
                        mConfig.getScaleVideoScaleType().value(), 0);
            }
        }
        return this;
    }

    @Override
    public SdkBaseParams.VideoScaleType getCaptureVideoScaleType() {

        // Falls back to FULL_SCREEN in three cases: not capturing, no config, or no scale type in
        // the config.
        if (isCapturing()) {
            if (mConfig == null) {
                return SdkBaseParams.VideoScaleType.FULL_SCREEN;
            }
            if (mConfig.mScaleType == null) {
                return SdkBaseParams.VideoScaleType.FULL_SCREEN;
            }
            return mConfig.mScaleType;
        }
        return SdkBaseParams.VideoScaleType.FULL_SCREEN;
    }

}
