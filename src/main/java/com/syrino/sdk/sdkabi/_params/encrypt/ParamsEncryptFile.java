/*
 * Collects the parameters for encrypting or decrypting a file and builds a process-IM request from
 * them. doEncrypt picks the command, and the source and destination paths fill the data and param
 * fields. Unlike the convert builders, this one fixes the session ID at 0 instead of drawing it
 * from a counter. Chat target, member list and local encryption settings are kept through
 * chainable setters, and setUsers and addUsers manage the member list.
 */
package com.syrino.sdk.sdkabi._params.encrypt;

import com.syrino.cmf.sdp.SdpMessageCmProcessIMReq;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;

import java.util.ArrayList;
import java.util.Collections;

/***********************************************************************************************************************
 * 文件加解密参数
 */
public class ParamsEncryptFile extends SdkBaseParams {

  /**
   * True by default, so build issues command 1 unless setDoEncrypt(false) is called.
   */
  public boolean doEncrypt = true;

  public boolean bGroup = false;//是否单聊还是群聊
  String m_strPeerId = "";//单聊对方用户ID
  String m_strPeerDomainCode = "";//单聊对方用户域码
  String m_strGroupId = "";//群组聊天，群组ID
  String m_strGroupDomainCode = "";//群组聊天，群组域码
  public String m_strSrcFile;
  public String m_strDstFile;

  public int m_nSessionId = 0; // 会话ID

  // 本地加密处理标识
  public int m_nLocalEncryptFlag = 0;

  // 本地加密处理后密文文件路径
  public String m_strLocalEncryptOutputFile = "";

  /**
   * Starts empty; setUsers may replace it with the caller's own list.
   */
  ArrayList<SdpMessageCmProcessIMReq.UserInfo> m_lstUserInfo = new ArrayList<>();//群聊朋友列表

  public String getSrcFile() {
    return m_strSrcFile;
  }

  public ParamsEncryptFile setSrcFile(String m_strSrcFile) {
    this.m_strSrcFile = m_strSrcFile;
    return this;
  }

  public String getDstFile() {
    return m_strDstFile;
  }

  public ParamsEncryptFile setDstFile(String m_strDstFile) {
    this.m_strDstFile = m_strDstFile;
    return this;
  }


  public boolean isDoEncrypt() {
    return doEncrypt;
  }

  public ParamsEncryptFile setDoEncrypt(boolean doEncrypt) {
    this.doEncrypt = doEncrypt;
    return this;
  }

  public ParamsEncryptFile setCallType(boolean group) {
    bGroup = group;
    return this;
  }

  public ParamsEncryptFile setPeerID(String peerId) {
    m_strPeerId = peerId;
    return this;
  }

  public ParamsEncryptFile setPeerDomainCode(String peerDomainCode) {
    m_strPeerDomainCode = peerDomainCode;
    return this;
  }

  public ParamsEncryptFile setGroupID(String groupID) {
    m_strGroupId = groupID;
    return this;
  }

  public ParamsEncryptFile setGroupDomainCode(String groupDomainCode) {
    m_strGroupDomainCode = groupDomainCode;
    return this;
  }

  public ParamsEncryptFile addUsers(SdpMessageCmProcessIMReq.UserInfo... userInfos) {
    // Appends in argument order and keeps duplicates; calling it with no arguments leaves the list
    // unchanged.
    Collections.addAll(m_lstUserInfo, userInfos);
    return this;
  }

  public ParamsEncryptFile setUsers(ArrayList<SdpMessageCmProcessIMReq.UserInfo> userInfos) {
    // Null or empty input clears the current list in place instead of storing the argument.
    if (userInfos == null || userInfos.isEmpty()) {
      m_lstUserInfo.clear();
      return this;
    }
    // Stores the caller's list itself, so later addUsers calls append to that list, and changes
    // the caller makes to it show up here.
    m_lstUserInfo = userInfos;
    return this;
  }

  public ParamsEncryptFile setLocalEncryptFlag(int localEncryptFlag) {
    m_nLocalEncryptFlag = localEncryptFlag;
    return this;
  }

  public ParamsEncryptFile setLocalEncryptOutputFile(String localEncryptOutputFile) {
    m_strLocalEncryptOutputFile = localEncryptOutputFile;
    return this;
  }

  @Override
  public SdpMessageCmProcessIMReq build() {
    SdpMessageCmProcessIMReq req = new SdpMessageCmProcessIMReq();
    // 1-加密，2-解密
    req.m_nCmProcCmd = doEncrypt ? 1 : 2;
    // Fixed at 0; this builder never assigns m_nSessionId.
    req.m_nCmSessionId = 0;
    req.m_nDataType = 2;
    req.m_nSeqNo = 0;
    // The source path goes in the data field and the destination in the param field, with data
    // type 2 as in the file convert builder.
    req.m_strData = m_strSrcFile;
    req.m_strParam = m_strDstFile;
    return req;
  }

}
