/*
 * Gathers the settings for initialising the encryption module and builds an init request. The
 * device file path is assembled from the storage root, the app package name and a file name, with
 * a default name when none is given. Offline mode sets a flag and leaves the key server empty,
 * while online mode reads the key server address from the shared network options.
 * setSoftwareEncrypt also changes the shared encrypt options at once, not at build time.
 * assertValidate requires only the user ID.
 */
package com.syrino.sdk.sdkabi._params.encrypt;

import android.text.TextUtils;

import com.syrino.cmf.sdp.SdpMessageCmInitReq;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;

/***********************************************************************************************************************
 * 用户加密设置
 */
public class ParamsEncryptInit extends SdkBaseParams {
  private final String DEFAULT_FILE_NAME = "rt_sech.bin";

  String m_strUserId;
  String m_strDevId;
  String m_strDevPasswd;  // 客户端密码
  String m_strUserDomainCode;
  String m_tf_card_root;
  String m_packageName;
  String m_file_name;

  boolean offlineMode = false;

  boolean softwareEncrypt = false;


  public ParamsEncryptInit setUserId(String userId) {
    m_strUserId = userId;
    return this;
  }

  /**
   * 当前app的包名，用于拼接设备文件路径
   */
  public ParamsEncryptInit setPackageName(String packageName) {
    m_packageName = packageName;
    return this;
  }

  /***tf卡路径**/
  public ParamsEncryptInit setTfCardRoot(String tfCardRoot) {
    m_tf_card_root = tfCardRoot;
    return this;
  }

  /***设备文件名*/
  public ParamsEncryptInit setFileName(String fileName) {
    m_file_name = fileName;
    return this;
  }

  /***底层加密锁密码*/
  public ParamsEncryptInit setPsw(String psw) {
    m_strDevPasswd = psw;
    return this;
  }

  public ParamsEncryptInit setOfflineMode(boolean offlineMode) {
    this.offlineMode = offlineMode;
    return this;
  }

  public ParamsEncryptInit setSoftwareEncrypt(boolean softwareEncrypt) {
    this.softwareEncrypt = softwareEncrypt;
    //同时设置init中 HYClient接口 加密模式 软加密 or 硬加密（加密锁）
    HYClient.getSdkOptions().encrypt().setSoftwareEncrypt(softwareEncrypt);
    return this;
  }

  public ParamsEncryptInit setUserDomainCode(String domainCode) {
    m_strUserDomainCode = domainCode;
    return this;
  }

  public ParamsEncryptInit setDevId(String devId) {
    m_strDevId = devId;
    return this;
  }

  @Override
  public SdpMessageCmInitReq build() {
    SdpMessageCmInitReq initReq = new SdpMessageCmInitReq();
    initReq.m_nDevType = 2;
    // An empty or null password falls back to a fixed built-in default.
    initReq.m_strDevPasswd = TextUtils.isEmpty(m_strDevPasswd) ? "12345678" : m_strDevPasswd;
    //不传file_name则使用默认值
    if (TextUtils.isEmpty(m_file_name)) {
      // Written back into the field, so later builds and readers see the default name too.
      m_file_name = DEFAULT_FILE_NAME;
    }
    // Example: root /mnt/tf, package com.example.app and no file name give
    // /mnt/tf/Android/data/com.example.app/files/rt_sech.bin; an unset root or package is
    // concatenated as the text null.
    initReq.m_strDevPath = m_tf_card_root + "/Android/data/" + m_packageName + "/files/" + m_file_name;
    // 1 in offline mode, 0 otherwise.
    initReq.m_nFlags = offlineMode ? 1 : 0;
    initReq.m_strUserId = m_strUserId;
    // No open device descriptor is passed; -1 is sent every time.
    initReq.m_nDevFd = -1;
    if (offlineMode) {
      // Offline: the key server IP is empty and the port keeps the request's default.
      initReq.m_strKdcServerIP = "";
    } else {
      initReq.m_strKdcServerIP = HYClient.getSdkOptions().Network().getEncryptIP();
      initReq.m_nKdcServerPort = HYClient.getSdkOptions().Network().getEncryptPort();
    }
    // The DCM server IP is always sent empty.
    initReq.m_strDcmServerIP = "";
    return initReq;
  }

  @Override
  public boolean assertValidate(SdkCallback callback) {
    // The callback may be null; the method still returns false when the user ID is missing.
    if (TextUtils.isEmpty(m_strUserId)) {
      if (callback != null) {
        callback.onError(SDKInnerMessageCode.PARAMS_INVALIDATE("ParamsEncryptInit Need UserID"));
      }
      return false;
    }
    return true;
  }
}
