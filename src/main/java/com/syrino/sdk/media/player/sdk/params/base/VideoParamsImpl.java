/*
 * Holds the state every video kind shares: a Config whose session id is fixed when the params
 * object is built, and an inner HYPlayer.Callback for the core. That callback relays success,
 * error and status events to the optional VideoCallbackWrapper, with this object as the subject.
 * The accessors read and write straight through to the Config, so the view and resource path set
 * here are exactly what the core is handed.
 */
package com.syrino.sdk.media.player.sdk.params.base;

import android.text.TextUtils;
import android.view.TextureView;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.media.player.HYPlayer;
import com.syrino.sdk.media.player.sdk.mix.VideoCallbackWrapper;

/**
 * The common part of every VideoParams: the config and the callback the player core reports to.
 */
public abstract class VideoParamsImpl implements VideoParams {
    public interface LifeCycleHook {
        void onDestroy();
    }

    /**
     * Final and built together with this object, so getSessionID stays the same for this params'
     * whole life, and each params object gets its own id.
     */
    protected final HYPlayer.Config mConfig = new HYPlayer.Config();
    protected VideoCallbackWrapper mMixCallback;
    protected LifeCycleHook mLifeCycleHook;
    protected boolean mEnded;

    /**
     * Adapts core events for the mix callback. The session id is dropped because the wrapper
     * receives this object instead. While no mix callback is set, events are discarded, and range
     * and progress events are always ignored here.
     */
    private final HYPlayer.Callback mCoreCallback = new HYPlayer.Callback() {
        @Override
        public void onSuccess(int sessionId) {
            if (mMixCallback != null) mMixCallback.onSuccess(VideoParamsImpl.this);
        }

        @Override
        public void onError(int sessionId, SdkCallback.ErrorInfo errorInfo) {
            if (mMixCallback != null) mMixCallback.onError(VideoParamsImpl.this, errorInfo);
        }

        @Override
        public void onVideoStatusChanged(SdpMessageBase msg) {
            if (mMixCallback != null) mMixCallback.onVideoStatusChanged(VideoParamsImpl.this, msg);
        }

        @Override
        public void onGetVideoRange(int sessionId, int start, int end) {
        }

        @Override
        public void onVideoProgressChanged(int sessionId, HYPlayer.ProgressType type, int current, int end) {
        }
    };

    @Override
    public int getSessionID() {
        return mConfig.getSessionId();
    }

    @Override
    public HYPlayer.Config getHYPlayerConfig() {
        return mConfig;
    }

    @Override
    public HYPlayer.Callback getHYPlayerCallback() {
        return mCoreCallback;
    }

    @Override
    public String getResourcePath() {
        return mConfig.mUri;
    }

    public VideoParamsImpl setResourcePath(String uri) {
        mConfig.mUri = uri;
        return this;
    }

    @Override
    public TextureView getPreview() {
        return mConfig.mPlayerView;
    }

    @Override
    public VideoParams setPreview(TextureView view) {
        mConfig.mPlayerView = view;
        return this;
    }

    /**
     * A video can be played once someone is logged in.
     */
    @Override
    public boolean assertValidate() {
        // TextUtils.isEmpty treats both a null token and a zero-length token as nobody logged in.
        return !TextUtils.isEmpty(HYClient.getSdkOptions().User().getUserTokenId());
    }

    @Override
    public boolean startPlayEnd() {
        return mEnded;
    }

    @Override
    public VideoParams setMixCallback(VideoCallbackWrapper callback) {
        mMixCallback = callback;
        return this;
    }

    @Override
    public VideoParams setIsIPCDevice(boolean isIPCDevice) {
        mConfig.setIPCDevice(isIPCDevice);
        return this;
    }

    public LifeCycleHook getLifeCycleHook() {
        return mLifeCycleHook;
    }
}
