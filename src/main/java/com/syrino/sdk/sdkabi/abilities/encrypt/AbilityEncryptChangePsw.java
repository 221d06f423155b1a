/*
 * Changes the encryption password: invoke reads ParamsEncryptChangePsw from the "param" map entry,
 * validates it, registers for the change-password response and sends the built request. A zero
 * result passes the response to onSuccess, a nonzero result becomes an error built from the
 * response's code, description and message type, and a delivery error is reported as a timeout.
 * Every dispatch ends with destruct.
 */
package com.syrino.sdk.sdkabi.abilities.encrypt;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptChangePsw;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.encrypt.CCmChangePwdRsp;

import java.util.Map;

/**
 * @hide
 */

public class AbilityEncryptChangePsw extends SdkBaseAbility {

    ParamsEncryptChangePsw mParams;
    SdkCallback<CCmChangePwdRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> mParams, SdkCallback callback) {
        Logger.log("AbilityEncryptChangePsw Module start ");
        this.mParams = (ParamsEncryptChangePsw) mParams.get("param");
        // On failed validation nothing is registered or sent and the callback is not stored.
        if (!this.mParams.assertValidate(callback)) {
            destruct();
            return this;
        }
        registerNotify(CCmChangePwdRsp.SelfMessageId);
        mCallback = callback;
        sendMessage(this.mParams.build());
        return this;
    }

    @Override
    public void onDispatchSdpMessage(SdpMessageBase msg, int messageId) {
        // Logs without detail here; the full response is logged only once it is known to be a
        // change-password response.
        Logger.log("AbilityEncryptChangePsw Module  resp ");

        switch (msg.GetMessageType()) {
            // message error / timeout
            case SdpMsgDeliveryError.SelfMessageId:
                if (mCallback != null) {
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                }

                break;
            // change password response
            case CCmChangePwdRsp.SelfMessageId:
                CCmChangePwdRsp resp = (CCmChangePwdRsp) msg;
                Logger.log("AbilityEncryptChangePsw Module  resp " + resp.toString());
                // Result code 0 means success; for example code 2 becomes ErrorInfo(2,
                // description, message type).
                if (resp.m_nResultCode == 0) {
                    mCallback.onSuccess(resp);
                } else {
                    mCallback.onError(new SdkCallback.ErrorInfo(
                            resp.m_nResultCode,
                            resp.m_strResultDescribe,
                            resp.m_nMessageType));
                }
                break;
        }
        // Runs after any dispatched message, including types the switch does not handle.
        destruct();
    }
}
