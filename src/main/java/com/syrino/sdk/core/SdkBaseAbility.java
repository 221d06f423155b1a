package com.syrino.sdk.core;

import com.syrino.cmf.sdp.SdpMessageBase;
import com.syrino.cmf.sdp.SdpUITask;

import java.util.Map;

/**
 * One SDK operation. It owns a SdpUITask: what it sends and the codes it registers come back to
 * onDispatchSdpMessage on the main thread until destruct() ends it.
 */
public abstract class SdkBaseAbility implements SdkCaller, SdpUITask.SdpUIListener {
    private SdpUITask mTask;

    public abstract Object invoke(Map<String, Object> args, SdkCallback callback);

    public abstract void onDispatchSdpMessage(SdpMessageBase msg, int sid);

    private SdpUITask task() {
        if (mTask == null) {
            mTask = new SdpUITask();
            mTask.setSdpMessageListener(this);
        }
        return mTask;
    }

    protected void sendMessage(SdpMessageBase msg) {
        task().sendSdpMessage(msg);
    }

    protected void registerNotify(int msgCode) {
        task().registerSdpNotify(msgCode);
    }

    @Override
    public void onSdpMessage(SdpMessageBase msg, int nSerialID) {
        onDispatchSdpMessage(msg, nSerialID);
    }

    public void destruct() {
        if (mTask != null) {
            mTask.exit();
            mTask = null;
        }
    }

    @Override
    public void cancel() {
        destruct();
    }
}
