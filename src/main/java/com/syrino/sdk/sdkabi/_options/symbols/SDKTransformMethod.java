/*
 * Transport choice among TCP, UDP and BBR, declared in that order.
 */
package com.syrino.sdk.sdkabi._options.symbols;

public enum SDKTransformMethod {
    TCP, UDP, BBR
}
