package com.syrino.sdk.media.player.sdk.params.user;

import com.syrino.sdk.media.player.sdk.params.base.VideoParamsImpl;

/**
 * The live video of a logged-in user, found by the user's domain code and token.
 */
public class UserReal extends VideoParamsImpl {
    String strUserDomainCode;
    String strUserTokenID;

    public UserReal setUserDomainCode(String domainCode) {
        strUserDomainCode = domainCode;
        return this;
    }

    public UserReal setUserTokenID(String tokenID) {
        strUserTokenID = tokenID;
        return this;
    }

    public String getUserDomainCode() {
        return strUserDomainCode;
    }

    public String getUserTokenID() {
        return strUserTokenID;
    }
}
