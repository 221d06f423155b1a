/*
 * Parses each engine notification into the class registered for its code and queues it on the main
 * looper. Tasks share the static state: a task calls attach() when it is built, expect() for each
 * serial before sending, and detach() on exit, which also drops its pending serials. The receivers
 * are the task whose serial equals nSessionID, then every other attached task that registered the
 * code.
 */
package com.syrino.cmf.sdp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns each notification of the engine into its message bean and hands it, on the main thread,
 * to the task that sent the request of that serial and to every task that registered its code.
 */
public class SdpMsgDispatcher {
    private static final List<SdpUITask> tasks = new ArrayList<>();
    private static final Map<Integer, SdpUITask> pending = new HashMap<>();
    private static final Map<Integer, Class<? extends SdpMessageBase>> types = new HashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    static {
        // Runs once, at class load. A class without a public static SelfMessageId aborts loading,
        // and when two classes share an id, the later one is kept.
        for (Class<? extends SdpMessageBase> c : SdpMessageTypes.ALL) {
            try {
                types.put(c.getField("SelfMessageId").getInt(null), c);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(c + " has no SelfMessageId", e);
            }
        }
    }

    static synchronized void attach(SdpUITask task) {
        tasks.add(task);
    }

    static synchronized void detach(SdpUITask task) {
        tasks.remove(task);
        pending.values().removeIf(t -> t == task);
    }

    static synchronized void expect(int serial, SdpUITask task) {
        pending.put(serial, task);
    }

    public int DispatchUINotify(int nNotifyID, int nMsgCode, int nSessionID, String strJson) {
        Class<? extends SdpMessageBase> type = types.get(nMsgCode);
        SdpMessageBase msg = new Gson().fromJson(strJson, type == null ? SdpMessageBase.class : type);
        // Gson yields null for empty input; a bare base message still carries the code.
        if (msg == null) msg = new SdpMessageBase();
        msg.m_nMessageType = nMsgCode;
        List<SdpUITask> receivers = new ArrayList<>();
        synchronized (SdpMsgDispatcher.class) {
            SdpUITask owner = pending.get(nSessionID);
            if (owner != null) receivers.add(owner);
            for (SdpUITask t : tasks) {
                // Skipping owner means a task that both sent the request and registered the code
                // receives it only once.
                if (t != owner && t.isRegistered(nMsgCode)) receivers.add(t);
            }
        }
        final SdpMessageBase message = msg;
        for (SdpUITask t : receivers) {
            // mListener and mExited are read when the post runs, so a task that exits in between
            // receives nothing.
            main.post(() -> {
                SdpUITask.SdpUIListener l = t.mListener;
                if (!t.mExited && l != null) l.onSdpMessage(message, nSessionID);
            });
        }
        return receivers.isEmpty() ? -1 : 0;
    }
}
