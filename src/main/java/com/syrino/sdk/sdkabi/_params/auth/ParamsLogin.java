/*
 * Collects login parameters through chainable setters, checks them, and turns them into a user
 * register request. The server address is not kept here: setAddress writes it into the shared SDK
 * network options, and build reads IP and port back from there, so the address must be set before
 * build. build also copies the user ID and name into the shared user options, which the encrypt
 * request builders later read as the requester's identity. assertValidate is meant to run before
 * build.
 */
package com.syrino.sdk.sdkabi._params.auth;

import android.text.TextUtils;

import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.sdkabi._options.OptionsNetworkImpl;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdkabi.common.SDKUtils;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.auth.CUserRegisterReq;

/***********************************************************************************************************************
 * 用户注册
 */
public class ParamsLogin extends SdkBaseParams {

  int nPriority;
  String strUserName;
  String strUserID;
  /**
   * Sent with the request: when the user is online elsewhere, true logs that session out.
   */
  boolean boolIsAutoKickout;

  /**
   * Device type sent in the request; it stays 1 unless setnDevType changes it.
   */
  int nDevType = 1;

  public int getnDevType() {
    return nDevType;
  }

  public ParamsLogin setnDevType(int nDevType) {
    this.nDevType = nDevType;
    return this;
  }

  public ParamsLogin setnPriority(int nPriority) {
    this.nPriority = nPriority;
    return this;
  }

  public ParamsLogin setUserName(String strUserName) {
    this.strUserName = strUserName;
    return this;
  }

  public ParamsLogin setUserId(String strUserID) {
    this.strUserID = strUserID;
    return this;
  }

  /**
   * Writes straight into the shared network options, cast to the implementation class, so the
   * address outlives this object and applies to every later request that reads those options.
   */
  public ParamsLogin setAddress(String ip, int port) {
    ((OptionsNetworkImpl) HYClient.getSdkOptions().Network()).setAddress(ip, port);
    return this;
  }

  public ParamsLogin setAutoKickout(boolean isAutoKickout) {
    this.boolIsAutoKickout = isAutoKickout;
    return this;
  }

  public boolean isAutoKickout() {
    return boolIsAutoKickout;
  }

  @Override
  public CUserRegisterReq build() {
    CUserRegisterReq registerReq = new CUserRegisterReq();
    registerReq.nDevType = nDevType;
    // The MAC-address field is filled from SDKUtils.uniqueToken, not from any field of this
    // object.
    registerReq.strMacAddr = SDKUtils.uniqueToken();
    registerReq.nServerPort = HYClient.getSdkOptions().Network().getPort();
    registerReq.strServerIP = HYClient.getSdkOptions().Network().getIp();

    registerReq.strUserID = strUserID;
    registerReq.nPriority = nPriority;
    registerReq.strUserName = strUserName;
    // The boolean is sent as an int: true gives 1, false gives 0.
    registerReq.nAutoKickout = boolIsAutoKickout ? 1 : 0;

    {
      // Side effect of build: the shared user options take these values even if the request is
      // never sent.
      HYClient.getSdkOptions().User().setUserId(registerReq.strUserID);
      HYClient.getSdkOptions().User().setUserName(registerReq.strUserName);
    }

    return registerReq;
  }

  @Override
  public boolean assertValidate(SdkCallback callback) {
    // Checks the user ID first, then the name, and reports only the first failure; when the
    // callback is null the method just returns false.
    if (TextUtils.isEmpty(strUserID)) {
      if (callback != null) {
        callback.onError(SDKInnerMessageCode.PARAMS_INVALIDATE("Auth Login Need UserID"));
      }
      return false;
    }
    if (TextUtils.isEmpty(strUserName)) {
      if (callback != null) {
        callback.onError(SDKInnerMessageCode.PARAMS_INVALIDATE("Auth Login Need UserName"));
      }
      return false;
    }
    return true;


  }
}
