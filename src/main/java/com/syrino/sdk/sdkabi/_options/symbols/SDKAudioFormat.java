/*
 * Audio format choice between G711A and OPUS, in that order.
 */
package com.syrino.sdk.sdkabi._options.symbols;

public enum SDKAudioFormat {
    G711A, OPUS
}
