/*
 * Builds the unbind control request: control id 7, the current user id in both m_strParam and
 * m_strUserId, the user's domain code, and m_nLocal in m_wParam.
 */
package com.syrino.sdk.sdkabi.abilities.encrypt;

import com.syrino.cmf.sdp.SdpMessageCmCtrlReq;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;

public class ParamsEncryptUnbind extends SdkBaseParams {
    /**
     * Defaults to 0. setLocal returns this, so it can be chained before build().
     */
    public int m_nLocal = 0;

    public ParamsEncryptUnbind setLocal(int local) {
        m_nLocal = local;
        return this;
    }

    @Override
    public SdpMessageCmCtrlReq build() {
        SdpMessageCmCtrlReq req = new SdpMessageCmCtrlReq();
        req.m_nCtrlId = 7;
        req.m_strParam = HYClient.getSdkOptions().User().getUserId();
        req.m_strUserId = HYClient.getSdkOptions().User().getUserId();

        req.m_wParam = m_nLocal;

        req.m_strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
        return req;
    }
}
