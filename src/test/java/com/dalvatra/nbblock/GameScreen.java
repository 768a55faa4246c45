package com.dalvatra.nbblock;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import app.core.SharedPrefs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Starts the game screen as the launcher does, and reads what the stand-ins logged. */
public final class GameScreen {

    public static UnityPlayerActivity start() throws Exception {
        awaitAdvertisingId();
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /**
     * Waits until App's advertising-id fetch has sent its event, then forgets the logs so far and the
     * preferences that SharedPrefs keeps from an earlier test's app.
     */
    public static void awaitAdvertisingId() throws Exception {
        for (int i = 0; i < 200 && logs(MobclickAgent.TAG).isEmpty(); i++) {
            Thread.sleep(50);
        }
        ShadowLog.clear();
        Field prefs = SharedPrefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    public static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }
}
