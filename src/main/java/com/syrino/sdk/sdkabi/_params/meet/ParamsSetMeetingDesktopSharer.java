/*
 * Builds a request that sets who shares the desktop in a meeting. It combines the caller's meeting
 * and sharer fields with the user's domain code and token ID from HYClient's SDK options. The
 * sharer fields and the stream count are public, so they can be set directly or through the
 * chained setters. Validation covers only the meeting domain code and the ID.
 */
package com.syrino.sdk.sdkabi._params.meet;

import android.text.TextUtils;

import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.meet.CSetMeetingDesktopSharerReq;

public class ParamsSetMeetingDesktopSharer extends SdkBaseParams {
    String strMeetingDomainCode;
    int nMeetingID;
    /**
     * The sharer identity is not validated, so null values pass straight into the request.
     */
    public String strDesktopSharerDomainCode;
    public String strDesktopSharerTokenID;
    /**
     * Defaults to 1 and is sent as is; no check keeps it positive.
     */
    public int nDesktopSharerMainStreamNum = 1;

    public ParamsSetMeetingDesktopSharer setStrMeetingDomainCode(String strMeetingDomainCode) {
        this.strMeetingDomainCode = strMeetingDomainCode;
        return this;
    }

    public ParamsSetMeetingDesktopSharer setnMeetingID(int nMeetingID) {
        this.nMeetingID = nMeetingID;
        return this;
    }

    public ParamsSetMeetingDesktopSharer setStrDesktopSharerDomainCode(String strDesktopSharerDomainCode) {
        this.strDesktopSharerDomainCode = strDesktopSharerDomainCode;
        return this;
    }

    public ParamsSetMeetingDesktopSharer setStrDesktopSharerTokenID(String strDesktopSharerTokenID) {
        this.strDesktopSharerTokenID = strDesktopSharerTokenID;
        return this;
    }

    public ParamsSetMeetingDesktopSharer setDesktopSharerMainStreamNum(int nDesktopSharerMainStreamNum) {
        this.nDesktopSharerMainStreamNum = nDesktopSharerMainStreamNum;
        return this;
    }

    @Override
    public CSetMeetingDesktopSharerReq build() {
        CSetMeetingDesktopSharerReq r = new CSetMeetingDesktopSharerReq();
        r.strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
        r.strUserTokenID = HYClient.getSdkOptions().User().getUserTokenId();

        r.strMeetingDomainCode = strMeetingDomainCode;
        r.nMeetingID = nMeetingID;
        r.strDesktopSharerDomainCode = strDesktopSharerDomainCode;
        r.strDesktopSharerTokenID = strDesktopSharerTokenID;
        r.nDesktopSharerMainStreamNum = nDesktopSharerMainStreamNum;
        return r;
    }

    @Override
    public boolean assertValidate(SdkCallback callback) {
        if (!super.assertValidate(callback)) {
            return false;
        }
        // The domain code is checked before the ID, so with both missing only the domain-code
        // error is sent. An unset ID stays 0 and passes the check.
        if (TextUtils.isEmpty(strMeetingDomainCode)) {
            if (callback != null) {
                callback.onError(SDKInnerMessageCode.PARAMS_INVALIDATE("set desktop sharer Need MeetDomainCode"));
            }
            return false;
        }
        if (nMeetingID < 0) {
            if (callback != null) {
                callback.onError(SDKInnerMessageCode.PARAMS_INVALIDATE("set desktop sharer Need MeetID"));
            }
            return false;
        }
        return true;
    }
}
