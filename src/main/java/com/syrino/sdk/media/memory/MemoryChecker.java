/*
 * start posts a check to the main thread at once, and each check re-posts itself every PERIOD_MS
 * until stop removes it. A check measures the free bytes. It calls the callback only when the low
 * or enough state differs from the previous check, so a steady state stays silent.
 */
package com.syrino.sdk.media.memory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import com.syrino.sdk.media.capture.msg.SdkMsgNotifyMemory;

import java.io.File;

/**
 * Watches the free storage that a local recording writes to, every few seconds while started.
 */
public class MemoryChecker {
    public interface Callback {
        void onLowMemory(SdkMsgNotifyMemory msg);

        void onMemoryEnough(SdkMsgNotifyMemory msg);
    }

    /**
     * 200 MiB, which is 209,715,200 bytes; fewer free bytes than this count as low.
     */
    static final long LOW_BYTES = 200L * 1024 * 1024;
    static final long PERIOD_MS = 5000;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Callback mCallback;
    private Boolean mWasLow;

    public MemoryChecker(Context context) {
        mContext = context;
    }

    long availableBytes() {
        File dir = mContext.getExternalFilesDir(null);
        // Falls back to internal app storage when there is no external files directory.
        if (dir == null) dir = mContext.getFilesDir();
        return new StatFs(dir.getPath()).getAvailableBytes();
    }

    public boolean checkEnough() {
        return availableBytes() >= LOW_BYTES;
    }

    public void start(Callback callback) {
        stop();
        mCallback = callback;
        mHandler.post(mCheck);
    }

    public void stop() {
        mHandler.removeCallbacks(mCheck);
        mCallback = null;
        mWasLow = null;
    }

    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            Callback callback = mCallback;
            if (callback == null) return;
            SdkMsgNotifyMemory msg = new SdkMsgNotifyMemory();
            msg.lAvailableBytes = availableBytes();
            msg.isLow = msg.lAvailableBytes < LOW_BYTES;
            // mWasLow is null after start, so the first check always reports. For example, 150 MiB
            // free calls onLowMemory, further low checks stay quiet, and 250 MiB later calls
            // onMemoryEnough.
            if (mWasLow == null || mWasLow != msg.isLow) {
                mWasLow = msg.isLow;
                if (msg.isLow) callback.onLowMemory(msg);
                else callback.onMemoryEnough(msg);
            }
            mHandler.postDelayed(this, PERIOD_MS);
        }
    };
}
