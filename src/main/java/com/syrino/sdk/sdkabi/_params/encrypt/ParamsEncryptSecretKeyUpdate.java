/*
 * Builds a control request that carries CTRL_SECRET_KEY_UPDATE with the current user's id and
 * domain code, both read from the user options when build() runs.
 */
package com.syrino.sdk.sdkabi._params.encrypt;

import com.syrino.cmf.sdp.SdpMessageCmCtrlReq;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;

/**
 * Asks the encryption module to renew the user's secret key.
 */
public class ParamsEncryptSecretKeyUpdate extends SdkBaseParams {
    static final int CTRL_SECRET_KEY_UPDATE = 0x0A;

    @Override
    public SdpMessageCmCtrlReq build() {
        SdpMessageCmCtrlReq req = new SdpMessageCmCtrlReq();
        req.m_nCtrlId = CTRL_SECRET_KEY_UPDATE;
        // Sent as an empty string rather than left null.
        req.m_strParam = "";
        req.m_strUserId = HYClient.getSdkOptions().User().getUserId();
        req.m_strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
        return req;
    }
}
