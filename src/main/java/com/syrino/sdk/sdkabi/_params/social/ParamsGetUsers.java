/*
 * Wraps one query request, made at construction, that the setters fill in place. build() stamps
 * the current token onto that object and returns it.
 */
package com.syrino.sdk.sdkabi._params.social;

import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdpmsgs.social.CQueryUserListReq;

/**
 * Asks for the state of some users of a domain.
 */
public class ParamsGetUsers extends SdkBaseParams {
    CQueryUserListReq req = new CQueryUserListReq();

    public ParamsGetUsers setDomainCode(String domainCode) {
        req.strDomainCode = domainCode;
        return this;
    }

    public ParamsGetUsers addUser(CQueryUserListReq.UserInfo user) {
        req.listUser.add(user);
        return this;
    }

    /**
     * Returns the same request object each time, so setter calls after build() also change a
     * request already handed out.
     */
    @Override
    public CQueryUserListReq build() {
        req.strUserTokenID = HYClient.getSdkOptions().User().getUserTokenId();
        return req;
    }
}
