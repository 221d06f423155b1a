package com.syrino.sdk.sdkabi.abilities.meet.callback;

import com.syrino.sdk.core.SdkCallback;

/**
 * The answer to leaving a meeting; a failed stop of the capture ends the quit unless the callback
 * lets it go on.
 */
public interface CallbackQuitMeet extends SdkCallback<Object> {
    boolean isContinueOnStopCaptureError(ErrorInfo error);
}
