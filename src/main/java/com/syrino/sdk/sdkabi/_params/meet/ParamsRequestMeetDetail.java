/*
 * Gathers a meeting's domain code and id. build() adds the current user's domain code and token,
 * read from the user options when it runs, to form a meeting-info request. The getters expose the
 * meeting fields.
 */
package com.syrino.sdk.sdkabi._params.meet;

import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdpmsgs.meet.CGetMeetingInfoReq;

/**
 * Asks for a meeting's details and users.
 */
public class ParamsRequestMeetDetail extends SdkBaseParams {
    String strMeetDomainCode;
    /**
     * Stays 0 when setMeetID is never called; build() sends it without checking.
     */
    int nMeetID;

    public ParamsRequestMeetDetail setMeetDomainCode(String meetDomainCode) {
        strMeetDomainCode = meetDomainCode;
        return this;
    }

    public ParamsRequestMeetDetail setMeetID(int meetID) {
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
    public CGetMeetingInfoReq build() {
        CGetMeetingInfoReq req = new CGetMeetingInfoReq();
        req.strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
        req.strUserTokenID = HYClient.getSdkOptions().User().getUserTokenId();
        req.strMeetingDomainCode = strMeetDomainCode;
        req.nMeetingID = nMeetID;
        return req;
    }
}
