/*
 * Keeps application-wide static state: the Application passed to init, a string attribute map, a
 * mutable set of pending keys, and a helper that strips dashes from a string.
 */
package app.core;

import android.app.Application;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppState {

    private static Application application;
    private static Map<String, String> attributes = new HashMap<>();
    private static Set<String> pendingKeys = new HashSet<>();

    /**
     * For example "a-b-c" becomes "abc"; a null value throws NullPointerException.
     */
    public static String removeDashes(String value) {
        return value.replace("-", "");
    }

    public static void init(Application application) {
        AppState.application = application;
    }

    public static Application getApplication() {
        return AppState.application;
    }

    /**
     * A null map is ignored, so the stored map is never replaced by null; a non-null map is kept
     * by reference, not copied.
     */
    public static void setAttributes(Map<String, String> attributes) {
        if (attributes != null)
            AppState.attributes = attributes;
    }

    public static Map<String, String> getAttributes() {
        return AppState.attributes;
    }

    /**
     * Returns the live set, so callers' additions and removals change the shared state directly.
     */
    public static Set<String> getPendingKeys() {
        return pendingKeys;
    }
}
