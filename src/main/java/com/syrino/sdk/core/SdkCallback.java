package com.syrino.sdk.core;

/**
 * The answer to one SDK request: the reply on success, an ErrorInfo otherwise. Called on the main
 * thread.
 */
public interface SdkCallback<T> {
    void onSuccess(T resp);

    void onError(ErrorInfo error);

    class ErrorInfo {
        private final int code;
        private final String message;
        private final int respMessageId;

        public ErrorInfo(int code, String message, int respMessageId) {
            this.code = code;
            this.message = message;
            this.respMessageId = respMessageId;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public int getRespMessageId() {
            return respMessageId;
        }

        @Override
        public String toString() {
            return "ErrorInfo{code=" + code + ", message='" + message + "', respMessageId=" + respMessageId + "}";
        }
    }
}
