/*
 * Builds a request that reports microphone and camera status for a meeting. The user's domain code
 * and token ID come from HYClient's SDK options, and the caller sets the meeting and the two
 * status values. CLOSE and OPEN are provided as the status values.
 */
package com.syrino.sdk.sdkabi._params.meet;

import android.text.TextUtils;

import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.meet.CUpdateMicStatusReq;

public class ParamsUpdateMicStatus extends SdkBaseParams {
    /**
     * build does not read these two public fields; it takes the user identity from the SDK options
     * instead.
     */
    public String strUserDomainCode;
    public String strUserTokenID;
    public String strMeetingDomainCode;
    public int nMeetingID;
    public int nMicStatus;
    public int nCameraStatus;

    /**
     * Named values for nMicStatus and nCameraStatus, but the setters accept any int.
     */
    public static final int CLOSE = 0;
    public static final int OPEN = 1;

    public ParamsUpdateMicStatus setStrMeetingDomainCode(String strMeetingDomainCode) {
        this.strMeetingDomainCode = strMeetingDomainCode;
        return this;
    }

    public ParamsUpdateMicStatus setnMeetingID(int nMeetingID) {
        this.nMeetingID = nMeetingID;
        return this;
    }

    public ParamsUpdateMicStatus setnMicStatus(int nMicStatus) {
        this.nMicStatus = nMicStatus;
        return this;
    }

    public ParamsUpdateMicStatus setnCameraStatus(int nCameraStatus) {
        this.nCameraStatus = nCameraStatus;
        return this;
    }

    @Override
    public CUpdateMicStatusReq build() {
        CUpdateMicStatusReq r = new CUpdateMicStatusReq();
        r.strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
        r.strUserTokenID = HYClient.getSdkOptions().User().getUserTokenId();

        r.strMeetingDomainCode = strMeetingDomainCode;
        r.nMeetingID = nMeetingID;
        r.nMicStatus = nMicStatus;
        r.nCameraStatus = nCameraStatus;
        return r;
    }

    @Override
    public boolean assertValidate(SdkCallback callback) {
        if (!super.assertValidate(callback)) {
            return false;
        }
        // The domain code is checked before the ID. Each failure sends one PARAMS_INVALIDATE error
        // to a non-null callback and returns false, and an unset ID of 0 passes.
        if (TextUtils.isEmpty(strMeetingDomainCode)) {
            if (callback != null) {
                callback.onError(SDKInnerMessageCode.PARAMS_INVALIDATE("Meet Delete Need MeetDomainCode"));
            }
            return false;
        }
        if (nMeetingID < 0) {
            if (callback != null) {
                callback.onError(SDKInnerMessageCode.PARAMS_INVALIDATE("Meet Delete Need MeetID"));
            }
            return false;
        }
        return true;
    }
}
