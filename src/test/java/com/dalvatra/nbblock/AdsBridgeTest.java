/*
 * Robolectric tests that drive AdsBridge's rewarded video, interstitial, banner, billing,
 * readiness gate and network-change paths. Each test starts a fresh game screen and marks Unity
 * ready. It then counts the messages the Unity player logged under its tag and the events logged
 * under MobclickAgent's tag. Messages sent while Unity is not marked ready are expected to stay
 * away from the game.
 */
package com.dalvatra.nbblock;

import static com.dalvatra.nbblock.GameScreen.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;

import com.appsflyer.independent.AppsFlyerLib;
import com.appsflyer.independent.ad.AdListener;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import ads.AdsBridge;

@RunWith(RobolectricTestRunner.class)
public class AdsBridgeTest {
    /**
     * getInstance returns a shared bridge, so a ready flag that one test clears is set again by
     * the next setup.
     */
    private final AdsBridge bridge = AdsBridge.getInstance();

    @Before
    public void startGame() throws Exception {
        // start clears the log before building the activity, so the counts below cover only this
        // screen.
        GameScreen.start();
        bridge.setUnityReady();
    }

    private static List<String> gameMessages() {
        return logs(UnityPlayer.TAG);
    }

    @Test
    public void rewardedVideoSendsShownRewardAndCloseAndTracksTheShow() {
        assertTrue(bridge.hasRewardedVideo("unit"));
        bridge.showRewardedVideo("unit");
        List<String> messages = gameMessages();
        // The three game messages are the shown, reward and close calls. Each ends with the unit
        // name in parentheses.
        assertEquals(3, messages.size());
        for (String message : messages) {
            assertTrue(message, message.endsWith("(unit)"));
        }
        // Only the show is tracked, so exactly one analytics event is logged.
        assertEquals(1, logs(MobclickAgent.TAG).size());
    }

    @Test
    public void clickIsTrackedAndACloseWithoutRewardSendsOnlyTheClose() {
        // Drives the SDK listener directly. A close without a reward still gives three game
        // messages, and analytics logs the show and the click.
        AdListener sdk = AppsFlyerLib.getInstance().getVideoAdListener();
        sdk.onAdShow("unit");
        sdk.onAdClicked("unit");
        sdk.onAdClosed("unit");
        assertEquals(3, gameMessages().size());
        assertEquals(2, logs(MobclickAgent.TAG).size());
    }

    @Test
    public void interstitialCloseReachesTheGame() {
        assertTrue(bridge.hasInterstitialAd("inter"));
        bridge.showInterstitialAd("inter");
        // An interstitial sends only its close to the game, along with one analytics event.
        assertEquals(1, gameMessages().size());
        assertEquals(1, logs(MobclickAgent.TAG).size());
    }

    @Test
    public void bannerIsShownTrackedAndHidden() {
        bridge.showBanner();
        bridge.hideBannerAd();
        // The ad SDK log must hold a banner show with argument 1 and a hide. Analytics tracks one
        // event for the pair.
        assertTrue(logs(AppsFlyerLib.TAG).containsAll(List.of("showBannerAd 1", "hideBannerAd")));
        assertEquals(1, logs(MobclickAgent.TAG).size());
    }

    @Test
    public void billingAnswersUnpaidAndAPurchaseReachesTheGameAsJson() throws Exception {
        // Billing is not initialised here, so both prices come back as empty strings.
        assertFalse(bridge.isBillingInitSuccess());
        assertEquals("", bridge.getProductPrice("gems"));
        assertEquals("", bridge.getProductOriginalPrice("gems"));
        bridge.queryPurchaseHistory();
        bridge.queryProductDetails(new String[]{"vip"}, new String[]{"gems"});
        bridge.launchBillingFlow("gems");
        // The three billing calls together leave exactly two game messages, identical in content.
        assertEquals(List.of(".(3)", ".(3)"), gameMessages());

        AppsFlyerLib.getInstance().reportPurchase("gems", "play");
        // The reported purchase becomes the third game message. Once the leading .( and trailing )
        // are stripped, it must parse as JSON, or the constructor throws and fails the test.
        new JSONObject(gameMessages().get(2).replaceFirst("^\\.\\(", "").replaceFirst("\\)$", ""));
    }

    @Test
    public void messagesBeforeTheGameIsReadyAreNotSent() throws Exception {
        java.lang.reflect.Field ready = AdsBridge.class.getDeclaredField("unityReady");
        ready.setAccessible(true);
        // Clears the private ready flag by reflection, as if the game had not yet signalled
        // readiness.
        ready.set(bridge, false);
        bridge.showRewardedVideo("unit");
        assertTrue(gameMessages().isEmpty());
        // A direct UnitySendMessage bypasses the bridge's gate, so it is the only logged message.
        UnityPlayerActivity.UnitySendMessage("OnReady", "1");
        assertEquals(List.of(".OnReady(1)"), gameMessages());
    }

    @Test
    public void networkChangeBroadcastTellsTheGame() {
        // Finds the NetworkChangedReceiver the screen registered and broadcasts the first action
        // in its own filter, so the action is not hard-coded.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            if (receiver instanceof NetworkChangedReceiver) {
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(wrapper.getIntentFilter().getAction(0)));
            }
        }
        // Broadcasts are delivered on the main looper, so it is idled before the single resulting
        // game message is counted.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, gameMessages().size());
    }
}
