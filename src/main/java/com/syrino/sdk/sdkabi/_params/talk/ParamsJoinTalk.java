/*
 * Gathers a talkback's id and domain code plus an agree mode. build() combines them with the
 * current user's domain code, token and name, read from the user options at that moment, into a
 * join-talkback request.
 */
package com.syrino.sdk.sdkabi._params.talk;

import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdpmsgs.talk.CJoinTalkbackReq;

/**
 * Answers a talkback invitation: agree to join or refuse.
 */
public class ParamsJoinTalk extends SdkBaseParams {
    /**
     * Defaults to Agree, so params whose setAgreeMode is never called accept the talkback.
     */
    AgreeMode mAgreeMode = AgreeMode.Agree;
    int nTalkId;
    String strTalkDomainCode;

    public ParamsJoinTalk setAgreeMode(AgreeMode agreeMode) {
        mAgreeMode = agreeMode;
        return this;
    }

    public ParamsJoinTalk setTalkId(int talkId) {
        nTalkId = talkId;
        return this;
    }

    public ParamsJoinTalk setTalkDomainCode(String talkDomainCode) {
        strTalkDomainCode = talkDomainCode;
        return this;
    }

    @Override
    public CJoinTalkbackReq build() {
        CJoinTalkbackReq req = new CJoinTalkbackReq();
        // The agree mode's value() is what goes out as nIsAgree, just as in ParamsJoinMeet.
        req.nIsAgree = mAgreeMode.value();
        req.strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
        req.strUserTokenID = HYClient.getSdkOptions().User().getUserTokenId();
        req.strUserName = HYClient.getSdkOptions().User().getUserName();
        req.strTalkbackDomainCode = strTalkDomainCode;
        req.nTalkbackID = nTalkId;
        return req;
    }
}
