/*
 * Holds the inputs for converting an encrypted file for a one-to-one or group chat, and builds the
 * matching process-IM request. Setters store the peer, the group and the file paths. build fills
 * the request, draws a fresh session ID from a static counter and records it in m_nSessionId,
 * which the ability reading the reply compares against.
 */
package com.syrino.sdk.sdkabi._params.encrypt;

import com.syrino.cmf.sdp.SdpMessageCmProcessIMReq;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;

import java.util.ArrayList;

/***********************************************************************************************************************
 * 文件加密转换参数
 */
public class ParamsConvertEncryptFile extends SdkBaseParams {

  public boolean bGroup = false;//是否单聊还是群聊
  String m_strPeerId = "";//单聊对方用户ID
  String m_strPeerDomainCode = "";//单聊对方用户域码
  String m_strGroupId = "";//群组聊天，群组ID
  String m_strGroupDomainCode = "";//群组聊天，群组域码
  public String m_strSrcFile;
  public String m_strDstFile;

  /**
   * Stays 0 until build runs; each build overwrites it with the next counter value.
   */
  public int m_nSessionId = 0; // 会话ID

  public String getSrcFile() {
    return m_strSrcFile;
  }

  public ParamsConvertEncryptFile setSrcFile(String m_strSrcFile) {
    this.m_strSrcFile = m_strSrcFile;
    return this;
  }

  public String getDstFile() {
    return m_strDstFile;
  }

  public ParamsConvertEncryptFile setDstFile(String m_strDstFile) {
    this.m_strDstFile = m_strDstFile;
    return this;
  }

  public ParamsConvertEncryptFile setCallType(boolean group) {
    bGroup = group;
    return this;
  }

  public ParamsConvertEncryptFile setPeerID(String peerId) {
    m_strPeerId = peerId;
    return this;
  }

  public ParamsConvertEncryptFile setPeerDomainCode(String peerDomainCode) {
    m_strPeerDomainCode = peerDomainCode;
    return this;
  }

  public ParamsConvertEncryptFile setGroupID(String groupID) {
    m_strGroupId = groupID;
    return this;
  }

  public ParamsConvertEncryptFile setGroupDomainCode(String groupDomainCode) {
    m_strGroupDomainCode = groupDomainCode;
    return this;
  }

  @Override
  public SdpMessageCmProcessIMReq build() {
    SdpMessageCmProcessIMReq req = new SdpMessageCmProcessIMReq();
    req.m_nCmProcCmd = 3;

    // Pre-increments the static counter on ParamsEncryptTextMsg, so each build gets a new ID: if
    // the counter is 4, both this field and the request get 5.
    m_nSessionId = ++ParamsEncryptTextMsg.s_nSessionId;
    req.m_nCmSessionId = m_nSessionId;
    req.m_nDataType = 2;

    // 254-群聊，253-单聊
    req.m_nCallType = bGroup ? 254 : 253;
    req.m_nSeqNo = 0;
    // The source path travels in the data field and the destination path in the param field.
    req.m_strData = m_strSrcFile;
    req.m_strParam = m_strDstFile;
    // The requester's identity comes from the shared user options, which login's build sets, not
    // from this object.
    req.m_strUserId = HYClient.getSdkOptions().User().getUserId();
    req.m_strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
    // Peer and group fields are both copied whatever bGroup is; any left unset go as empty
    // strings.
    req.m_strPeerId = m_strPeerId;
    req.m_strPeerDomainCode = m_strPeerDomainCode;
    req.m_strGroupId = m_strGroupId;
    req.m_strGroupDomainCode = m_strGroupDomainCode;

    // The member list always holds exactly one entry, built from the peer ID and domain code.
    SdpMessageCmProcessIMReq.UserInfo tmpUser = new SdpMessageCmProcessIMReq.UserInfo();
    tmpUser.strUserDomainCode = m_strPeerDomainCode;
    tmpUser.strUserID = m_strPeerId;
    req.m_lstMember = new ArrayList<>();
    req.m_lstMember.add(tmpUser);

    // Local encryption is switched off for this request, with no output file.
    req.m_nLocalEncryptFlag = 0;
    req.m_strLocalEncryptOutputFile = "";
    return req;
  }

}
