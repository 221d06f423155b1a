/*
 * Carries one local file encryption request from validation to a single callback. invoke reads the
 * params object under the key "param", validates it, registers for the process-IM response and
 * sends the request built from it. Replies are matched on the session ID the params object holds
 * after build. A matching reply reports success for result code 0 and an error otherwise, and a
 * delivery error reports a timeout; in each case the ability then destructs.
 */
package com.syrino.sdk.sdkabi._params.encrypt;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMessageCmProcessIMRsp;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;

import java.util.Map;

@SuppressWarnings("unchecked")
public class AbilityLocalEncryptFile extends SdkBaseAbility {
  SdkCallback<SdpMessageCmProcessIMRsp> mCallback;
  ParamsLocalEncryptFile mParams;

  @Override
  public Object invoke(Map<String, Object> paramsMap, SdkCallback callback) {
    Logger.log("AbilityLocalEncryptFile Module start : file");
    mParams = (ParamsLocalEncryptFile) paramsMap.get("param");
    // Failed validation destructs at once; no notification is registered and no request is sent.
    if (!mParams.assertValidate(callback)) {
      destruct();
      return this;
    }

    registerNotify(SdpMessageCmProcessIMRsp.SelfMessageId);

    mCallback = callback;

    sendMessage(mParams.build());

    return this;
  }

  @Override
  public void onDispatchSdpMessage(SdpMessageBase msgBase, int nNotifyId) {
    Logger.log("AbilityLocalEncryptFile Module  resp " + msgBase.toString());

    switch (msgBase.GetMessageType()) {
      // 超时
      case SdpMsgDeliveryError.SelfMessageId:
        if (mCallback != null) {
          mCallback.onError(SDKInnerMessageCode.TIME_OUT());
        }
        break;
      case SdpMessageCmProcessIMRsp.SelfMessageId: {
        SdpMessageCmProcessIMRsp info = (SdpMessageCmProcessIMRsp) msgBase;
        // Another request's reply is ignored; returning here skips destruct, so this ability stays
        // registered.
        if (info.m_nCmSessionId != mParams.m_nSessionId) {
          return;
        }

        if (info.m_nResultCode == 0) {
          mCallback.onSuccess(info);
        } else {
          mCallback.onError(new SdkCallback.ErrorInfo(info.m_nResultCode, info.m_strResultDescribe, info.m_nMessageType));
        }
      }
      break;
    }

    destruct();
  }

}
