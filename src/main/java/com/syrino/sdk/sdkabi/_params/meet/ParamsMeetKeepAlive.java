/*
 * Builds a meeting keep-alive request from a caller-supplied meeting domain code and ID. build
 * adds the user's domain code and token ID, read from HYClient's SDK options when it runs.
 */
package com.syrino.sdk.sdkabi._params.meet;

import android.text.TextUtils;

import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.meet.CMeetingKeepAliveReq;

public class ParamsMeetKeepAlive extends SdkBaseParams {
    public String strMeetingDomainCode;
    /**
     * Defaults to 0 when never set, and 0 passes the nMeetingID < 0 check.
     */
    public int nMeetingID;

    public ParamsMeetKeepAlive setStrMeetingDomainCode(String strMeetingDomainCode) {
        this.strMeetingDomainCode = strMeetingDomainCode;
        return this;
    }

    public ParamsMeetKeepAlive setnMeetingID(int nMeetingID) {
        this.nMeetingID = nMeetingID;
        return this;
    }

    @Override
    public CMeetingKeepAliveReq build() {
        CMeetingKeepAliveReq r = new CMeetingKeepAliveReq();
        r.strMeetingDomainCode = strMeetingDomainCode;
        r.nMeetingID = nMeetingID;
        r.strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
        r.strUserTokenID = HYClient.getSdkOptions().User().getUserTokenId();
        return r;
    }

    @Override
    public boolean assertValidate(SdkCallback callback) {
        if (!super.assertValidate(callback)) {
            return false;
        }
        // Here the ID is checked before the domain code, so with both missing only the ID error is
        // reported. A null or empty domain code counts as missing, and a null callback only gets
        // false.
        if (nMeetingID < 0) {
            if (callback != null) {
                callback.onError(SDKInnerMessageCode.PARAMS_INVALIDATE("Meet KeepAlive Need MeetID"));
            }
            return false;
        }
        if (TextUtils.isEmpty(strMeetingDomainCode)) {
            if (callback != null) {
                callback.onError(SDKInnerMessageCode.PARAMS_INVALIDATE("Meet KeepAlive Need MeetDomainCode"));
            }
            return false;
        }
        return true;
    }
}
