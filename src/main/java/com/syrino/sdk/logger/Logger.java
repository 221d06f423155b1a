/*
 * Thin static wrappers over android.util.Log. log and one debug use the fixed tag, and the others
 * take a tag; String.valueOf turns null text into "null".
 */
package com.syrino.sdk.logger;

import android.util.Log;

public final class Logger {
    private static final String TAG = "HYSdk";

    private Logger() {
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void err(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
