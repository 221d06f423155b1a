package com.syrino.cmf.sdp;

import com.google.gson.Gson;
import com.syrino.cmf.JniIntf;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A receiver of engine and server messages: the answers to what it sent, and the pushes of the
 * codes it registered, delivered on the main thread until exit().
 */
public class SdpUITask {
    public interface SdpUIListener {
        void onSdpMessage(SdpMessageBase msg, int nSerialID);
    }

    private static final AtomicInteger ids = new AtomicInteger();
    private static final AtomicInteger serials = new AtomicInteger();

    final int mTaskId = ids.incrementAndGet();
    final Set<Integer> mNotifyCodes = new HashSet<>();
    volatile SdpUIListener mListener;
    volatile boolean mExited;

    public SdpUITask() {
        SdpMsgDispatcher.attach(this);
    }

    public void setSdpMessageListener(SdpUIListener listener) {
        mListener = listener;
    }

    public void registerSdpNotify(int code) {
        synchronized (mNotifyCodes) {
            mNotifyCodes.add(code);
        }
    }

    boolean isRegistered(int code) {
        synchronized (mNotifyCodes) {
            return mNotifyCodes.contains(code);
        }
    }

    /**
     * Sends msg to the server (network messages) or to the local engine; returns its serial.
     */
    public int sendSdpMessage(SdpMessageBase msg) {
        int serial = serials.incrementAndGet();
        SdpMsgDispatcher.expect(serial, this);
        String json = new Gson().toJson(msg);
        if (msg instanceof SdpMessageNetwork) {
            JniIntf.SendNetworkMessage(mTaskId, serial, msg.GetMessageType(), json);
        } else {
            JniIntf.SendSdpMessage(serial, json);
        }
        return serial;
    }

    public void exit() {
        mExited = true;
        mListener = null;
        SdpMsgDispatcher.detach(this);
    }
}
