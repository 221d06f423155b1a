package com.syrino.sdk.media.player.sdk.params.base;

import android.view.TextureView;

import com.syrino.sdk.media.player.HYPlayer;
import com.syrino.sdk.media.player.sdk.mix.VideoCallbackWrapper;

/**
 * One video to play: its player config, its view and who hears of it.
 */
public interface VideoParams {
    int getSessionID();

    HYPlayer.Config getHYPlayerConfig();

    HYPlayer.Callback getHYPlayerCallback();

    String getResourcePath();

    TextureView getPreview();

    VideoParams setPreview(TextureView view);

    boolean assertValidate();

    /**
     * Whether the start has already ended, so that nothing is to be played.
     */
    boolean startPlayEnd();

    VideoParams setMixCallback(VideoCallbackWrapper callback);

    VideoParams setIsIPCDevice(boolean isIPCDevice);
}
