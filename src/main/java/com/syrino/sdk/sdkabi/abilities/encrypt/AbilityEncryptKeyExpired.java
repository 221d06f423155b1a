package com.syrino.sdk.sdkabi.abilities.encrypt;

import com.syrino.sdk.sdkabi.abilities.observe.AbilityObserve;

/**
 * Tells the observer each time the encryption module reports an expired key.
 */
public class AbilityEncryptKeyExpired extends AbilityObserve {
}
