/*
 * Robolectric tests for AppInfo's device identifiers, first-run flag, device facts and environment
 * checks. Setup starts the game screen and clears AppInfo's cached first-run value by reflection,
 * so each test computes it anew. Expected values come from the attribution and ID SDKs themselves,
 * from Robolectric's shadowed Build and telephony, and from the host's real network interfaces.
 */
package com.dalvatra.nbblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.adjust.sdk.Adjust;
import com.ut.device.UTDevice;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.util.Collections;


@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Before
    public void startGame() throws Exception {
        GameScreen.start();
        // cachedFirstRun keeps the first answer for the process. Nulling it makes the next check
        // decide again.
        Field cached = AppInfo.class.getDeclaredField("cachedFirstRun");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Test
    public void deviceIdsComeFromTheAttributionAndIdServices() throws Exception {
        // Both the device ID and the Adjust ID must equal the attribution SDK's adid. The
        // device-info JSON only has to parse.
        assertEquals(Adjust.getAdid(), AppInfo.getDeviceId());
        assertEquals(Adjust.getAdid(), AppInfo.getAdjustAdid());
        assertEquals(UTDevice.getUtdid(App.instance), AppInfo.getUtdid());
        new JSONObject(AppInfo.getDeviceInfoJson());
    }

    @Test
    public void storedIdIsEmptyAfterItsRetriesWhenNoneWasStored() {
        // With nothing stored, the retries end in an empty string rather than null.
        assertEquals("", AppInfo.getStoredIdWithRetry());
    }

    @Test
    public void firstRunIsTrueOnceThenFalseInTheNextRun() throws Exception {
        assertTrue(AppInfo.checkFirstRun());
        // A second call within the same run returns the cached true.
        assertTrue(AppInfo.checkFirstRun());
        Field cached = AppInfo.class.getDeclaredField("cachedFirstRun");
        cached.setAccessible(true);
        cached.set(null, null);
        // Clearing the cache acts as a new run, and the answer is now false because the first run
        // was already recorded.
        assertFalse(AppInfo.checkFirstRun());
    }

    @Test
    public void deviceFacts() {
        ShadowBuild.setManufacturer(" Acme  Phones ");
        ShadowBuild.setModel("  Pixel \t 7   Pro ");
        shadowOf((TelephonyManager) App.instance.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Carrier X");
        // The expected SDK level and locale are Robolectric's defaults here. Manufacturer and
        // model come back trimmed, with inner whitespace collapsed to single spaces.
        assertEquals(35, AppInfo.getSdkVersion());
        assertEquals("en_US", AppInfo.getLocale());
        assertEquals("Acme Phones", AppInfo.getManufacturer());
        assertEquals("Pixel 7 Pro", AppInfo.getModel());
        // getDeviceToken is expected to return the operator name set just above.
        assertEquals("Carrier X", AppInfo.getDeviceToken());
        assertTrue(AppInfo.isEnabled());
        assertEquals(2, AppInfo.getSchemaVersion());
        assertFalse(AppInfo.isTestMode());
        assertFalse(AppInfo.isProdMode());
    }

    @Test
    public void rootVpnAndProxyChecks() throws Exception {
        ShadowBuild.setTags("release-keys,test-keys");
        // A build tagged with test-keys counts as rooted even when release-keys is also present.
        assertTrue(AppInfo.isRoot());

        boolean tunnel = false;
        // Computes the expected isHooked result from the host's real interfaces, using the same
        // rule as DeviceUtil.hasVpnInterface: any up interface named tun or ppp.
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            tunnel |= networkInterface.isUp() && networkInterface.getName().matches("(tun|ppp).*");
        }
        assertEquals(tunnel, AppInfo.isHooked());

        assertFalse(AppInfo.isProxy());
        // Proxy detection needs both the host and the port properties.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8080");
        try {
            assertTrue(AppInfo.isProxy());
        } finally {
            // Cleared in finally, so later tests see no proxy even when the assertion fails.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
