/*
 * Builds a request to process text for the logged-in user alone, with data type 1, call type 0xFF,
 * an empty parameter and no peer or group set. Each build takes a fresh session id from a static
 * counter and reads the user id and domain code from the SDK options.
 */
package com.syrino.sdk.sdkabi._params.encrypt;

import com.syrino.cmf.sdp.SdpMessageCmProcessIMReq;
import com.syrino.cmf.sdp.SdpMessageCmProcessIMReq.UserInfo;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;

import java.util.ArrayList;

public class ParamsLocalEncryptTextMsg extends SdkBaseParams {
    /**
     * Incremented before use, so the first id handed out is 1; ParamsLocalEncryptFile advances it
     * too. Past Integer.MAX_VALUE it wraps to a negative value.
     */
    public static int s_nSessionId = 0;
    public boolean doEncrypt = true;
    public String m_strData;
    public int m_nSessionId = 0;
    ArrayList<UserInfo> m_lstUserInfo = new ArrayList<>();

    public String getM_strData() {
        return m_strData;
    }

    public ParamsLocalEncryptTextMsg setM_strData(String m_strData1) {
        m_strData = m_strData1;
        return this;
    }

    public boolean isDoEncrypt() {
        return doEncrypt;
    }

    public ParamsLocalEncryptTextMsg setDoEncrypt(boolean doEncrypt) {
        this.doEncrypt = doEncrypt;
        return this;
    }

    @Override
    public SdpMessageCmProcessIMReq build() {
        SdpMessageCmProcessIMReq p = new SdpMessageCmProcessIMReq();
        // true, the default, gives command 1; false gives 2.
        p.m_nCmProcCmd = doEncrypt ? 1 : 2;
        //加密会话id，登录用户内部自己，唯一
        m_nSessionId = ++s_nSessionId;
        p.m_nCmSessionId = m_nSessionId;
        //待加密类型：1， 文本或者其他，2， 表示文件
        p.m_nDataType = 1;
        //暂时不需要
        p.m_nSeqNo = 0;
        p.m_nCallType = 0xFF;
        p.m_strData = m_strData;
        p.m_strParam = "";

        p.m_strUserId = HYClient.getSdkOptions().User().getUserId();
        p.m_strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
        p.m_strPeerId = "";
        p.m_strPeerDomainCode = "";
        p.m_strGroupId = "";
        p.m_strGroupDomainCode = "";
        p.m_lstMember = m_lstUserInfo;
        p.m_nLocalEncryptFlag = 0;
        p.m_strLocalEncryptOutputFile = "";
        return p;
    }
}
