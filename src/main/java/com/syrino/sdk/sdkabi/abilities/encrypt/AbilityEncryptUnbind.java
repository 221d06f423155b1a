/*
 * Unbinds the current user from encryption by sending control request 7 with the user id, then
 * reading the control response. invoke registers for control responses, stores the callback and
 * builds the request inline, without a parameter object or validation step. A successful response
 * with the same control id clears the shared bind flag and reports success.
 */
package com.syrino.sdk.sdkabi.abilities.encrypt;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMessageCmCtrlReq;
import com.syrino.cmf.sdp.SdpMessageCmCtrlRsp;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;

import java.util.Map;

public class AbilityEncryptUnbind extends SdkBaseAbility {



    /**
     * Used both as the control id that is sent and as the id that a response must carry to count
     * as success. ParamsEncryptUnbind.build sends the same value, 7.
     */
    private final int ENCRYPT_UNBIND = 7;

    SdkCallback<SdpMessageCmCtrlRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> params, SdkCallback sdkCallback) {
        Logger.log("AbilityEncryptUnbind Module start ");
        registerNotify(SdpMessageCmCtrlRsp.SelfMessageId);
        mCallback = sdkCallback;

        SdpMessageCmCtrlReq req = new SdpMessageCmCtrlReq();
        req.m_nCtrlId = ENCRYPT_UNBIND;
        // m_strParam carries the user id read from the SDK options at the moment of the call.
        req.m_strParam = HYClient.getSdkOptions().User().getUserId();
        sendMessage(req);
        return this;
    }
    @Override
    public void onDispatchSdpMessage(SdpMessageBase message, int nRequestId) {
        Logger.log("AbilityEncryptUnbind Module  resp " + message.toString());
        switch (message.GetMessageType()) {
            case SdpMsgDeliveryError.SelfMessageId:
                if (mCallback != null) {
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                }
                break;
            case SdpMessageCmCtrlRsp.SelfMessageId: {
                SdpMessageCmCtrlRsp rsp = (SdpMessageCmCtrlRsp) message;
                // Success needs both a result code of 0 and control id 7. A control response for
                // another id goes to onError, even when its code is 0, and still ends the ability.
                if (rsp.m_nResultCode == 0 && rsp.m_nCtrlId == ENCRYPT_UNBIND) {
                    // The bind flag is cleared before onSuccess runs, so the callback already sees
                    // the user as unbound.
                    HYClient.getSdkOptions().encrypt().setEncryptBind(false);
                    mCallback.onSuccess(rsp);
                }else {
                    mCallback.onError(new SdkCallback.ErrorInfo(
                            rsp.m_nResultCode,
                            rsp.m_strResultDescribe,
                            rsp.m_nMessageType
                    ));
                }
            }
        }
        destruct();
    }
}
