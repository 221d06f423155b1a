/*
 * Holds the logged-in user's identity strings for the params classes, which read them through
 * HYClient.getSdkOptions().User() each time they build a request. Every setter returns this, so
 * calls can be chained.
 */
package com.syrino.sdk.sdkabi._options;

/**
 * Who is logged in: the id and name sent with the login, the token and domain code it answered.
 */
public class OptionsUserImpl {
    /**
     * All four fields stay null until set, and a request built before they are set carries those
     * nulls.
     */
    String strUserId;
    String strUserName;
    String strUserTokenId;
    String strDomainCode;

    protected OptionsUserImpl() {
    }

    public String getUserId() {
        return strUserId;
    }

    public OptionsUserImpl setUserId(String userId) {
        strUserId = userId;
        return this;
    }

    public String getUserName() {
        return strUserName;
    }

    public OptionsUserImpl setUserName(String userName) {
        strUserName = userName;
        return this;
    }

    public String getUserTokenId() {
        return strUserTokenId;
    }

    public OptionsUserImpl setUserTokenId(String tokenId) {
        strUserTokenId = tokenId;
        return this;
    }

    public String getDomainCode() {
        return strDomainCode;
    }

    public OptionsUserImpl setDomainCode(String domainCode) {
        strDomainCode = domainCode;
        return this;
    }
}
