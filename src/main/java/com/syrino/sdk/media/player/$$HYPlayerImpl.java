/*
 * Keeps one Config per playback session in a map keyed by session id, drives native playback
 * through JniIntf, and turns the native messages it subscribes to into Callback events. startPlay
 * checks the resource URI and hooks the view's surface listener. It then either calls startPlayImp
 * at once or first sets up an encrypted session through ApiEncrypt, marking the session in
 * mEncryptStarting until that chain ends. startPlayImp stores the config, so later messages,
 * controls and isPlayStarted find it; a stop, a failed start response or reset removes it. Several
 * calls treat a negative session id as every stored session.
 */
package com.syrino.sdk.media.player;

import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.syrino.cmf.AVPlayerParameters;
import com.syrino.cmf.JniIntf;
import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMessageCmGetCallIdRsp;
import com.syrino.cmf.sdp.SdpMessageCmStartSessionRsp;
import com.syrino.cmf.sdp.SdpMessageCmStopSessionRsp;
import com.syrino.cmf.sdp.SdpMsgAudioVadActivityNotify;
import com.syrino.cmf.sdp.SdpMsgNotifyPlayTime;
import com.syrino.cmf.sdp.SdpMsgNotifyStreamInfo;
import com.syrino.cmf.sdp.SdpMsgPlayBackRange;
import com.syrino.cmf.sdp.SdpMsgStartPlayRsp;
import com.syrino.cmf.sdp.SdpMsgStopPlayRsp;
import com.syrino.cmf.sdp.SdpMsgStreamStatNotify;
import com.syrino.cmf.sdp.SdpMsgStreamVideoPrerolled;
import com.syrino.cmf.sdp.SdpUITask;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.media.InnerMediaUtils;
import com.syrino.sdk.media.player.msg.SdkMsgNotifyPlayStatus;
import com.syrino.sdk.media.player.msg.SdkMsgNotifyStreamStatus;
import com.syrino.sdk.sdkabi._api.ApiEncrypt;
import com.syrino.sdk.sdkabi._params.SdkParamsCenter;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptAssignID;
import com.syrino.sdk.sdkabi.common.SDKUtils;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton reached through get(); the constructor is private and the one instance lives in
 * Holder.
 */
public class $$HYPlayerImpl implements HYPlayer {

    /**
     * Holds started sessions by session id. An entry is added in startPlayImp before the native
     * start and removed by a stop, a failed start response or reset, so presence here is what
     * isPlayStarted reports. Each Config also carries the callback and the range and progress
     * state that onSdpMessage updates.
     */
    ConcurrentHashMap<Integer, Config> mConfigs = new ConcurrentHashMap<>();//多路视频播放
    /** Sessions whose encrypted session is still being set up; startPlayImp takes them out. */
    Set<Integer> mEncryptStarting = ConcurrentHashMap.newKeySet();
    /**
     * Delivers the native messages subscribed in the constructor to onSdpMessage on this object.
     */
    SdpUITask mSdpUITask;


    /**
     * Built once by Holder. Registering this object as listener and subscribing these message ids
     * is what lets onSdpMessage receive start and stop responses, stream status, preroll, stream
     * info, playback range, play time and voice-activity notices.
     */
    private $$HYPlayerImpl() {
        mSdpUITask = new SdpUITask();
        mSdpUITask.setSdpMessageListener(this);
        mSdpUITask.registerSdpNotify(SdpMsgPlayBackRange.SelfMessageId);//获取回看范围(相对时间，单位秒)
        mSdpUITask.registerSdpNotify(SdpMsgNotifyPlayTime.SelfMessageId);//播放时间显示
        mSdpUITask.registerSdpNotify(SdpMsgStartPlayRsp.SelfMessageId);
        mSdpUITask.registerSdpNotify(SdpMsgStopPlayRsp.SelfMessageId);
        mSdpUITask.registerSdpNotify(45003);
        mSdpUITask.registerSdpNotify(SdpMsgStreamStatNotify.SelfMessageId);
        mSdpUITask.registerSdpNotify(SdpMsgStreamVideoPrerolled.SelfMessageId);
        mSdpUITask.registerSdpNotify(SdpMsgAudioVadActivityNotify.SelfMessageId);//静默检测
        mSdpUITask.registerSdpNotify(SdpMsgNotifyStreamInfo.SelfMessageId);
    }

    /**
     * Holder idiom: INSTANCE is created when get() first touches Holder, and JVM class
     * initialization makes that creation happen once, even across threads.
     */
    static class Holder {
        static HYPlayer INSTANCE = new $$HYPlayerImpl();
    }

    /**
     * Returns the shared instance, creating it on the first call.
     */
    protected static HYPlayer get() {
        return Holder.INSTANCE;
    }


    @Override
    public void onSdpMessage(SdpMessageBase sdpMessageBase, int seq) {
        // Every handled message is matched to a session through mConfigs; a message whose session
        // id is not stored is dropped, with at most a log line.
        switch (sdpMessageBase.GetMessageType()) {
            case SdpMsgStartPlayRsp.SelfMessageId: {
                SdpMsgStartPlayRsp rsp = (SdpMsgStartPlayRsp) sdpMessageBase;
                Config config = mConfigs.get(rsp.m_nServiceSessionID);

                if (config != null) {
                    // A zero code is success, and the callback gets the session id; any other code
                    // takes the failure branch below.
                    if (rsp.m_nCode == 0) {
                        Logger.log("ApiMediaPlayerCore StartPlayVideo Success");
                        if (config.mCallback != null) {
                            config.mCallback.onSuccess(config.getSessionId());
                        }
                        Logger.log("ApiMediaPlayerCore StartPlayVideo CAPTURE_PROPERTY_RESET_MICROPHONE start");
                        //startPlay后用于重置话筒
                        if (HYClient.getHYCapture().isCaptureAudioOn()) {
                            HYClient.getHYCapture().setCaptureAudioOn(false);
                            HYClient.getHYCapture().setCaptureAudioOn(true);
                            //通知底层状态，清理即可
                            JniIntf.SetCapturerProperty(
                                    14,
                                    0,
                                    0);
                        }

                        Logger.log("ApiMediaPlayerCore StartPlayVideo Success and set CAPTURE_PROPERTY_RESET_MICROPHONE end");

                    } else {
                        Logger.log("ApiMediaPlayerCore StartPlayVideo Failure");
                        // The session is dropped and its view listener detached first, so a
                        // surface that becomes available later does not send the same config
                        // through startPlay again. The error carries the response code, the result
                        // text and the message type.
                        mConfigs.remove(config.getSessionId());
                        if (config.mPlayerView != null) {
                            config.mPlayerView.setSurfaceTextureListener(null);
                        }
                        JniIntf.StopPlay(config.getSessionId());
                        //黑屏
                        SDKUtils.clearFrame(config.mPlayerView);

                        if (config.mCallback != null) {
                            config.mCallback.onError(config.getSessionId(),
                                    new SdkCallback.ErrorInfo(rsp.m_nCode, rsp.m_strResult,
                                            rsp.GetMessageType()));
                        }
                    }
                }

                break;
            }
            case SdpMsgStopPlayRsp.SelfMessageId: {
                Logger.log("ApiMediaPlayerCore Stop Video Success");
                SdpMsgStopPlayRsp rsp = (SdpMsgStopPlayRsp) sdpMessageBase;
                // A stop made through stopPlayImpl has already taken the session out of mConfigs,
                // so this branch only reports stops for sessions the map still holds. It reports
                // them with isFromUser false and status code 4.
                Config config = mConfigs.get(rsp.m_nServiceSessionID);

                if (config != null) {
                    // The config is removed in any case; the stop status is reported only when it
                    // has a callback.
                    mConfigs.remove(config.getSessionId());
                    SDKUtils.clearFrame(config.mPlayerView);
                    if (config.mCallback != null) {
                        SdkMsgNotifyPlayStatus status = new SdkMsgNotifyPlayStatus();
                        status.nSessionId = config.getSessionId();
                        status.nStatus = 4;
                        status.isFromUser = false;

                        config.mCallback.onVideoStatusChanged(status);
                    }
                }
                break;
            }
            case SdpMsgStreamStatNotify.SelfMessageId: {
                Logger.log("ApiMediaPlayerCore Video StreamStatus Changed ");
                SdpMsgStreamStatNotify notify = (SdpMsgStreamStatNotify) sdpMessageBase;
                Config config = mConfigs.get(notify.m_nSessionID);

                Log.d("PLAYER", "ApiMediaPlayerCore Video StreamStatus Changed:" + notify.m_nSessionID);
                if (config != null && config.mCallback != null) {
                    Logger.log("ApiMediaPlayerCore Video StreamStatus Changed find callback " + notify.m_nSessionID);
                    SdkMsgNotifyStreamStatus status = new SdkMsgNotifyStreamStatus();
                    status.nSessionId = config.getSessionId();
                    // Each native stat field counts as on only when it is exactly 1; any other
                    // value reports off.
                    status.isAudioOn = notify.m_nAudioStat == 1;
                    status.isVideoOn = notify.m_nVideoStat == 1;
                    config.mCallback.onVideoStatusChanged(status);
                } else {
                    Logger.log("ApiMediaPlayerCore Video StreamStatus Changed not find callback " + notify.m_nSessionID);
                }
                break;
            }
            case SdpMsgStreamVideoPrerolled.SelfMessageId: {
                Logger.log("ApiMediaPlayerCore Video Prerolled ");
                SdpMsgStreamVideoPrerolled notify = (SdpMsgStreamVideoPrerolled) sdpMessageBase;
                Config config = mConfigs.get(notify.m_nSessionID);

                Log.d("PLAYER", "ApiMediaPlayerCore Video prerolled:" + notify.m_nSessionID);
                if (config != null && config.mCallback != null) {
                    Logger.log("ApiMediaPlayerCore Video prerolled Changed find callback " + notify.m_nSessionID);
                    // The native message object itself is handed to the callback; no SDK status
                    // object is built for preroll.
                    config.mCallback.onVideoStatusChanged(notify);
                } else {
                    Logger.log("ApiMediaPlayerCore Video prerolled Changed not find callback " + notify.m_nSessionID);
                }
                break;
            }
            case SdpMsgNotifyStreamInfo.SelfMessageId: {
                Logger.log("ApiMediaPlayerCore SdpMsgNotifyStreamInfo  ");
                SdpMsgNotifyStreamInfo info = (SdpMsgNotifyStreamInfo) sdpMessageBase;
                Config config = mConfigs.get(info.m_nSessionID);
                if (config != null && config.mCallback != null) {
                    Logger.log("ApiMediaPlayerCore SdpMsgNotifyStreamInfo m_nSessionID " + info.m_nSessionID
                            + " m_nWidth " + info.m_nWidth + " ,m_nHeight " + info.m_nHeight);
                    config.mCallback.onVideoStatusChanged(info);
                } else {
                    Logger.log("ApiMediaPlayerCore SdpMsgNotifyStreamInfo  mCallback=null ,sessionId "
                            + info.m_nSessionID);
                }
                break;
            }
            case SdpMsgPlayBackRange.SelfMessageId: {//获取回看范围
                SdpMsgPlayBackRange notify = (SdpMsgPlayBackRange) sdpMessageBase;
                Config config = mConfigs.get(notify.m_nServiceSessionID);
                // The range is stored only for sessions whose config reports back-play. The end
                // time stored here is what the play-time branch compares progress against to end
                // playback.
                if (config != null && config.isVideoSourceBackPlay()) {
                    config.mVideoEndTime = notify.m_nEndTime;
                    config.mVideoStartTime = notify.m_nStartTime;
                    if (config.mCallback != null) {
                        config.mCallback.onGetVideoRange(config.getSessionId(), config.mVideoStartTime, config.mVideoEndTime);
                    }
                }
                break;
            }
            case SdpMsgNotifyPlayTime.SelfMessageId: {//播放时间显示
                SdpMsgNotifyPlayTime notify = (SdpMsgNotifyPlayTime) sdpMessageBase;
                Config config = mConfigs.get(notify.m_nServiceSessionID);
                // This return leaves onSdpMessage entirely, and nothing follows the outer switch.
                if (config == null || !config.isVideoSourceBackPlay()) {
                    return;
                }



                /*
                    1.先得到真实时间类型
                    2.不用特意换成时间格式，直接返回当前时间
                 */
                switch (config.mProgressType) {
                    // The first play-time notice fixes which clock the session follows: with
                    // m_bVideoTime true the type becomes Video, otherwise Audio. Later notices of
                    // the other kind are ignored. For example, once Video is chosen, an audio
                    // notice with play time 50 leaves the stored progress unchanged.
                    case Unknown:
                        if (notify.m_bVideoTime) {
                            config.mProgressType = ProgressType.Video;
                        } else {
                            config.mProgressType = ProgressType.Audio;
                        }
                        config.mCurrentTimeProgress = notify.m_nPlayTime;
                        break;
                    case Video:
                        if (config.mProgressType == ProgressType.Video && notify.m_bVideoTime) {
                            config.mCurrentTimeProgress = notify.m_nPlayTime;
                        }
                        break;
                    case Audio:
                        if (config.mProgressType == ProgressType.Audio && !notify.m_bVideoTime) {
                            config.mCurrentTimeProgress = notify.m_nPlayTime;
                        }
                        break;
                }


                // The reported progress is the last value accepted above, so an ignored notice
                // repeats the previous time to the callback.
                if (config.mCallback != null) {
                    config.mCallback.onVideoProgressChanged(
                            config.getSessionId(),
                            config.mProgressType,
                            config.mCurrentTimeProgress,
                            config.mVideoEndTime);

                    // Playback ends itself once progress reaches the range end. With end 120,
                    // progress 119 returns here, while progress 120 or more goes on to
                    // stopPlayImpl with isFromUser false. This check runs only when a callback is
                    // set.
                    if (config.mCurrentTimeProgress < config.mVideoEndTime) {
                        return;
                    }
                    // The progress callback may itself have stopped or reset this session. If so,
                    // it is gone from mConfigs and no second stop is issued.
                    if (mConfigs.get(config.getSessionId()) == null) {
                        return;
                    }
                    stopPlayImpl(config.getSessionId(), false);
                }
                break;
            }
            case SdpMsgAudioVadActivityNotify.SelfMessageId: {//静默检测
                SdpMsgAudioVadActivityNotify notify = (SdpMsgAudioVadActivityNotify) sdpMessageBase;
                Config config = mConfigs.get(notify.m_nSessionId);
                if (config != null && config.mCallback != null) {
                    config.mCallback.onVideoStatusChanged(notify);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void reset(int sessionId) {
        // Only forgets sessions: nothing native is stopped, no listener is removed and no callback
        // fires. A negative id clears every entry.
        if (sessionId < 0) {
            mConfigs.clear();
        } else {
            mConfigs.remove(sessionId);
        }
    }

    @Override
    public int startPlay(final Config config, final Callback callback) {
        // The returned id always comes from the config, whether the start went ahead, failed or is
        // still waiting on encryption; failures are reported only through the callback.
        final int nPlayerSessionId = config.getSessionId();
        Logger.log("ApiMediaPlayerCore startPlay nPlayerSessionId " + nPlayerSessionId
                + " config class = " + config.getClass().getName());
        // An empty or null URI ends the call before any listener is set or any session is stored,
        // with error code -1.
        if (TextUtils.isEmpty(config.getVideoResourceUri())) {
            Logger.log("ApiMediaPlayerCore Resource Uri Is Empty");
            if (callback != null)
                callback.onError(-1, SDKInnerMessageCode.PARAMS_INVALIDATE("ApiMediaPlayerCore Resource Uri Is Empty"));
            return nPlayerSessionId;
        }

        Logger.log("ApiMediaPlayerCore startPlay url = " + config.getVideoResourceUri());


        // The listener and frame are set before any of the start paths below. Even a start that
        // returns early, such as the encrypted-URI-without-binding error, leaves a listener that
        // calls startPlay again when the surface appears.
        if (null != config.mPlayerView) {
            SDKUtils.showFrame(config.mPlayerView);
            config.mPlayerView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // If the session is already in mConfigs, only the native surface is attached.
                    // Otherwise, unless its encrypted session is still being set up, the same
                    // config and callback go through startPlay again, which also installs a fresh
                    // listener on the view.
                    if (isPlayStarted(nPlayerSessionId)) {
                        Logger.log("ApiMediaPlayerCore PlayerView Is Available Set Video Preview Texture");
                        JniIntf.SetPlayerSurface(nPlayerSessionId, new Surface(surface));
                        mConfigs.get(nPlayerSessionId).playStatus = PlayingType.Foreground;
                    } else if (!mEncryptStarting.contains(nPlayerSessionId)) {
                        Logger.log("ApiMediaPlayerCore PlayerView Is Available Start Play Video ");
                        startPlay(config, callback);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                // Returning true lets the TextureView release the SurfaceTexture itself when it is
                // destroyed; the native surface is not touched here.
                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }


        //根据地址问题 及加密绑定  决定是否加密拨打
        if (config.isP2P && HYClient.getSdkOptions().encrypt().isEncryptBind()) {
            // The call id for this path comes from the SDK's P2P options, not from the URI. The id
            // in the start-session response then replaces it in config.n_callID.
            int callId = HYClient.getSdkOptions().P2P().getP2pCallId();
            // Marking the session before the asynchronous call keeps the surface listener from
            // starting it a second time while the chain runs. startPlayImp or encryptStartFailed
            // removes the mark.
            mEncryptStarting.add(nPlayerSessionId);
            HYClient.getModule(ApiEncrypt.class).encryptStartSession(
                    SdkParamsCenter.Encrypt.EncryptStartSession()
                            .setCallType(false)
                            .setIsCaller(false)
                            .setCallID(callId)
                            .setNetworkMode(false)
                            .setPeerAddr(config.getVideoResourceUri()),
                    new SdkCallback<SdpMessageCmStartSessionRsp>() {
                        @Override
                        public void onSuccess(SdpMessageCmStartSessionRsp sdpMessageCmStartSessionRsp) {
                            config.n_callID = sdpMessageCmStartSessionRsp.m_nCallId;
                            startPlayImp(config, callback, nPlayerSessionId);
                        }

                        @Override
                        public void onError(ErrorInfo errorInfo) {
                            encryptStartFailed(nPlayerSessionId, callback, errorInfo);
                        }
                    }
            );
            return nPlayerSessionId;
        }

        // A non-empty call id in the URI decides encryption. isEmpty is called on the result
        // directly, so getUrlCallID is expected to return a non-null string.
        final String playedCalledID = SDKUtils.getUrlCallID(config.getVideoResourceUri());
        // The URI asks for encryption but the device has no binding: the start fails with -1 and
        // nothing is stored.
        if (!playedCalledID.isEmpty() && !HYClient.getSdkOptions().encrypt().isEncryptBind()) {
            if (callback != null)
                callback.onError(-1, SDKInnerMessageCode.PARAMS_INVALIDATE("ApiMediaPlayerCore Resource Uri Is encrypt but device is not encrypt"));
            return nPlayerSessionId;
        } else if (!playedCalledID.isEmpty() && HYClient.getSdkOptions().encrypt().isEncryptBind()) {
            Logger.log(("ApiMediaPlayerCore startPlayImp into encrypt"));
            mEncryptStarting.add(nPlayerSessionId);
            // Meeting sessions chain two calls. An id is assigned (old-id type) for the URI's call
            // id and stored in n_callID, then a session is started with call type true and that
            // id.
            if (config.isMeet) {
                HYClient.getModule(ApiEncrypt.class).encryptAssignID(SdkParamsCenter.Encrypt.EncryptAssignID()
                                .setSessionID(nPlayerSessionId)
                                .setIdType(ParamsEncryptAssignID.TYPE_USE_OLD_ID)
                                .setPeerId(playedCalledID),
                        new SdkCallback<SdpMessageCmGetCallIdRsp>() {
                            @Override
                            public void onSuccess(SdpMessageCmGetCallIdRsp sdpMessageCmGetCallIdRsp) {
                                config.n_callID = sdpMessageCmGetCallIdRsp.m_nCallId;
                                Logger.log(("ApiMediaPlayerCore startPlayImp into encrypt is meet and callID "
                                        + config.n_callID + " playedCalledID= " + playedCalledID));
                                HYClient.getModule(ApiEncrypt.class).encryptStartSession(
                                        SdkParamsCenter.Encrypt.EncryptStartSession()
                                                .setCallType(true)
                                                .setIsCaller(false)
                                                .setCallID(config.n_callID),
                                        new SdkCallback<SdpMessageCmStartSessionRsp>() {
                                            @Override
                                            public void onSuccess(SdpMessageCmStartSessionRsp sdpMessageCmStartSessionRsp) {
                                                Logger.log(("ApiMediaPlayerCore meet start session success " + config.n_callID));
                                                startPlayImp(config, callback, nPlayerSessionId);
                                            }

                                            @Override
                                            public void onError(ErrorInfo errorInfo) {
                                                Logger.log(("ApiMediaPlayerCore meet start session errror " + errorInfo.getMessage()));
                                                encryptStartFailed(nPlayerSessionId, callback, errorInfo);
                                            }
                                        }
                                );

                            }

                            @Override
                            public void onError(ErrorInfo errorInfo) {
                                encryptStartFailed(nPlayerSessionId, callback, errorInfo);
                            }
                        }

                );
            } else {
                // Other encrypted sessions use the group flag as call type and pass the URI's call
                // id as peer id; n_callID is set only from the start-session response.
                Logger.log(("ApiMediaPlayerCore play with encrypt playedCalledID =  " +  playedCalledID ));
                HYClient.getModule(ApiEncrypt.class).encryptAssignID(
                        SdkParamsCenter.Encrypt.EncryptAssignID()
                                .setSessionID(nPlayerSessionId)
                                .setIdType(ParamsEncryptAssignID.TYPE_USE_OLD_ID)
                                .setPeerId(String.valueOf(playedCalledID)),
                        new SdkCallback<SdpMessageCmGetCallIdRsp>() {
                            @Override
                            public void onSuccess(SdpMessageCmGetCallIdRsp sdpMessageCmGetCallIdRsp) {
                                HYClient.getModule(ApiEncrypt.class).encryptStartSession(
                                        SdkParamsCenter.Encrypt.EncryptStartSession()
                                                .setCallType(config.isGroup)
                                                .setIsCaller(false)
                                                .setCallID(sdpMessageCmGetCallIdRsp.m_nCallId)
                                                .setPeerID(String.valueOf(playedCalledID)),

                                        new SdkCallback<SdpMessageCmStartSessionRsp>() {
                                            @Override
                                            public void onSuccess(SdpMessageCmStartSessionRsp sdpMessageCmStartSessionRsp) {
                                                config.n_callID = sdpMessageCmStartSessionRsp.m_nCallId;
                                                startPlayImp(config, callback, nPlayerSessionId);
                                            }

                                            @Override
                                            public void onError(ErrorInfo errorInfo) {
                                                encryptStartFailed(nPlayerSessionId, callback, errorInfo);
                                            }
                                        }
                                );
                            }

                            @Override
                            public void onError(ErrorInfo errorInfo) {
                                encryptStartFailed(nPlayerSessionId, callback, errorInfo);
                            }
                        });
            }
        } else {
            // Without a call id in the URI, playback starts at once on this thread; the callback
            // later hears back through onSdpMessage.
            Logger.log(("ApiMediaPlayerCore startPlayImp normal "));
            startPlayImp(config, callback, nPlayerSessionId);
        }

        return nPlayerSessionId;
    }


    /**
     * The encrypted session for this start could not be set up: the start ends with its error.
     */
    private void encryptStartFailed(int nPlayerSessionId, Callback callback, SdkCallback.ErrorInfo errorInfo) {
        // Clears the pending mark so a later surface event may start the session again. The error
        // passed on is the encrypt module's, with its own code.
        mEncryptStarting.remove(nPlayerSessionId);
        if (callback != null) callback.onError(errorInfo.getCode(), errorInfo);
    }

    /**
     * Final step of every start path. It clears the pending mark first, then stores the config
     * with its callback before the native start, so responses and surface events for the session
     * find it already in mConfigs.
     */
    private void startPlayImp(Config config, final Callback mCallback, int nPlayerSessionId) {
        mEncryptStarting.remove(nPlayerSessionId);
        switch (config.mType) {
            case RealPlay: {
                config.mCallback = mCallback;
                AVPlayerParameters jniParams = InnerMediaUtils.createJniPlayerParams(config);
                // Foreground only when the built parameters carry a surface; otherwise the session
                // plays in the background until a surface is attached.
                config.playStatus = jniParams.surface == null ? PlayingType.Background : PlayingType.Foreground;
                mConfigs.put(nPlayerSessionId, config);

                JniIntf.StartRealPlay(nPlayerSessionId, jniParams);
                Logger.log("ApiMediaPlayerCore RealPlay... config.isAudioOn " + config.isAudioOn + "Session: " + nPlayerSessionId);
                //设置音频开关状态
                JniIntf.SetPlayerProperty(nPlayerSessionId,
                        2,
                        config.isAudioOn ? 0 : 1, 0);
                //设置画面缩放方式
                JniIntf.SetPlayerProperty(nPlayerSessionId,
                        0,
                        config.nVideoScreenFitType, 0);
                Logger.log("ApiMediaPlayerCore RealPlay..." + config.mUri);
                Logger.log("ApiMediaPlayerCorer PLAYER_PROPERTY_VIDEO_SCALE_TYPE..." + config.nVideoScreenFitType);
                break;
            }
            // Local and network playback share one branch and differ from real play only in the
            // native start call.
            case PlayBackLocal:
            case PlayBackNetwork: {
                config.mCallback = mCallback;
                AVPlayerParameters jniParams = InnerMediaUtils.createJniPlayerParams(config);
                config.playStatus = jniParams.surface == null ? PlayingType.Background : PlayingType.Foreground;
                mConfigs.put(nPlayerSessionId, config);

                JniIntf.StartPlayback(nPlayerSessionId, jniParams);
                //设置音频开关状态
                JniIntf.SetPlayerProperty(nPlayerSessionId,
                        2,
                        config.isAudioOn ? 0 : 1, 0);
                //设置画面缩放方式
                JniIntf.SetPlayerProperty(nPlayerSessionId,
                        0,
                        config.nVideoScreenFitType, 0);
                Logger.log("ApiMediaPlayerCore PlayBack ..." + config.mType + " " + config.mUri);
                Logger.log("ApiMediaPlayerCore PLAYER_PROPERTY_VIDEO_SCALE_TYPE..." + config.nVideoScreenFitType);
                break;
            }
            // Any other source type stores nothing and starts nothing, so the callback hears
            // nothing about this start.
            default:
                break;
        }
    }


    /**
     * Stops one session, or every stored session when the id is negative, and reports each with
     * status code 4 and the given isFromUser flag. For stops made here, the status comes from this
     * method rather than the native stop response, because the entry is removed before that
     * response can look it up.
     */
    private void stopPlayImpl(int nSessionId, boolean isFromUser) {

        if (nSessionId < 0) {
            // For all sessions the map is cleared after the loop, not entry by entry. Each config
            // still gets its listener detached, a native stop, a cleared frame and an encrypt
            // stop.
            Iterator<Map.Entry<Integer, Config>> ite = mConfigs.entrySet().iterator();

            while (ite.hasNext()) {
                Map.Entry<Integer, Config> next = ite.next();
                Config config = next.getValue();
                if (config.mPlayerView != null) {
                    config.mPlayerView.setSurfaceTextureListener(null);
                }
                JniIntf.StopPlay(next.getKey());
                SDKUtils.clearFrame(config.mPlayerView);
                // An encrypt stop is sent for the config's player call id whether or not the
                // session was started with encryption.
                stopPlaySession(config.getPlayerCallID());
                Logger.log("ApiMediaPlayerCore stopPlayImpl ..." + config.getSessionId());
                if (config.mCallback != null) {
                    SdkMsgNotifyPlayStatus status = new SdkMsgNotifyPlayStatus();
                    status.nSessionId = config.getSessionId();
                    status.isFromUser = isFromUser;
                    status.nStatus = 4;
                    config.mCallback.onVideoStatusChanged(status);
                }
            }
            mConfigs.clear();
        } else {
            // Removing first means a repeated stop for the same id finds nothing and only logs.
            Config config = mConfigs.remove(nSessionId);
            if (config != null) {
                if (config.mPlayerView != null) {
                    config.mPlayerView.setSurfaceTextureListener(null);
                }
                JniIntf.StopPlay(nSessionId);
                SDKUtils.clearFrame(config.mPlayerView);
                Logger.log("ApiMediaPlayerCore stopPlayImpl ..." + config.getSessionId());
                stopPlaySession(config.getPlayerCallID());
                if (config.mCallback != null) {
                    SdkMsgNotifyPlayStatus status = new SdkMsgNotifyPlayStatus();
                    status.nSessionId = nSessionId;
                    status.isFromUser = isFromUser;
                    status.nStatus = 4;
                    config.mCallback.onVideoStatusChanged(status);
                }
            } else {
                Logger.log("ApiMediaPlayerCore stopPlayImpl fail not find the target playingvideo..." + nSessionId);
            }
        }
    }

    /**
     * The result is only logged, and the playback stop does not wait for it.
     */
    private void stopPlaySession(int callID) {
        HYClient.getModule(ApiEncrypt.class).encryptStopSession(
                SdkParamsCenter.Encrypt.EncryptStopSession()
                        .setCallID(callID),
                new SdkCallback<SdpMessageCmStopSessionRsp>() {
                    @Override
                    public void onSuccess(SdpMessageCmStopSessionRsp sdpMessageCmStopSessionRsp) {
                        Logger.log("ApiMediaPlayerCore stopPlayImpl stop session  success " + sdpMessageCmStopSessionRsp);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        Logger.log("ApiMediaPlayerCore stopPlayImpl stop session  error " + errorInfo);
                    }
                }
        );
    }


    @Override
    public void stopPlay(int sessionId) {
        // User stops are marked isFromUser true, while a stop on reaching the range end uses
        // false.
        stopPlayImpl(sessionId, true);
    }

    @Override
    public HYPlayer setPreviewWindow(final int key, TextureView playerView) {
        // Only a stored session can change view; a call for an unknown or stopped session does
        // nothing but log.
        Config config = mConfigs.get(key);
        if (config == null) {
            Logger.log("ApiMediaPlayerCore setPreviewWindow fail not find the target playingvideo...");
            return this;
        }

        if (config.mPlayerView != playerView) {
            Logger.log("ApiMediaPlayerCore setPreviewWindow textureView " + playerView + " " + key);
            if (config.mPlayerView != null) {
                // The old view's listener is detached so its surface events no longer act on this
                // session.
                config.mPlayerView.setSurfaceTextureListener(null);
            }

            config.mPlayerView = playerView;

            SDKUtils.showFrame(config.mPlayerView);

            // A null view moves the session to background playback by clearing the native surface.
            if (null == config.mPlayerView) {
                mConfigs.get(key).playStatus = PlayingType.Background;
                JniIntf.SetPlayerSurface(key, null);
                Logger.log("ApiMediaPlayerCore setPreviewWindow null to play background... " + key);
            } else if (config.mPlayerView.isAvailable()) {
                // If creating or attaching the surface throws, the exception is swallowed and
                // playStatus keeps its previous value.
                try {
                    JniIntf.SetPlayerSurface(key,
                            new Surface(config.mPlayerView.getSurfaceTexture()));
                    config.playStatus = PlayingType.Foreground;
                } catch (Exception e) {
                }
                Logger.log("ApiMediaPlayerCore setPreviewWindow not null to play foreground..." + key);
            } else {
                Logger.log("ApiMediaPlayerCore setPreviewWindow not null but not available waiting...");
                // Unlike the listener from startPlay, this one never restarts playback. If the
                // session has stopped before the surface appears, it only logs.
                config.mPlayerView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                        if (isPlayStarted(key)) {
                            Logger.log("ApiMediaPlayerCore PlayerView Is Available Set Video Preview Texture ");
                            JniIntf.SetPlayerSurface(key, new Surface(surface));
                            mConfigs.get(key).playStatus = PlayingType.Foreground;
                        } else {
                            Logger.log("ApiMediaPlayerCore PlayerView Is Available But Video Has Stopped");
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

        } else {
            Logger.log("ApiMediaPlayerCore setPreviewWindow set the same preview...");
        }
        return this;
    }

    /**
     * 当前播放的视频 回看(暂停/恢复)
     */
    @Override
    public HYPlayer pausePlay(int sessionId, boolean isPause) {
        // The paused flag is stored per config so isPaused can report it; a negative id pauses or
        // resumes every stored session.
        if (sessionId < 0) {
            Logger.log("ApiMediaPlayerCore PausePlay All Videos Value Of IsPaused " + isPause);
            Iterator<Map.Entry<Integer, Config>> ite = mConfigs.entrySet().iterator();
            while (ite.hasNext()) {
                Config config = ite.next().getValue();
                JniIntf.PausePlayer(config.getSessionId(), isPause);
                config.isPlayPaused = isPause;
            }
        } else {
            Logger.log("ApiMediaPlayerCore PausePlay Target Video Value Of IsPaused " + isPause);
            Config pconfig = mConfigs.get(sessionId);
            if (pconfig != null) {
                JniIntf.PausePlayer(sessionId, isPause);
                pconfig.isPlayPaused = isPause;
            }
        }


        return this;
    }

    /**
     * 设置播放流
     */
    @Override
    public HYPlayer setPlayStream(int sessionId, int streamIndex) {
        // The stream index goes to the native player as the transcoding level; nothing is recorded
        // in the config.
        if (sessionId < 0) {
            Logger.log("ApiMediaPlayerCore setPlayStream All Videos Value Of Level " + streamIndex);
            Iterator<Map.Entry<Integer, Config>> ite = mConfigs.entrySet().iterator();
            while (ite.hasNext()) {
                Config config = ite.next().getValue();
                JniIntf.SetPlayerProperty(config.getSessionId(), JniIntf.PLAYER_PROPERTY_TRANSCODING,
                        AVPlayerParameters.TRANSCODING_OPTION_LEVEL, streamIndex);
            }
        } else {
            Logger.log("ApiMediaPlayerCore setPlayStream Target Video Value Of Level " + streamIndex);
            Config pconfig = mConfigs.get(sessionId);
            if (pconfig != null) {
                JniIntf.SetPlayerProperty(sessionId, JniIntf.PLAYER_PROPERTY_TRANSCODING,
                        AVPlayerParameters.TRANSCODING_OPTION_LEVEL, streamIndex);
            }
        }
        return this;
    }

    /**
     * 设置当前播放的视频 播放进度(回看/文件)
     */
    @Override
    public HYPlayer setPlayProgress(int sessionId, int progress) {
        if (sessionId < 0) {
            Logger.log("ApiMediaPlayerCore SetPlayProgress All Videos Value Of Progress " + progress);
            Iterator<Map.Entry<Integer, Config>> ite = mConfigs.entrySet().iterator();
            while (ite.hasNext()) {
                Config config = ite.next().getValue();
                // The progress is passed straight to the native player; mCurrentTimeProgress
                // changes only when a later play-time notice arrives.
                JniIntf.SetPlayTime(config.getSessionId(), progress);
            }
        } else {
            Logger.log("ApiMediaPlayerCore SetPlayProgress Target Video Value Of Progress " + progress);
            Config pconfig = mConfigs.get(sessionId);
            if (pconfig != null) {
                JniIntf.SetPlayTime(sessionId, progress);
            }
        }


        return this;
    }

    @Override
    public HYPlayer toggleAudioOn(int sessionId) {

        // Each session flips its own flag, so mixed states stay mixed: with A on and B off, a
        // negative id leaves A off and B on. setAudioOn gives one value everywhere.
        if (sessionId < 0) {
            Logger.log("ApiMediaPlayerCore ToggleAudioOn All Videos");
            Iterator<Map.Entry<Integer, Config>> ite = mConfigs.entrySet().iterator();
            while (ite.hasNext()) {
                Map.Entry<Integer, Config> next = ite.next();
                Config config = next.getValue();

                config.isAudioOn = !config.isAudioOn;
                JniIntf.SetPlayerProperty(next.getKey(),
                        2,
                        config.isAudioOn ? 0 : 1,
                        0);
            }
        } else {
            Config config = mConfigs.get(sessionId);
            Logger.log("ApiMediaPlayerCore ToggleAudioOn Target Video");
            if (config != null) {
                config.isAudioOn = !config.isAudioOn;
                JniIntf.SetPlayerProperty(sessionId,
                        2,
                        config.isAudioOn ? 0 : 1,
                        0);
            }

        }


        return this;
    }

    @Override
    public HYPlayer setAudioOn(int sessionId, boolean isOn) {

        // A negative id sets the same value on every stored session.
        if (sessionId < 0) {
            Logger.log("ApiMediaPlayerCore SetAudioOn All Videos Value Of IsAudioOn " + isOn);
            Iterator<Map.Entry<Integer, Config>> ite = mConfigs.entrySet().iterator();
            while (ite.hasNext()) {
                Map.Entry<Integer, Config> next = ite.next();
                Config config = next.getValue();
                config.isAudioOn = isOn;
                JniIntf.SetPlayerProperty(next.getKey(),
                        2,
                        config.isAudioOn ? 0 : 1,
                        0);
            }
        } else {
            Logger.log("ApiMediaPlayerCore SetAudioOn Target Video Value Of IsAudioOn " + isOn);
            Config config = mConfigs.get(sessionId);
            if (config != null) {
                config.isAudioOn = isOn;
                JniIntf.SetPlayerProperty(sessionId,
                        2,
                        config.isAudioOn ? 0 : 1,
                        0);
            }

        }
        return this;
    }

    @Override
    public boolean isAudioOn(int sessionId) {
        Config config = mConfigs.get(sessionId);
        // Unknown sessions report audio off.
        return null != config && config.isAudioOn;
    }

    /**
     * 是否正在播放
     */
    @Override
    public boolean isPlayStarted(int sessionId) {
        // True from startPlayImp until a stop, a failed start or reset; a start still waiting on
        // encryption reports false.
        return mConfigs.get(sessionId) != null;
    }

    /**
     * 是否暂停了
     */
    @Override
    public boolean isPaused(int sessionId) {
        Config config = mConfigs.get(sessionId);
        // Unknown sessions count as paused, so false means a stored session that is not paused.
        return config == null || config.isPlayPaused;
    }

    /**
     * 播放类型
     */
    @Override
    public PlayingType playingStatus(int sessionId) {
        Config config = mConfigs.get(sessionId);
        // Unknown when the session is not stored; otherwise the value set at start or by later
        // surface changes.
        return config == null ? PlayingType.Unknown : config.playStatus;
    }

    /**
     * 回看/文件类型
     */
    @Override
    public Source playSourceType(int sessionId) {
        Config config = mConfigs.get(sessionId);
        // Unknown when the session is not stored; otherwise the config's source type.
        return config == null ? Source.Unknown : config.mType;
    }
}
