/*
 * Sends an unregister request filled from the domain code and token in the shared user options. On
 * the first dispatched message, whatever its type, it clears the token, closes the native
 * connection and then reports success before ending.
 */
package com.syrino.sdk.sdkabi.abilities.auth;

import com.syrino.cmf.JniIntf;
import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdpmsgs.auth.CUserUnRegisterReq;
import com.syrino.sdk.sdpmsgs.auth.CUserUnRegisterRsp;

import java.util.Map;

/**
 * Unregisters the user and leaves the signalling server; the token is forgotten whatever the
 * server answers.
 */
public class AbilityLogout extends SdkBaseAbility {
    SdkCallback<CUserUnRegisterRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> args, SdkCallback callback) {
        Logger.log("ApiAuth Module Logout");
        mCallback = callback;
        CUserUnRegisterReq req = new CUserUnRegisterReq();
        // Both values are read from the options at send time; if no login has set them, whatever
        // the options hold is sent.
        req.strUserDomainCode = HYClient.getSdkOptions().User().getDomainCode();
        req.strUserTokenID = HYClient.getSdkOptions().User().getUserTokenId();
        sendMessage(req);
        return this;
    }

    @Override
    public void onDispatchSdpMessage(SdpMessageBase msg, int sid) {
        // Cleared before the callback runs, so a callback that reads the token already finds it
        // gone.
        HYClient.getSdkOptions().User().setUserTokenId(null);
        JniIntf.DisconnectServer();
        if (mCallback != null) {
            // A delivery error or any other message still counts as success, with null in place of
            // a response; nResultCode is not checked.
            if (msg instanceof CUserUnRegisterRsp) mCallback.onSuccess((CUserUnRegisterRsp) msg);
            else mCallback.onSuccess(null);
        }
        destruct();
    }

    @Override
    public void destruct() {
        super.destruct();
        mCallback = null;
    }
}
