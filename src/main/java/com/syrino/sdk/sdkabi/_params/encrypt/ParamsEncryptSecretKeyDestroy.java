/*
 * Chained setters store a local flag, a ts value and a random string on the builder, and build
 * turns it into a control request whose control id is 0x05 and whose parameter string is empty.
 */
package com.syrino.sdk.sdkabi._params.encrypt;

import com.syrino.cmf.sdp.SdpMessageCmCtrlReq;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;

public class ParamsEncryptSecretKeyDestroy extends SdkBaseParams {
    boolean m_bLocal = true;
    int m_nTs = 0;
    String m_strRandom = "";

    public ParamsEncryptSecretKeyDestroy setLocal(boolean local) {
        m_bLocal = local;
        return this;
    }

    public ParamsEncryptSecretKeyDestroy setTs(int ts) {
        m_nTs = ts;
        return this;
    }

    public ParamsEncryptSecretKeyDestroy setRandom(String random) {
        m_strRandom = random;
        return this;
    }

    @Override
    public SdpMessageCmCtrlReq build() {
        SdpMessageCmCtrlReq sdpMessageCmCtrlReq = new SdpMessageCmCtrlReq();
        sdpMessageCmCtrlReq.m_nCtrlId = 0x05;
        sdpMessageCmCtrlReq.m_strParam = "";
        return sdpMessageCmCtrlReq;
    }
}
