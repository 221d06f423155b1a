/*
 * Collects the settings for starting an encrypted call session through chained setters, each
 * returning the same builder, and build copies them into a start-session request. Booleans given
 * to the setters are stored as numeric codes. The local user id is fetched from the SDK options
 * only when build runs, so it reflects the user configured at that moment.
 */
package com.syrino.sdk.sdkabi._params.encrypt;

import com.syrino.cmf.sdp.SdpMessageCmStartSessionReq;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;

public class ParamsEncryptStartSession extends SdkBaseParams {
    int m_nCallId;
    int m_nGroupId;
    /**
     * Stays 0 unless setIsCaller(true) is called, which stores 1.
     */
    int m_bIsCaller;
    /**
     * Stays 1 unless setNetworkMode(false) switches it to 2.
     */
    int m_nNetworkMode = 1;
    int m_nCallType = 1;
    int m_strUserId;
    String m_strPeerId = "";
    String m_strPeerAddr = "";
    String m_strPeerDomainCode = "";
    String m_strGroupDomainCode = "";

    /**
     * The boolean setCallType overload only ever picks 1 or 2, so the group codes 4 and 5 must be
     * passed through the int overload.
     */
    public static int SCM_CALL_TYPE_PEER_AUDIO = 1;
    public static int SCM_CALL_TYPE_PEER_VIDEO = 2;
    public static int SCM_CALL_TYPE_GROUP_AUDIO = 4;
    public static int SCM_CALL_TYPE_GROUP_VIDEO = 5;

    public ParamsEncryptStartSession setCallID(int call_id) {
        m_nCallId = call_id;
        return this;
    }

    public ParamsEncryptStartSession setGroupID(int group_id) {
        m_nGroupId = group_id;
        return this;
    }

    public ParamsEncryptStartSession setIsCaller(boolean isCaller) {
        m_bIsCaller = isCaller ? 1 : 0;
        return this;
    }

    public ParamsEncryptStartSession setNetworkMode(boolean end_to_end) {
        // Example: true gives 1, false gives 2.
        m_nNetworkMode = end_to_end ? 1 : 2;
        return this;
    }

    public ParamsEncryptStartSession setCallType(boolean is_voice) {
        m_nCallType = is_voice ? SCM_CALL_TYPE_PEER_AUDIO : SCM_CALL_TYPE_PEER_VIDEO;
        return this;
    }

    public ParamsEncryptStartSession setCallType(int call_type) {
        m_nCallType = call_type;
        return this;
    }

    public ParamsEncryptStartSession setPeerID(String peer_id) {
        m_strPeerId = peer_id;
        return this;
    }

    public ParamsEncryptStartSession setPeerAddr(String peer_addr) {
        m_strPeerAddr = peer_addr;
        return this;
    }

    public ParamsEncryptStartSession setPeerDomainCode(String peer_domain_code) {
        m_strPeerDomainCode = peer_domain_code;
        return this;
    }

    public ParamsEncryptStartSession setGroupDomainCode(String group_domain_code) {
        m_strGroupDomainCode = group_domain_code;
        return this;
    }


    @Override
    public SdpMessageCmStartSessionReq build() {
        SdpMessageCmStartSessionReq req = new SdpMessageCmStartSessionReq();
        req.m_nCallId = m_nCallId;
        req.m_nGroupId = m_nGroupId;
        req.m_bIsCaller = m_bIsCaller;
        req.m_nNetworkMode = m_nNetworkMode;
        req.m_nCallType = m_nCallType;
        // Read from the SDK user options at build time rather than from a setter.
        req.m_strUserId = HYClient.getSdkOptions().User().getUserId();
        req.m_strPeerId = m_strPeerId;
        req.m_strPeerAddr = m_strPeerAddr;
        req.m_strPeerDomainCode = m_strPeerDomainCode;
        req.m_strGroupDomainCode = m_strGroupDomainCode;
        return req;
    }
}
