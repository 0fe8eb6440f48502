package com.coloros.common.utils;

import android.util.Log;

/**
 * The shell's logger: every message goes to the platform log under the app's tag prefix.
 */
public final class LogUtils {
    private static final String TAG = "TormeZa";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(TAG, tag + ": " + msg, throwable);
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(TAG, tag + ": " + throwable, throwable);
    }
}
