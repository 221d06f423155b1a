/*
 * Sends the request built from the query parameters and turns the first reply into one callback. A
 * delivery error gives the SDK time-out error, and a zero result code gives the list of users from
 * the response. A nonzero code gives an ErrorInfo with the server's code, description and message
 * type. The callback is released on that reply or on failed validation.
 */
package com.syrino.sdk.sdkabi.abilities.social;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.sdkabi._params.social.ParamsGetUsers;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.social.CQueryUserListRsp;

import java.util.ArrayList;
import java.util.Map;

/**
 * Asks for the state of some users; the answer is the list of users found.
 */
public class AbilityGetUsers extends SdkBaseAbility {
    /**
     * Typed for the user list itself, not for the response that carries it.
     */
    SdkCallback<ArrayList<CQueryUserListRsp.UserInfo>> mCallback;

    @Override
    public Object invoke(Map<String, Object> args, SdkCallback callback) {
        Logger.log("ApiSocial Module GetUsers");
        ParamsGetUsers param = (ParamsGetUsers) args.get("param");
        // A missing "param" entry makes this throw NullPointerException; when validation fails
        // nothing is sent.
        if (!param.assertValidate(callback)) {
            destruct();
            return this;
        }
        // Held only while the query is in flight.
        mCallback = callback;
        sendMessage(param.build());
        return this;
    }

    @Override
    public void onDispatchSdpMessage(SdpMessageBase msg, int sid) {
        switch (msg.GetMessageType()) {
            case SdpMsgDeliveryError.SelfMessageId:
                if (mCallback != null) mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                break;
            case CQueryUserListRsp.SelfMessageId:
                CQueryUserListRsp rsp = (CQueryUserListRsp) msg;
                if (mCallback != null) {
                    // A null list becomes a new empty ArrayList, so onSuccess never receives null;
                    // a non-null list is handed over as the response's own object.
                    if (rsp.nResultCode == 0) mCallback.onSuccess(rsp.listUser == null ? new ArrayList<>() : rsp.listUser);
                    else mCallback.onError(new SdkCallback.ErrorInfo(rsp.nResultCode, rsp.strResultDescribe, rsp.GetMessageType()));
                }
                break;
        }
        // Every dispatched message ends the query, even one that matches neither case.
        destruct();
    }

    @Override
    public void destruct() {
        super.destruct();
        mCallback = null;
    }
}
