/*
 * Base for parameter objects that each build an SDP message, plus the numerically coded enums
 * those parameters use. assertValidate is a shared precondition check. It passes only when the
 * client's options hold a non-empty user token, and otherwise reports a login error through the
 * optional callback.
 */
package com.syrino.sdk.sdkabi._params;

import android.text.TextUtils;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.sdk.HYClient;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.sdpmsgs.SDKInnerMessageCode;


public abstract class SdkBaseParams {

    protected SdkBaseParams() {
    }

    /**
     * T is inferred at the call site rather than fixed by the subclass, so each implementation
     * must return a message of the type its callers assign it to.
     */
    public abstract <T extends SdpMessageBase> T build();

    /**
     * TextUtils.isEmpty counts both null and "" as missing, so either case yields false and sends
     * NOT_LOGIN to the callback; with a null callback the failure shows only in the return value.
     */
    public boolean assertValidate(SdkCallback callback) {
        if (TextUtils.isEmpty(HYClient.getSdkOptions().User().getUserTokenId())) {
            if (null != callback) {
                callback.onError(SDKInnerMessageCode.NOT_LOGIN());
            }
            return false;
        }
        return true;
    }

    /**
     * Each coded enum stores its numeric code apart from its position, so use value() rather than
     * ordinal(). In MediaMode, for example, Audio is declared third but has value 1.
     */
    public enum InviteMode {
        Normal(1),
        Force(2);


        int value;

        InviteMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * Codes 1, 2 and 4 are not consecutive, so Room has ordinal 2 but value 4.
     */
    public enum TalkMode {
        Normal(1),
        FreeOne(2),
        Room(4);
        int value;

        TalkMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum MediaMode {
        AudioAndVideo(0),
        Video(3),
        Audio(1),
        NoneMedia(2);

        int value;

        MediaMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum AgreeMode {
        Agree(1),
        Refuse(0);

        int value;

        AgreeMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum MeetMode {
        Normal(1),
        Host(2);

        int value;

        MeetMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum MeetType {
        Timely(0),
        Order(1);
        int value;

        MeetType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum MeetScreen {
        Single(1),
        Multiple(0);

        int value;

        MeetScreen(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * QuitMeetType, ConnectionStatus and PlayQuality carry no code, so only their names and
     * ordinals identify them.
     */
    public enum QuitMeetType {
        Quit,
        Finish
    }


    public enum ConnectionStatus {
        Connecting,
        Connected,
        Disconnected
    }

    public enum PlayQuality {
        HD,
        VGA
    }

    /**
     * Mute is 0 and UnMute is 1, the reverse of declaration order, as with Refuse and Agree above.
     */
    public enum MuteStatus {
        UnMute(1),
        Mute(0);
        int value;

        MuteStatus(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * The zero code belongs to ASPECT_FIT, declared second, not to the first constant FULL_SCREEN.
     */
    public enum VideoScaleType {
        FULL_SCREEN(1),
        ASPECT_FIT(0),
        ASPECT_CROP(2);
        int value;

        VideoScaleType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum FaceControlType {
        IMMEDIATE(0),
        SCHEDULE(1);
        int value;

        FaceControlType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
