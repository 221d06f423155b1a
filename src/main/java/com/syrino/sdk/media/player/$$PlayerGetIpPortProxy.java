/*
 * Defers one Player call until the device media address is known. invoke records the called method
 * and its first VideoParams, sends a CGetMobileDeviceMediaAddrReq carrying the user token and name
 * (plus the config's mobile device info when present) through its own SdpUITask, and returns at
 * once. The reply arrives later in onSdpMessage: on success the NAT and direct addresses go into
 * the params' player config and the recorded method is re-invoked on the real player; a failure
 * result or delivery error goes to the params' player callback. After the first message of any
 * type, destruct releases the task and all references, so an instance serves a single call.
 */
package com.syrino.sdk.media.player;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.cmf.sdp.SdpUITask;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.media.player.sdk.params.base.VideoParams;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.video.CGetMobileDeviceMediaAddrReq;
import com.syrino.sdk.sdpmsgs.video.CGetMobileDeviceMediaAddrRsp;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class $$PlayerGetIpPortProxy implements InvocationHandler, SdpUITask.SdpUIListener {
    VideoParams mParams;
    Object mReal;
    Method mMethod;
    SdkCallback<VideoParams> mTempStopCallback;

    SdpUITask mSdpUITask;

    public $$PlayerGetIpPortProxy(Player real) {
        mReal = real;
        // Registering this object as the listener routes the address reply back to onSdpMessage.
        mSdpUITask = new SdpUITask();
        mSdpUITask.setSdpMessageListener(this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        mMethod = method;
        // args[0] is the varargs VideoParams array and only its first element is kept;
        // $$PlayerImpl passes one params per proxied startPlay.
        mParams = ((VideoParams[]) args[0])[0];
        // 获取StrNatIP strNatIP, int nNatPort, String strIP, int nPort,
        CGetMobileDeviceMediaAddrReq req = new CGetMobileDeviceMediaAddrReq();
        req.strUserTokenID = HYClient.getSdkOptions().User().getUserTokenId();
        req.strUserName = HYClient.getSdkOptions().User().getUserName();

        if (mParams.getHYPlayerConfig().getMobileDeviceInfoReq() != null) {
            Logger.log("$$PlayerGetIpPortProxy invoke "+mParams.getHYPlayerConfig().getMobileDeviceInfoReq().toString());
            req.mobileDeviceInfo = mParams.getHYPlayerConfig().getMobileDeviceInfoReq();
        }
        // The send is asynchronous, so null is returned straight away and the real call happens
        // later in onSdpMessage.
        mSdpUITask.sendSdpMessage(req);

        return null;
    }

    @Override
    public void onSdpMessage(SdpMessageBase sdpMessageBase, int i) {
        // destruct nulls mSdpUITask, so a message arriving after the first one is logged and
        // dropped.
        if (mSdpUITask == null) {
            Logger.log("PlayerProxy has destruct!");
            return;
        }
        switch (sdpMessageBase.GetMessageType()) {
            // message delivery error
            case SdpMsgDeliveryError.SelfMessageId:
                SdpMsgDeliveryError fail = (SdpMsgDeliveryError) sdpMessageBase;
                switch (fail.m_nReqMsgType) {
                    case 45002:
                        break;
                    case 54603:
                        if (mTempStopCallback != null) {
                            mTempStopCallback.onError(SDKInnerMessageCode.TIME_OUT());
                        }
                        break;
                    default:
                        // Any other failed request type is reported to the player callback as a
                        // timeout for this session.
                        mParams.getHYPlayerCallback().onError(mParams.getSessionID(),
                                SDKInnerMessageCode.TIME_OUT());
                        break;
                }
                break;
            // CGetMobileDeviceMediaAddrRsp
            case CGetMobileDeviceMediaAddrRsp.SelfMessageId:
                CGetMobileDeviceMediaAddrRsp rsp = (CGetMobileDeviceMediaAddrRsp) sdpMessageBase;
                Logger.log("PlayerProxy getHYPlayerConfig CGetMobileDeviceMediaAddrRsp... " + rsp.nResultCode);
                if (rsp.nResultCode == 0) {
                    mParams.getHYPlayerConfig().strNatIP = rsp.strPassServerIP;
                    mParams.getHYPlayerConfig().nNatPort = rsp.nPassServerPort;
                    mParams.getHYPlayerConfig().strIP = rsp.strIP;
                    mParams.   getHYPlayerConfig().nPort = rsp.nPort;

                    // Clearing needLoad makes the re-invoked $$PlayerImpl.startPlay take a
                    // direct-start branch instead of wrapping the same params in another address
                    // proxy again.
                    mParams.getHYPlayerConfig().needLoad = false;
                    try {
                        // The params are rewrapped as a one-element array to match the varargs
                        // signature of the recorded method.
                        mMethod.invoke(mReal, new Object[]{new VideoParams[]{mParams}});
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } else {
                    mParams.getHYPlayerCallback().onError(mParams.getSessionID(),
                            new SdkCallback.ErrorInfo(rsp.nResultCode, rsp.strResultDescribe, rsp.GetMessageType()));
                }
                break;
        }
        // Runs for every message type, including unmatched ones, ending this proxy's life.
        destruct();
    }

    void destruct() {
        // The null check makes repeated calls harmless.
        if (mSdpUITask != null) {
            mSdpUITask.exit();
            mSdpUITask = null;
            mReal = null;
            mParams = null;
            mMethod = null;
            mTempStopCallback = null;
        }
    }
}
