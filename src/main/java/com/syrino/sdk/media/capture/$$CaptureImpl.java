/*
 * Runs a capture in two steps. First, startCapture sends the user's start request through its own
 * SdpUITask. Then, when the reply brings a publish address, onStartRsp stores it in the params and
 * starts the shared core with them. stopCapture stops the core at once and also asks the server to
 * stop when a capture ran or a start was pending. All replies arrive at onSdpMessage, which
 * answers the callback waiting for that reply; most other methods forward to the core and return
 * this for chaining.
 */
package com.syrino.sdk.media.capture;

import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.cmf.sdp.SdpMsgGetCaptureParameterReq;
import com.syrino.cmf.sdp.SdpMsgGetCaptureParameterRsp;
import com.syrino.cmf.sdp.SdpUITask;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.video.CStartMobileCaptureReq;
import com.syrino.sdk.sdpmsgs.video.CStartMobileCaptureRsp;
import com.syrino.sdk.sdpmsgs.video.CStopMobileCaptureReq;
import com.syrino.sdk.sdpmsgs.video.CStopMobileCaptureRsp;

/**
 * The capture as the app uses it: the server is asked for the address to publish to, then the
 * capture core starts with it; stopping ends both.
 */
public class $$CaptureImpl implements Capture, SdpUITask.SdpUIListener {
    /**
     * Wait in milliseconds before stopCaptureDelay actually stops; calling startCapture or
     * stopTimer inside this window keeps the capture going.
     */
    static final long STOP_DELAY_MS = 3000;

    final $$HYCaptureImpl mCore = ($$HYCaptureImpl) $$HYCaptureImpl.get();
    final Handler mHandler = new Handler(Looper.getMainLooper());
    SdpUITask mSdpUITask;
    Params mParams;
    /**
     * Set by startCapture and kept after a successful start, so a non-null value also tells
     * stopCapture that a start is pending or done.
     */
    Callback mCallback;
    SdkCallback<CStopMobileCaptureRsp> mStopCallback;
    MediaInfoCallback mInfoCallback;
    /**
     * The pending delayed stop, or null; at most one exists at a time.
     */
    Runnable mDelayedStop;
    /**
     * Preview detached by onCaptureBackground, for onCaptureFront to put back.
     */
    TextureView mBackgroundPreview;
    HYCapture.CheckMode mFollowScreenMode = HYCapture.CheckMode.Check;
    HYCapture.CameraConferenceMode mConferenceMode = HYCapture.CameraConferenceMode.PORTRAIT;

    public $$CaptureImpl() {
        mSdpUITask = new SdpUITask();
        mSdpUITask.setSdpMessageListener(this);
    }

    @Override
    public HYCapture x() {
        return mCore;
    }

    @Override
    public void startCapture(Params params, Callback callback) {
        // Any delayed stop is cancelled first. For example, with stopCaptureDelay followed by
        // startCapture two seconds later, the stop never runs. The core is still capturing, so the
        // new preview is attached and onRepeatCapture is called instead of sending a second start
        // request.
        stopTimer();
        if (mCore.isCapturing()) {
            if (params.mPreview != null) mCore.setPreviewWindow(params.mPreview);
            if (callback != null) callback.onRepeatCapture();
            return;
        }
        // A new start replaces the params and callback of any start still waiting for its reply.
        mParams = params;
        mCallback = callback;
        CStartMobileCaptureReq req = new CStartMobileCaptureReq();
        req.strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
        req.strUserTokenID = HYClient.getSdkOptions().User().getUserTokenId();
        req.strUserName = HYClient.getSdkOptions().User().getUserName();
        req.mobileDeviceInfo = params.getHYCaptureConfig().getMobileDeviceInfoReq();
        // The core is not touched yet; it starts in onStartRsp once the server answers with the
        // address.
        mSdpUITask.sendSdpMessage(req);
    }

    @Override
    public void onSdpMessage(SdpMessageBase msg, int serial) {
        switch (msg.GetMessageType()) {
            // A delivery error fails the pending start if there is one, and otherwise the pending
            // stop; the start callback is cleared before it is called.
            case SdpMsgDeliveryError.SelfMessageId:
                if (mCallback != null) {
                    Callback callback = mCallback;
                    mCallback = null;
                    callback.onError(SDKInnerMessageCode.TIME_OUT());
                } else if (mStopCallback != null) {
                    mStopCallback.onError(SDKInnerMessageCode.TIME_OUT());
                    mStopCallback = null;
                }
                break;
            case CStartMobileCaptureRsp.SelfMessageId:
                onStartRsp((CStartMobileCaptureRsp) msg);
                break;
            case CStopMobileCaptureRsp.SelfMessageId:
                CStopMobileCaptureRsp stop = (CStopMobileCaptureRsp) msg;
                // Result code 0 means success; any other code reaches onError with the server's
                // description and this message's type.
                if (mStopCallback != null) {
                    if (stop.nResultCode == 0) mStopCallback.onSuccess(stop);
                    else mStopCallback.onError(new SdkCallback.ErrorInfo(stop.nResultCode, stop.strResultDescribe, stop.GetMessageType()));
                    mStopCallback = null;
                }
                break;
            case SdpMsgGetCaptureParameterRsp.SelfMessageId:
                // Each info callback is answered once, and a reply with none waiting is dropped.
                if (mInfoCallback != null) {
                    mInfoCallback.onGetMediaInfoSuccess((SdpMsgGetCaptureParameterRsp) msg);
                    mInfoCallback = null;
                }
                break;
        }
    }

    private void onStartRsp(final CStartMobileCaptureRsp rsp) {
        final Callback callback = mCallback;
        // A reply that arrives after stopCapture or reset has cleared the callback or params is
        // ignored.
        if (callback == null || mParams == null) return;
        if (rsp.nResultCode != 0) {
            mCallback = null;
            callback.onError(new SdkCallback.ErrorInfo(rsp.nResultCode, rsp.strResultDescribe, rsp.GetMessageType()));
            return;
        }
        // The publish address and its NAT counterpart from the reply go into the params before
        // their config is handed to the core.
        mParams.setMediaAddress(rsp.strIP, rsp.nPort);
        mParams.setMediaNatAddress(rsp.strNatIP, rsp.nNatPort);
        Logger.log("ApiMediaCapture publish to " + rsp.strIP + ":" + rsp.nPort);
        // The core's outcome goes to the same callback: success hands back this server reply, and
        // status notifications keep arriving while it captures.
        mCore.startCapture(mParams.getHYCaptureConfig(), mParams.mPreview, new HYCapture.Callback() {
            @Override
            public void onStartCaptureSuccess() {
                callback.onSuccess(rsp);
            }

            @Override
            public void onStartCaptureFailure(SdkCallback.ErrorInfo errorInfo) {
                callback.onError(errorInfo);
            }

            @Override
            public void onCaptureStatusChanged(SdpMessageBase notify) {
                callback.onCaptureStatusChanged(notify);
            }
        });
    }

    @Override
    public void stopCapture(SdkCallback<CStopMobileCaptureRsp> callback) {
        stopTimer();
        // A start still waiting for its reply counts as capturing, so the server is told to stop
        // even though the core never started.
        boolean wasCapturing = mCore.isCapturing() || mCallback != null;
        mCallback = null;
        mParams = null;
        mBackgroundPreview = null;
        // The core is stopped at once, before any server reply arrives.
        mCore.stopCapture();
        // With nothing to stop, the callback gets success with a null reply and no request is
        // sent.
        if (!wasCapturing) {
            if (callback != null) callback.onSuccess(null);
            return;
        }
        // A later stop before the reply replaces this callback, and the one reply answers
        // whichever is stored then.
        mStopCallback = callback;
        CStopMobileCaptureReq req = new CStopMobileCaptureReq();
        req.strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
        req.strUserTokenID = HYClient.getSdkOptions().User().getUserTokenId();
        mSdpUITask.sendSdpMessage(req);
    }

    @Override
    public void stopCaptureDelay(final SdkCallback<CStopMobileCaptureRsp> callback) {
        stopTimer();
        // The runnable clears its own field first, so the stopTimer inside stopCapture finds
        // nothing left to remove.
        mDelayedStop = () -> {
            mDelayedStop = null;
            stopCapture(callback);
        };
        mHandler.postDelayed(mDelayedStop, STOP_DELAY_MS);
    }

    @Override
    public void stopTimer() {
        if (mDelayedStop != null) {
            mHandler.removeCallbacks(mDelayedStop);
            mDelayedStop = null;
        }
    }

    @Override
    public boolean isCapturing() {
        return mCore.isCapturing();
    }

    @Override
    public Capture snapShotCapture(String localPath, SdkCallback<String> callback) {
        // Without a running capture the callback gets PARAMS_INVALIDATE and the core is not asked.
        if (!mCore.isCapturing()) {
            if (callback != null) callback.onError(SDKInnerMessageCode.PARAMS_INVALIDATE("not capturing"));
            return this;
        }
        mCore.snapShotCapture(localPath);
        // Success is reported right after the core is asked, with the same local path.
        if (callback != null) callback.onSuccess(localPath);
        return this;
    }

    @Override
    public Capture requestUsbCamera() {
        mCore.requestUsbCamera();
        return this;
    }

    @Override
    public Capture setPreviewWindow(TextureView v) {
        mCore.setPreviewWindow(v);
        return this;
    }

    @Override
    public TextureView getPreviewWindow() {
        return mCore.getPreviewWindow();
    }

    @Override
    public Capture setCameraIndex(HYCapture.Camera idx) {
        mCore.setCameraIndex(idx);
        return this;
    }

    @Override
    public HYCapture.Camera getCurrentCameraIndex() {
        return mCore.getCurrentCameraIndex();
    }

    @Override
    public Capture setTorchOn(boolean on) {
        mCore.setTorchOn(on);
        return this;
    }

    @Override
    public boolean toggleTorchOn() {
        return mCore.toggleTorchOn();
    }

    @Override
    public boolean isTorchOn() {
        return mCore.isTorchOn();
    }

    @Override
    public Capture setCaptureVideoScaleType(SdkBaseParams.VideoScaleType type) {
        mCore.setCaptureVideoScaleType(type);
        return this;
    }

    @Override
    public SdkBaseParams.VideoScaleType getCaptureVideoScaleType() {
        return mCore.getCaptureVideoScaleType();
    }

    @Override
    public Capture setCaptureAudioOn(boolean on) {
        mCore.setCaptureAudioOn(on);
        return this;
    }

    @Override
    public boolean isCaptureAudioOn() {
        return mCore.isCaptureAudioOn();
    }

    @Override
    public Capture setCaptureVideoOn(boolean on) {
        mCore.setCaptureVideoOn(on);
        return this;
    }

    @Override
    public boolean isCaptureVideoOn() {
        return mCore.isCaptureVideoOn();
    }

    @Override
    public boolean toggleCaptureVideo() {
        return mCore.toggleCaptureVideo();
    }

    @Override
    public boolean toggleCaptureAudio() {
        return mCore.toggleCaptureAudio();
    }

    @Override
    public Capture setCaptureOrientation(HYCapture.CaptureOrientation orientation) {
        mCore.setCaptureOrientation(orientation);
        return this;
    }

    @Override
    public HYCapture.CaptureOrientation getCaptureOrientation() {
        return mCore.getCaptureOrientation();
    }

    @Override
    public Capture toggleInnerCamera() {
        mCore.toggleInnerCamera();
        return this;
    }

    /**
     * The capture orientation follows the screen; the mode says whether the screen is checked first.
     */
    @Override
    public Capture setCaptureOrientationFollowScreen(HYCapture.CheckMode mode, SdkCallback<String> cb) {
        // Only the mode is stored here, and its name is echoed to the callback.
        mFollowScreenMode = mode;
        if (cb != null) cb.onSuccess(mode.name());
        return this;
    }

    @Override
    public HYCapture.CheckMode getCaptureOrientationFollowScreenMode() {
        return mFollowScreenMode;
    }

    @Override
    public void setCameraConferenceMode(HYCapture.CameraConferenceMode mode) {
        mConferenceMode = mode;
    }

    /**
     * In the background the capture goes on without a preview; it comes back in the foreground.
     */
    @Override
    public void onCaptureBackground() {
        // Only a running capture with a preview is detached; otherwise any stored preview is left
        // as it is.
        if (mCore.isCapturing() && mCore.getPreviewWindow() != null) {
            mBackgroundPreview = mCore.getPreviewWindow();
            mCore.setPreviewWindow(null);
        }
    }

    @Override
    public void onCaptureFront() {
        // The stored preview comes back only while still capturing, and it is forgotten either way
        // so that no old view is kept.
        if (mCore.isCapturing() && mBackgroundPreview != null) {
            mCore.setPreviewWindow(mBackgroundPreview);
        }
        mBackgroundPreview = null;
    }

    @Override
    public Capture switchCaptureConfig(HYCapture.Config config) {
        mCore.switchCaptureConfig(config);
        return this;
    }

    @Override
    public void requestMediaInfo(MediaInfoCallback callback) {
        // A later call replaces the waiting callback, and the next reply answers whichever is
        // stored then.
        mInfoCallback = callback;
        mSdpUITask.sendSdpMessage(new SdpMsgGetCaptureParameterReq());
    }

    @Override
    public HYCapture.Config getCapturingConfig() {
        // Null unless the core is capturing, even if a config was set earlier.
        return mCore.isCapturing() ? mCore.mConfig : null;
    }

    /**
     * Pending callbacks are dropped without being called, the follow-screen mode returns to Check,
     * and the core is reset too.
     */
    public void reset() {
        stopTimer();
        mCallback = null;
        mStopCallback = null;
        mInfoCallback = null;
        mParams = null;
        mBackgroundPreview = null;
        mFollowScreenMode = HYCapture.CheckMode.Check;
        mCore.reset();
    }
}
