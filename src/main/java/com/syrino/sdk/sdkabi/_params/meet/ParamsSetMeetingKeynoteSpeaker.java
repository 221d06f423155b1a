/*
 * Builds a keynote-speaker request from a meeting's domain code and id and a speaker named by
 * domain code and token id. The current user's domain code and token are read from the user
 * options when build() runs.
 */
package com.syrino.sdk.sdkabi._params.meet;

import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdpmsgs.meet.CSetMeetingKeynoteSpeakerReq;

/**
 * Makes a user the keynote speaker of a meeting.
 */
public class ParamsSetMeetingKeynoteSpeaker extends SdkBaseParams {
    /**
     * These fields are package-private with no setters here, so only this package can fill them;
     * unset values go out null or 0.
     */
    String strMeetDomainCode;
    int nMeetID;
    String strSpeakerDomainCode;
    String strSpeakerTokenID;

    @Override
    public CSetMeetingKeynoteSpeakerReq build() {
        CSetMeetingKeynoteSpeakerReq req = new CSetMeetingKeynoteSpeakerReq();
        req.strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
        req.strUserTokenID = HYClient.getSdkOptions().User().getUserTokenId();
        req.strMeetingDomainCode = strMeetDomainCode;
        req.nMeetingID = nMeetID;
        req.strKeynoteSpeakerDomainCode = strSpeakerDomainCode;
        req.strKeynoteSpeakerTokenID = strSpeakerTokenID;
        return req;
    }
}
