/*
 * Declares the app-facing player over VideoParams. Most operations come in pairs: one form takes
 * the params themselves, and the other takes the views that show them. Varargs let one call act on
 * several videos, and the setters return the Player for chaining. Meet and Talk hand out the
 * meeting and talkback sub-players, and Params builds the two concrete video kinds.
 */
package com.syrino.sdk.media.player;

import android.view.TextureView;

import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.media.player.ext.MeetPlayer;
import com.syrino.sdk.media.player.ext.TalkPlayer;
import com.syrino.sdk.media.player.sdk.VideoDebugInfoCallback;
import com.syrino.sdk.media.player.sdk.params.base.VideoParams;
import com.syrino.sdk.media.player.sdk.params.device.DeviceReal;
import com.syrino.sdk.media.player.sdk.params.meet.MeetReal;
import com.syrino.sdk.media.player.sdk.params.user.UserReal;

/**
 * Plays videos described by VideoParams; the Ex forms find the videos by the views showing them.
 */
public interface Player {
    void startPlay(VideoParams... params);

    void stopPlay(SdkCallback<VideoParams> callback, VideoParams... params);

    void stopPlayEx(SdkCallback<VideoParams> callback, TextureView... views);

    Player setAudioOn(boolean on, VideoParams... params);

    Player setAudioOnEx(boolean on, TextureView... views);

    Player toggleAudioOn(VideoParams... params);

    Player toggleAudioOnEx(TextureView... views);

    boolean isAudioOn(VideoParams... params);

    boolean isAudioOnEx(TextureView... views);

    Player setPlayStream(int type, VideoParams... params);

    Player setProgress(int progress, VideoParams... params);

    Player setProgressEx(int progress, TextureView... views);

    Player pausePlay(boolean pause, VideoParams... params);

    Player pausePlayEx(boolean pause, TextureView... views);

    Player togglePausePlay(VideoParams... params);

    Player togglePausePlayEx(TextureView... views);

    boolean isPlayPaused(VideoParams... params);

    boolean isPlayPausedEx(TextureView... views);

    Player setPreviewWindow(VideoParams p, TextureView textureView);

    Player setPlayWindow(VideoParams params, TextureView textureView);

    Player setPreviewWindowEx(TextureView playerView, TextureView previewView);

    void onPlayFront();

    void onPlayBackground();

    Player requestMediaInfo(VideoDebugInfoCallback callback, VideoParams params);

    Player requestMediaInfoEx(VideoDebugInfoCallback callback, TextureView textureView);

    MeetPlayer Meet(MeetReal p);

    MeetPlayer Meet(TextureView textureView);

    VideoParams getPlayerVP(TextureView textureView);

    boolean isVideoRendering(TextureView textureView);

    boolean hasVideoRendering();

    TalkPlayer Talk();

    /**
     * Factories of the VideoParams kinds the app plays.
     */
    class Params {
        /**
         * Private, so Params serves only as a holder of static factories and cannot be
         * instantiated.
         */
        private Params() {
        }

        /**
         * Each call builds a new object, and with it a new Config that draws the next session id.
         * Two calls give two distinct sessions, for example 101 and 102 if no Config was built
         * before.
         */
        public static DeviceReal TypeDeviceReal() {
            return new DeviceReal();
        }

        /**
         * Like TypeDeviceReal, each call yields a fresh UserReal with its own session id.
         */
        public static UserReal TypeUserReal() {
            return new UserReal();
        }
    }
}
