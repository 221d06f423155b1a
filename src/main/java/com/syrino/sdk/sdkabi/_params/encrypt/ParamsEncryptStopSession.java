/*
 * Copies one call id into a stop-session request for the encryption module.
 */
package com.syrino.sdk.sdkabi._params.encrypt;

import com.syrino.cmf.sdp.SdpMessageCmStopSessionReq;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;

/**
 * Ends the encryption session of a call.
 */
public class ParamsEncryptStopSession extends SdkBaseParams {
    /**
     * Defaults to 0 when setCallID is never called, and build() sends it as is.
     */
    int nCallID;

    public ParamsEncryptStopSession setCallID(int callID) {
        nCallID = callID;
        return this;
    }

    @Override
    public SdpMessageCmStopSessionReq build() {
        SdpMessageCmStopSessionReq req = new SdpMessageCmStopSessionReq();
        req.m_nCallId = nCallID;
        return req;
    }
}
