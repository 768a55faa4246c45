/*
 * Wraps one SharedPreferences file, named from the package name plus a fixed suffix and opened in
 * private mode, with typed put and get helpers. It also has helpers that put values into a
 * JSONObject and a check for whether the app is debuggable. The preferences object is created
 * lazily and cached in a static field, so the context on the first call decides which file every
 * later call uses. Every put commits synchronously, and every typed put or get returns early, with
 * gets returning the default, when the context is null.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The suppression covers the use of commit instead of apply; commit blocks the calling thread
 * until the write is done, so callers on the main thread pay that cost.
 */
@SuppressLint("ApplySharedPref")
public class SharedPrefs {

    private static SharedPreferences prefs;

    /**
     * Synchronized so concurrent first calls create only one instance; later calls return the
     * cached one whatever context they pass.
     */
    private static synchronized SharedPreferences getPrefs(Context context) {

        if (prefs == null)
            prefs = context.getSharedPreferences(context.getPackageName() + ".android_adjust", Context.MODE_PRIVATE);

        return prefs;
    }

    public static void putInt(Context context, String key, int value) {

        if (context == null)
            return;

        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static void putFloat(Context context, String key, float value) {

        if (context == null)
            return;

        getPrefs(context).edit().putFloat(key, value).commit();
    }

    public static void putLong(Context context, String key, long value) {

        if (context == null)
            return;

        getPrefs(context).edit().putLong(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {

        if (context == null)
            return;

        getPrefs(context).edit().putString(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {

        if (context == null)
            return;

        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {

        if (context == null)
            return defaultValue;

        return getPrefs(context).getInt(key, defaultValue);
    }

    public static float getFloat(Context context, String key, float defaultValue) {

        if (context == null)
            return defaultValue;

        return getPrefs(context).getFloat(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {

        if (context == null)
            return defaultValue;

        return getPrefs(context).getLong(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {

        if (context == null)
            return defaultValue;

        return getPrefs(context).getString(key, defaultValue);
    }

    /**
     * On a null context the boxed default is returned as is; with a context, a null default is
     * unboxed for getBoolean and throws NullPointerException.
     */
    public static Boolean getBoolean(Context context, String key, Boolean defaultValue) {

        if (context == null)
            return defaultValue;

        return getPrefs(context).getBoolean(key, defaultValue);
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application flags; a null context throws
     * NullPointerException here.
     */
    public static boolean isDebug(Context context) {
        return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    /**
     * Each JSON helper catches JSONException and only prints its stack trace, so a failed put
     * leaves the object unchanged and the caller is not told.
     */
    public static void putJson(JSONObject jo, String key, Object value) {
        try {
            jo.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putJsonString(JSONObject jo, String key, String value) {
        try {
            jo.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putJsonBoolean(JSONObject jo, String key, boolean value) {
        try {
            jo.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putJsonLong(JSONObject jo, String key, long value) {
        try {
            jo.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putJsonInt(JSONObject jo, String key, int value) {
        try {
            jo.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A NaN or infinite value makes JSONObject.put throw; the exception is caught here, so the key
     * is not written.
     */
    public static void putJsonDouble(JSONObject jo, String key, double value) {
        try {
            jo.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
