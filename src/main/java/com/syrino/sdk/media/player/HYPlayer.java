/*
 * Declares the player core that the VideoParams side drives. A caller builds a Config and passes
 * it with a Callback to startPlay. From then on, each per-session method names the session by an
 * int id, the one the Config drew when it was constructed. The setters return the player, so calls
 * on one session can be chained. The queries read back audio, pause, foreground state and source
 * kind. Events come back through Callback, and every implementation must also act as an
 * SdpUITask.SdpUIListener.
 */
package com.syrino.sdk.media.player;

import android.view.TextureView;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpUITask;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.sdpmsgs.video.CGetMobileDeviceMediaAddrReq;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The player core: one native play session per Config, keyed by its session id.
 */
public interface HYPlayer extends SdpUITask.SdpUIListener {

    /**
     * Expects the id that Config.getSessionId gives, the same key every per-session method here
     * takes.
     */
    void reset(int sessionId);

    int startPlay(Config config, Callback callback);

    void stopPlay(int sessionId);

    /**
     * Returns the player rather than void, so it can be chained with the other setters on the same
     * session id.
     */
    HYPlayer setPreviewWindow(int sessionId, TextureView playerView);

    HYPlayer pausePlay(int sessionId, boolean isPause);

    HYPlayer setPlayStream(int sessionId, int streamIndex);

    HYPlayer setPlayProgress(int sessionId, int progress);

    HYPlayer toggleAudioOn(int sessionId);

    HYPlayer setAudioOn(int sessionId, boolean isOn);

    boolean isAudioOn(int sessionId);

    boolean isPlayStarted(int sessionId);

    boolean isPaused(int sessionId);

    /**
     * Reports Foreground, Background or Unknown; Config.playStatus starts as Unknown.
     */
    PlayingType playingStatus(int sessionId);

    Source playSourceType(int sessionId);

    enum PlayingType {Foreground, Background, Unknown}

    enum ProgressType {Unknown, Video, Audio}

    /**
     * RealPlay is the Config default; the two PlayBack values are what isVideoSourceBackPlay
     * tests, and isLocalFile checks PlayBackLocal alone.
     */
    enum Source {RealPlay, PlayBackLocal, PlayBackNetwork, Unknown}

    interface Callback {
        void onSuccess(int sessionId);

        void onError(int sessionId, SdkCallback.ErrorInfo errorInfo);

        /**
         * The only event without a session id, so a listener tells sessions apart by the message
         * or by which Callback object received it, as VideoParamsImpl does with one callback per
         * params.
         */
        void onVideoStatusChanged(SdpMessageBase msg);

        void onGetVideoRange(int sessionId, int start, int end);

        void onVideoProgressChanged(int sessionId, ProgressType type, int current, int end);
    }

    /**
     * What to play and how: the source and its addresses, the view, audio and transcoding.
     */
    class Config {
        /**
         * Shared by every Config in the process and atomic, so Configs built on different threads
         * still draw distinct ids. It starts at 100 and increments before use, so the first Config
         * gets 101 and the next gets 102.
         */
        private static final AtomicInteger sessions = new AtomicInteger(100);

        /**
         * Set once at construction and never reassigned, so a Config keeps one session id for its
         * whole life.
         */
        private final int nSessionId = sessions.incrementAndGet();
        public TextureView mPlayerView;
        public Callback mCallback;
        public Source mType = Source.RealPlay;
        /**
         * isAudioOn and needLoad are the only booleans in Config that start true; all the others
         * start false.
         */
        public boolean isAudioOn = true;
        public boolean isP2P;
        public boolean isWear;
        public boolean needLoad = true;
        public boolean isPlayPaused;
        public boolean isMeet;
        public boolean isGroup;
        public int n_callID;
        public int nVideoScreenFitType;
        public String mUri;
        public int mVideoStartTime;
        public int mVideoEndTime;
        public ProgressType mProgressType = ProgressType.Unknown;
        public int mCurrentTimeProgress;
        public PlayingType playStatus = PlayingType.Unknown;
        public String strNatIP;
        public int nNatPort;
        public String strIP;
        public int nPort;
        /**
         * The fields from here on are package-private, so code outside this package reaches them
         * only through the accessors below. Every one of them has a setter except blur, which only
         * has isBlur.
         */
        boolean tcpPlayer;
        boolean blur;
        boolean transcode;
        int transcodeOption;
        int transcodeScaleSize;
        boolean ipcDevice;
        int dynamicUrlType;
        CGetMobileDeviceMediaAddrReq.CMobileDeviceInfoReq mobileDeviceInfoReq;

        public int getSessionId() {
            return nSessionId;
        }

        public String getVideoResourceUri() {
            return mUri;
        }

        /**
         * True for both playback kinds; RealPlay and Unknown give false.
         */
        public boolean isVideoSourceBackPlay() {
            return mType == Source.PlayBackLocal || mType == Source.PlayBackNetwork;
        }

        public int getPlayerCallID() {
            return n_callID;
        }

        public Source getVideoSourceType() {
            return mType;
        }

        public TextureView getPreview() {
            return mPlayerView;
        }

        public boolean isTcpPlayer() {
            return tcpPlayer;
        }

        public void setTcpPlayer(boolean tcpPlayer) {
            this.tcpPlayer = tcpPlayer;
        }

        public boolean isLocalFile() {
            return mType == Source.PlayBackLocal;
        }

        public void setGroup(boolean group) {
            isGroup = group;
        }

        public void setMeet(boolean meet) {
            isMeet = meet;
        }

        public String getStrNatIP() {
            return strNatIP;
        }

        public int getnNatPort() {
            return nNatPort;
        }

        public String getStrIP() {
            return strIP;
        }

        public int getnPort() {
            return nPort;
        }

        public boolean isBlur() {
            return blur;
        }

        public boolean isAudioOn() {
            return isAudioOn;
        }

        public void setAudioOn(boolean audioOn) {
            isAudioOn = audioOn;
        }

        public boolean isTranscode() {
            return transcode;
        }

        public void setTranscode(boolean transcode) {
            this.transcode = transcode;
        }

        public int getTranscodeOption() {
            return transcodeOption;
        }

        public void setTranscodeOption(int option) {
            transcodeOption = option;
        }

        public int getTranscodeScaleSize() {
            return transcodeScaleSize;
        }

        public void setTranscodeScaleSize(int size) {
            transcodeScaleSize = size;
        }

        public boolean isIPCDevice() {
            return ipcDevice;
        }

        public void setIPCDevice(boolean ipcDevice) {
            this.ipcDevice = ipcDevice;
        }

        public CGetMobileDeviceMediaAddrReq.CMobileDeviceInfoReq getMobileDeviceInfoReq() {
            return mobileDeviceInfoReq;
        }

        public void setMobileDeviceInfoReq(CGetMobileDeviceMediaAddrReq.CMobileDeviceInfoReq req) {
            mobileDeviceInfoReq = req;
        }

        /**
         * Which URL of the user's stream to play: 0 main, 1 sub stream, 2 shared desktop.
         */
        public int getDynamicUrlType() {
            return dynamicUrlType;
        }

        public void setDynamicUrlType(int type) {
            dynamicUrlType = type;
        }
    }
}
