/*
 * Notification, message ID 54305, inviting the user to join a talkback. It names the inviter, the
 * talkback group and its domain, and carries the mode, start time, media requirement, the
 * inviter's device flags and the invite style. The helpers decode those integer codes, falling
 * back to Normal talk mode and AudioAndVideo media for unknown values.
 */
package com.syrino.sdk.sdpmsgs.talk;

import com.syrino.cmf.sdp.SdpMessageNotify;
import com.syrino.sdk.sdkabi._params.SdkBaseParams.MediaMode;
import com.syrino.sdk.sdkabi._params.SdkBaseParams.TalkMode;

public class CNotifyUserJoinTalkback extends SdpMessageNotify {

    public static final int SelfMessageId = 54305;
    public String strFromUserDomainCode;
    public String strFromUserTokenID;
    public String strFromUserName;
    public String strTalkbackName;
    public String strTalkbackDesc;
    public String strTrunkPara;
    public String strTalkbackDomainCode;
    public int nTalkbackID;
    public int nMsgSessionID;
    public int nTalkbackMode; // 讲话模式/TalkbackModel
    public String strTalkbackStartTime; // 开始对讲时间
    public int nFromUserDevType;  // 发起者设备类型
    public int nVoiceIntercom; // 是否需要音视频: 0:音视频; 1:仅音频; 2:无音视频（仅终端可用）
    public int nNoneDevice; // 发起者是否无设备, 1 无麦克风和播放器
    public int nInviteStyle; // 邀请形式：普通邀请 1 / 强制邀请 2 / 队列插话 4

    /**
     * Only invite style 2 is forced; 1 (normal) and 4 (queued interjection) both return false.
     */
    public boolean isForceInvite() {
        return nInviteStyle == 2;
    }

    /**
     * True when nNoneDevice is 1, meaning the inviter has no microphone or player.
     */
    public boolean isTalkStarterNoneMedia() {
        return nNoneDevice == 1;
    }

    public MediaMode getRequiredMediaMode() {
        switch (nVoiceIntercom) {
            case 0:
                return MediaMode.AudioAndVideo;
            case 1:
                return MediaMode.Audio;
            case 2:
                return MediaMode.NoneMedia;
        }
        return MediaMode.AudioAndVideo;
    }

    public TalkMode getTalkMode() {
        switch (nTalkbackMode) {
            case 1:
                return TalkMode.Normal;
            case 2:
                return TalkMode.FreeOne;
            case 4:
                return TalkMode.Room;
        }
        return TalkMode.Normal;
    }

    public CNotifyUserJoinTalkback() {
        super(SelfMessageId);
    }

    @Override
    public String toString() {
        // strFromUserName is printed under the label strInviteUserName, and the mode, media and
        // invite-style fields are not printed.
        return getClass().getSimpleName() + " 推送消息--->" +
                "\n消息号：" + SelfMessageId +
                "\nstrFromUserDomainCode " + strFromUserDomainCode +
                "\nstrFromUserTokenID " + strFromUserTokenID +
                "\nstrInviteUserName " + strFromUserName +
                "\nstrTalkbackName " + strTalkbackName +
                "\nstrTalkbackDesc " + strTalkbackDesc +
                "\nstrTrunkPara " + strTrunkPara +
                "\nstrTalkbackDomainCode " + strTalkbackDomainCode +
                "\nnTalkbackID " + nTalkbackID +
                "\nstrTalkbackStartTime " + strTalkbackStartTime +
                "nFromUserDevType " + nFromUserDevType;
    }
}
