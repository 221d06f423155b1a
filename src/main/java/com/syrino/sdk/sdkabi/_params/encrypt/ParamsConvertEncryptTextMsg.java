/*
 * Holds the inputs for converting an encrypted text message and builds a process-IM request for
 * it. The text goes in the data field and the param field is left empty. Apart from data type 1,
 * the request is filled the same way as in the file convert builder. The class keeps its own
 * static session counter, and build stores each newly assigned ID in m_nSessionId so the reply can
 * be matched.
 */
package com.syrino.sdk.sdkabi._params.encrypt;

import com.syrino.cmf.sdp.SdpMessageCmProcessIMReq;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;

import java.util.ArrayList;

/***********************************************************************************************************************
 * 文本消息加密转换参数
 */
public class ParamsConvertEncryptTextMsg extends SdkBaseParams {

  public boolean bGroup = false; // 是否单聊还是群聊
  String m_strPeerId = ""; // 单聊对方用户ID
  String m_strPeerDomainCode = ""; // 单聊对方用户域码
  String m_strGroupId = ""; // 群组聊天，群组ID
  String m_strGroupDomainCode = ""; // 群组聊天，群组域码
  public String m_strData;

  /**
   * Shared by all instances of this class; within this class only build advances it, and because
   * it is public, other code can read or change it.
   */
  public static int s_nSessionId = 0;

  public int m_nSessionId = 0; // 会话ID

  public String getM_strData() {
    return m_strData;
  }

  public ParamsConvertEncryptTextMsg setM_strData(String m_strData) {
    this.m_strData = m_strData;
    return this;
  }

  public ParamsConvertEncryptTextMsg setCallType(boolean group) {
    bGroup = group;
    return this;
  }

  public ParamsConvertEncryptTextMsg setPeerID(String peerId) {
    m_strPeerId = peerId;
    return this;
  }

  public ParamsConvertEncryptTextMsg setPeerDomainCode(String peerDomainCode) {
    m_strPeerDomainCode = peerDomainCode;
    return this;
  }

  public ParamsConvertEncryptTextMsg setGroupID(String groupID) {
    m_strGroupId = groupID;
    return this;
  }

  public ParamsConvertEncryptTextMsg setGroupDomainCode(String groupDomainCode) {
    m_strGroupDomainCode = groupDomainCode;
    return this;
  }

  @Override
  public SdpMessageCmProcessIMReq build() {
    SdpMessageCmProcessIMReq req = new SdpMessageCmProcessIMReq();
    req.m_nCmProcCmd = 3;

    // Pre-increment, so the first build in a process yields 1 and each later build the next
    // integer.
    m_nSessionId = ++s_nSessionId;
    req.m_nCmSessionId = m_nSessionId;
    req.m_nDataType = 1;

    req.m_nSeqNo = 0;
    // 254-群聊，253-单聊
    req.m_nCallType = bGroup ? 254 : 253;
    req.m_strData = m_strData;
    req.m_strParam = "";
    // Sender fields read the shared user options at build time, so they reflect the last login
    // build.
    req.m_strUserId = HYClient.getSdkOptions().User().getUserId();
    req.m_strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
    req.m_strPeerId = m_strPeerId;
    req.m_strPeerDomainCode = m_strPeerDomainCode;
    req.m_strGroupId = m_strGroupId;
    req.m_strGroupDomainCode = m_strGroupDomainCode;

    // One member entry from the peer fields is added even for group calls, where those fields may
    // be empty.
    SdpMessageCmProcessIMReq.UserInfo tmpUser = new SdpMessageCmProcessIMReq.UserInfo();
    tmpUser.strUserDomainCode = m_strPeerDomainCode;
    tmpUser.strUserID = m_strPeerId;
    req.m_lstMember = new ArrayList<>();
    req.m_lstMember.add(tmpUser);

    req.m_nLocalEncryptFlag = 0;
    req.m_strLocalEncryptOutputFile = "";
    return req;
  }

}
