/*
 * Builds a lock-meeting request. The caller supplies the meeting domain code, the ID and the lock
 * value, and build adds the user's domain code and token ID, read from HYClient's SDK options.
 */
package com.syrino.sdk.sdkabi._params.meet;

import android.text.TextUtils;

import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.meet.CLockMeetingReq;

public class ParamsMeetLockMeeting extends SdkBaseParams {
    public String strMeetingDomainCode;
    public int nMeetingID;
    /**
     * Passed to the request unchanged; neither the setter nor assertValidate limits its range.
     */
    public int nLock;

    public ParamsMeetLockMeeting setStrMeetingDomainCode(String strMeetingDomainCode) {
        this.strMeetingDomainCode = strMeetingDomainCode;
        return this;
    }

    public ParamsMeetLockMeeting setnMeetingID(int nMeetingID) {
        this.nMeetingID = nMeetingID;
        return this;
    }

    public ParamsMeetLockMeeting setnLock(int nLock) {
        this.nLock = nLock;
        return this;
    }

    @Override
    public CLockMeetingReq build() {
        CLockMeetingReq r = new CLockMeetingReq();
        r.strMeetingDomainCode = strMeetingDomainCode;
        r.strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
        r.strUserTokenID = HYClient.getSdkOptions().User().getUserTokenId();
        r.nMeetingID = nMeetingID;
        r.nLock = nLock;
        return r;
    }

    @Override
    public boolean assertValidate(SdkCallback callback) {
        if (!super.assertValidate(callback)) {
            return false;
        }
        // The meeting ID check runs before the domain-code check. An unset ID is 0 and passes, and
        // at most one error reaches a non-null callback per call.
        if (nMeetingID < 0) {
            if (callback != null) {
                callback.onError(SDKInnerMessageCode.PARAMS_INVALIDATE("Meet LockMeeting Need MeetID"));
            }
            return false;
        }
        if (TextUtils.isEmpty(strMeetingDomainCode)) {
            if (callback != null) {
                callback.onError(SDKInnerMessageCode.PARAMS_INVALIDATE("Meet LockMeeting Need MeetDomainCode"));
            }
            return false;
        }
        return true;
    }
}
