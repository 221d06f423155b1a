/*
 * Bridges the SDK's push notifications to the app's screens. One lazily created instance registers
 * a listener for each notification type with the HYClient modules. It then sends each event either
 * to EventBus or to the observer that subscribed most recently. Screens push themselves onto two
 * stacks with subscribe and pop off with unSubscribe, and only the head of each stack is called.
 * MessageNotify heads only get a refresh signal when invites arrive or an offline batch has been
 * read. On reconnection the current user is looked up before the head observer is told the new
 * status.
 */
package com.syrino.ecs_c04.ui.meet;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.syrino.cmf.sdp.SdpMsgFRAlarmNotify;
import com.syrino.ecs_c04.base.BaseActivity;
import com.syrino.ecs_c04.constants.Constants;
import com.syrino.ecs_c04.logic.model.SieMessageBean;
import com.syrino.ecs_c04.ui.login.LoginActivity;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.core.SdkNotifyCallback;
import com.syrino.sdk.sdkabi._api.ApiAuth;
import com.syrino.sdk.sdkabi._api.ApiFace;
import com.syrino.sdk.sdkabi._api.ApiIO;
import com.syrino.sdk.sdkabi._api.ApiMeet;
import com.syrino.sdk.sdkabi._api.ApiSocial;
import com.syrino.sdk.sdkabi._api.ApiTalk;
import com.syrino.sdk.sdkabi._params.SdkBaseParams;
import com.syrino.sdk.sdkabi._params.SdkParamsCenter;
import com.syrino.sdk.sdpmsgs.auth.CNotifyUserKickout;
import com.syrino.sdk.sdpmsgs.face.CServerNotifyAlarmInfo;
import com.syrino.sdk.sdpmsgs.io.CNotifyReconnectStatus;
import com.syrino.sdk.sdpmsgs.meet.CNotifyInviteUserJoinMeeting;
import com.syrino.sdk.sdpmsgs.meet.CNotifyMeetingStatusInfo;
import com.syrino.sdk.sdpmsgs.social.CNotifyMsgToUser;
import com.syrino.sdk.sdpmsgs.social.COfflineMsgToUserReq;
import com.syrino.sdk.sdpmsgs.social.CQueryUserListReq;
import com.syrino.sdk.sdpmsgs.social.CQueryUserListRsp;
import com.syrino.sdk.sdpmsgs.talk.CNotifyTalkbackStatusInfo;
import com.syrino.sdk.sdpmsgs.talk.CNotifyUserJoinTalkback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver {

    /**
     * Works as a stack: subscribe inserts at index 0, so get(0) is the newest subscriber and the
     * only one any handler here calls. Earlier subscribers get nothing until everyone above them
     * unsubscribes.
     */
    LinkedList<MessageObserver> observers = new LinkedList<>();
    /**
     * Follows the same stack rule, for listeners that only need refMessage().
     */
    LinkedList<MessageNotify> observersNotify = new LinkedList<>();

    /**
     * Private, so the Holder instance is the only one and each SDK observer below is registered
     * once. Every callback reads the observer lists when the event fires, not when the callback
     * was registered.
     */
    private MessageReceiver() {

        HYClient.getModule(ApiTalk.class).observeTalkingStatus(
                new SdkNotifyCallback<CNotifyTalkbackStatusInfo>() {
                    @Override
                    public void onEvent(CNotifyTalkbackStatusInfo statusInfo) {
                        // Posted to EventBus rather than the observer stack, so every EventBus
                        // subscriber for this type receives it, whether or not it called
                        // subscribe.
                        EventBus.getDefault().post(statusInfo);
                    }
                }
        );

        HYClient.getModule(ApiMeet.class).observeMeetingStatus(
                new SdkNotifyCallback<CNotifyMeetingStatusInfo>() {
                    @Override
                    public void onEvent(CNotifyMeetingStatusInfo statusInfo) {
                        EventBus.getDefault().post(statusInfo);
                    }
                }
        );

        // 对讲邀请：记录消息后延时1秒分发给当前观察者
        HYClient.getModule(ApiTalk.class).observeInviteTalking(
                new SdkNotifyCallback<CNotifyUserJoinTalkback>() {
                    @Override
                    public void onEvent(final CNotifyUserJoinTalkback object) {
                        // Taken on arrival, so the stored message and the delayed callback both
                        // carry the receipt time, not the delivery time 1000 ms later.
                        final long time = System.currentTimeMillis();
                        AppMessages.get().add(MessageData.from(object, time));
                        if (!observersNotify.isEmpty()) {
                            observersNotify.get(0).refMessage();
                        }
                        if (!observers.isEmpty()) {
                            // new Handler() binds to the looper of the thread running onEvent, and
                            // the runnable later runs on that same thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again because the stack can change during the delay.
                                    // The observer called is whichever is on top when the runnable
                                    // runs, which may differ from the one present on arrival.
                                    if (!observers.isEmpty()) {
                                        observers.get(0).onTalkInvite(object, time);
                                    }
                                }
                            }, 1000);

                        }
                    }
                }
        );

        //观察会议邀请
        HYClient.getModule(ApiMeet.class).observeInviteMeeting(
                new SdkNotifyCallback<CNotifyInviteUserJoinMeeting>() {
                    @Override
                    public void onEvent(CNotifyInviteUserJoinMeeting object) {
                        final long time = System.currentTimeMillis();
                        // Unlike the talk invite, this invite is not added to AppMessages here,
                        // and it reaches the top observer at once with no delay.
                        if (!observersNotify.isEmpty()) {
                            observersNotify.get(0).refMessage();
                        }
                        if (!observers.isEmpty()) {
                            observers.get(0).onMeetInvite(object, time);
                        }
                    }
                }
        );

        HYClient.getModule(ApiAuth.class).observeBeKickedOut(
                new SdkNotifyCallback<CNotifyUserKickout>() {
                    @Override
                    public void onEvent(final CNotifyUserKickout object) {
                        Log.d("FXT", "登录t出消息");
                        try {
                            if (!observers.isEmpty()) {

                                // A top observer that is a BaseActivity is handled here instead of
                                // through onKickedOut. Both invite methods are called with null
                                // and time 0 before the login screen is started.
                                if (observers.get(0) instanceof BaseActivity) {
                                    BaseActivity activity = (BaseActivity) observers.get(0);
                                    activity.showToast("你已被踢出登录");
                                    observers.get(0).onTalkInvite(null, 0);
                                    observers.get(0).onMeetInvite(null, 0);
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    // CLEAR_TASK only takes effect together with NEW_TASK. The
                                    // login screen therefore starts in a fresh task, and the
                                    // activities of the old task are finished.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent);
                                } else {
                                    observers.get(0).onKickedOut(object);
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions from the observer calls or from navigation are printed
                            // here and do not propagate back into the SDK callback.
                            e.printStackTrace();
                        }
                    }
                }
        );


        //网络连接状态
        HYClient.getModule(ApiIO.class).observeConnectionStatus(
                new SdkNotifyCallback<CNotifyReconnectStatus>() {
                    @Override
                    public void onEvent(final CNotifyReconnectStatus object) {
                        if (object.getConnectionStatus() == SdkBaseParams.ConnectionStatus.Connected) {
                            // While capturing, the user lookup is skipped and the Connected status
                            // is reported at once with a null user.
                            if (HYClient.getHYCapture().isCapturing()) {
                                userLogin(null, object);
                                return;
                            }
                            // Looks up only the logged-in user, using the user ID and domain code
                            // from the SDK options. The result is passed on together with the
                            // connection event.
                            CQueryUserListReq.UserInfo userInfo = new CQueryUserListReq.UserInfo();
                            userInfo.strUserID = HYClient.getSdkOptions().User().getUserId();
                            HYClient.getModule(ApiSocial.class).getUsers(
                                    SdkParamsCenter.Social.GetUsers()
                                            .setDomainCode(HYClient.getSdkOptions().User().getDomainCode())
                                            .addUser(userInfo)
                                    , new SdkCallback<ArrayList<CQueryUserListRsp.UserInfo>>() {
                                        @Override
                                        public void onError(ErrorInfo errorInfo) {
                                            // A failed lookup is reported as Disconnected with a
                                            // null user, even though the event itself said
                                            // Connected.
                                            if (!observers.isEmpty()) {
                                                observers.get(0).onNetworkStatusChanged(SdkBaseParams.ConnectionStatus.Disconnected, null);
                                            }
                                        }

                                        @Override
                                        public void onSuccess(ArrayList<CQueryUserListRsp.UserInfo> data) {
                                            // A null or empty list gives userLogin a null user.
                                            // When there are several entries, only the first is
                                            // used.
                                            if (data != null && !data.isEmpty()) {

                                                userLogin(data.get(0), object);
                                            } else {

                                                userLogin(null, object);
                                            }
                                        }
                                    }
                            );
                        } else {
                            // Any status other than Connected goes straight to the top observer,
                            // with no user lookup and no invite calls.
                            if (!observers.isEmpty()) {
                                observers.get(0).onNetworkStatusChanged(object.getConnectionStatus(), null);
                            }
                        }
                    }
                });
        //人脸识别本地
        HYClient.getModule(ApiFace.class).observeLocalFaceAlarm(
                new SdkNotifyCallback<SdpMsgFRAlarmNotify>() {
                    @Override
                    public void onEvent(SdpMsgFRAlarmNotify object) {
                        // Local and server face alarms go only to the top observer. When nobody is
                        // subscribed, they are dropped.
                        if (!observers.isEmpty()) {
                            observers.get(0).onLocalFaceAlarm(object);
                        }
                    }
                }
        );
        //人脸识别服务器
        HYClient.getModule(ApiFace.class).observeServerFaceAlarm(
                new SdkNotifyCallback<CServerNotifyAlarmInfo>() {
                    @Override
                    public void onEvent(CServerNotifyAlarmInfo object) {
                        if (!observers.isEmpty()) {
                            observers.get(0).onServerFaceAlarm(object);
                        }
                    }
                }
        );

        //离线消息
        Log.i("MBESdk", "监听 离线消息");
        HYClient.getModule(ApiSocial.class).observeOfflineMessages(
                new SdkNotifyCallback<COfflineMsgToUserReq>() {
                    @Override
                    public void onEvent(COfflineMsgToUserReq objects) {
                        // One formatter serves the whole batch. It parses strDateTime as
                        // yyyy-MM-dd HH:mm:ss in the device's default time zone into epoch
                        // milliseconds.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        for (COfflineMsgToUserReq.Message offlineMessage : objects.listMsg) {
                            try {
                                // Each message is handled on its own. A JSON or date parse failure
                                // is printed, and the loop moves on to the next message.
                                JSONObject jsonObject = new JSONObject(offlineMessage.strMsg);
                                long time = format.parse(offlineMessage.strDateTime).getTime();
                                JSONObject msgbody = jsonObject.getJSONObject("msgbody");
                                // The key in msgbody decides the type: nMeetingID means a meeting
                                // invite, otherwise nTalkbackID means a talk invite, and a body
                                // with neither is skipped. A msgbody holding both keys is
                                // therefore read as a meeting invite.
                                if (msgbody.has("nMeetingID")) {
                                    Gson gson = new Gson();

                                    final CNotifyInviteUserJoinMeeting object = gson.fromJson(jsonObject.getString("msgbody"), CNotifyInviteUserJoinMeeting.class);
                                    if (object != null) {
                                        // An error while storing a meeting invite is ignored, so
                                        // the rest of the batch is still processed.
                                        try {
                                            AppMessages.get().add(MessageData.from(object, time));
                                        } catch (Exception e) {

                                        }
                                    }
                                } else if (msgbody.has("nTalkbackID")) {
                                    Gson gson = new Gson();
                                    final CNotifyUserJoinTalkback object = gson.fromJson(jsonObject.getString("msgbody"), CNotifyUserJoinTalkback.class);
                                    AppMessages.get().add(MessageData.from(object, time));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // Sent once per batch after the loop, not once per message, and even when
                        // no message in the batch was stored.
                        if (!observersNotify.isEmpty()) {
                            observersNotify.get(0).refMessage();
                        }
                    }
                }
        );

        //sie在线消息通知
        HYClient.getModule(ApiSocial.class).observeOnlineMessages(
                new SdkNotifyCallback<CNotifyMsgToUser>() {
                    @Override
                    public void onEvent(CNotifyMsgToUser object) {
                        Log.d("FXT", "接收sie消息：" + object.toString());
                        Gson gson = new Gson();
                        SieMessageBean sieMessage;
                        try {
                            // Invalid JSON in strMsg ends the handler with nothing posted.
                            sieMessage = gson.fromJson(object.strMsg, SieMessageBean.class);
                        } catch (JsonSyntaxException e) {
                            return;
                        }
                        // Only this message type is forwarded; all others (and an empty body)
                        // are dropped after logging.
                        if (sieMessage != null && sieMessage.getType() == Constants.LISTEN_STATUS_TYPE) {
                            EventBus.getDefault().post(sieMessage);
                        }

                    }
                });
    }

    static class Holder {
        /**
         * Created on the first call to get(). Class initialization runs the private constructor
         * once, and the JVM makes that initialization happen once even with concurrent callers.
         */
        static MessageReceiver SINGLETON = new MessageReceiver();
    }

    public static MessageReceiver get() {
        return Holder.SINGLETON;
    }

    public void subscribe(MessageObserver observer) {

        // Inserted at the head, so the newest subscriber is the one notified. Subscribing the same
        // observer twice adds two entries.
        observers.add(0, observer);
    }

    public void subscribe(MessageNotify observer) {

        observersNotify.add(0, observer);
    }

    public void unSubscribe(MessageObserver observer) {

        // LinkedList.remove drops only the first equal entry and does nothing if the observer is
        // absent. A duplicate subscription therefore needs two unsubscribes.
        observers.remove(observer);
    }

    public void unSubscribe(MessageNotify observer) {

        observersNotify.remove(observer);
    }

    /**
     * Reports the connection status to the top observer, along with the user from the lookup or
     * null. For Disconnected it first calls both invite methods with null and 0. Exceptions are
     * printed to standard output and not rethrown.
     */
    private void userLogin(final CQueryUserListRsp.UserInfo userInfo, final CNotifyReconnectStatus object) {
        try {
            if (!observers.isEmpty() && object.getConnectionStatus() == SdkBaseParams.ConnectionStatus.Disconnected) {
                observers.get(0).onTalkInvite(null, 0);
                observers.get(0).onMeetInvite(null, 0);
            }
            if (!observers.isEmpty()) {
                observers.get(0).onNetworkStatusChanged(object.getConnectionStatus(), userInfo);
            }
        } catch (Exception e) {
            System.out.println("ddddddddd " + e);
        }
    }
}
