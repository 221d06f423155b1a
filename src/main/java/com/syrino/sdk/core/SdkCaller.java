package com.syrino.sdk.core;

/**
 * Handle of a running request or observer.
 */
public interface SdkCaller {
    void cancel();
}
