/*
 * Copies an old and a new password unchanged into a change-password request.
 */
package com.syrino.sdk.sdkabi._params.encrypt;

import com.syrino.sdk.sdpmsgs.encrypt.CCmChangePwdReq;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;

/**
 * Changes the password of the encryption device.
 */
public class ParamsEncryptChangePsw extends SdkBaseParams {
    /**
     * These fields are package-private with no setters here, so only code in this package can fill
     * them; unset values are copied as null.
     */
    String strOldPasswd;
    String strNewPasswd;

    @Override
    public CCmChangePwdReq build() {
        CCmChangePwdReq req = new CCmChangePwdReq();
        req.m_strOldPasswd = strOldPasswd;
        req.m_strNewPasswd = strNewPasswd;
        return req;
    }
}
