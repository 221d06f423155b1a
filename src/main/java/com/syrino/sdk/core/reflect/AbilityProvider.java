/*
 * Runtime retention lets HYClient read this annotation from an Api method and build the named
 * ability through its no-argument constructor.
 */
package com.syrino.sdk.core.reflect;

import com.syrino.sdk.core.SdkBaseAbility;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The ability that carries out an Api method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AbilityProvider {
    Class<? extends SdkBaseAbility> value();
}
