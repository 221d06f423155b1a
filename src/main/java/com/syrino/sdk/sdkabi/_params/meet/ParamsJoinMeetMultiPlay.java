/*
 * Collects the options for joining a meeting through chained setters, each returning this, and
 * turns some of them into a CJoinMeetingReq. build combines the stored meeting ID, domain code,
 * audio-only flag, screen mode and agree mode with the user's domain code, token ID and name,
 * which it reads from HYClient's SDK options each time it runs. assertValidate reports at most one
 * missing meeting field through the callback and returns false. Capture, preview, scale and media
 * settings and the call ID are not copied by build; they are exposed through getters. The invite
 * fields are only package-visible.
 */
package com.syrino.sdk.sdkabi._params.meet;

import android.text.TextUtils;
import android.view.TextureView;

import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.media.capture.HYCapture;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.meet.CJoinMeetingReq;

public class ParamsJoinMeetMultiPlay extends SdkBaseParams {
    /**
     * Not read by build; it is only returned by isEnableAudioAmplitude.
     */
    boolean enableAudioAmplitude;
    /**
     * Camera choice returned by getCameraIndex; it stays null until setCameraIndex is called, and
     * build ignores it.
     */
    HYCapture.Camera index;

    public boolean isEnableAudioAmplitude() {
        return enableAudioAmplitude;
    }

    /**
     * 是否计算音量
     */
    public ParamsJoinMeetMultiPlay setEnableAudioAmplitude(boolean enableAudioAmplitude) {
        this.enableAudioAmplitude = enableAudioAmplitude;
        return this;
    }

    public ParamsJoinMeetMultiPlay setCameraIndex(HYCapture.Camera index) {
        this.index = index;
        return this;
    }

    /**
     * True only for AgreeMode.Agree, which is also the default; build sends the same mode as
     * mAgreeMode.value().
     */
    public boolean isAgree() {
        return mAgreeMode == AgreeMode.Agree;
    }

    String strMeetingDomainCode;
    /**
     * Starts at -1 so that an ID that was never set fails the nMeetingID < 0 check in
     * assertValidate, while 0 is accepted.
     */
    int nMeetingID = -1;
    /**
     * Copied unchanged into the request's nIsOnlyAudio and defaults to 0; build does not derive it
     * from mMediaMode.
     */
    int nIsOnlyAudio;

    /**
     * build sends mMeetScreen.value() as nPicMode, so this must stay non-null; setMeetScreen does
     * not swap null for a default.
     */
    MeetScreen mMeetScreen = MeetScreen.Multiple;

    /**
     * The same non-null rule holds here, because build calls mAgreeMode.value() for nIsAgree.
     */
    AgreeMode mAgreeMode = AgreeMode.Agree;

    /**
     * Default text returned by getCaptureTrunkMessage; the setter stores any value, including
     * null.
     */
    String strCaptureTrunkMessage = "AndroidSdk JoinMeet Capture Trunk";

    /**
     * Null until setCaptureOrientation is called; no default is applied here.
     */
    HYCapture.CaptureOrientation mCaptureOrientation;
    boolean forceNoUseEncrypt = false;

    public ParamsJoinMeetMultiPlay setMeetDomainCode(String strMeetingDomainCode) {
        this.strMeetingDomainCode = strMeetingDomainCode;
        return this;
    }

    public ParamsJoinMeetMultiPlay setnIsOnlyAudio(int nIsOnlyAudio) {
        this.nIsOnlyAudio = nIsOnlyAudio;
        return this;
    }

    public ParamsJoinMeetMultiPlay setMeetID(int nMeetingID) {
        this.nMeetingID = nMeetingID;
        return this;
    }

    /**
     * Stored for isAutoStopCapture only; build does not send it.
     */
    public ParamsJoinMeetMultiPlay setIsAutoStopCapture(boolean isAutoStopCapture) {
        this.isAutoStopCapture = isAutoStopCapture;
        return this;
    }

    public boolean getForceNoUseEncrypt() {
        return forceNoUseEncrypt;
    }

    /**
     * Takes a boxed Boolean and unboxes it into the primitive field, so passing null throws
     * NullPointerException.
     */
    public ParamsJoinMeetMultiPlay setForceNoUseEncrypt(Boolean forceNoUseEncrypt) {
        this.forceNoUseEncrypt = forceNoUseEncrypt;
        return this;
    }

    boolean isAutoStopCapture;

    public boolean isAutoStopCapture() {
        return isAutoStopCapture;
    }

    public ParamsJoinMeetMultiPlay setPlayerVideoScaleType(SdkBaseParams.VideoScaleType type) {
        // Null falls back to ASPECT_FIT, so getPlayerVideoScaleType never returns null.
        mPlayerScaleType = type == null ? SdkBaseParams.VideoScaleType.ASPECT_FIT : type;
        return this;
    }

    public SdkBaseParams.VideoScaleType getPlayerVideoScaleType() {
        return mPlayerScaleType;
    }

    SdkBaseParams.VideoScaleType mPlayerScaleType = SdkBaseParams.VideoScaleType.ASPECT_FIT;


    public ParamsJoinMeetMultiPlay setCaptureVideoScaleType(SdkBaseParams.VideoScaleType type) {
        // Null falls back to FULL_SCREEN, so getCaptureVideoScaleType never returns null.
        mCaptureScaleType = type == null ? SdkBaseParams.VideoScaleType.FULL_SCREEN : type;
        return this;
    }

    public SdkBaseParams.VideoScaleType getCaptureVideoScaleType() {
        return mCaptureScaleType;
    }

    SdkBaseParams.VideoScaleType mCaptureScaleType = SdkBaseParams.VideoScaleType.FULL_SCREEN;

    public ParamsJoinMeetMultiPlay setMeetScreen(MeetScreen mMeetScreen) {
        this.mMeetScreen = mMeetScreen;
        return this;
    }

    public ParamsJoinMeetMultiPlay setAgreeMode(AgreeMode mAgreeMode) {
        this.mAgreeMode = mAgreeMode;
        return this;
    }

    public ParamsJoinMeetMultiPlay setCaptureTrunkMessage(String strCaptureTrunkMessage) {
        this.strCaptureTrunkMessage = strCaptureTrunkMessage;
        return this;
    }

    public ParamsJoinMeetMultiPlay setCaptureOrientation(HYCapture.CaptureOrientation captureOrientation) {
        this.mCaptureOrientation = captureOrientation;
        return this;
    }

    public HYCapture.CaptureOrientation getCaptureOrientation() {
        return mCaptureOrientation;
    }

    public String getCaptureTrunkMessage() {
        return strCaptureTrunkMessage;
    }

    public ParamsJoinMeetMultiPlay setCapturePreview(TextureView capturePreview) {
        this.mCapturePreview = capturePreview;
        return this;
    }

    TextureView mCapturePreview;

    public TextureView getCapturePreview() {
        return mCapturePreview;
    }

    public ParamsJoinMeetMultiPlay setPlayerPreview(TextureView... playerPreview) {
        // The varargs array is stored as passed. A call with no arguments stores an empty array,
        // while never calling this leaves the field null.
        this.mPlayerPreview = playerPreview;
        return this;
    }

    public String getMeetDomainCode() {
        return strMeetingDomainCode;
    }

    public int getMeetID() {
        return nMeetingID;
    }

    TextureView[] mPlayerPreview;

    public TextureView[] getPlayerPreview() {
        return mPlayerPreview;
    }


    /**
     * The invite user's token ID and domain code have setters but no getters here, and build does
     * not send them.
     */
    String mStrInviteUserTokenID;
    String mStrInviteUserDomainCode;

    public ParamsJoinMeetMultiPlay setStrInviteUserTokenID(String mStrInviteUserTokenID) {
        this.mStrInviteUserTokenID = mStrInviteUserTokenID;
        return this;
    }

    public ParamsJoinMeetMultiPlay setStrInviteUserDomainCode(String mStrInviteUserDomainCode) {
        this.mStrInviteUserDomainCode = mStrInviteUserDomainCode;
        return this;
    }

    MediaMode mMediaMode = MediaMode.AudioAndVideo;

    public ParamsJoinMeetMultiPlay setMediaMode(MediaMode mediaMode) {
        // Null falls back to AudioAndVideo, which keeps getMediaMode non-null.
        mMediaMode = mediaMode == null ? MediaMode.AudioAndVideo : mediaMode;
        return this;
    }

    public MediaMode getMediaMode() {
        return mMediaMode;
    }

    /**
     * Defaults to 0 and is stored and returned as is, with no range check.
     */
    int mCallId = 0;

    public ParamsJoinMeetMultiPlay setCallId(int callId) {
        mCallId = callId;
        return this;
    }

    public int getCallId() {
        return mCallId;
    }

    @Override
    public CJoinMeetingReq build() {
        CJoinMeetingReq r = new CJoinMeetingReq();
        r.nIsAgree = mAgreeMode.value();
        // The user identity is read from the SDK options on every build call, so the request
        // carries whichever user is configured at that moment.
        r.strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
        r.strUserTokenID = HYClient.getSdkOptions().User().getUserTokenId();
        r.strUserName = HYClient.getSdkOptions().User().getUserName();
        r.strMeetingDomainCode = strMeetingDomainCode;
        r.nMeetingID = nMeetingID;
        r.nIsOnlyAudio = nIsOnlyAudio;
        r.nPicMode = mMeetScreen.value();
        return r;
    }

    @Override
    public boolean assertValidate(SdkCallback callback) {
        // If the base checks fail, this returns false at once and skips the meeting checks below.
        if (!super.assertValidate(callback)) {
            return false;
        }
        // Checks stop at the first failure, and TextUtils.isEmpty treats both null and "" as
        // missing. With an empty domain code and an ID of -1, only the domain-code error reaches
        // the callback. A null callback just gets false back.
        if (TextUtils.isEmpty(strMeetingDomainCode)) {
            if (callback != null) {
                callback.onError(SDKInnerMessageCode.PARAMS_INVALIDATE("Meet Join Need MeetDomainCode"));
            }
            return false;
        }
        if (nMeetingID < 0) {
            if (callback != null) {
                callback.onError(SDKInnerMessageCode.PARAMS_INVALIDATE("Meet Join Need MeetID"));
            }
            return false;
        }
        return true;
    }


    public HYCapture.Camera getCameraIndex() {
        return index;
    }
}
