package com.evvino.yizhan.common.util;

import android.util.Log;

/**
 * Logcat helpers. A message may be null (Kotlin callers pass nullable strings); it is logged as "null".
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }
}
