/*
 * Gathers a meeting's domain code and id through setStrMeetingDomainCode and setnMeetingID.
 * build() adds the current user's domain code and token, read when it runs, to form a raise-hand
 * request.
 */
package com.syrino.sdk.sdkabi._params.meet;

import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdpmsgs.meet.CMeetingUserRaiseReq;

/**
 * Raises the user's hand in a meeting.
 */
public class ParamsMeetUserRaise extends SdkBaseParams {
    String strMeetingDomainCode;
    /**
     * Defaults to 0 and the domain code to null when their setters are never called.
     */
    int nMeetingID;

    public ParamsMeetUserRaise setStrMeetingDomainCode(String meetingDomainCode) {
        strMeetingDomainCode = meetingDomainCode;
        return this;
    }

    public ParamsMeetUserRaise setnMeetingID(int meetingID) {
        nMeetingID = meetingID;
        return this;
    }

    @Override
    public CMeetingUserRaiseReq build() {
        CMeetingUserRaiseReq req = new CMeetingUserRaiseReq();
        req.strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
        req.strUserTokenID = HYClient.getSdkOptions().User().getUserTokenId();
        req.strMeetingDomainCode = strMeetingDomainCode;
        req.nMeetingID = nMeetingID;
        return req;
    }
}
