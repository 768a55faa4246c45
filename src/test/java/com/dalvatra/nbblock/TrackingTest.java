/*
 * Robolectric tests that AdsBridge and AnalyticsUtils pass calls on to the tracking and analytics
 * SDKs. They compare the lines logged under each SDK's TAG, read back through GameScreen.logs,
 * with the expected text. startGame brings up a game screen before each test.
 */
package com.dalvatra.nbblock;

import static com.dalvatra.nbblock.GameScreen.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.appsflyer.independent.AppsFlyerLib;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import ads.AdsBridge;
import app.util.AnalyticsUtils;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private final AdsBridge bridge = AdsBridge.getInstance();

    @Before
    public void startGame() throws Exception {
        GameScreen.start();
    }

    @Test
    public void trackEventByKeyUsesTheTokenMap() {
        // AppsFlyerLib logs "trackEvent <key> <token>", so a key found in the map shows its token.
        bridge.setTrackEventTokenMap(Map.of("level_up", "tok1"));
        bridge.trackEventByKey("level_up");
        assertTrue(logs(AppsFlyerLib.TAG).contains("trackEvent level_up tok1"));

        // A config map with no "level_up" entry replaces the token map, so the lookup finds
        // nothing and "null" is logged.
        AppInfo.applyConfigMap("{\"purchase\":{\"token\":\"tok2\"}}");
        bridge.trackEventByKey("level_up");
        assertTrue(logs(AppsFlyerLib.TAG).contains("trackEvent level_up null"));
    }

    @Test
    public void userEventsAreLogged() {
        bridge.onLoginSuccess("id7", "google");
        bridge.onLoginSuccess("acc9");
        bridge.logUserEvent("buy", 99);
        // logUserStatus and logNormal take the JSON first, yet the logged line puts the event name
        // before the JSON.
        bridge.logUserStatus("{\"lv\":3}", "status");
        bridge.logNormal("{\"a\":1}", "normal");
        bridge.logNormalForJson("json", "{\"b\":2}");
        assertTrue(logs(AppsFlyerLib.TAG).containsAll(List.of("onLoginSuccess id7 google", "onLoginSuccess acc9",
                "logUserEvent buy 99", "logUserStatus status {\"lv\":3}", "logNormal normal {\"a\":1}",
                "logNormalForJson json {\"b\":2}")));
    }

    @Test
    public void analyticsEventsAndDurations() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsUtils.onEvent(context, "open");
        AnalyticsUtils.onEvent(context, "level", "3");
        AnalyticsUtils.onEvent(context, "shop", Map.of("item", "gems"));
        // The map overload prints the map through toString, giving "{item=gems}".
        assertEquals(List.of("onEvent open", "onEvent level 3", "onEvent shop {item=gems}"), logs(MobclickAgent.TAG));

        AnalyticsUtils.markEventStart(context, "round");
        Thread.sleep(30);
        // Reading the duration after a 30 ms sleep gives at least 30. It also logs a fourth line,
        // "onEventValue round null <duration>".
        long duration = AnalyticsUtils.getEventDuration(context, "round");
        assertTrue(duration >= 30);
        assertEquals("onEventValue round null " + duration, logs(MobclickAgent.TAG).get(3));
        // The start mark is consumed by the first read, so a second read gives 0.
        assertEquals(0, AnalyticsUtils.getEventDuration(context, "round"));

        AnalyticsUtils.markEventStart(context, "long");
        Thread.sleep(30);
        // computeEventDuration returns the elapsed time but logs nothing, so the log keeps four
        // lines.
        assertTrue(AnalyticsUtils.computeEventDuration(context, "long", 0) >= 30);
        assertEquals(4, logs(MobclickAgent.TAG).size());
    }
}
