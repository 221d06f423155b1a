/*
 * Builds a request to process a text message for a peer or a group; chained setters fill the
 * fields, and build copies them into one process request. doEncrypt picks command 1 when true and
 * 2 when false, and bGroup picks call type 254 or 253. Unlike the local builders, the session id
 * here is always 0.
 */
package com.syrino.sdk.sdkabi._params.encrypt;

import com.syrino.cmf.sdp.SdpMessageCmProcessIMReq;
import com.syrino.cmf.sdp.SdpMessageCmProcessIMReq.UserInfo;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;

import java.util.ArrayList;
import java.util.Collections;

public class ParamsEncryptTextMsg extends SdkBaseParams {
    /**
     * Declared here and never changed: the local builders count with ParamsLocalEncryptTextMsg's
     * counter.
     */
    public static int s_nSessionId = 0;
    public boolean doEncrypt = true;
    /**
     * Set by setCallType; true selects call type 254 in build, false selects 253.
     */
    public boolean bGroup = false;
    public String m_strData;
    String m_strPeerId = "";
    String m_strPeerDomainCode = "";
    String m_strGroupId = "";
    String m_strGroupDomainCode = "";
    public int m_nSessionId = 0;
    public int m_nLocalEncryptFlag = 0;
    /**
     * Handed to the request by reference in build, so later changes to this list also show in a
     * request already built.
     */
    ArrayList<UserInfo> m_lstUserInfo = new ArrayList<>();

    public String getM_strData() {
        return m_strData;
    }

    public ParamsEncryptTextMsg setM_strData(String m_strData1) {
        m_strData = m_strData1;
        return this;
    }

    public boolean isDoEncrypt() {
        return doEncrypt;
    }

    public ParamsEncryptTextMsg setDoEncrypt(boolean doEncrypt) {
        this.doEncrypt = doEncrypt;
        return this;
    }

    public ParamsEncryptTextMsg setCallType(boolean bGroup1) {
        bGroup = bGroup1;
        return this;
    }

    public ParamsEncryptTextMsg setPeerID(String peer_id) {
        m_strPeerId = peer_id;
        return this;
    }

    public ParamsEncryptTextMsg setPeerDomainCode(String domainCode) {
        m_strPeerDomainCode = domainCode;
        return this;
    }

    public ParamsEncryptTextMsg setGroupID(String group_id) {
        m_strGroupId = group_id;
        return this;
    }

    public ParamsEncryptTextMsg setGroupDomainCode(String group_domain_code) {
        m_strGroupDomainCode = group_domain_code;
        return this;
    }

    public ParamsEncryptTextMsg addUsers(UserInfo... user_infos) {
        Collections.addAll(m_lstUserInfo, user_infos);
        return this;
    }

    public ParamsEncryptTextMsg setUsers(ArrayList<UserInfo> userInfos) {
        // A null or empty argument empties the list now held, in place; any other list replaces it
        // and is kept by reference, so the caller's later edits reach this builder.
        if (userInfos == null || userInfos.isEmpty()) {
            m_lstUserInfo.clear();
        } else {
            m_lstUserInfo = userInfos;
        }
        return this;
    }

    public ParamsEncryptTextMsg setLocalEncryptFlag(int nLocalEncryptFlag) {
        m_nLocalEncryptFlag = nLocalEncryptFlag;
        return this;
    }


    @Override
    public SdpMessageCmProcessIMReq build() {
        SdpMessageCmProcessIMReq p = new SdpMessageCmProcessIMReq();
        // Example: setDoEncrypt(false) gives command 2; the default true gives 1.
        p.m_nCmProcCmd = doEncrypt ? 1 : 2;
        // Fixed at 0 here; the session counter in ParamsLocalEncryptTextMsg is not advanced.
        p.m_nCmSessionId = 0;
        //待加密类型：1， 文本或者其他，2， 表示文件
        p.m_nDataType = 1;
        //暂时不需要
        p.m_nSeqNo = 0;
        p.m_nCallType = bGroup ? 254 : 253;
        p.m_strData = m_strData;
        p.m_strParam = "";
        p.m_strPeerId = m_strPeerId;
        p.m_strPeerDomainCode = m_strPeerDomainCode;
        p.m_strGroupId = m_strGroupId;
        p.m_strGroupDomainCode = m_strGroupDomainCode;
        p.m_lstMember = m_lstUserInfo;
        p.m_nLocalEncryptFlag = m_nLocalEncryptFlag;
        return p;
    }
}
