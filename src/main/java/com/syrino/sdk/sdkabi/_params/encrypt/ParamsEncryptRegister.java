/*
 * Builds a register-user request from the user's id and domain code, read from the user options
 * when build() runs, so they must be set first or the request carries nulls.
 */
package com.syrino.sdk.sdkabi._params.encrypt;

import com.syrino.cmf.sdp.SdpMessageCmRegisterUserReq;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;

/**
 * Registers the logged-in user with the encryption module.
 */
public class ParamsEncryptRegister extends SdkBaseParams {
    @Override
    public SdpMessageCmRegisterUserReq build() {
        SdpMessageCmRegisterUserReq req = new SdpMessageCmRegisterUserReq();
        req.m_strUserId = HYClient.getSdkOptions().User().getUserId();
        req.m_strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
        return req;
    }
}
