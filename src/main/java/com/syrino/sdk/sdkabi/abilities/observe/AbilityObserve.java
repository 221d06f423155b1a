/*
 * Registers for pushes of one message type and hands each one to the callback's onSuccess, and it
 * does not end itself after a message. messageCode finds the type by reflection: it walks up the
 * callback's class chain to the first generic superclass whose first type argument is a class, and
 * reads that class's static SelfMessageId. When no code is found, the ability logs the callback
 * and ends without registering.
 */
package com.syrino.sdk.sdkabi.abilities.observe;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.sdk.core.SdkBaseAbility;
import com.syrino.sdk.core.SdkCallback;
import com.syrino.sdk.logger.Logger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Hands every push of one message type to the callback until cancelled. The type is the one the
 * callback is declared for, e.g. SdkNotifyCallback&lt;CNotifyMeetingStatusInfo&gt;.
 */
public class AbilityObserve extends SdkBaseAbility {
    SdkCallback mCallback;

    @Override
    public Object invoke(Map<String, Object> args, SdkCallback callback) {
        int code = messageCode(callback);
        if (code < 0) {
            Logger.log("AbilityObserve no message type for " + callback);
            destruct();
            return this;
        }
        mCallback = callback;
        // The stored callback must be set before this point, since pushes can arrive once the
        // registration exists.
        registerNotify(code);
        return this;
    }

    static int messageCode(Object callback) {
        if (callback == null) return -1;
        // Only superclasses are inspected, never implemented interfaces, so the message type must
        // be the type argument of a class the callback extends; a callback typed only through an
        // interface yields -1.
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                // A type variable or nested generic type is not a Class, so the loop moves on to
                // the next superclass.
                if (arg instanceof Class) {
                    try {
                        // getInt(null) reads a static field; for example, CNotifyKickUserMeeting
                        // gives 54425, while a class with no public SelfMessageId throws
                        // NoSuchFieldException and yields -1.
                        return ((Class<?>) arg).getField("SelfMessageId").getInt(null);
                    } catch (ReflectiveOperationException e) {
                        return -1;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public void onDispatchSdpMessage(SdpMessageBase msg, int sid) {
        // Each push is forwarded as its base type, and the callback stays registered until
        // destruct runs.
        if (mCallback != null) mCallback.onSuccess(msg);
    }

    @Override
    public void destruct() {
        super.destruct();
        mCallback = null;
    }
}
