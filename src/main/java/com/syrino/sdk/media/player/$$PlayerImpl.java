/*
 * Singleton Player that drives the shared HYPlayer core by session ID and caches the VideoParams
 * of every non-talk play in a session-keyed map. startPlay picks one path per params: direct core
 * start, an address fetch through $$PlayerGetIpPortProxy, or a $$PlayerProxy when no resource path
 * is set yet. The control setters act on the given sessions, or on all sessions (core ID -1) when
 * the selection is empty. The TextureView variants resolve views to params through a SupportTool
 * built over the same map, which is also handed to the Meet and Talk wrappers. The map is a plain
 * HashMap, and only stopPlay is synchronized.
 */
package com.syrino.sdk.media.player;

import android.text.TextUtils;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.media.player.ext.$$MeetPlayerImpl;
import com.syrino.sdk.media.player.ext.$$SupportToolImpl;
import com.syrino.sdk.media.player.ext.$$TalkPlayerImpl;
import com.syrino.sdk.media.player.ext.MeetPlayer;
import com.syrino.sdk.media.player.ext.SupportTool;
import com.syrino.sdk.media.player.ext.TalkPlayer;
import com.syrino.sdk.media.player.sdk.VideoDebugInfoCallback;
import com.syrino.sdk.media.player.sdk.params.base.VideoParams;
import com.syrino.sdk.media.player.sdk.params.base.VideoParamsImpl;
import com.syrino.sdk.media.player.sdk.params.device.DeviceReal;
import com.syrino.sdk.media.player.sdk.params.device.DeviceRecord;
import com.syrino.sdk.media.player.sdk.params.meet.MeetReal;
import com.syrino.sdk.media.player.sdk.params.meet.MeetRealImpl;
import com.syrino.sdk.media.player.sdk.params.p2p.P2PReal;
import com.syrino.sdk.media.player.sdk.params.talk.TalkReal;
import com.syrino.sdk.media.player.sdk.params.talk.TalkRecord;
import com.syrino.sdk.media.player.sdk.params.talk.inner.TalkingUserRealImpl;
import com.syrino.sdk.media.player.sdk.params.talk.trunkchannel.TrunkChannelRealImpl;
import com.syrino.sdk.media.player.sdk.params.wear.WearRealImpl;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class $$PlayerImpl implements Player {
    HYPlayer mPlayerCore = $$HYPlayerImpl.get();
    /**
     * Maps session ID to params; the same instance is shared with every SupportTool, MeetPlayer
     * and TalkPlayer created here, so their view lookups see the sessions started and stopped by
     * this class.
     */
    HashMap<Integer, VideoParams> mManagingParams = new HashMap<>();

    private $$PlayerImpl() {
    }

    public static Player getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void startPlay(VideoParams... params) {
        if (null == params || params.length < 1) {
            return;
        }
        for (VideoParams p : params) {
            if (null != p) {
                // Device live and record plays are forced onto the TCP player before validation.
                if ((p instanceof DeviceReal) || (p instanceof DeviceRecord)) {
                    p.getHYPlayerConfig().setTcpPlayer(true);
                }
                // An invalid params ends the whole call, so later params in the same call are
                // skipped while earlier ones keep playing.
                if (!p.assertValidate()) {
                    Logger.log("ApiMediaPlayer invalid params");
                    return;
                }
                // Talk plays are not cached, so they are missed by argument-less stopPlay, view
                // lookups and hasVideoRendering.
                if ((p instanceof TalkReal) || (p instanceof TalkRecord)) {
                    //ignore
                } else {
                    // A repeated session ID replaces the earlier entry, which is how the re-entry
                    // from the address proxy re-caches the same session.
                    mManagingParams.put(p.getSessionID(), p);
                    Logger.log("$$PlayerImpl Add Cache Video Session " + p.getSessionID() + " PoolSize " + mManagingParams.size());
                }

                // A P2P or wear params returns right after being handled, so any params after it
                // in the same call are not started.
                if (p instanceof P2PReal) {
                    if (TextUtils.isEmpty(p.getResourcePath())) {
                        Player player = (Player) Proxy.newProxyInstance(getClass().getClassLoader(),
                                new Class[]{Player.class}, new $$PlayerProxy(this));
                        player.startPlay(p);
                    } else {
                        // When startPlayEnd returns true the method exits, but the params has
                        // already been cached above.
                        if (p.startPlayEnd()) {
                            return;
                        }
                        p.getHYPlayerConfig().mPlayerView = p.getPreview();
                        p.getHYPlayerConfig().isP2P = true;
                        mPlayerCore.startPlay(p.getHYPlayerConfig(), p.getHYPlayerCallback());
                    }
                    return;
                } else if (p instanceof WearRealImpl) {
                    p.getHYPlayerConfig().mPlayerView = p.getPreview();
                    p.getHYPlayerConfig().isWear = true;
                    mPlayerCore.startPlay(p.getHYPlayerConfig(), p.getHYPlayerCallback());
                    return;
                } else if (!p.getHYPlayerConfig().isLocalFile() && p.getHYPlayerConfig().needLoad) {
                    Player player = (Player) Proxy.newProxyInstance(getClass().getClassLoader(),
                            new Class[]{Player.class}, new $$PlayerGetIpPortProxy(this));
                    player.startPlay(p);
                } else if (TextUtils.isEmpty(p.getResourcePath())) {
                    Logger.log("ApiMediaPlayer   resource path is empty ! tmp class " + p.getClass().getName());
                    Player player = (Player) Proxy.newProxyInstance(getClass().getClassLoader(),
                            new Class[]{Player.class}, new $$PlayerProxy(this));
                    player.startPlay(p);
                } else {
                    if (p.startPlayEnd()) {
                        return;
                    }
                    Logger.log("ApiMediaPlayer   resource path " + p.getResourcePath() + " tmp class " + p.getClass().getName());
                    // The group and meet flags are set by concrete type; for example a trunk
                    // channel sets group only and leaves meet as configured.
                    if (p instanceof TalkingUserRealImpl) {
                        p.getHYPlayerConfig().setGroup(false);
                        p.getHYPlayerConfig().setMeet(false);
                    }
                    if (p instanceof MeetRealImpl) {
                        p.getHYPlayerConfig().setGroup(true);
                        p.getHYPlayerConfig().setMeet(true);
                    }
                    if (p instanceof TrunkChannelRealImpl) {
                        p.getHYPlayerConfig().setGroup(true);
                    }
                    // The preview view is copied into the config because the core receives only
                    // the config and callback.
                    p.getHYPlayerConfig().mPlayerView = p.getPreview();
                    mPlayerCore.startPlay(p.getHYPlayerConfig(), p.getHYPlayerCallback());
                }
            }
        }
    }

    @Override
    public synchronized void stopPlay(SdkCallback<VideoParams> callback, VideoParams... params) {
        List<VideoParams> p = Tool().unzipParams(params);
        if (null == p || p.isEmpty()) {
            Logger.log("$$PlayerImpl stopPlay coreParams Empty");
            // Iterating a snapshot lets hooks or callbacks change mManagingParams without breaking
            // the loop; the live map is cleared once all sessions are stopped.
            Map<Integer, VideoParams> copy = new HashMap<>(mManagingParams);
            for (Map.Entry<Integer, VideoParams> entry : copy.entrySet()) {
                int sessionId = entry.getKey();
                // Each cached value is cast to VideoParamsImpl to reach its lifecycle hook, so
                // only that type can be cached safely.
                VideoParamsImpl tmp = (VideoParamsImpl) entry.getValue();
                mPlayerCore.stopPlay(sessionId);
                if (tmp.getLifeCycleHook() != null) {
                    tmp.getLifeCycleHook().onDestroy();
                }
                if (callback != null) {
                    callback.onSuccess(tmp);
                }
            }
            mManagingParams.clear();
        } else {
            Logger.log("$$PlayerImpl stopPlay coreParams size = " + p.size());
            for (VideoParams e : p) {
                if (e != null) {
                    // The session leaves the cache before the core stops it, so view lookups no
                    // longer find it.
                    mManagingParams.remove(e.getSessionID());
                    mPlayerCore.stopPlay(e.getSessionID());
                }
                VideoParamsImpl tmp = (VideoParamsImpl) e;
                if (tmp != null && tmp.getLifeCycleHook() != null) {
                    tmp.getLifeCycleHook().onDestroy();
                }
                // Device plays also pass through $$PlayerProxy.stopPlay, which receives the
                // callback, so onSuccess below is called only for other types.
                if (e instanceof DeviceReal || e instanceof DeviceRecord) {
                    // device streams are stopped through the proxy
                    Player player = (Player) Proxy.newProxyInstance(getClass().getClassLoader(),
                            new Class[]{Player.class}, new $$PlayerProxy(this));
                    player.stopPlay(callback, e);
                } else {
                    if (callback != null) {
                        callback.onSuccess(tmp);
                    }
                }
            }
        }

        Logger.log("ApiMediaPlayer After StopPlay Cached Pool Size " + mManagingParams.size());
    }

    @Override
    public void stopPlayEx(SdkCallback<VideoParams> callback, TextureView... views) {
        // Views that render no cached session are dropped; if none remain, the callback gets
        // success with null because nothing is left to stop.
        VideoParams[] array = Tool().convertToArray(views);
        if (null == array || array.length < 1) {
            Logger.log("ApiMediaPlayer The Video Has Stopped");
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        stopPlay(callback, array);
    }

    @Override
    public Player setAudioOn(boolean on, VideoParams... params) {
        List<VideoParams> param = Tool().unzipParams(params);
        if (param == null || param.isEmpty()) {
            //all video
            mPlayerCore.setAudioOn(-1, on);
        } else {
            for (VideoParams p : param) {
                mPlayerCore.setAudioOn(p.getSessionID(), on);
            }
        }
        return this;
    }

    @Override
    public Player setAudioOnEx(boolean on, TextureView... views) {
        VideoParams[] array = Tool().convertToArray(views);
        if (null == array || array.length < 1) {
            Logger.log("ApiMediaPlayer Didn't find suit videos maybe stopped");
            return this;
        }
        return setAudioOn(on, array);
    }

    @Override
    public Player toggleAudioOn(VideoParams... params) {
        List<VideoParams> param = Tool().unzipParams(params);
        if (param == null || param.isEmpty()) {
            //all video
            mPlayerCore.toggleAudioOn(-1);
        } else {
            for (VideoParams p : param) {
                mPlayerCore.toggleAudioOn(p.getSessionID());
            }
        }
        return this;
    }

    @Override
    public Player toggleAudioOnEx(TextureView... views) {
        VideoParams[] array = Tool().convertToArray(views);
        if (null == array || array.length < 1) {
            Logger.log("ApiMediaPlayer Didn't find suit videos maybe stopped");
            return this;
        }
        return toggleAudioOn(array);
    }

    @Override
    public boolean isAudioOn(VideoParams... params) {
        List<VideoParams> param = Tool().unzipParams(params);
        if (param == null || param.isEmpty()) {
            return false;
        } else {
            // Returns true only when every selected session has audio on, stopping at the first
            // that is off; sessions 3 on and 5 off give false, and an empty selection gives false.
            boolean on = true;
            for (VideoParams p : param) {
                if (on && mPlayerCore.isAudioOn(p.getSessionID())) {
                    on = true;
                } else {
                    on = false;
                }
                if (!on) {
                    break;
                }
            }
            return on;
        }
    }

    @Override
    public boolean isAudioOnEx(TextureView... views) {
        return isAudioOn(Tool().convertToArray(views));
    }

    @Override
    public Player setPlayStream(int type, VideoParams... params) {
        List<VideoParams> param = Tool().unzipParams(params);
        if (param == null || param.isEmpty()) {
            //all video
            mPlayerCore.setPlayStream(-1, type);
        } else {
            for (VideoParams p : param) {
                mPlayerCore.setPlayStream(p.getSessionID(), type);
            }
        }
        return this;
    }

    // 调整进度条
    @Override
    public Player setProgress(int progress, VideoParams... params) {
        List<VideoParams> param = Tool().unzipParams(params);
        if (param == null || param.isEmpty()) {
            //all video
            mPlayerCore.setPlayProgress(-1, progress);
        } else {
            for (VideoParams p : param) {
                mPlayerCore.setPlayProgress(p.getSessionID(), progress);
            }
        }
        return this;
    }

    @Override
    public Player setProgressEx(int progress, TextureView... views) {
        VideoParams[] array = Tool().convertToArray(views);
        if (null == array || array.length < 1) {
            Logger.log("ApiMediaPlayer Didn't find suit videos maybe stopped");
            return this;
        }
        return setProgress(progress, array);
    }

    @Override
    public Player pausePlay(boolean pause, VideoParams... params) {
        List<VideoParams> param = Tool().unzipParams(params);
        if (param == null || param.isEmpty()) {
            //all video
            mPlayerCore.pausePlay(-1, pause);
        } else {
            for (VideoParams p : param) {
                mPlayerCore.pausePlay(p.getSessionID(), pause);
            }
        }
        return this;
    }

    @Override
    public Player pausePlayEx(boolean pause, TextureView... views) {
        VideoParams[] array = Tool().convertToArray(views);
        if (null == array || array.length < 1) {
            Logger.log("ApiMediaPlayer Didn't find suit videos maybe stopped");
            return this;
        }
        return pausePlay(pause, array);
    }

    @Override
    public Player togglePausePlay(VideoParams... params) {
        List<VideoParams> param = Tool().unzipParams(params);
        if (param == null || param.isEmpty()) {
            //all video
            param = new LinkedList<>(mManagingParams.values());
        }
        for (VideoParams p : param) {
            // Each session's new pause state is the inverse of its config's isPlayPaused flag, not
            // a query of the core.
            mPlayerCore.pausePlay(p.getSessionID(), !p.getHYPlayerConfig().isPlayPaused);
        }
        return this;
    }

    @Override
    public Player togglePausePlayEx(TextureView... views) {
        VideoParams[] array = Tool().convertToArray(views);
        if (null == array || array.length < 1) {
            Logger.log("ApiMediaPlayer Didn't find suit videos maybe stopped");
            return this;
        }
        return togglePausePlay(array);
    }

    @Override
    public boolean isPlayPaused(VideoParams... params) {
        List<VideoParams> param = Tool().unzipParams(params);
        if (param == null || param.isEmpty()) {
            return false;
        } else {
            // Same all-must-match rule as isAudioOn, applied to the paused state.
            boolean on = true;
            for (VideoParams p : param) {
                if (on && mPlayerCore.isPaused(p.getSessionID())) {
                    on = true;
                } else {
                    on = false;
                }
                if (!on) {
                    break;
                }
            }
            return on;
        }
    }

    @Override
    public boolean isPlayPausedEx(TextureView... views) {
        return isPlayPaused(Tool().convertToArray(views));
    }


    @Override
    public Player setPreviewWindow(VideoParams p, TextureView textureView) {
        if (p instanceof TalkReal || p instanceof TalkRecord) {
            Logger.log("ApiMediaPlayer method not support single preview for multi talk plays");
            return this;
        }
        // A params with no view yet is bound only if the view renders no cached session and is not
        // the capture preview; otherwise its current view is swapped with the new one through
        // setPreviewWindowEx.
        if (p.getPreview() == null) {
            VideoParamsImpl vi = (VideoParamsImpl) Tool().convertOne(textureView);
            // only bind a view that is not already rendering a video or the capture preview
            if (vi == null && HYClient.getHYCapture().getPreviewWindow() != textureView) {
                p.setPreview(textureView);
                mPlayerCore.setPreviewWindow(p.getSessionID(), textureView);
            } else {
                Logger.log("ApiMediaPlayer setPreviewWindowEx textureView is in render");
            }
        } else {
            setPreviewWindowEx(p.getPreview(), textureView);
        }
        return this;
    }

    @Override
    public Player setPlayWindow(VideoParams params, TextureView textureView) {
        if (params != null) {
            // Binds the view in the core directly, without updating the params' stored preview and
            // without checking whether the view is in use.
            mPlayerCore.setPreviewWindow(params.getSessionID(), textureView);
        }
        return this;
    }

    @Override
    public Player setPreviewWindowEx(@NonNull TextureView playerView, TextureView previewView) {
        Logger.log("ApiMediaPlayer setPreviewWindowEx player " + playerView + " preview " + previewView);
        if (null == playerView) {
            Logger.log("ApiMediaPlayer setPreviewWindowEx invalid texture null");
            return this;
        }
        // Both views are resolved to their cached sessions; either may be null when a view renders
        // nothing.
        VideoParamsImpl player = (VideoParamsImpl) Tool().convertOne(playerView);
        VideoParamsImpl preview = (VideoParamsImpl) Tool().convertOne(previewView);
        if (player == null && preview == null) {
            Logger.log("ApiMediaPlayer no videos");
            return this;
        }
        // A null second view detaches the first view's session in both the params and the core.
        if (null == previewView) {
            Logger.log("ApiMediaPlayer setPreviewWindowEx otherTexture null");
            player.setPreview(null);
            mPlayerCore.setPreviewWindow(player.getSessionID(), null);
        } else {
            Logger.log("ApiMediaPlayer setPreviewWindowEx otherTexture not null");
            // Clearing the other session's window first means no view is bound to two sessions in
            // the core during the swap. A view that renders nothing has no session to move.
            if (preview != null) mPlayerCore.setPreviewWindow(preview.getSessionID(), null);
            // Example: session A on view X and session B on view Y; calling with (X, Y) moves A to
            // Y and B to X.
            if (player != null) {
                player.setPreview(previewView);
                mPlayerCore.setPreviewWindow(player.getSessionID(), previewView);
            }
            if (preview != null) {
                preview.setPreview(playerView);
                mPlayerCore.setPreviewWindow(preview.getSessionID(), playerView);
            }
        }

        return this;
    }

    @Override
    public void onPlayFront() {
        Logger.log("ApiMediaPlayer onPlayFront..." + mManagingParams.size());
        // Rebinds each started session to the view stored in its params, which onPlayBackground
        // left untouched.
        for (Map.Entry<Integer, VideoParams> entry : mManagingParams.entrySet()) {
            int sessionId = entry.getKey();
            VideoParams param = entry.getValue();
            if (mPlayerCore.isPlayStarted(param.getSessionID())) {
                mPlayerCore.setPreviewWindow(sessionId, param.getPreview());
            }
        }
    }

    @Override
    public void onPlayBackground() {
        Logger.log("ApiMediaPlayer onPlayBackground..." + mManagingParams.size());
        for (Map.Entry<Integer, VideoParams> entry : mManagingParams.entrySet()) {
            int sessionId = entry.getKey();
            VideoParams param = entry.getValue();
            if (mPlayerCore.isPlayStarted(param.getSessionID())) {
                // Only the core binding is cleared; the params keep their preview so onPlayFront
                // can restore it.
                mPlayerCore.setPreviewWindow(sessionId,null);
            }
        }
    }

    @Override
    public Player requestMediaInfo(VideoDebugInfoCallback callback, VideoParams params) {
        // Talk params are rejected because one talk spans several plays; other types are queried
        // through $$PlayerProxy.
        if (params instanceof TalkRecord || params instanceof TalkReal) {
            Logger.log("ApiMediaPlayer not support for talk because talk contains multi players");
        } else {
            Player player = (Player) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[]{Player.class}, new $$PlayerProxy(this));
            player.requestMediaInfo(callback, params);
        }
        return this;
    }

    @Override
    public Player requestMediaInfoEx(VideoDebugInfoCallback callback, TextureView textureView) {
        VideoParams param = Tool().convertOne(textureView);
        if (null != param) {
            return requestMediaInfo(callback, param);
        }
        return this;
    }


    @Override
    public MeetPlayer Meet(MeetReal p) {
        if (p != null) {
            // The wrapper gets the shared session map; a null params yields null.
            return new $$MeetPlayerImpl(p, mManagingParams);
        }
        return null;
    }

    @Override
    public MeetPlayer Meet(TextureView textureView) {
        VideoParams param = Tool().convertOne(textureView);
        // Only a view rendering a meet play yields a MeetPlayer; any other view gives null.
        if (param != null && param instanceof MeetReal) {
            return this.Meet((MeetReal) param);
        }
        return null;
    }

    @Override
    public VideoParams getPlayerVP(TextureView textureView) {
        // Linear search by view identity returning the first session bound to the view.
        for (Map.Entry<Integer, VideoParams> entry : mManagingParams.entrySet()) {
            VideoParams param = entry.getValue();
            if (param.getPreview() == textureView) {
                return param;
            }
        }
        return null;
    }

    @Override
    public boolean isVideoRendering(TextureView textureView) {
        return Tool().convertOne(textureView) != null;
    }

    @Override
    public boolean hasVideoRendering() {
        // True while any non-talk session is cached.
        return !mManagingParams.isEmpty();
    }

    @Override
    public TalkPlayer Talk() {
        return new $$TalkPlayerImpl(mManagingParams);
    }


    public SupportTool Tool() {
        // A new tool is built on each call, but all of them read and write the same session map.
        return new $$SupportToolImpl(mManagingParams);
    }

    public HYPlayer getPlayerCore() {
        return mPlayerCore;
    }

    public void reset() {
        // Stops with null params, then clears the map whatever stopPlay removed.
        this.stopPlay(null, (VideoParams[]) null);
        mManagingParams.clear();
    }

    /**
     * The instance is created when Holder is first loaded, which happens on the first getInstance
     * call.
     */
    static class Holder {
        static $$PlayerImpl INSTANCE = new $$PlayerImpl();
    }
}
