/*
 * Robolectric tests for the shared helper classes: SharedPrefs storage and its JSON setters,
 * AppState, ServerUrls, DebugLog and AppUtils. Each test works on the Robolectric application
 * directly, and only the AppUtils start checks open the game screen. Private switches such as
 * DebugLog's DEBUG flag are set by reflection and restored in finally, so later tests see the
 * default.
 */
package com.dalvatra.nbblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.core.AppState;
import app.core.SharedPrefs;
import app.env.ServerUrls;
import app.util.AppUtils;
import app.util.DebugLog;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sharedPrefsKeepEachTypeAndIgnoreANullContext() {
        SharedPrefs.putInt(app, "int", 7);
        SharedPrefs.putFloat(app, "float", 1.5f);
        // 1L << 40 is 1099511627776, beyond the int range, so reading it back checks that longs
        // are not truncated.
        SharedPrefs.putLong(app, "long", 1L << 40);
        SharedPrefs.putString(app, "string", "v");
        SharedPrefs.putBoolean(app, "bool", true);
        assertEquals(7, SharedPrefs.getInt(app, "int", 0));
        assertEquals(1.5f, SharedPrefs.getFloat(app, "float", 0f), 0f);
        assertEquals(1L << 40, SharedPrefs.getLong(app, "long", 0L));
        assertEquals("v", SharedPrefs.getString(app, "string", null));
        assertTrue(SharedPrefs.getBoolean(app, "bool", false));

        // With a null context, a put does nothing and a get returns the supplied default, so the
        // value v stored earlier survives.
        SharedPrefs.putString(null, "string", "lost");
        assertEquals("d", SharedPrefs.getString(null, "string", "d"));
        assertEquals(3, SharedPrefs.getInt(null, "int", 3));
        assertEquals("v", SharedPrefs.getString(app, "string", null));
    }

    @Test
    public void debugFlagAndJsonHelpers() throws Exception {
        assertFalse(SharedPrefs.isDebug(app));
        // isDebug follows the application's FLAG_DEBUGGABLE bit, which the test sets on the live
        // ApplicationInfo.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(SharedPrefs.isDebug(app));

        JSONObject json = new JSONObject();
        SharedPrefs.putJson(json, "o", 1);
        SharedPrefs.putJsonString(json, "s", "x");
        SharedPrefs.putJsonBoolean(json, "b", true);
        SharedPrefs.putJsonLong(json, "l", 5L);
        SharedPrefs.putJsonInt(json, "i", 4);
        SharedPrefs.putJsonDouble(json, "d", 0.5);
        SharedPrefs.putJsonDouble(json, "nan", Double.NaN);
        // The expected string lists keys in insertion order and has no nan key: putting NaN leaves
        // the object unchanged instead of throwing.
        assertEquals("{\"o\":1,\"s\":\"x\",\"b\":true,\"l\":5,\"i\":4,\"d\":0.5}", json.toString());
    }

    @Test
    public void appStateAndServerUrls() {
        AppState.init(app);
        assertSame(app, AppState.getApplication());
        AppState.setAttributes(Map.of("k", "v"));
        // A null map is ignored, and the earlier attributes stay in place.
        AppState.setAttributes(null);
        assertEquals(Map.of("k", "v"), AppState.getAttributes());
        // getPendingKeys returns a live mutable collection, so a key added to it is visible on the
        // next call.
        AppState.getPendingKeys().add("p");
        assertTrue(AppState.getPendingKeys().contains("p"));
        // Every dash is dropped, so a-b-c becomes abc.
        assertEquals("abc", AppState.removeDashes("a-b-c"));

        // Environments 2 and 3 each select their own pair of regional hosts.
        ServerUrls.setEnvironment(2);
        assertEquals("https://bds-sg.byteoversea.com", ServerUrls.getBdsUrl());
        assertEquals("https://sdfp-sg.byteoversea.com", ServerUrls.getSdfpUrl());
        ServerUrls.setEnvironment(3);
        assertEquals("https://bds-va.byteoversea.com", ServerUrls.getBdsUrl());
        assertEquals("https://sdfp-va.byteoversea.com", ServerUrls.getSdfpUrl());
        // An unknown environment code such as 255 gives empty URLs rather than a default.
        ServerUrls.setEnvironment(255);
        assertEquals("", ServerUrls.getBdsUrl());
        assertEquals("", ServerUrls.getSdfpUrl());
    }

    @Test
    public void debugLogWritesOnlyWhenDebugIsOn() throws Exception {
        DebugLog.v("tag", "hidden");
        DebugLog.e("hidden");
        // With DEBUG off, neither verbose nor error logging writes anything.
        assertTrue(ShadowLog.getLogsForTag("tag").isEmpty());
        Field debug = DebugLog.class.getDeclaredField("DEBUG");
        debug.setAccessible(true);
        // DEBUG is a static flag flipped by reflection and always reset in finally, so a failed
        // assertion cannot leave logging on for later tests.
        debug.set(null, true);
        try {
            DebugLog.d("tag", "shown");
            assertEquals("shown", ShadowLog.getLogsForTag("tag").get(0).msg);
        } finally {
            debug.set(null, false);
        }
    }

    @Test
    public void packageContextsInstallTimesAndSafeStarts() throws Exception {
        assertNotNull(AppUtils.createContextForPackage(app, app.getPackageName()));
        // An unknown package gives a null context instead of an exception.
        assertNull(AppUtils.createContextForPackage(app, "com.unknown"));
        assertFalse(AppUtils.isMarketInstalled(app));
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.game";
        other.firstInstallTime = 1234L;
        shadowOf(app.getPackageManager()).installPackage(other);
        // The install time is read from the installed package's info, and an unknown package gives
        // 0.
        assertEquals(1234L, AppUtils.getPackageFirstInstallTime(app, "com.other.game"));
        assertEquals(0L, AppUtils.getPackageFirstInstallTime(app, "com.unknown"));

        UnityPlayerActivity game = GameScreen.start();
        AppUtils.startActivitySafely(game, null);
        // A null intent starts nothing and does not throw.
        assertNull(shadowOf(game).getNextStartedActivity());
        AppUtils.startActivitySafely(game, new Intent(Intent.ACTION_VIEW));
        assertEquals(Intent.ACTION_VIEW, shadowOf(game).getNextStartedActivity().getAction());
        AppUtils.startActivityForResultSafely(game, new Intent(Intent.ACTION_PICK), 9);
        // The for-result variant passes the request code, here 9, through to the started activity.
        assertEquals(9, shadowOf(game).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void readStreamToStringReadsPastItsBuffer() {
        // The text is 1500 times three plus four, or 4504 bytes, so the reader must loop over
        // several reads and keep the embedded newline.
        String text = "ab-".repeat(1500) + "\nend";
        assertEquals(text, AppUtils.readStreamToString(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))));
    }
}
