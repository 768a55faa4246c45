/*
 * Static device and app helpers. Preference reads and writes delegate to SharedPrefs, install
 * checks and launches delegate to AppUtils, and the rest query the platform directly. The VPN
 * check and the reflection exemption swallow their exceptions, so callers see false or nothing
 * rather than an error. No state is kept here.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;

import app.core.SharedPrefs;

public class DeviceUtil {

    public static void putString(Context context, String key, String value) {
        SharedPrefs.putString(context, key, value);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return SharedPrefs.getString(context, key, defaultValue);
    }

    public static Boolean getBoolean(Context context, String key, Boolean defaultValue) {
        return SharedPrefs.getBoolean(context, key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPrefs.putBoolean(context, key, value);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppUtils.isPackageInstalled(context, packageName);
    }

    public static void launchApp(Context context, String packageName) {
        // getLaunchIntentForPackage gives null for a package with no launcher activity. That null
        // is passed on, and startActivitySafely starts nothing for a null intent.
        AppUtils.startActivitySafely(context, context.getPackageManager().getLaunchIntentForPackage(packageName));
    }

    public static boolean hasVpnInterface() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = networkInterface.getName();
                // An interface counts only when it is up and its name starts with tun or ppp. An
                // up tun0 returns true; a down tun0 or an up wlan0 does not.
                if (networkInterface.isUp() && (name.startsWith("tun") || name.startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        // Any failure while listing interfaces, including a null enumeration, ends here as false.
        return false;
    }

    public static boolean isProxy() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        // Both system properties must be present and non-empty. A host set without a port gives
        // false.
        return host != null && !host.isEmpty() && port != null && !port.isEmpty();
    }

    public static String normalizeSpaces(String value) {
        // Trims both ends and collapses each whitespace run, tabs included, into one space. "
        // Pixel \t 7   Pro " becomes "Pixel 7 Pro".
        return value.trim().replaceAll("\\s+", " ");
    }

    public static String getNetworkName(Context context) {
        // The cast assumes the telephony service exists on the device.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    public static int dpToPx(Context context, float dp) {
        // Scales by the display density and rounds to the nearest pixel. For example, 10dp at
        // density 2.75 is 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void bypassReflectionRestrictions() {
        // Hidden-API restrictions begin with Android P, so earlier versions return at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            // Class.forName and Class.getDeclaredMethod are themselves fetched and invoked
            // reflectively to reach VMRuntime's runtime getter and its exemption setter.
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            Class<?> vmRuntime = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntime, "getRuntime", null);
            Method setExemptions = (Method) getDeclaredMethod.invoke(vmRuntime, "setHiddenApiExemptions", new Object[]{new Class[]{String[].class}});
            // The exemption list holds the single prefix L, which begins every class type
            // descriptor, so it matches all members. Any failure is swallowed and leaves the
            // defaults in place.
            setExemptions.invoke(getRuntime.invoke(null), new Object[]{new String[]{"L"}});
        } catch (Throwable e) {
        }
    }
}
