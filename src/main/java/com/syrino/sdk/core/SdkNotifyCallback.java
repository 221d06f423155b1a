package com.syrino.sdk.core;

import com.syrino.sdk.logger.Logger;

/**
 * A callback for pushes: every message the observer receives arrives at onEvent.
 */
public abstract class SdkNotifyCallback<T> implements SdkCallback<T> {
    public abstract void onEvent(T data);

    @Override
    public void onSuccess(T resp) {
        onEvent(resp);
    }

    @Override
    public void onError(ErrorInfo error) {
        Logger.log("SdkNotifyCallback onError " + error);
    }
}
