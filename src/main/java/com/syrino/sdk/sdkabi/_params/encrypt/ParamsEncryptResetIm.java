/*
 * Builds a control request that resets the IM encryption state for a chosen user.
 */
package com.syrino.sdk.sdkabi._params.encrypt;

import com.syrino.cmf.sdp.SdpMessageCmCtrlReq;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;

/***********************************************************************************************************************
 * 重置IM加密状态
 */
public class ParamsEncryptResetIm extends SdkBaseParams {

  public String m_strUserId = "";

  public ParamsEncryptResetIm setUserID(String userID) {
    m_strUserId = userID;
    return this;
  }
  @Override
  public SdpMessageCmCtrlReq build() {
    SdpMessageCmCtrlReq req = new SdpMessageCmCtrlReq();
    // Control ID 9, with the target user in the param field; the requesting user's ID and domain
    // code come from the shared user options.
    req.m_nCtrlId = 9;
    req.m_strParam = m_strUserId;
    req.m_strUserId = HYClient.getSdkOptions().User().getUserId();
    req.m_strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
    return req;
  }

}
