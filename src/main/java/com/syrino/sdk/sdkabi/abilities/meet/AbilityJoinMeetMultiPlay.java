/*
 * Joins a meeting, or sends a refusal, and then tracks that meeting until it ends. When the user
 * agrees, invoke subscribes to meeting notifications and starts capture, and sends the join
 * request only from the capture callbacks. A refusal sends the request straight away. A successful
 * join response starts a 5-second Timer whose task posts to mHandler, and mHandler sends each
 * keep-alive request. Notifications are passed to mCallback only when they name this meeting, and
 * a kick, a finished meeting, a delivery error or a failure all end in destruct. destruct clears
 * mParam, and several callbacks check mParam for null to ignore events that arrive after teardown.
 */
package com.syrino.sdk.sdkabi.abilities.meet;

import android.os.Handler;
import android.os.Message;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.media.capture.$$HYCaptureImpl;
import com.syrino.sdk.media.capture.Capture;
import com.syrino.sdk.media.capture.HYCapture;
import com.syrino.sdk.sdkabi._api.ApiMeet;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdkabi._params.SdkParamsCenter;
import com.syrino.sdk.sdkabi._params.meet.ParamsJoinMeetMultiPlay;
import com.syrino.sdk.sdkabi._params.meet.ParamsMeetKeepAlive;
import com.syrino.sdk.sdkabi.abilities.meet.callback.CallbackJoinMeet;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.meet.CGetMeetingInfoRsp;
import com.syrino.sdk.sdpmsgs.meet.CJoinMeetingRsp;
import com.syrino.sdk.sdpmsgs.meet.CMeetingKeepAliveRsp;
import com.syrino.sdk.sdpmsgs.meet.CNotifyKickUserMeeting;
import com.syrino.sdk.sdpmsgs.meet.CNotifyMeetingPushVideo;
import com.syrino.sdk.sdpmsgs.meet.CNotifyMeetingRaiseInfo;
import com.syrino.sdk.sdpmsgs.meet.CNotifyMeetingStatusInfo;
import com.syrino.sdk.sdpmsgs.meet.CNotifyPeerUserMeetingInfo;
import com.syrino.sdk.sdpmsgs.video.CGetMobileDeviceMediaAddrReq;
import com.syrino.sdk.sdpmsgs.video.CStartMobileCaptureRsp;
import com.syrino.sdk.sdpmsgs.whiteboard.CNotifyWhiteboardStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AbilityJoinMeetMultiPlay extends SdkBaseAbility {

    /**
     * Parameters from invoke. It stays set until destruct sets it to null, and the capture,
     * keep-alive and notification handlers treat null as a sign that the ability is already torn
     * down.
     */
    ParamsJoinMeetMultiPlay mParam;

    /**
     * The caller's callback cast to CallbackJoinMeet. It is set only after validation passes and
     * is cleared in destruct, so every call on it is guarded by a null check.
     */
    CallbackJoinMeet mCallback;

    /**
     * The shared capture's video and audio on-states, read right after the join or refuse request
     * is sent. While capture is still running, destruct turns audio and video back to these
     * values, so the meeting's media mode does not outlast the meeting.
     */
    boolean isCapturedStatusVideoOn;
    boolean isCapturedStatusAudioOn;
    /**
     * Keep-alive result codes that are passed to mCallback.onError. Any other keep-alive error
     * only stops the heartbeat without telling the caller.
     */
    final static int RET_MBE_SERVICE_SESSION_NOT_EXIST_ERROR = 1720310003;
    final static int RET_MBE_SERVICE_MEETING_USER_NOT_EXIST_ERROR = 1720410017;
    /**
     * Heartbeat timer. It is created on a successful join response and stopped by cancelTimer, and
     * the reference is kept after cancel.
     */
    Timer mTimer;

    @Override
    public Object invoke(Map<String, Object> args, SdkCallback callback) {
        Logger.log("ApiMeet Module JoinMeet");
        // The "param" entry must be a ParamsJoinMeetMultiPlay, or the cast throws
        // ClassCastException.
        mParam = (ParamsJoinMeetMultiPlay) args.get("param");
        // Invalid parameters tear the ability down before anything is sent. mCallback is still
        // null at this point, so destruct fires no onMeetFinished.
        if (!mParam.assertValidate(callback)) {
            destruct();
            return this;
        }
        mCallback = (CallbackJoinMeet) callback;
        // Notification subscriptions are made only on the agree path; the refusal branch registers
        // none.
        if (mParam.isAgree()) {
            registerNotify(CNotifyMeetingStatusInfo.SelfMessageId);
            registerNotify(CNotifyKickUserMeeting.SelfMessageId);
            registerNotify(CNotifyPeerUserMeetingInfo.SelfMessageId);
            registerNotify(CNotifyMeetingRaiseInfo.SelfMessageId);
            registerNotify(CNotifyMeetingPushVideo.SelfMessageId);
            registerNotify(CNotifyWhiteboardStatus.SelfMessageId);
            SdkBaseParams.MediaMode enum_MediaMode = mParam.getMediaMode();
            // Audio maps to audio only, Video to video only, and AudioAndVideo to both; any other
            // mode leaves both flags false.
            boolean isEnableAudio = enum_MediaMode == SdkBaseParams.MediaMode.Audio
                    || enum_MediaMode == SdkBaseParams.MediaMode.AudioAndVideo;
            boolean isEnableVideo = enum_MediaMode == SdkBaseParams.MediaMode.Video
                    || enum_MediaMode == SdkBaseParams.MediaMode.AudioAndVideo;

            Logger.log("ApiMeet Module JoinMeet Agree -> StartCapture MediaMode "
                    + enum_MediaMode);
            // Capture is marked as a meeting capture for this meeting ID, with server recording
            // turned off.
            Capture.Params capture = Capture.Params
                    .get()
                    .setTrunkMessage(mParam.getCaptureTrunkMessage())
                    .setPreview(mParam.getCapturePreview())
                    .setAudioAmplitude(mParam.isEnableAudioAmplitude())
                    .setAudioOn(isEnableAudio)
                    .setVideoOn(isEnableVideo)
                    .setCameraIndex(mParam.getCameraIndex())
                    .setCaptureVideoScaleType(mParam.getCaptureVideoScaleType())
                    .setCaptureOrientation(mParam.getCaptureOrientation())
                    .setEnableServerRecord(false)
                    .setMeet(true).setMeetId(mParam.getMeetID());
            CGetMobileDeviceMediaAddrReq.CMobileDeviceInfoReq req = new CGetMobileDeviceMediaAddrReq.CMobileDeviceInfoReq(1, mParam.getMeetID(), mParam.getMeetDomainCode());
            // The device-info request carries this meeting's ID and domain code on the capture
            // config before capture starts.
            capture.getHYCaptureConfig().setMobileDeviceInfoReq(req);

            // The join request goes out only from onSuccess or onRepeatCapture, so on this path
            // nothing is sent until capture has answered.
            HYClient.getHYCapture().startCapture(capture, new Capture.Callback() {
                @Override
                public void onCaptureStatusChanged(SdpMessageBase message) {
                    Logger.log("ApiMeet Module JoinMeet -> StartCapture -> CaptureStatusChanged");
                    if (mCallback != null) {
                        mCallback.onCaptureStatusChanged(message);
                    }
                }

                @Override
                public void onSuccess(CStartMobileCaptureRsp result) {
                    Logger.log("ApiMeet Module JoinMeet -> StartCapture -> NewCapture");
                    // mParam is null if destruct ran, for example through cancel or an error,
                    // while capture was still starting; the join is then dropped.
                    if (mParam == null) {
                        Logger.log("ApiMeet Module JoinMeet -> StartCapture -> NewCapture -> mParam Is Null Ignore");
                        return;
                    }
                    sendMessage(mParam.build());
                    // These states are read after the request is sent, so destruct restores the
                    // capture to how it stood at join time.
                    isCapturedStatusVideoOn = HYClient.getHYCapture().isCaptureVideoOn();
                    isCapturedStatusAudioOn = HYClient.getHYCapture().isCaptureAudioOn();
                }

                @Override
                public void onError(SdkCallback.ErrorInfo error) {
                    Logger.log("ApiMeet Module JoinMeet -> StartCapture -> Error " + error.toString());
                    if (mCallback != null) {
                        mCallback.onError(error);
                    }
                    // A capture failure ends the ability without ever sending the join request.
                    destruct();
                }

                @Override
                public void onRepeatCapture() {
                    Logger.log("ApiMeet Module JoinMeet -> StartCapture -> RepeatCapture");
                    if (mParam == null) {
                        Logger.log("ApiMeet Module JoinMeet -> StartCapture -> RepeatCapture -> mParam Is Null Ignore");
                        return;
                    }
                    sendMessage(mParam.build());
                    // The status callback is registered under this ability's hashCode, the same
                    // key that destruct removes, so status changes keep reaching mCallback.
                    $$HYCaptureImpl.get().addStatusNotifyCallback("" + AbilityJoinMeetMultiPlay.this.hashCode(), this);
                    isCapturedStatusVideoOn = HYClient.getHYCapture().isCaptureVideoOn();
                    isCapturedStatusAudioOn = HYClient.getHYCapture().isCaptureAudioOn();
                    // Only an automatic orientation request switches capture to follow the
                    // screen without checking; a fixed one keeps its orientation.
                    if (mParam.getCaptureOrientation() == HYCapture.CaptureOrientation.SCREEN_ORIENTATION_AUTO) {
                        HYClient.getHYCapture().setCaptureOrientationFollowScreen(
                                HYCapture.CheckMode.NotCheck, null);
                    }
                }

            });
        } else {
            Logger.log("ApiMeet Module JoinMeet Refuse");
            // On a refusal no capture is started, so the current on-states are saved as they are
            // before the refusal is sent.
            isCapturedStatusVideoOn = HYClient.getHYCapture().isCaptureVideoOn();
            isCapturedStatusAudioOn = HYClient.getHYCapture().isCaptureAudioOn();
            sendMessage(mParam.build());
        }
        return this;
    }

    @Override
    public void cancel() {
        if (mParam != null) {
            if (mParam.isAgree()) {
                HYClient.getModule(ApiMeet.class).quitMeeting(
                        SdkParamsCenter.Meet.QuitMeet().setMeetDomainCode(mParam.getMeetDomainCode())
                                .setMeetID(mParam.getMeetID()).setStopCapture(mParam.isAutoStopCapture()),
                        null);
                cancelTimer();
            } else
                super.cancel();
        } else
            super.cancel();
    }

    /**
     * The no-argument Handler is bound to the Looper of the thread that creates this ability.
     * Timer tasks run on the Timer's own thread and post here, so each keep-alive call is made on
     * that Looper's thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            Logger.log("ApiMeet Module JoinMeet -> MeetKeepAlive send Heartbeat... ");
            // The timer can still fire after destruct has cleared mParam. For example, after a
            // refusal destruct runs before the timer is scheduled, so the first tick at 5 s lands
            // here and stops it.
            if (mParam == null) {
                cancelTimer();
                return;
            }
            HYClient.getModule(ApiMeet.class).keepAlive(
                    new ParamsMeetKeepAlive().setnMeetingID(mParam.getMeetID())
                            .setStrMeetingDomainCode(mParam.getMeetDomainCode()),
                    new SdkCallback<CMeetingKeepAliveRsp>() {

                        @Override
                        public void onSuccess(CMeetingKeepAliveRsp cMeetingKeepAliveRsp) {
                            Logger.log("ApiMeet Module JoinMeet -> MeetKeepAlive send Heartbeat... success , MeetingId " + (mParam == null ? 0 : mParam.getMeetID()));
                        }

                        @Override
                        public void onError(SdkCallback.ErrorInfo errorInfo) {
                            int id = mParam == null ? 0 : mParam.getMeetID();
                            Logger.log("ApiMeet Module JoinMeet -> MeetKeepAlive send Heartbeat... onError " + errorInfo.toString()
                            + " \n   MeetingId " + id);
                            // 55270: keep-alive response
                            if (errorInfo.getRespMessageId() == CMeetingKeepAliveRsp.SelfMessageId) {
                                if (mCallback != null) {
                                    // Of these, only the two session or user not-exist codes reach
                                    // the caller. The ability is not destructed here; only the
                                    // heartbeat stops.
                                    if (errorInfo.getCode() == RET_MBE_SERVICE_SESSION_NOT_EXIST_ERROR
                                        || errorInfo.getCode() == RET_MBE_SERVICE_MEETING_USER_NOT_EXIST_ERROR) {
                                        mCallback.onError(errorInfo);
                                    }
                                }
                                cancelTimer();
                            }
                        }
                    });
        }
    };

    @Override
    public void onDispatchSdpMessage(final SdpMessageBase message, int sid) {
        switch (message.GetMessageType()) {
            case CJoinMeetingRsp.SelfMessageId: {
                CJoinMeetingRsp rsp = (CJoinMeetingRsp) message;
                // A result code of 0 means success, and anything else goes through performError,
                // which tears the ability down.
                if (rsp.nResultCode == 0) {
                    if (mParam.isAgree()) {
                        // Records this ability as the running meeting for this domain and ID. The
                        // kick, finish and delivery-error paths undo it with onMeetStop.
                        _RuntimeDataForMeet.INSTANCE.onMeetStart(
                                mParam.getMeetDomainCode(),
                                mParam.getMeetID(),
                                this
                        );
                        if (mCallback != null) {
                            mCallback.onSuccess(rsp);
                            // Meeting details are requested only when a callback exists. A good
                            // reply goes to onAfterSuccess, while a nonzero result code or a
                            // request error goes through performError.
                            HYClient.getModule(ApiMeet.class).requestMeetDetail(
                                    SdkParamsCenter.Meet.RequestMeetDetail()
                                            .setMeetDomainCode(mParam.getMeetDomainCode())
                                            .setMeetID(mParam.getMeetID()),
                                    new SdkCallback<CGetMeetingInfoRsp>() {
                                        @Override
                                        public void onSuccess(CGetMeetingInfoRsp cGetMeetingInfoRsp) {
                                            // The details call can succeed at transport level and
                                            // still carry a failing nResultCode, which is treated
                                            // the same as an error.
                                            if (cGetMeetingInfoRsp.nResultCode != 0) {
                                                performError(
                                                        cGetMeetingInfoRsp.nResultCode,
                                                        cGetMeetingInfoRsp.strResultDescribe,
                                                        cGetMeetingInfoRsp.m_nMessageType
                                                );
                                                return;
                                            }
                                            if (mCallback != null) {
                                                mCallback.onAfterSuccess(cGetMeetingInfoRsp);
                                            }
                                        }

                                        @Override
                                        public void onError(SdkCallback.ErrorInfo errorInfo) {
                                            performError(
                                                    errorInfo.getCode(),
                                                    errorInfo.getMessage(),
                                                    errorInfo.getRespMessageId()
                                            );
                                        }
                                    }
                            );
                        }
                    } else {
                        // A refusal is complete once the server accepts it, so success is reported
                        // and the ability is torn down at once.
                        if (mCallback != null) {
                            mCallback.onSuccess(rsp);
                        }
                        destruct();
                    }
                    // The timer is started for any successful response, refusals included. A
                    // second join response replaces the existing timer instead of adding another
                    // one.
                    if (mTimer == null) {
                        mTimer = new Timer();
                    } else {
                        mTimer.cancel();
                        // a cancelled Timer cannot be scheduled again
                        mTimer = new Timer();
                    }
                    // The first heartbeat fires 5000 ms after the join, then every 5000 ms: at 5
                    // s, 10 s, 15 s and so on.
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(0);
                        }
                    }, 5 * 1000, 5 * 1000);
                } else {
                    performError(rsp.nResultCode, rsp.strResultDescribe, rsp.GetMessageType());
                }
            }

            break;
            case CNotifyPeerUserMeetingInfo.SelfMessageId:
                CNotifyPeerUserMeetingInfo notifyPeerUserMeetingInfo = (CNotifyPeerUserMeetingInfo) message;
                // Notifications for another meeting, or for the same ID under another domain code,
                // are dropped; the return has the same effect as break.
                if (notifyPeerUserMeetingInfo.nMeetingID == mParam.getMeetID()
                        && notifyPeerUserMeetingInfo.strMeetingDomainCode.equals(mParam.getMeetDomainCode())) {
                    // nIsAgree selects the peer outcome: 0 refused, 1 agreed, 2 no response, 3
                    // offline, 4 repeat invitation. Any other value is ignored.
                    if (notifyPeerUserMeetingInfo.nIsAgree == 0) {
                        if (mCallback != null) {
                            mCallback.onRefuseMeet(notifyPeerUserMeetingInfo);
                        }
                    } else if (notifyPeerUserMeetingInfo.nIsAgree == 1) {
                        if (mCallback != null) {
                            mCallback.onAgreeMeet(notifyPeerUserMeetingInfo);
                        }
                    } else if (notifyPeerUserMeetingInfo.nIsAgree == 2) {
                        if (mCallback != null) {
                            mCallback.onNoResponse(notifyPeerUserMeetingInfo);
                        }
                    } else if (notifyPeerUserMeetingInfo.nIsAgree == 3) {
                        if (mCallback != null) {
                            mCallback.onUserOffline(notifyPeerUserMeetingInfo);
                        }
                    } else if (notifyPeerUserMeetingInfo.nIsAgree == 4) {
                        if (mCallback != null) {
                            mCallback.onRepeatInvitation(notifyPeerUserMeetingInfo);
                        }
                    }
                } else
                    return;
                break;
            case CNotifyKickUserMeeting.SelfMessageId:
                CNotifyKickUserMeeting notifyKickUserMeeting = (CNotifyKickUserMeeting) message;
                if (notifyKickUserMeeting.nMeetingID == mParam.getMeetID()
                        && notifyKickUserMeeting.strMeetingDomainCode.equals(mParam.getMeetDomainCode())) {
                    // Capture is stopped only when auto-stop was requested and _RuntimeDataForMeet
                    // does not already mark this meeting's ability as stopped.
                    if (mParam.isAutoStopCapture()) {
                        if (!_RuntimeDataForMeet.INSTANCE.isMeetAbilityStopped(
                                    mParam.getMeetDomainCode(),
                                    mParam.getMeetID()
                            )) {
                            HYClient.getHYCapture().stopCapture(null);
                        }
                    }
                    if (mCallback != null) {
                        // The kick is reported before teardown, so the callback still receives it
                        // ahead of onMeetFinished from destruct.
                        mCallback.onKickedFromMeet(notifyKickUserMeeting);
                    }
                    if (mParam != null) {
                        _RuntimeDataForMeet.INSTANCE.onMeetStop(
                                mParam.getMeetDomainCode(),
                                mParam.getMeetID()
                        );
                        destruct();
                    }
                    cancelTimer();
                } else
                    return;
                break;
            case CNotifyMeetingStatusInfo.SelfMessageId: {
                final CNotifyMeetingStatusInfo notifyMeetingStatusInfo = (CNotifyMeetingStatusInfo) message;
                if (notifyMeetingStatusInfo.nMeetingID == mParam.getMeetID()
                        && notifyMeetingStatusInfo.strMeetingDomainCode.equals(mParam.getMeetDomainCode())) {
                    if (mCallback != null) {
                        ArrayList<CNotifyMeetingStatusInfo.User> lstMeetingUser =
                                notifyMeetingStatusInfo.lstMeetingUser;
                        if (lstMeetingUser != null) {
                            // The user list is sorted in place by ascending nSequence, so
                            // sequences 3, 1, 2 are delivered as 1, 2, 3.
                            Collections.sort(lstMeetingUser, new Comparator<CNotifyMeetingStatusInfo.User>() {
                                @Override
                                public int compare(CNotifyMeetingStatusInfo.User o1, CNotifyMeetingStatusInfo.User o2) {
                                    return o1.nSequence - o2.nSequence;
                                }
                            });
                            notifyMeetingStatusInfo.lstMeetingUser = lstMeetingUser;
                        }
                        // The status is delivered before the finished check, so the callback sees
                        // the final status before onMeetFinished.
                        mCallback.onMeetStatusChanged(notifyMeetingStatusInfo);
                    }
                    // A finished meeting ends the ability through the same stop-capture check and
                    // onMeetStop as a kick.
                    if (notifyMeetingStatusInfo.isMeetFinished()) {
                        if (mParam != null && mParam.isAutoStopCapture()) {
                            if (!_RuntimeDataForMeet.INSTANCE.isMeetAbilityStopped(
                                    mParam.getMeetDomainCode(),
                                    mParam.getMeetID()
                            )) {
                                HYClient.getHYCapture().stopCapture(null);
                            }
                        }
                        if (mParam != null) {
                            _RuntimeDataForMeet.INSTANCE.onMeetStop(
                                    mParam.getMeetDomainCode(),
                                    mParam.getMeetID()
                            );
                        }
                        destruct();
                    }
                } else
                    return;
            }
            break;
            case CNotifyMeetingRaiseInfo.SelfMessageId: {
                CNotifyMeetingRaiseInfo notifyMeetingRaiseInfo = (CNotifyMeetingRaiseInfo) message;
                if (notifyMeetingRaiseInfo.nMeetingID == mParam.getMeetID()
                        && notifyMeetingRaiseInfo.strMeetingDomainCode.equals(mParam.getMeetDomainCode())) {
                    if (mCallback != null) {
                        mCallback.onUserRaiseOfMeet(notifyMeetingRaiseInfo);
                    }
                } else
                    return;
            }
            break;
            case CNotifyMeetingPushVideo.SelfMessageId: {
                CNotifyMeetingPushVideo notifyMeetingPushVideo = (CNotifyMeetingPushVideo) message;
                if (notifyMeetingPushVideo.nMeetingID == mParam.getMeetID()
                        && notifyMeetingPushVideo.strMeetingDomainCode.equals(mParam.getMeetDomainCode())) {
                    if (mCallback != null) {
                        mCallback.onVideoLimiteMeet(notifyMeetingPushVideo);
                    }
                } else
                    return;
            }
            break;
            case CNotifyWhiteboardStatus.SelfMessageId:
                CNotifyWhiteboardStatus notifyWhiteboardStatus = (CNotifyWhiteboardStatus) message;
                // Whiteboard status is matched on meeting ID alone; the domain code is not
                // compared.
                if (notifyWhiteboardStatus.nMeetingID == mParam.getMeetID()) {
                    if (mCallback != null) {
                        mCallback.onReceiverWhiteboardStatus(notifyWhiteboardStatus);
                    }
                } else
                    return;
                break;
            // 31: response timeout
            case SdpMsgDeliveryError.SelfMessageId:
                // A delivery error is reported as a timeout and ends the meeting in the same way
                // as a kick.
                if (mParam.isAutoStopCapture()) {
                    if (!_RuntimeDataForMeet.INSTANCE.isMeetAbilityStopped(
                                mParam.getMeetDomainCode(),
                                mParam.getMeetID()
                        )) {
                        HYClient.getHYCapture().stopCapture(null);
                    }
                }
                if (mCallback != null) {
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                }
                if (mParam != null) {
                    _RuntimeDataForMeet.INSTANCE.onMeetStop(
                            mParam.getMeetDomainCode(),
                            mParam.getMeetID()
                    );
                    destruct();
                }
                cancelTimer();
                break;
        }
    }

    @Override
    public void destruct() {
        // super.destruct() runs on every call. With mParam already null the rest is skipped, so a
        // second destruct neither repeats onMeetFinished nor touches capture.
        super.destruct();
        if (mParam == null)
            return;
        $$HYCaptureImpl.get().removeStatusNotifyCallback("" + hashCode());
        // Capture settings are restored only while capture is still running, and a setter is
        // called only for a state that differs from the saved one.
        if (HYClient.getHYCapture().isCapturing()) {
            if (isCapturedStatusAudioOn != HYClient.getHYCapture().isCaptureAudioOn())
                HYClient.getHYCapture().setCaptureAudioOn(isCapturedStatusAudioOn);
            if (isCapturedStatusVideoOn != HYClient.getHYCapture().isCaptureVideoOn())
                HYClient.getHYCapture().setCaptureVideoOn(isCapturedStatusVideoOn);
        }
        if (mCallback != null) {
            // onMeetFinished follows every teardown that has a callback, error paths included,
            // where it comes after onError.
            mCallback.onMeetFinished();
        }
        cancelTimer();
        mCallback = null;
        mParam = null;
    }

    void performError(int code, String msg, int messageId) {
        // Capture is stopped whenever auto-stop is set; _RuntimeDataForMeet is not consulted here.
        if (mParam.isAutoStopCapture()) {
            HYClient.getHYCapture().stopCapture(null);
        }
        if (mCallback != null) {
            mCallback.onError(new SdkCallback.ErrorInfo(code, msg, messageId));
        }
        destruct();
    }

    /**
     * Only cancels the timer and keeps the reference. Timer.cancel has no further effect on
     * repeated calls, so this can run from several teardown paths.
     */
    void cancelTimer() {
        Logger.log("ApiMeet Module JoinMeet -> MeetKeepAvlie cancelTimer ... ");
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

}
