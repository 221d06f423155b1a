/*
 * Collects a session id, an id type and a peer id through chaining setters and copies them
 * unchanged into a call-id request for the encryption module.
 */
package com.syrino.sdk.sdkabi._params.encrypt;

import com.syrino.cmf.sdp.SdpMessageCmGetCallIdReq;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;

/**
 * Asks the encryption module for the call id of a session: a new one, or the peer's old one.
 */
public class ParamsEncryptAssignID extends SdkBaseParams {
    /**
     * nIdType starts at 0, so params whose setIdType is never called ask for TYPE_NEW_ID.
     */
    public static final int TYPE_NEW_ID = 0;
    public static final int TYPE_USE_OLD_ID = 1;

    int nSessionID;
    int nIdType;
    /**
     * Stays null unless setPeerId is called; build() copies whatever it holds.
     */
    String strPeerId;

    public ParamsEncryptAssignID setSessionID(int sessionID) {
        nSessionID = sessionID;
        return this;
    }

    public ParamsEncryptAssignID setIdType(int idType) {
        nIdType = idType;
        return this;
    }

    public ParamsEncryptAssignID setPeerId(String peerId) {
        strPeerId = peerId;
        return this;
    }

    @Override
    public SdpMessageCmGetCallIdReq build() {
        SdpMessageCmGetCallIdReq req = new SdpMessageCmGetCallIdReq();
        req.m_nSessionId = nSessionID;
        req.m_nIdType = nIdType;
        req.m_strPeerId = strPeerId;
        return req;
    }
}
