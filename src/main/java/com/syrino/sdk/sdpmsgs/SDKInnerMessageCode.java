/*
 * Builds the error objects the SDK reports for failures it detects itself, each one a fresh
 * ErrorInfo.
 */
package com.syrino.sdk.sdpmsgs;

import com.syrino.sdk.core.SdkCallback;

/**
 * Errors that the SDK raises itself, not the server.
 */
public final class SDKInnerMessageCode {
    /**
     * All three codes are negative, while the abilities treat a server result code of zero as
     * success.
     */
    public static final int CODE_TIME_OUT = -200;
    public static final int CODE_PARAMS_INVALIDATE = -300;
    public static final int CODE_NOT_LOGIN = -501;

    private SDKInnerMessageCode() {
    }

    public static SdkCallback.ErrorInfo TIME_OUT() {
        return new SdkCallback.ErrorInfo(CODE_TIME_OUT, "业务请求超时", 31);
    }

    public static SdkCallback.ErrorInfo NOT_LOGIN() {
        return new SdkCallback.ErrorInfo(CODE_NOT_LOGIN, "登录失效", 0);
    }

    /**
     * The caller supplies the text, for example "Auth Login Need Params" from login.
     */
    public static SdkCallback.ErrorInfo PARAMS_INVALIDATE(String message) {
        return new SdkCallback.ErrorInfo(CODE_PARAMS_INVALIDATE, message, 0);
    }
}
