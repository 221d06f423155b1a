/*
 * Builds a control request with control id 0x000B that carries the password from setPwd as its
 * parameter string and the device id from setDevId in the user id field.
 */
package com.syrino.sdk.sdkabi._params.encrypt;

import com.syrino.cmf.sdp.SdpMessageCmCtrlReq;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;

public class ParamsEncryptVerifyExternPwd extends SdkBaseParams {
    public String m_strPwd = "";
    public String m_strDevId = "";
    /**
     * Has no setter; it is public, so callers assign it directly before build.
     */
    public String m_strUserDomainCode = "";

    public ParamsEncryptVerifyExternPwd setPwd(String pwd) {
        m_strPwd = pwd;
        return this;
    }

    public ParamsEncryptVerifyExternPwd setDevId(String devId) {
        m_strDevId = devId;
        return this;
    }

    @Override
    public SdpMessageCmCtrlReq build() {
        SdpMessageCmCtrlReq req = new SdpMessageCmCtrlReq();
        req.m_nCtrlId = 0x000B;
        req.m_strParam = m_strPwd;
        req.m_strUserId = m_strDevId;
        req.m_strUserDomainCode = m_strUserDomainCode;
        return req;
    }
}
