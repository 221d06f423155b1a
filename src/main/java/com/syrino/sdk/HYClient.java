/*
 * Holds the SDK's process-wide state in static fields. initSdk stores the application context and
 * creates the options once. The capture, player and memory checker are each built on first request
 * and then reused. getModule returns a dynamic proxy for an Api interface, and each call on it
 * goes to call(), which builds the method's ability, collects the annotated arguments and runs it.
 */
package com.syrino.sdk;

import android.content.Context;

import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.core.SdkCaller;
import com.syrino.sdk.core.reflect.AbilityCallback;
import com.syrino.sdk.core.reflect.AbilityParam;
import com.syrino.sdk.core.reflect.AbilityProvider;
import com.syrino.sdk.media.capture.$$CaptureImpl;
import com.syrino.sdk.media.capture.Capture;
import com.syrino.sdk.media.memory.MemoryChecker;
import com.syrino.sdk.media.player.$$PlayerImpl;
import com.syrino.sdk.media.player.Player;
import com.syrino.sdk.sdkabi._options.SdkOptions;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the SDK: its options, the capture and player, and the Api modules, whose every
 * call runs a new instance of the ability the method names.
 */
public final class HYClient {
    private static Context sContext;
    private static SdkOptions sOptions;
    private static Capture sCapture;
    private static Player sPlayer;
    private static MemoryChecker sMemoryChecker;

    private HYClient() {
    }

    /**
     * Repeated calls replace the context but keep the first SdkOptions.
     */
    public static synchronized void initSdk(Context context) {
        sContext = context.getApplicationContext();
        if (sOptions == null) sOptions = new SdkOptions();
    }

    public static Context getContext() {
        return sContext;
    }

    public static SdkOptions getSdkOptions() {
        return sOptions;
    }

    public static synchronized Capture getHYCapture() {
        if (sCapture == null) sCapture = new $$CaptureImpl();
        return sCapture;
    }

    public static synchronized Player getHYPlayer() {
        if (sPlayer == null) sPlayer = $$PlayerImpl.getInstance();
        return sPlayer;
    }

    public static synchronized MemoryChecker getMemoryChecker() {
        // The checker keeps the context it was built with, so initSdk has to run before the first
        // call here.
        if (sMemoryChecker == null) sMemoryChecker = new MemoryChecker(sContext);
        return sMemoryChecker;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getModule(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            // Object methods never reach an ability: equals is identity, hashCode is the identity
            // hash, and any other, such as toString, returns the interface name with "@module".
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return api.getName() + "@module";
                }
            }
            return call(method, args);
        });
    }

    private static Object call(Method method, Object[] args) throws ReflectiveOperationException {
        AbilityProvider provider = method.getAnnotation(AbilityProvider.class);
        if (provider == null) throw new UnsupportedOperationException(method + " names no ability");
        // getDeclaredConstructor with setAccessible lets an ability keep a private no-argument
        // constructor, and every call builds a fresh instance.
        Constructor<? extends SdkBaseAbility> constructor = provider.value().getDeclaredConstructor();
        constructor.setAccessible(true);
        SdkBaseAbility ability = constructor.newInstance();
        Map<String, Object> params = new HashMap<>();
        SdkCallback callback = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        // A parameter marked AbilityParam("id") and passed 7 lands as params["id"] = 7. A repeated
        // key, or a second callback, keeps the last one. A method without parameters has no
        // annotation rows, so a null args is never read.
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation a : annotations[i]) {
                if (a instanceof AbilityParam) params.put(((AbilityParam) a).value(), args[i]);
                else if (a instanceof AbilityCallback) callback = (SdkCallback) args[i];
            }
        }
        Object result = ability.invoke(params, callback);
        // The caller always gets something to cancel: the SdkCaller the ability returned, or else
        // the ability itself.
        return result instanceof SdkCaller ? result : ability;
    }
}
