/*
 * Gathers a meeting's domain code and id. build() adds the current user's domain code and token,
 * read from the user options when it runs, to form an invite-cancel request. The getters expose
 * the meeting fields for other code.
 */
package com.syrino.sdk.sdkabi._params.meet;

import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdpmsgs.meet.CInviteUserMeetingCancelReq;

/**
 * Withdraws the invitations of a meeting.
 */
public class ParamsMeetInviteCancel extends SdkBaseParams {
    String strMeetDomainCode;
    /**
     * Stays 0 when setMeetID is never called, and the request carries it as 0.
     */
    int nMeetID;

    public ParamsMeetInviteCancel setMeetDomainCode(String meetDomainCode) {
        strMeetDomainCode = meetDomainCode;
        return this;
    }

    public ParamsMeetInviteCancel setMeetID(int meetID) {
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
    public CInviteUserMeetingCancelReq build() {
        CInviteUserMeetingCancelReq req = new CInviteUserMeetingCancelReq();
        req.strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
        req.strUserTokenID = HYClient.getSdkOptions().User().getUserTokenId();
        req.strMeetingDomainCode = strMeetDomainCode;
        req.nMeetingID = nMeetID;
        return req;
    }
}
