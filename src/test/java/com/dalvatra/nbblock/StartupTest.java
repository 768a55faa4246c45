/*
 * Robolectric tests of startup work: fetching the install referrer from a bound store service, and
 * the launcher's wait for the advertising id. waitForStart waits for the advertising id and routes
 * every referrer handed on into received. Tests then check received, the saved preferences and the
 * MobclickAgent log. installStore has to run before InstallReferrerTracker.init, since it
 * registers the package, service and binder that the bind resolves to.
 */
package com.dalvatra.nbblock;

import static com.dalvatra.nbblock.GameScreen.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.config.AppGlobals;
import app.util.AnalyticsConstants;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * The referrer the registered service returns; tests expect this exact string in the callback
     * and in preferences.
     */
    private static final String REFERRER = "utm_source=ads&utm_campaign=spring";
    private static final ComponentName STORE = new ComponentName("com.android.vending",
            "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One entry per referrer handed to the callback, so its size shows how many deliveries
     * happened.
     */
    private final List<String> received = new ArrayList<>();

    @Before
    public void waitForStart() throws Exception {
        GameScreen.awaitAdvertisingId();
        AppGlobals.setCallback(received::add);
    }

    /** Robolectric stands in for the Play Store's referrer service. */
    private void installStore() throws Exception {
        // The store package is installed first, then given a service with an intent filter for the
        // bind action, so a bind for that action resolves.
        PackageInfo store = new PackageInfo();
        store.packageName = STORE.getPackageName();
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(STORE);
        String action = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
        shadowOf(app.getPackageManager()).addIntentFilterForService(STORE, new IntentFilter(action));
        // Binding an intent with that action and component yields this binder. Its c(Bundle)
        // answers with the referrer and a begin timestamp under the keys shown.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(action).setComponent(STORE), STORE, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", REFERRER);
                details.putLong("install_begin_timestamp_seconds", 1700000000L);
                return details;
            }
        });
    }

    @Test
    public void referrerIsStoredTrackedAndHandedOnOnceEvenAfterADisconnect() throws Exception {
        installStore();
        InstallReferrerTracker.getInstance().init(app);
        // Idling runs the bind and its result on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // The referrer arrives exactly once. The callback is then cleared to null, the value is
        // saved in preferences named after the package plus ".android_adjust", and one analytics
        // line is logged.
        assertEquals(List.of(REFERRER), received);
        assertNull(AppGlobals.callback);
        assertTrue(app.getSharedPreferences(app.getPackageName() + ".android_adjust", Context.MODE_PRIVATE)
                .getAll().containsValue(REFERRER));
        assertEquals(1, logs(MobclickAgent.TAG).size());

        // the client unbinds and the service disconnects: a referrer already handled is not fetched again
        AppGlobals.setCallback(received::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(List.of(REFERRER), received);
    }

    @Test
    public void unavailableServiceHandsNothingOn() throws Exception {
        installStore();
        // Makes bindService fail for the store service, so no referrer is ever fetched or handed
        // on.
        shadowOf(app).declareComponentUnbindable(STORE);
        InstallReferrerTracker.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received.isEmpty());
    }

    @Test
    public void launcherWaitsAtMostTenPollsForTheAdvertisingId() {
        // The flag is static; clearing it makes the launcher wait as if no advertising id had
        // arrived yet.
        App.isfetchedIDFA = false;
        ActivityController<AppActivity> launcher = Robolectric.buildActivity(AppActivity.class).setup();
        // Measured in 200 ms steps: after nine of them (1800 ms) nothing is started, and the tenth
        // (2000 ms) starts UnityPlayerActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200 * 9));
        assertNull(shadowOf(launcher.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(launcher.get()).getNextStartedActivity().getComponent().getClassName());
        // The launcher gave up waiting; it did not see a fetched id, as the flag is still false.
        assertFalse(App.isfetchedIDFA);
    }

    @Test
    public void advertisingIdFetchSendsItsEventAndEndsTheLaunchersWait() throws Exception {
        App.isfetchedIDFA = false;
        ActivityController<AppActivity> launcher = Robolectric.buildActivity(AppActivity.class).setup();
        // One step in, the launcher is still waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(shadowOf(launcher.get()).getNextStartedActivity());

        // fetchIDFA is not public, so it is looked up by name and opened with setAccessible before
        // being invoked on App.instance.
        Method fetch = App.class.getDeclaredMethod("fetchIDFA");
        fetch.setAccessible(true);
        fetch.invoke(App.instance);
        // The flag is set later than the invoke returns, so the loop polls it for up to 100 × 50
        // ms = 5 s.
        for (int i = 0; i < 100 && !App.isfetchedIDFA; i++) {
            Thread.sleep(50);
        }
        // Exactly one analytics event is logged, reporting the fetch result as false.
        assertEquals(List.of("onEvent " + AnalyticsConstants.FETCH_IDFA_RESULT + " false"), logs(MobclickAgent.TAG));
        // One more 200 ms step lets the launcher see the flag and start the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotNull(shadowOf(launcher.get()).getNextStartedActivity());
    }
}
