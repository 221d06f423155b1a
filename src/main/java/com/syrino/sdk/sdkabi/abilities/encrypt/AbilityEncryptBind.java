/*
 * Binds the encryption client to the current user in up to two request and response rounds that
 * share one registration for control responses. invoke sends control id 8 to check the bind
 * status, and the reply's string parameter holds the bound user name. An empty name makes doBind
 * send control id 6 with the current user id while the ability stays alive for the second reply; a
 * name equal to the current user, or a successful id-6 reply, marks the encrypt options as bound
 * and reports success. A different user is reported as error -800, and a nonzero result or
 * delivery error reports an error; each finishing branch calls destruct.
 */
package com.syrino.sdk.sdkabi.abilities.encrypt;

import android.text.TextUtils;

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

/**
 * @hide
 */
public class AbilityEncryptBind extends SdkBaseAbility {
    SdkCallback<SdpMessageCmCtrlRsp> mCallback;

    @Override
    public Object invoke(Map<String, Object> l, SdkCallback callback) {
        Logger.log("AbilityEncryptBind Module start ");
        // Registered once; the status reply and the bind reply both arrive as SdpMessageCmCtrlRsp
        // and are told apart by m_nCtrlId.
        registerNotify(SdpMessageCmCtrlRsp.SelfMessageId);
        mCallback = callback;
        SdpMessageCmCtrlReq req = new SdpMessageCmCtrlReq();
        // check bind status
        req.m_nCtrlId = 8;
        // The status check carries no parameter.
        req.m_strParam = "";
        sendMessage(req);
        return this;
    }

    @Override
    public void onDispatchSdpMessage(SdpMessageBase msg, int messageId) {
        Logger.log("AbilityEncryptBind Module  resp " + msg.toString());
        switch (msg.GetMessageType()) {
            // message error / timeout
            case SdpMsgDeliveryError.SelfMessageId:
                if (mCallback != null) {
                    mCallback.onError(SDKInnerMessageCode.TIME_OUT());
                }
                destruct();
                break;
            // control response
            case SdpMessageCmCtrlRsp.SelfMessageId:
                SdpMessageCmCtrlRsp bindResp = (SdpMessageCmCtrlRsp) msg;
                // Checked before the control id switch, so a failing reply in either round ends
                // the ability here.
                if (bindResp.m_nResultCode != 0) {
                    mCallback.onError(new SdkCallback.ErrorInfo(bindResp.m_nResultCode,
                            bindResp.m_strResultDescribe,
                            bindResp.m_nMessageType));
                    destruct();
                    break;
                }

                // A reply with a control id other than 8 or 6 matches no case and leaves the
                // ability waiting.
                switch (bindResp.m_nCtrlId) {
                    // check bind status
                    case 8:
                        String usrName = bindResp.m_strParam;
                        // TextUtils.isEmpty treats both null and "" as unbound, which leads to
                        // doBind and a second round.
                        if (TextUtils.isEmpty(usrName)) {
                            // 未绑定
                            doBind();
                        } else if (usrName.equals(HYClient.getSdkOptions().User().getUserId())) {
                            // 已绑定当前用户
                            HYClient.getSdkOptions().encrypt().setEncryptBind(true);
                            // The bind flag is set before onSuccess, so code run from the callback
                            // already sees the client as bound.
                            mCallback.onSuccess(bindResp);
                            destruct();
                        } else {
                            // 绑定其他用户
                            mCallback.onError(
                                    new SdkCallback.ErrorInfo(
                                            -800,
                                            bindResp.m_strResultDescribe,
                                            bindResp.m_nMessageType));
                            // The client is bound to another user: reported with code -800 and the
                            // server's description, and no bind is attempted.
                            destruct();
                        }
                        break;
                    // bind client
                    case 6:
                        // 绑定成功
                        HYClient.getSdkOptions().encrypt().setEncryptBind(true);
                        // Reply to the control id 6 request sent by doBind.
                        mCallback.onSuccess(bindResp);
                        destruct();
                        break;
                }

                break;
        }
    }

    /**
     * Reuses the existing registration and does not destruct, so the reply comes back to
     * onDispatchSdpMessage under control id 6.
     */
    private void doBind() {
        SdpMessageCmCtrlReq bindReq = new SdpMessageCmCtrlReq();
        // bind client
        bindReq.m_nCtrlId = 6;
        bindReq.m_strParam = HYClient.getSdkOptions().User().getUserId();
        sendMessage(bindReq);
    }
}
