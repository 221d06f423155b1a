/*
 * Gathers a meeting's domain code and id. build() adds the current user's domain code and token,
 * read from the user options when it runs, to form a meeting-state observer request. The getters
 * expose the meeting fields.
 */
package com.syrino.sdk.sdkabi._params.meet;

import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdpmsgs.meet.CMeetingStateObserverReq;

/**
 * Asks for the status pushes of one meeting.
 */
public class ParamsMeetObserver extends SdkBaseParams {
    String strMeetDomainCode;
    /**
     * Stays 0 when setMeetID is never called; build() does not check it.
     */
    int nMeetID;

    public ParamsMeetObserver setMeetDomainCode(String meetDomainCode) {
        strMeetDomainCode = meetDomainCode;
        return this;
    }

    public ParamsMeetObserver setMeetID(int meetID) {
        nMeetID = meetID;
        return this;
    }

    public String getMeetDomainCode() {
        return strMeetDomainCode;
    }

    public int getMeetID() {
        return nMeetID;
    }

    @Override
    public CMeetingStateObserverReq build() {
        CMeetingStateObserverReq req = new CMeetingStateObserverReq();
        req.strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
        req.strUserTokenID = HYClient.getSdkOptions().User().getUserTokenId();
        req.strMeetingDomainCode = strMeetDomainCode;
        req.nMeetingID = nMeetID;
        return req;
    }
}
