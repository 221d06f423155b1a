/*
 * Message fixed to type code SelfMessageId. Gson writes m_lstMember as a JSON array of objects
 * with strUserDomainCode and strUserID keys, so members go out as nested objects rather than plain
 * strings. A null list is left out of the JSON, because Gson omits null fields by default.
 */
package com.syrino.cmf.sdp;

import java.util.ArrayList;

/**
 * Asks the encryption module to encrypt or decrypt a message or file for a peer or a group.
 */
public class SdpMessageCmProcessIMReq extends SdpMessageBase {
    public static final int SelfMessageId = 45455;

    public int m_nCmProcCmd;
    public int m_nCmSessionId;
    public int m_nDataType;
    public int m_nCallType;
    public int m_nSeqNo;
    public String m_strData;
    public String m_strParam;
    public String m_strUserId;
    public String m_strUserDomainCode;
    public String m_strPeerId;
    public String m_strPeerDomainCode;
    public String m_strGroupId;
    public String m_strGroupDomainCode;
    public ArrayList<UserInfo> m_lstMember;
    public int m_nLocalEncryptFlag;
    public String m_strLocalEncryptOutputFile;

    public SdpMessageCmProcessIMReq() {
        super(SelfMessageId);
    }

    public static class UserInfo {
        public String strUserDomainCode;
        public String strUserID;
    }
}
