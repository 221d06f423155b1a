/*
 * Sends an external-password verification request as a control message and reports a single
 * result. invoke validates the parameters and destructs at once if they fail; otherwise it stores
 * the callback, registers for control responses and sends the built request. onDispatchSdpMessage
 * turns a delivery error into a timeout error and a control response with ID 11 into success or
 * error by its result code, then destructs.
 */
package com.syrino.sdk.sdkabi._params.encrypt;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMessageCmCtrlRsp;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;

import java.util.Map;

/**
 * 校验外部密码
 */
@SuppressWarnings("unchecked")
public class AbilityEncryptVerifyExternPwd extends SdkBaseAbility {
  SdkCallback<SdpMessageCmCtrlRsp> mCallback;
  ParamsEncryptVerifyExternPwd mParams;

  @Override
  public Object invoke(Map<String, Object> paramsMap, SdkCallback callback) {
    Logger.log("AbilityEncryptVerifyExternPwd Module start ");
    mParams = (ParamsEncryptVerifyExternPwd) paramsMap.get("param");
    // Failed validation ends the ability before any registration or send.
    if (!mParams.assertValidate(callback)) {
      destruct();
      return this;
    }

    mCallback = callback;

    registerNotify(SdpMessageCmCtrlRsp.SelfMessageId);
    sendMessage(mParams.build());
    return this;
  }

  @Override
  public void onDispatchSdpMessage(SdpMessageBase msgBase, int nNotifyId) {
    Logger.log("AbilityEncryptVerifyExternPwd Module  resp " + msgBase.toString());
    switch (msgBase.GetMessageType()) {
      // 超时
      case SdpMsgDeliveryError.SelfMessageId:
        if (mCallback != null) {
          mCallback.onError(SDKInnerMessageCode.TIME_OUT());
        }
        break;
      case SdpMessageCmCtrlRsp.SelfMessageId: {
        SdpMessageCmCtrlRsp info = (SdpMessageCmCtrlRsp) msgBase;
        // Control responses with another control ID return before destruct, so the ability keeps
        // waiting for the one with ID 11.
        if (info.m_nCtrlId != 11) {
          return;
        }

        // A nonzero result code becomes an ErrorInfo that carries the code, the description and
        // the message type.
        if (info.m_nResultCode != 0) {
          mCallback.onError(new SdkCallback.ErrorInfo(info.m_nResultCode, info.m_strResultDescribe, info.m_nMessageType));
        } else {
          mCallback.onSuccess(info);
        }
      }
      break;
    }

    destruct();
  }

}
