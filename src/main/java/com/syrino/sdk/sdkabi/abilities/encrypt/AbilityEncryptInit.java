/*
 * Initializes encryption at most once per options state: when the encrypt options already report a
 * successful init, invoke reports a synthetic zero-result response and finishes without sending
 * anything. Otherwise it registers for the init response and message 45446 and sends the request.
 * An init response with result 0 sets the init flag and reports success, a nonzero result reports
 * an error, and both 45446 and a delivery error are reported as a timeout. Every dispatch ends
 * with destruct.
 */
package com.syrino.sdk.sdkabi.abilities.encrypt;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMessageCmInitRsp;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptInit;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;

import java.util.Map;

/**
 * @hide
 */
public class AbilityEncryptInit extends SdkBaseAbility {

    ParamsEncryptInit mParams;
    SdkCallback<SdpMessageCmInitRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> mParams, SdkCallback callback) {
        Logger.log("AbilityEncryptInit Module start ");
        this.mParams = (ParamsEncryptInit) mParams.get("param");
        // Stored before validation so the early success path below can use it.
        mCallback = callback;
        if (!this.mParams.assertValidate(callback)) {
            destruct();
            return this;
        }

        if (HYClient.getSdkOptions().encrypt().isEncryptInitSuccess()) {
            // The synthetic response sets only m_nResultCode to 0; its other fields keep what
            // SdpMessageCmInitRsp's constructor gives them.
            SdpMessageCmInitRsp resp = new SdpMessageCmInitRsp();
            resp.m_nResultCode = 0;
            mCallback.onSuccess(resp);
            destruct();
            return this;
        }

        registerNotify(SdpMessageCmInitRsp.SelfMessageId);
        // Dispatch handles this message id the same way as a delivery error.
        registerNotify(45446);
        sendMessage(this.mParams.build());
        return this;
    }

    @Override
    public void onDispatchSdpMessage(SdpMessageBase msg, int messageId) {
        if (msg != null) {
            Logger.log("AbilityEncryptInit Module  resp " + msg.toString());
        } else {
            Logger.log("AbilityEncryptInit Module  resp ");
        }
        switch (msg.GetMessageType()) {
            // message error / timeout
            case SdpMsgDeliveryError.SelfMessageId:
                if (mCallback != null) {
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                }

                break;

            // init notify
            case 45446:
                if (mCallback != null) {
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                }
                break;
            // init response
            case SdpMessageCmInitRsp.SelfMessageId:
                SdpMessageCmInitRsp resp = (SdpMessageCmInitRsp) msg;
                if (resp.m_nResultCode == 0) {
                    // The flag set here makes later invocations take the early success path in
                    // invoke.
                    HYClient.getSdkOptions().encrypt().setEncryptInit(true);
                    mCallback.onSuccess(resp);
                } else {
                    mCallback.onError(new SdkCallback.ErrorInfo(
                            resp.m_nResultCode,
                            resp.m_strResultDescribe,
                            resp.m_nMessageType));
                }
                break;
        }
        // Ends the ability after any dispatched message, whether it reported success or an error.
        destruct();
    }
}
