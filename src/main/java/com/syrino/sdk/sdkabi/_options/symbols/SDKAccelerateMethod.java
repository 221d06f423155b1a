/*
 * Picks hardware or software acceleration; two constants in that order.
 */
package com.syrino.sdk.sdkabi._options.symbols;

public enum SDKAccelerateMethod {
    Hardware, Software
}
