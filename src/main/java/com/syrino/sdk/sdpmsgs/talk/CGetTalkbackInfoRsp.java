/*
 * Response to a talkback information query, message ID 54331. Besides the result code and text it
 * carries the talkback group's name, description, ID, status and mode, a list of participants and
 * a list of recordings. The helper methods turn the raw integer codes into booleans, the SDK's
 * TalkMode and MediaMode values, or display text, each with its own fallback for codes it does not
 * know.
 */
package com.syrino.sdk.sdpmsgs.talk;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.sdk.sdkabi._params.SdkBaseParams.MediaMode;
import com.syrino.sdk.sdkabi._params.SdkBaseParams.TalkMode;

import java.io.Serializable;
import java.util.ArrayList;

public class CGetTalkbackInfoRsp extends SdpMessageBase {

    public static final int SelfMessageId = 54331;
    public String strResultDescribe;  // 描述结果

    public String strTalkbackName; //对讲组名称
    public String strTalkbackDesc; //对讲组描述
    public ArrayList<UserInfo> listUserInfo;//用户信息列表
    public String strTrunkPara;//中继参数
    public ArrayList<RecordInfo> listRecordInfo;
    public String strDomainCode;
    public int nTalkbackID; //对讲ID
    public int nStatus;//对讲状态: 0:等待确认; 1:正在对讲; 2:已结束（已经释放无法挂断）
    public int nResultCode;//结果码
    public int nMode;//对讲模式: 1普通对讲,2自由对讲,4混合对讲
    public int nVoiceIntercom;//是否需要音视频: 0:音视频; 1:仅音频; 2:无音视频（仅终端可用）

    public CGetTalkbackInfoRsp() {
        super(SelfMessageId);
    }

    @Override
    public String toString() {
        // Only the result description is printed; the talkback fields and both lists are left out
        // of the log text.
        return getClass().getSimpleName() + " 响应消息--->" +
                "\n消息号：" + SelfMessageId +
                "\nstrResultDescribe" + strResultDescribe;
    }

    /**
     * Participant entry, compared and hashed by domain code together with token ID.
     */
    public static class UserInfo implements Serializable {

        public String strUserName; //用户名称
        public String strUserID;  //用户ID
        public String strUserTokenID;//用户Token ID
        public String strUserDomainCode;//用户域编码
        public int nUserRole;//用户角色，0:发起者；1:参与者
        public int nMuteStatus;//是否静音: 0：非静音; 1：静音
        public int nVoiceIntercom;//是否需要音视频: 0:音视频; 1:仅音频; 2:无音视频（仅终端可用）
        public int nDevType;//用户APP类型: 1：手机APP,2：PC应用程序（轻量级会务）,3：固定（非轻量级会务）应用程序

        /**
         * Unknown nVoiceIntercom codes fall back to NoneMedia here, while getRequiredMediaMode on
         * the outer response falls back to AudioAndVideo.
         */
        public MediaMode getMediaMode() {
            if (nVoiceIntercom == 0) {
                return MediaMode.AudioAndVideo;
            } else if (nVoiceIntercom == 1) {
                return MediaMode.Audio;
            } else if (nVoiceIntercom == 2) {
                return MediaMode.NoneMedia;
            }
            return MediaMode.NoneMedia;
        }

        public boolean isSpeakerMute() {
            return nMuteStatus == 1;
        }

        /**
         * Codes other than 0 and 1 return text carrying the raw value, e.g. 3 gives "UnknownMute
         * 3".
         */
        public String getMuteDesc() {
            switch (nMuteStatus) {
                case 0:
                    return "非静音";
                case 1:
                    return "静音";
            }
            return "UnknownMute " + nMuteStatus;
        }

        public boolean isTalkStarter() {
            return nUserRole == 0;
        }

        public String getUserRoleDesc() {
            switch (nUserRole) {
                case 0:
                    return "发起者";
                case 1:
                    return "参与者";
            }
            return "未知角色 " + nUserRole;
        }

        public String getDevDesc() {
            switch (nDevType) {
                case 1:
                    return "APP";
                case 2:
                    return "PC";
                case 3:
                    return "固定设备";
            }
            return "UnknownType " + nDevType;
        }

        @Override
        public boolean equals(Object obj) {
            // Two entries with the same domain code and token ID are equal whatever their names,
            // roles or mute states; the receiver's two fields are dereferenced, so they must be
            // set before comparing.
            if (obj instanceof UserInfo) {
                UserInfo user = (UserInfo) obj;
                return strUserDomainCode.equals(user.strUserDomainCode)
                        && strUserTokenID.equals(user.strUserTokenID);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes the concatenation of the same two fields, so equal entries hash alike, as
            // HashSet and HashMap need.
            return (strUserDomainCode + strUserTokenID).hashCode();
        }
    }

    public static class RecordInfo {

        public int nRecordID;
        public String strRecordStartTime;

    }

    /**
     * Status 2 means the talkback has ended; 0 (waiting) and 1 (in progress) return false.
     */
    public boolean isTalkFinished() {
        return nStatus == 2;
    }

    /**
     * Maps 1, 2 and 4 to Normal, FreeOne and Room; any other mode, say 3, falls back to Normal.
     */
    public TalkMode getTalkMode() {
        switch (nMode) {
            case 1:
                return TalkMode.Normal;
            case 2:
                return TalkMode.FreeOne;
            case 4:
                return TalkMode.Room;
        }
        return TalkMode.Normal;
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

}
