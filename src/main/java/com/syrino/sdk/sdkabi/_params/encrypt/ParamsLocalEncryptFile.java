/*
 * Builds a request to process a whole file for the logged-in user alone: the source path goes in
 * the data field and the destination path in the parameter field, with data type 2 and call type
 * 0xFF. Every peer and group field is empty, and the user id and domain code come from the SDK
 * options when build runs.
 */
package com.syrino.sdk.sdkabi._params.encrypt;

import com.syrino.cmf.sdp.SdpMessageCmProcessIMReq;
import com.syrino.cmf.sdp.SdpMessageCmProcessIMReq.UserInfo;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;

import java.util.ArrayList;

public class ParamsLocalEncryptFile extends SdkBaseParams {
    public boolean doEncrypt = true;
    public String m_strSrcFile;
    public String m_strDstFile;
    public int m_nSessionId = 0;
    ArrayList<UserInfo> m_lstUserInfo = new ArrayList<>();

    public String getSrcFile() {
        return m_strSrcFile;
    }

    public ParamsLocalEncryptFile setSrcFile(String m_strSrcFile1) {
        m_strSrcFile = m_strSrcFile1;
        return this;
    }

    public String getDstFile() {
        return m_strDstFile;
    }

    public ParamsLocalEncryptFile setDstFile(String m_strDstFile1) {
        m_strDstFile = m_strDstFile1;
        return this;
    }

    public boolean isDoEncrypt() {
        return doEncrypt;
    }

    public ParamsLocalEncryptFile setDoEncrypt(boolean doEncrypt) {
        this.doEncrypt = doEncrypt;
        return this;
    }

    @Override
    public SdpMessageCmProcessIMReq build() {
        SdpMessageCmProcessIMReq p = new SdpMessageCmProcessIMReq();
        p.m_nCmProcCmd = doEncrypt ? 1 : 2;
        //加密会话id，登录用户内部自己，唯一
        m_nSessionId = ++ParamsLocalEncryptTextMsg.s_nSessionId;
        p.m_nCmSessionId = m_nSessionId;
        //待加密类型：1， 文本或者其他，2， 表示文件
        p.m_nDataType = 2;
        p.m_nCallType = 0xFF;
        //暂时不需要
        p.m_nSeqNo = 0;
        p.m_strData = m_strSrcFile;
        p.m_strParam = m_strDstFile;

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
