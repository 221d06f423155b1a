/*
 * Checks the login parameters, opens the native connection and sends the register request. The
 * first message dispatched back decides the outcome. A delivery error becomes the SDK time-out
 * error. A zero result code stores the token and domain code in the shared user options and then
 * reports success. Any other code is passed on as an error. mCallback is held from a validated
 * invoke until that first message, when destruct clears it.
 */
package com.syrino.sdk.sdkabi.abilities.auth;

import com.syrino.cmf.JniIntf;
import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.auth.ParamsLogin;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.auth.CUserRegisterReq;
import com.syrino.sdk.sdpmsgs.auth.CUserRegisterRsp;

import java.util.Map;

/**
 * Connects to the signalling server and registers the user; the answer's token and domain code
 * are what every later request carries.
 */
public class AbilityLogin extends SdkBaseAbility {
    SdkCallback<CUserRegisterRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> args, SdkCallback callback) {
        Logger.log("ApiAuth Module Login");
        // A missing key gives null, which the next check handles; a value of another type makes
        // this cast throw ClassCastException.
        ParamsLogin param = (ParamsLogin) args.get("param");
        if (param == null) {
            if (callback != null) callback.onError(SDKInnerMessageCode.PARAMS_INVALIDATE("Auth Login Need Params"));
            destruct();
            return this;
        }
        if (!param.assertValidate(callback)) {
            destruct();
            return this;
        }
        // Stored only after both checks pass, so an invoke that ends early leaves no callback
        // behind.
        mCallback = callback;
        CUserRegisterReq req = param.build();
        // The connection uses the address and port that the built request itself carries, and it
        // is opened before the request is sent.
        JniIntf.ConnectServer(req.strServerIP, req.nServerPort);
        sendMessage(req);
        return this;
    }

    @Override
    public void onDispatchSdpMessage(SdpMessageBase msg, int sid) {
        switch (msg.GetMessageType()) {
            case SdpMsgDeliveryError.SelfMessageId:
                if (mCallback != null) mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                break;
            case CUserRegisterRsp.SelfMessageId:
                CUserRegisterRsp rsp = (CUserRegisterRsp) msg;
                if (rsp.nResultCode == 0) {
                    // Stored before onSuccess runs, so any request the callback makes already
                    // carries the new token and domain code.
                    HYClient.getSdkOptions().User().setUserTokenId(rsp.strUserTokenID).setDomainCode(rsp.strUserDomainCode);
                    if (mCallback != null) mCallback.onSuccess(rsp);
                } else if (mCallback != null) {
                    mCallback.onError(new SdkCallback.ErrorInfo(rsp.nResultCode, rsp.strResultDescribe, rsp.GetMessageType()));
                }
                break;
        }
        // Runs for every dispatched message, matched or not, so the callback hears from this
        // ability at most once.
        destruct();
    }

    @Override
    public void destruct() {
        super.destruct();
        mCallback = null;
    }
}
