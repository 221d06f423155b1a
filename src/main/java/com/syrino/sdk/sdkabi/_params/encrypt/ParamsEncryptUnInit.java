/*
 * Builds an exit request for the encryption module that holds only the current user's id, read
 * from the user options at the moment build() runs.
 */
package com.syrino.sdk.sdkabi._params.encrypt;

import com.syrino.cmf.sdp.SdpMessageCmExitReq;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;

/**
 * Closes the encryption module.
 */
public class ParamsEncryptUnInit extends SdkBaseParams {
    @Override
    public SdpMessageCmExitReq build() {
        SdpMessageCmExitReq req = new SdpMessageCmExitReq();
        req.m_strUserId = HYClient.getSdkOptions().User().getUserId();
        return req;
    }
}
