/*
 * Builds a CTurnOnOffCameraReq aimed at one target user in a meeting. The sending user comes from
 * HYClient's SDK options at build time. The target user's domain code and token ID, the meeting
 * and nCameraAuth all come from the chained setters. assertValidate checks only the meeting ID and
 * the meeting domain code.
 */
package com.syrino.sdk.sdkabi._params.meet;

import android.text.TextUtils;

import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.meet.CTurnOnOffCameraReq;

public class ParamsMeetMgrUserCamera extends SdkBaseParams {
    String strMeetingDomainCode;
    /**
     * The target user fields are sent as set, with no validation, so leaving them unset sends
     * null.
     */
    String strDestUserDomainCode;
    String strDestUserTokenID;
    int nMeetingID;
    /**
     * Copied into the request as is; no range is checked here.
     */
    int nCameraAuth;

    public ParamsMeetMgrUserCamera setnMeetingID(int nMeetingID) {
        this.nMeetingID = nMeetingID;
        return this;
    }

    public ParamsMeetMgrUserCamera setStrMeetingDomainCode(String strMeetingDomainCode) {
        this.strMeetingDomainCode = strMeetingDomainCode;
        return this;
    }

    public ParamsMeetMgrUserCamera setStrDestUserDomainCode(String strDestUserDomainCode) {
        this.strDestUserDomainCode = strDestUserDomainCode;
        return this;
    }

    public ParamsMeetMgrUserCamera setStrDestUserTokenID(String strDestUserTokenID) {
        this.strDestUserTokenID = strDestUserTokenID;
        return this;
    }

    public ParamsMeetMgrUserCamera setnCameraAuth(int nCameraAuth) {
        this.nCameraAuth = nCameraAuth;
        return this;
    }

    @Override
    public CTurnOnOffCameraReq build() {
        CTurnOnOffCameraReq r = new CTurnOnOffCameraReq();
        r.strMeetingDomainCode = strMeetingDomainCode;
        // The requesting user is taken from the SDK options, separately from the target user that
        // the caller sets.
        r.strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
        r.strUserTokenID = HYClient.getSdkOptions().User().getUserTokenId();
        r.strDestUserDomainCode = strDestUserDomainCode;
        r.strDestUserTokenID = strDestUserTokenID;
        r.nCameraAuth = nCameraAuth;
        r.nMeetingID = nMeetingID;
        return r;
    }

    @Override
    public boolean assertValidate(SdkCallback callback) {
        if (!super.assertValidate(callback)) {
            return false;
        }

        // The ID is checked first, then the domain code. The first failure reports one error and
        // returns false, and an unset ID of 0 passes.
        if (nMeetingID < 0) {
            if (callback != null) {
                callback.onError(SDKInnerMessageCode.PARAMS_INVALIDATE("Meet MgrUserCamera Need MeetID"));
            }
            return false;
        }
        if (TextUtils.isEmpty(strMeetingDomainCode)) {
            if (callback != null) {
                callback.onError(SDKInnerMessageCode.PARAMS_INVALIDATE("Meet MgrUserCamera Need MeetDomainCode"));
            }
            return false;
        }
        return true;
    }
}
