/*
 * Registers the encryption user: invoke reads ParamsEncryptRegister from the "param" map entry,
 * validates it, registers for the register-user response and message 45446, and sends the built
 * request. A zero result passes the response to onSuccess, a nonzero result becomes an error built
 * from the response's code, description and message type, and both 45446 and a delivery error are
 * reported as a timeout. Every dispatch ends with destruct.
 */
package com.syrino.sdk.sdkabi.abilities.encrypt;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMessageCmRegisterUserRsp;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptRegister;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;

import java.util.Map;

/**
 * @hide
 */

public class AbilityEncryptRegister extends SdkBaseAbility {

    ParamsEncryptRegister mParams;
    SdkCallback<SdpMessageCmRegisterUserRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> mParams, SdkCallback callback) {
        Logger.log("AbilityEncryptRegister Module start ");
        this.mParams = (ParamsEncryptRegister) mParams.get("param");
        // On failed validation nothing is registered or sent and the callback is not stored.
        if (!this.mParams.assertValidate(callback)) {
            destruct();
            return this;
        }
        registerNotify(SdpMessageCmRegisterUserRsp.SelfMessageId);
        // Dispatch handles this message id the same way as a delivery error.
        registerNotify(45446);
        mCallback = callback;
        sendMessage(this.mParams.build());
        return this;
    }

    @Override
    public void onDispatchSdpMessage(SdpMessageBase msg, int messageId) {
        Logger.log("AbilityEncryptRegister Module  resp " + msg.toString());
        switch (msg.GetMessageType()) {
            // message error / timeout
            case SdpMsgDeliveryError.SelfMessageId:
                if (mCallback != null) {
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                }

                break;
            // register user response
            case SdpMessageCmRegisterUserRsp.SelfMessageId:
                SdpMessageCmRegisterUserRsp resp = (SdpMessageCmRegisterUserRsp) msg;
                // Result code 0 means success; for example code 6 becomes ErrorInfo(6,
                // description, message type).
                if (resp.m_nResultCode == 0) {
                    mCallback.onSuccess(resp);
                } else {
                    mCallback.onError(new SdkCallback.ErrorInfo(resp.m_nResultCode, resp.m_strResultDescribe, resp.m_nMessageType));
                }
                break;
            // init notify
            case 45446:
                if (mCallback != null) {
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                }
                break;
        }
        // Runs after any dispatched message, so only the first one reaches the callback.
        destruct();
    }
}
