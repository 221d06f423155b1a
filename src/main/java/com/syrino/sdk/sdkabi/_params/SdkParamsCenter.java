/*
 * Gathers factory methods for the params objects of the Api calls, grouped by area into the nested
 * classes Auth, Meet, Social, Talk and Encrypt. Each factory returns a new params object holding
 * only its field defaults. The caller fills it through chaining setters and passes it to an Api
 * method. Nothing is cached, so no two calls share a params object.
 */
package com.syrino.sdk.sdkabi._params;

import com.syrino.sdk.sdkabi._params.auth.ParamsLogin;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptAssignID;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptRegister;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptStartSession;
import com.syrino.sdk.sdkabi._params.encrypt.ParamsEncryptStopSession;
import com.syrino.sdk.sdkabi._params.meet.ParamsJoinMeet;
import com.syrino.sdk.sdkabi._params.meet.ParamsJoinMeetMultiPlay;
import com.syrino.sdk.sdkabi._params.meet.ParamsMeetUserRaise;
import com.syrino.sdk.sdkabi._params.meet.ParamsQuitMeet;
import com.syrino.sdk.sdkabi._params.meet.ParamsRequestMeetDetail;
import com.syrino.sdk.sdkabi._params.meet.ParamsUpdateMicStatus;
import com.syrino.sdk.sdkabi._params.social.ParamsGetUsers;
import com.syrino.sdk.sdkabi._params.social.ParamsSendMuliteMessage;
import com.syrino.sdk.sdkabi._params.talk.ParamsJoinTalk;

/**
 * Where the params of every Api call are made.
 */
public final class SdkParamsCenter {
    /**
     * Private, so the outer class is never instantiated and serves only as a namespace for its
     * nested factories.
     */
    private SdkParamsCenter() {
    }

    /**
     * Each nested class is final and holds only static methods, so callers write, for example,
     * SdkParamsCenter.Meet.JoinMeet().
     */
    public static final class Auth {
        public static ParamsLogin Login() {
            return new ParamsLogin();
        }
    }

    public static final class Meet {
        /**
         * Because each call makes a new object, two requests never share setter state; defaults
         * come from the field initialisers, such as AgreeMode.Agree.
         */
        public static ParamsJoinMeet JoinMeet() {
            return new ParamsJoinMeet();
        }

        public static ParamsJoinMeetMultiPlay JoinMeetMultiPlay() {
            return new ParamsJoinMeetMultiPlay();
        }

        /**
         * A fresh ParamsQuitMeet asks for a plain quit and has isStopCapture true until changed.
         */
        public static ParamsQuitMeet QuitMeet() {
            return new ParamsQuitMeet();
        }

        public static ParamsUpdateMicStatus UpdateMicStatus() {
            return new ParamsUpdateMicStatus();
        }

        public static ParamsMeetUserRaise UserRaise() {
            return new ParamsMeetUserRaise();
        }

        public static ParamsRequestMeetDetail RequestMeetDetail() {
            return new ParamsRequestMeetDetail();
        }
    }

    public static final class Social {
        /**
         * ParamsGetUsers makes its request object at construction, so users added to one params
         * object never appear in another.
         */
        public static ParamsGetUsers GetUsers() {
            return new ParamsGetUsers();
        }

        public static ParamsSendMuliteMessage SendMuliteMessage() {
            return new ParamsSendMuliteMessage();
        }
    }

    public static final class Talk {
        public static ParamsJoinTalk JoinTalk() {
            return new ParamsJoinTalk();
        }
    }

    /**
     * EncryptRegister reads the user id and domain code when it builds, so it needs the user
     * options filled first; EncryptAssignID and EncryptStopSession carry only what their setters
     * were given.
     */
    public static final class Encrypt {
        public static ParamsEncryptStartSession EncryptStartSession() {
            return new ParamsEncryptStartSession();
        }

        public static ParamsEncryptAssignID EncryptAssignID() {
            return new ParamsEncryptAssignID();
        }

        public static ParamsEncryptStopSession EncryptStopSession() {
            return new ParamsEncryptStopSession();
        }

        public static ParamsEncryptRegister EncryptRegister() {
            return new ParamsEncryptRegister();
        }
    }
}
