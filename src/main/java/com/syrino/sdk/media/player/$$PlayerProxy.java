/*
 * Stands between a Player and its caller for one call, then ends itself. startPlay sends a dynamic
 * URL request for the first params; on the reply, the chosen URL becomes the params' resource path
 * and the original call is replayed on the real player. requestMediaInfo sends a media-info
 * request for the params' session and passes the reply to its callback. stopPlay answers its
 * callback without reaching the real player, and any other method ends the proxy and goes straight
 * to the real player.
 */
package com.syrino.sdk.media.player;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpMsgDeliveryError;
import com.syrino.cmf.sdp.SdpMsgGetMediaInfoReq;
import com.syrino.cmf.sdp.SdpMsgGetMediaInfoRsp;
import com.syrino.cmf.sdp.SdpUITask;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;
import com.syrino.sdk.media.player.sdk.VideoDebugInfoCallback;
import com.syrino.sdk.media.player.sdk.params.base.VideoParams;
import com.syrino.sdk.media.player.sdk.params.base.VideoParamsImpl;
import com.syrino.sdk.media.player.sdk.params.device.DeviceReal;
import com.syrino.sdk.media.player.sdk.params.user.UserReal;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;
import com.syrino.sdk.sdpmsgs.video.CGetMobileDynamicUrlReq;
import com.syrino.sdk.sdpmsgs.video.CGetMobileDynamicUrlRsp;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * One-shot handler for the Player calls that need an answer first: startPlay without a resource
 * path asks for the video's play URL and replays the call with it; requestMediaInfo asks the
 * engine; stopPlay of a device stream reports the stop.
 */
public class $$PlayerProxy implements InvocationHandler, SdpUITask.SdpUIListener {
    Player mReal;
    Method mMethod;
    /**
     * The intercepted method and its arguments, kept so that the same call can be replayed on
     * mReal once the URL arrives.
     */
    Object[] mArgs;
    VideoParams mParams;
    VideoDebugInfoCallback mInfoCallback;
    SdpUITask mSdpUITask;

    public $$PlayerProxy(Player real) {
        mReal = real;
        mSdpUITask = new SdpUITask();
        mSdpUITask.setSdpMessageListener(this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        mMethod = method;
        mArgs = args;
        switch (method.getName()) {
            case "startPlay":
                // args[0] is the VideoParams array, and only its first element drives the URL
                // request.
                mParams = ((VideoParams[]) args[0])[0];
                mSdpUITask.sendSdpMessage(urlRequest(mParams));
                break;
            case "requestMediaInfo":
                mInfoCallback = (VideoDebugInfoCallback) args[0];
                mParams = (VideoParams) args[1];
                SdpMsgGetMediaInfoReq req = new SdpMsgGetMediaInfoReq();
                req.m_nSessionID = mParams.getSessionID();
                mSdpUITask.sendSdpMessage(req);
                break;
            case "stopPlay":
                SdkCallback<VideoParams> callback = (SdkCallback<VideoParams>) args[0];
                if (callback != null) callback.onSuccess(((VideoParams[]) args[1])[0]);
                destruct();
                break;
            default:
                destruct();
                // The proxy is ended before forwarding, so it handles no reply afterwards.
                return method.invoke(mReal, args);
        }
        // Returning the proxy from Player-returning methods keeps call chains on the proxy; other
        // methods get null.
        return method.getReturnType() == Player.class ? proxy : null;
    }

    private static CGetMobileDynamicUrlReq urlRequest(VideoParams p) {
        CGetMobileDynamicUrlReq req = new CGetMobileDynamicUrlReq();
        req.strUserName = HYClient.getSdkOptions().User().getUserName();
        req.strUserTokenID = HYClient.getSdkOptions().User().getUserTokenId();
        req.mobileDeviceInfo = p.getHYPlayerConfig().getMobileDeviceInfoReq();
        // A UserReal adds the target user's domain and token, and a DeviceReal adds its domain,
        // device, channel and stream codes; any other params carry only the requester's fields.
        if (p instanceof UserReal) {
            req.strDestUserDomainCode = ((UserReal) p).getUserDomainCode();
            req.strDestUserTokenID = ((UserReal) p).getUserTokenID();
        } else if (p instanceof DeviceReal) {
            DeviceReal d = (DeviceReal) p;
            req.strDomainCode = d.getDomainCode();
            req.strDeviceCode = d.getDeviceCode();
            req.strChannelCode = d.getChannelCode();
            req.strStreamCode = d.getStreamCode();
        }
        return req;
    }

    @Override
    public void onSdpMessage(SdpMessageBase msg, int serial) {
        // After destruct the task is gone, so any late message is ignored.
        if (mSdpUITask == null) return;
        VideoParams params = mParams;
        switch (msg.GetMessageType()) {
            case SdpMsgDeliveryError.SelfMessageId:
                // A delivery error reaches the player callback as a timeout only for a play
                // request; an info request that fails this way ends without a callback.
                if (mInfoCallback == null) {
                    params.getHYPlayerCallback().onError(params.getSessionID(), SDKInnerMessageCode.TIME_OUT());
                }
                break;
            case CGetMobileDynamicUrlRsp.SelfMessageId:
                CGetMobileDynamicUrlRsp rsp = (CGetMobileDynamicUrlRsp) msg;
                if (rsp.nResultCode != 0) {
                    params.getHYPlayerCallback().onError(params.getSessionID(),
                            new SdkCallback.ErrorInfo(rsp.nResultCode, rsp.strResultDescribe, rsp.GetMessageType()));
                    break;
                }
                int type = params.getHYPlayerConfig().getDynamicUrlType();
                // Dynamic URL type 1 picks the sub URL, 2 picks the desktop URL, and any other
                // value picks the main URL.
                String url = type == 1 ? rsp.subDynamicUrl : type == 2 ? rsp.desktopDynamicUrl : rsp.dynamicUrl;
                Logger.log("$$PlayerProxy play url " + url);
                ((VideoParamsImpl) params).setResourcePath(url);
                // The call is copied to locals because destruct clears the fields before the
                // replay.
                Player real = mReal;
                Method method = mMethod;
                Object[] args = mArgs;
                destruct();
                try {
                    // The replay goes to mReal directly, not back through this proxy.
                    method.invoke(real, args);
                } catch (ReflectiveOperationException e) {
                    Logger.err("$$PlayerProxy", "replay failed " + e);
                }
                return;
            case SdpMsgGetMediaInfoRsp.SelfMessageId:
                if (mInfoCallback != null) {
                    mInfoCallback.onGetMediaInfoSuccess(params, (SdpMsgGetMediaInfoRsp) msg);
                }
                break;
        }
        // Every other message, handled or not, ends the proxy after its single reply.
        destruct();
    }

    /**
     * Exits the task and drops every reference, so the proxy takes no further reply.
     */
    void destruct() {
        if (mSdpUITask != null) {
            mSdpUITask.exit();
            mSdpUITask = null;
        }
        mReal = null;
        mParams = null;
        mMethod = null;
        mArgs = null;
        mInfoCallback = null;
    }
}
