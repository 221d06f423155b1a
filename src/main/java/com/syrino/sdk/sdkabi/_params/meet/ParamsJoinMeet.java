/*
 * Gathers a meeting's domain code and id plus an agree mode. build() combines them with the
 * current user's domain code, token and name, read from the user options at that moment, into a
 * join request. The getters hand back the meeting fields so other code can tell which meeting the
 * params refer to.
 */
package com.syrino.sdk.sdkabi._params.meet;

import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdpmsgs.meet.CJoinMeetingReq;

/**
 * Answers a meeting invitation: agree to join or refuse.
 */
public class ParamsJoinMeet extends SdkBaseParams {
    String strMeetDomainCode;
    int nMeetID;
    /**
     * Defaults to Agree, so params whose setAgreeMode is never called accept the invitation.
     */
    AgreeMode mAgreeMode = AgreeMode.Agree;

    public ParamsJoinMeet setAgreeMode(AgreeMode agreeMode) {
        mAgreeMode = agreeMode;
        return this;
    }

    public ParamsJoinMeet setMeetDomainCode(String meetDomainCode) {
        strMeetDomainCode = meetDomainCode;
        return this;
    }

    public ParamsJoinMeet setMeetID(int meetID) {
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
    public CJoinMeetingReq build() {
        CJoinMeetingReq req = new CJoinMeetingReq();
        req.strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
        req.strUserTokenID = HYClient.getSdkOptions().User().getUserTokenId();
        req.strMeetingDomainCode = strMeetDomainCode;
        req.nMeetingID = nMeetID;
        // The agree mode's value() is what goes out as nIsAgree.
        req.nIsAgree = mAgreeMode.value();
        req.strUserName = HYClient.getSdkOptions().User().getUserName();
        return req;
    }
}
