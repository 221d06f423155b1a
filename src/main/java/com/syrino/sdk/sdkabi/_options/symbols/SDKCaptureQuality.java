/*
 * Capture quality presets VGA, HDVGA, HD720P, HD1080P, plus Custom.
 */
package com.syrino.sdk.sdkabi._options.symbols;

public enum SDKCaptureQuality {
    VGA, HDVGA, HD720P, HD1080P, Custom
}
