/*
 * Plays one meeting participant's live stream through the HYClient player and reports its audio
 * and video state to a host that implements LivePlayerCallback. startPlay builds the VideoParams
 * on a first start, or only moves the preview window and changes the scale on later calls.
 * mVideoCallback handles the player's status messages, keeps the mAVFlags bit mask (1 for audio, 2
 * for video) in step with them and the user's mic status, and pushes the result through
 * updatePlayerState. stopPlay releases the params and resets state so the next startPlay builds
 * fresh ones.
 */
package com.syrino.ecs_c04.ui.meet;

import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMsgAudioVadActivityNotify;
import com.syrino.cmf.sdp.SdpMsgGetMediaInfoRsp;
import com.syrino.cmf.sdp.SdpMsgNotifyStreamInfo;
import com.syrino.cmf.sdp.SdpMsgStopPlayRsp;
import com.syrino.cmf.sdp.SdpMsgStreamVideoPrerolled;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.media.player.Player;
import com.syrino.sdk.media.player.msg.SdkMsgNotifyStreamStatus;
import com.syrino.sdk.media.player.sdk.VideoDebugInfoCallback;
import com.syrino.sdk.media.player.sdk.mix.VideoCallbackWrapper;
import com.syrino.sdk.media.player.sdk.params.base.VideoParams;
import com.syrino.sdk.media.player.sdk.params.device.DeviceReal;
import com.syrino.sdk.media.player.sdk.params.user.UserReal;
import com.syrino.sdk.sdpmsgs.meet.CGetMeetingInfoRsp;
import com.syrino.sdk.sdpmsgs.video.CGetMobileDeviceMediaAddrReq;

public class PlayerSession {

    /**
     * Tag for the debug-level log lines; error-level lines use their own tag.
     */
    final static String TAG = "PLAYER";
    /**
     * Stream width and height come from SdpMsgNotifyStreamInfo and feed the texture sizing in
     * resetTextureWidthHight.
     */
    public int mStreamWidth;
    public int mstreamHeight;
    /**
     * Index passed to getUserInfo and reported in every host callback.
     */
    private int mUserIndex;
    private VideoParams mVideoParam;
    private LivePlayerCallback mLiveCallback;
    /**
     * Aspect ratio 16:9 for landscape; resetTextureWidthHight swaps it to 9:16 when the host is
     * not landscape.
     */
    private int mRatioWidth = 16;
    private int mRatioHeight = 9;
    /**
     * 0 means idle and startPlay sets 1; a value of 0 or below makes startPlay take the
     * fresh-start branch.
     */
    private int mState = 0;
    /**
     * -1 until startPlay records a scale; onSuccess re-applies it with setPlayStream only when it
     * is positive.
     */
    private int mScaleOption = -1;
    /**
     * Starts at 65535; a negative id means playing with no preview view.
     */
    private int mVideoId = 65535;
    /**
     * Bit 1 is audio and bit 2 is video; startPlay ORs 256 on top when it reports a start or a
     * window change.
     */
    private int mAVFlags = 0;
    private CGetMobileDeviceMediaAddrReq.CMobileDeviceInfoReq mMobileDeviceInfoReq;
    /**
     * Copied into the player config both at start and again in onSuccess.
     */
    int dynamicUrlType = 0;

    public PlayerSession(int index, LivePlayerCallback cb) {
        mLiveCallback = cb;
        mUserIndex = index;
        mState = 0;
    }

    public PlayerSession(int index, LivePlayerCallback cb, CGetMobileDeviceMediaAddrReq.CMobileDeviceInfoReq deviceInfoReq) {
        mLiveCallback = cb;
        mUserIndex = index;
        mState = 0;
        mMobileDeviceInfoReq = deviceInfoReq;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {

        // Only assigns the value; changing state has no other side effect.
        if (mState != state) {
            mState = state;
        }

    }


    public void setDynamicUrlType(int dynamicUrlType) {
        this.dynamicUrlType = dynamicUrlType;
    }

    public void setMobileDeviceInfoReq(CGetMobileDeviceMediaAddrReq.CMobileDeviceInfoReq mobileDeviceInfoReq) {
        this.mMobileDeviceInfoReq = mobileDeviceInfoReq;
    }

    /**
     * Registered as the mix callback on every VideoParams that startPlay builds, so all player
     * events for this session arrive here.
     */
    private VideoCallbackWrapper mVideoCallback = new VideoCallbackWrapper() {
        @Override
        public void onSuccess(VideoParams p) {
            super.onSuccess(p);
            Logger.err("AHT", "PlayerSession onSuccess: mVideoId " + mVideoId + " ,resourcePath " + p.getResourcePath() + " ,sessionId " + p.getHYPlayerConfig().getSessionId());
            // Keeps the params the player hands back, replacing the ones startPlay built.
            mVideoParam = p;
            if (mScaleOption > 0) {
                HYClient.getHYPlayer().setPlayStream(mScaleOption, mVideoParam);
            }
            mVideoParam.getHYPlayerConfig().setDynamicUrlType(dynamicUrlType);
            mVideoParam.getHYPlayerConfig().setMobileDeviceInfoReq(mMobileDeviceInfoReq);
            // Audio is turned on unless the host reports mute.
            HYClient.getHYPlayer().setAudioOn(mLiveCallback.isAudioMute() ? false : true, mVideoParam);
        }

        @Override
        public void onError(VideoParams p, SdkCallback.ErrorInfo errorInfo) {
            Logger.err("AHT", "PlayerSession onError: mVideoId " + mVideoId + " ,resourcePath " + p.getResourcePath() + " ,errorInfo " + errorInfo.getMessage() + " ,sessionId " + p.getHYPlayerConfig().getSessionId());
            super.onError(p, errorInfo);
            // Reports -1 as the flags so the host can tell that playback failed.
            mLiveCallback.updatePlayerState(mUserIndex, mVideoId, -1);
        }


        @Override
        public void onVideoStatusChanged(VideoParams p, SdpMessageBase status) {
            super.onVideoStatusChanged(p, status);
            if (status instanceof SdkMsgNotifyStreamStatus) {
                SdkMsgNotifyStreamStatus streamStatus = (SdkMsgNotifyStreamStatus) status;
                // Example: audio on and video off gives 1; if the user's nMicStatus is 0, bit 1 is
                // then cleared, leaving 0.
                int flags = (streamStatus.isAudioOn ? 1 : 0) | (streamStatus.isVideoOn ? 2 : 0);

                CGetMeetingInfoRsp.UserInfo info = mLiveCallback.getUserInfo(mUserIndex);
                if (info != null) {
                    if (info.nMicStatus == 0)
                        flags &= ~1;
                }
                mAVFlags = flags;
                Logger.err("AHT", "PlayerSession onVideoStatusChanged: mVideoId " + mVideoId + " ,sessionId " + p.getHYPlayerConfig().getSessionId() + " , mAVFlags " + mAVFlags);
                if (info != null) {
                    Logger.debug(TAG, "PlayerSession onVideoStatusChanged: info.nMicStatus " + info.nMicStatus + " ,info.nMuteStatus " + info.nMuteStatus + " ,info.nCameraStatus " + info.nCameraStatus);
                }
                mLiveCallback.updatePlayerState(mUserIndex, mVideoId, flags);
            } else if (status instanceof SdpMsgStreamVideoPrerolled) {
                // A non-zero preroll video state sets bit 2 and zero clears it; bit 1 then follows
                // mic status, but only when user info is found.
                int s = ((SdpMsgStreamVideoPrerolled) status).m_nVideoState;

                if (s != 0) {
                    mAVFlags |= 2;
                } else {
                    mAVFlags &= ~2;
                }

                CGetMeetingInfoRsp.UserInfo info = mLiveCallback.getUserInfo(mUserIndex);
                if (info != null) {
                    if (info.nMicStatus != 0) {
                        mAVFlags |= 1;
                    } else {
                        mAVFlags &= ~1;
                    }
                }
                mLiveCallback.updatePlayerState(mUserIndex, mVideoId, mAVFlags);
            } else if (status instanceof SdpMsgStopPlayRsp) {
                CGetMeetingInfoRsp.UserInfo info = mLiveCallback.getUserInfo(mUserIndex);
                Logger.err("AHT", "PlayerSession stop play：" + (info != null ? info.strUserName : null));
            } else if (status instanceof SdpMsgAudioVadActivityNotify) {
                SdpMsgAudioVadActivityNotify activityNotify = (SdpMsgAudioVadActivityNotify) status;
                // Handles only voice-activity notices whose session id matches this player's
                // session.
                if (mVideoParam.getSessionID() == activityNotify.m_nSessionId) {
                    CGetMeetingInfoRsp.UserInfo info = mLiveCallback.getUserInfo(mUserIndex);
                    if (info != null) {
                        if (info.nMicStatus == 0)
                            mAVFlags &= ~1;
                    }
                    mLiveCallback.updateAudioAvd(mUserIndex, mVideoId, mAVFlags, activityNotify.m_nVadActivity);
                }
            } else if (status instanceof SdpMsgNotifyStreamInfo) {
                // A new stream size triggers a re-fit of the texture view to its parent.
                mStreamWidth = ((SdpMsgNotifyStreamInfo) status).m_nWidth;
                mstreamHeight = ((SdpMsgNotifyStreamInfo) status).m_nHeight;
                CGetMeetingInfoRsp.UserInfo info = mLiveCallback.getUserInfo(mUserIndex);
                Logger.debug(TAG, "PlayerSession StreamInfo：" +
                        "userName " + (info != null ? info.strUserName : null) +
                        " ,sessionId " + p.getHYPlayerConfig().getSessionId() + " ,width " + mStreamWidth + " ,height " + mstreamHeight);
                resetTextureWidthHight();
            }
        }
    };


    /**
     * Fits the texture view inside its parent FrameLayout with an 8 px margin. Example in
     * landscape: with a 1920x800 stream in an 800x600 parent, 1920*9 > 800*16 so the stream is
     * wider than 16:9; width becomes 792 and height becomes 800*800/1920-8, which is 325.
     */
    private void resetTextureWidthHight() {
        TextureView textureView = mLiveCallback.getPlayerTextureView(mVideoId);
        if (null == textureView) return;
        FrameLayout fl = (FrameLayout) textureView.getParent();
        if (null == fl) return;
        int pWidth = fl.getWidth();
        int pHeight = fl.getHeight();
        Logger.debug(TAG, "PlayerSession StreamInfo：reset W/H start " +
                ", pWidth " + pWidth + " ,pHeight " + pHeight);
        ViewGroup.LayoutParams params = textureView.getLayoutParams();
        int ratioWidth = mLiveCallback.isLandscape1() ? mRatioWidth : mRatioHeight;
        int ratioHeight = mLiveCallback.isLandscape1() ? mRatioHeight : mRatioWidth;
        int tempW, tempH;
        // Comparing cross products decides whether the stream is wider than the target ratio
        // without dividing.
        if (mStreamWidth * ratioHeight > mstreamHeight * ratioWidth) {
            tempW = pWidth - 8;
            tempH = (int) (pWidth * mstreamHeight * 1.0f / mStreamWidth - 8);
        } else {
            tempW = (int) (pHeight * mStreamWidth * 1.0f / mstreamHeight - 8);
            tempH = pHeight - 8;
        }
        // A size within 24 px of the parent edge snaps to the parent size minus 8. Example: a
        // 1280x720 stream in an 800x600 parent gives width 1058, which is at least 776, so it
        // snaps to 792.
        if (pWidth - 24 <= tempW) {
            tempW = pWidth - 8;
        }
        if (pHeight - 24 <= tempH) {
            tempH = pHeight - 8;
        }
        // Layout params are set only when the size differs, so an unchanged size requests no new
        // layout.
        if (tempW != params.width || tempH != params.height) {
            params.width = tempW;
            params.height = tempH;
            textureView.setLayoutParams(params);
            Logger.debug(TAG, "PlayerSession StreamInfo：reset W/H success " +
                    ", params.width " + params.width + " ,params.height " + params.height);
        } else {
            Logger.debug(TAG, "PlayerSession StreamInfo：reset W/H Cancel" +
                    ", tempW " + tempW + " ,tempH " + tempH + " ,params.width " + params.width + " ,params.height " + params.height);
        }
    }

    public int getUserIndex() {
        return mUserIndex;
    }

    public void setUserIndex(int index) {
        mUserIndex = index;
    }

    /**
     * Clearing mVideoParam makes the next startPlay build new params; the host is then told the
     * flags are 0.
     */
    public void stopPlay() {
        if (null != mVideoParam) {
            HYClient.getHYPlayer().stopPlay(null, mVideoParam);
            mVideoParam = null;
        }

        setState(0);
        mAVFlags = 0;
        mLiveCallback.updatePlayerState(mUserIndex, mVideoId, mAVFlags);
    }

    public void startPlay(int videoId, int scaleOpt) {


        CGetMeetingInfoRsp.UserInfo info = mLiveCallback.getUserInfo(mUserIndex);
        // Without user info the call does nothing and the state is left as it was.
        if (null == info) {
            Logger.err("AHT", "PlayerSession user not found: " + videoId);
            return;
        }
        // Bit 256 is reported along with the A/V bits when a play starts or moves to a new
        // non-negative view.
        int change = 256;
        // Idle or stopped sessions start playback from the beginning; a running session only
        // updates its window and scale.
        if (mState <= 0) {
            if (null == mVideoParam) {
                // A device type of 3 is played as a device stream over TCP; the user id must split
                // into exactly four dash-separated parts, or the codes are left unset.
                if (info.nDevType == 3) {
                    // device user id is "domain-device-channel-stream"
                    mVideoParam = Player.Params.TypeDeviceReal();
                    mVideoParam.setMixCallback(mVideoCallback);
                    String[] temp = info.strUserID.split("-");
                    if (temp.length == 4) {
                        ((DeviceReal) mVideoParam).setDomainCode(temp[0]);
                        ((DeviceReal) mVideoParam).setDeviceCode(temp[1]);
                        ((DeviceReal) mVideoParam).setChannelCode(temp[2]);
                        ((DeviceReal) mVideoParam).setStreamCode(temp[3]);
                    }
                    mVideoParam.getHYPlayerConfig().setTcpPlayer(true);
                    mVideoParam.setIsIPCDevice(true);
                } else {
                    // Any other type is played as a user stream, located by its domain code and
                    // token id.
                    mVideoParam = Player.Params.TypeUserReal();
                    mVideoParam.setMixCallback(mVideoCallback);
                    ((UserReal) mVideoParam).setUserDomainCode(info.strUserDomainCode);
                    ((UserReal) mVideoParam).setUserTokenID(info.strUserTokenID);
                    mVideoParam.getHYPlayerConfig().setTcpPlayer(false);
                    mVideoParam.setIsIPCDevice(false);
                }
            }
            mVideoParam.getHYPlayerConfig().setAudioOn(mLiveCallback.isAudioMute() ? false : true);
            mVideoParam.getHYPlayerConfig().setDynamicUrlType(dynamicUrlType);
            mVideoParam.getHYPlayerConfig().setMobileDeviceInfoReq(mMobileDeviceInfoReq);
            // A scale of 0 or below turns transcoding off; a positive scale turns it on, using
            // that scale size and transcode option 2.
            if (scaleOpt <= 0) {
                mVideoParam.getHYPlayerConfig().setTranscode(false);
                mVideoParam.getHYPlayerConfig().setTranscodeScaleSize(0);
            } else {
                mVideoParam.getHYPlayerConfig().setTranscode(true);
                mVideoParam.getHYPlayerConfig().setTranscodeScaleSize(scaleOpt);
                mVideoParam.getHYPlayerConfig().setTranscodeOption(2);
            }
            // A negative videoId starts playback without a preview surface.
            if (videoId >= 0) {
                mVideoParam.setPreview(mLiveCallback.getPlayerTextureView(videoId));
            } else {
                mVideoParam.setPreview(null);
            }
            HYClient.getHYPlayer().startPlay(mVideoParam);

            // The view and scale are recorded only after the start request has been issued.
            mVideoId = videoId;
            mScaleOption = scaleOpt;
            mAVFlags = 0;
            Logger.err("AHT", "PlayerSession 00000 mState: " + mState + " ,username " + info.strUserName + " ,videoId " + videoId + " ,scaleOpt " + scaleOpt + " ,sessionID " + mVideoParam.getHYPlayerConfig().getSessionId());
            setState(1);
        } else {

            // While running, the window is moved only when the view id changes; moving to a
            // negative id detaches the preview and reports no 256 bit.
            if (videoId != mVideoId) {
                mVideoId = videoId;

                mVideoParam.setPreview(mVideoId < 0 ? null : mLiveCallback.getPlayerTextureView(mVideoId));
                HYClient.getHYPlayer().setPlayWindow(mVideoParam, mVideoParam.getPreview());
                change = mVideoId < 0 ? 0 : 256;
            } else {
                change = 0;
            }

            // A negative scale keeps the current stream, so callers can pass -1 to change only the
            // view.
            if (scaleOpt != mScaleOption && scaleOpt >= 0) {
                HYClient.getHYPlayer().setPlayStream(scaleOpt, mVideoParam);
                mScaleOption = scaleOpt;
            }
            Logger.err("AHT", "PlayerSession 11111 mState: " + mState + " ,username " + info.strUserName + " ,videoId " + videoId + " ,scaleOpt " + scaleOpt + " ,sessionID " + mVideoParam.getHYPlayerConfig().getSessionId());
        }

        // On both branches bit 1 is synced to the user's mic status before the state is reported.
        if (info.nMicStatus != 0) {
            mAVFlags |= 1;
        } else {
            mAVFlags &= ~1;
        }
        if (mVideoId >= 0) {
            // Clears any shown media info for the view by passing null.
            mLiveCallback.updateMediaInfo(mUserIndex, mVideoId, null);
        }
        Logger.debug("AHT", "PlayerSession 22222 ,username " + info.strUserName + " ,mAVFlags " + (mAVFlags | change));
        // Example: a fresh start with the mic on reports 1 | 256 = 257.
        mLiveCallback.updatePlayerState(mUserIndex, mVideoId, mAVFlags | change);

    }


    /**
     * Re-reports the current flags without the 256 bit.
     */
    public void requestLayoutUpdate() {
        mLiveCallback.updatePlayerState(mUserIndex, mVideoId, mAVFlags);
    }

    /**
     * A positive value requests media info, which arrives asynchronously in
     * mVideoDebugInfoCallback; 0 clears the display; negative values do nothing.
     */
    public void queryMediaInfo(int show) {
        if (show > 0) {
            if (null != mVideoParam) {
                HYClient.getHYPlayer().requestMediaInfo(mVideoDebugInfoCallback, mVideoParam);
            }
        } else if (show == 0) {
            if (mVideoId >= 0) {
                mLiveCallback.updateMediaInfo(mUserIndex, mVideoId, null);
            }
        }

    }

    /**
     * Implemented by the host, which owns the views, the user list and the UI state updates.
     */
    public interface LivePlayerCallback {
        TextureView getPlayerTextureView(int view);

        boolean isAudioMute();

        boolean isLandscape1();

        /**
         * Called here with the user index, not a view id.
         */
        CGetMeetingInfoRsp.UserInfo getUserInfo(int videoId);

        void updatePlayerState(int userIndex, int videoId, int flags);

        void updateAudioAvd(int userIndex, int videoId, int flags, int avd);

        void updateMediaInfo(int userIndex, int videoId, SdpMsgGetMediaInfoRsp getMediaInfoRsp);

    }

    /**
     * Forwards a media-info response to the host using the session's current user index and view
     * id.
     */
    private VideoDebugInfoCallback mVideoDebugInfoCallback = new VideoDebugInfoCallback() {

        @Override
        public void onGetMediaInfoSuccess(VideoParams p, SdpMsgGetMediaInfoRsp getMediaInfoRsp) {
            Logger.err("AHT", "PlayerSession 7777 : vedio_w " + getMediaInfoRsp.m_nVideoWidth + " ,vedio_H " + getMediaInfoRsp.m_nVideoHeight);
            mLiveCallback.updateMediaInfo(mUserIndex, mVideoId, getMediaInfoRsp);
        }
    };
}
