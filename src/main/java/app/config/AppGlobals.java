/*
 * Holds process-wide static state: the current Activity and its class, a string callback, a shared
 * Gson instance, and string constants computed once by StringDecoder when the class loads. Callers
 * set the activity and callback through the two setters, which only overwrite the static fields
 * and never clear them.
 */
package app.config;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.callback.StringCallback;
import text.StringDecoder;

public class AppGlobals {

    public static Activity activity;
    public static StringCallback callback;
    public static final String KEY_FACEBOOK_UID = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_ADWORDS_REFERRER = StringDecoder.decode(new byte[]{}, "");
    public static final String LAUNCHER_TYPE = StringDecoder.decode(new byte[]{}, "");
    public static final String FIREBASE_TOKEN = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_FIRST_INSTALL = StringDecoder.decode(new byte[]{}, "");

    public static Class activityClass = null;
    public static final String KEY_IDFA = StringDecoder.decode(new byte[]{}, "");
    public static final String EMPTY = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_UID = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_REPORT_ERROR = StringDecoder.decode(new byte[]{}, "");
    public static Gson gson;

    static {
        // One Gson built with default settings, shared by every user of this class.
        gson = new GsonBuilder().create();
    }

    /**
     * Stores both the activity and its runtime class; a null activity throws NullPointerException
     * at getClass after the activity field has already been set to null.
     */
    public static void setActivity(Activity activity) {
        AppGlobals.activity = activity;
        AppGlobals.activityClass = activity.getClass();
    }

    public static void setCallback(StringCallback callback) {
        AppGlobals.callback = callback;
    }
}
