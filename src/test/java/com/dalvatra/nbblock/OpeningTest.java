/*
 * Robolectric tests of the helpers that open other apps, links, store pages and share sheets, and
 * that show toasts. Each test starts a game screen in startGame and clears the invite code. It
 * then calls a static helper and reads the intent it started through started(). installOther turns
 * the second package from not installed into installed. The order of calls inside a test therefore
 * decides which branch each later call takes.
 */
package com.dalvatra.nbblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.util.AppUtils;
import app.util.LoadingDialogs;

@RunWith(RobolectricTestRunner.class)
public class OpeningTest {
    /**
     * Package that nothing can resolve until installOther registers a launcher activity for it.
     */
    private static final String OTHER = "com.other.game";
    private UnityPlayerActivity game;
    /**
     * Shadow of the game activity; started() reads the intents it launched from here.
     */
    private ShadowActivity screen;

    @Before
    public void startGame() throws Exception {
        game = GameScreen.start();
        screen = shadowOf(game);
        // INVITE_CODE is static and one test sets it to "inv42", so it is reset here to keep that
        // suffix out of other tests' expected data.
        App.INVITE_CODE = "";
    }

    private void installOther() throws Exception {
        // An activity together with a MAIN/LAUNCHER intent filter is what lets the package manager
        // resolve a launch for OTHER. After this, isPackageInstalled answers true and
        // openTargetApp starts OTHER.Main.
        ComponentName main = new ComponentName(OTHER, OTHER + ".Main");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private Intent started() {
        // Runs any work the helpers posted to the main thread, so that the intent it starts is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call takes the next recorded intent, or null when none was started; several
        // assertions rely on that null.
        return screen.getNextStartedActivity();
    }

    @Test
    public void openTargetAppInEachBranch() throws Exception {
        // For the game's own package without a url, the test expects data ending in the package
        // name. With a url, the url itself becomes the data.
        AppInfo.openTargetApp("{\"signature\":\"com.dalvatra.nbblock\"}");
        assertTrue(started().getDataString().endsWith("com.dalvatra.nbblock"));
        AppInfo.openTargetApp("{\"signature\":\"com.dalvatra.nbblock\",\"url\":\"https://example.com/a\"}");
        assertEquals("https://example.com/a", started().getDataString());

        // For a package that is not installed and no url, the expected data names the package and
        // ends with "dalvatra_nbblock".
        AppInfo.openTargetApp("{\"signature\":\"" + OTHER + "\"}");
        Intent search = started();
        assertTrue(search.getDataString().contains(OTHER));
        assertTrue(search.getDataString().endsWith("dalvatra_nbblock"));
        // Still not installed, but a url is given: the url is opened instead of the search.
        AppInfo.openTargetApp("{\"signature\":\"" + OTHER + "\",\"url\":\"https://example.com/b\"}");
        assertEquals("https://example.com/b", started().getDataString());

        // Once the package is installed, the same call ignores the url and starts the package's
        // launcher activity.
        installOther();
        AppInfo.openTargetApp("{\"signature\":\"" + OTHER + "\",\"url\":\"https://example.com/b\"}");
        assertEquals(OTHER + ".Main", started().getComponent().getClassName());
    }

    @Test
    public void packagesUrlsAndMarketIntents() throws Exception {
        assertFalse(AppInfo.isPackageInstalled(OTHER));
        // An empty package name counts as not installed.
        assertFalse(AppInfo.isPackageInstalled(""));
        installOther();
        assertTrue(AppInfo.isPackageInstalled(OTHER));

        AppInfo.showMessage(OTHER);
        assertEquals(OTHER, started().getComponent().getPackageName());
        // For a package nothing resolves, showMessage starts nothing, so started() gives null.
        AppInfo.showMessage("com.unknown");
        assertNull(started());

        AppInfo.openUrl("https://example.com/c");
        assertEquals("https://example.com/c", started().getDataString());
        // With INVITE_CODE "inv42", the expected data ends with "dalvatra_nbblock" followed
        // directly by "inv42".
        App.INVITE_CODE = "inv42";
        AppInfo.openPackageOrUrl(OTHER);
        assertTrue(started().getDataString().endsWith("dalvatra_nbblockinv42"));

        Intent detail = AppUtils.getMarketDetailIntent(game, OTHER, false);
        assertTrue(detail.getDataString().endsWith(OTHER));
        // The flags are a bitmask, so NEW_TASK is checked with a bitwise AND rather than by
        // equality.
        assertTrue((detail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void shareTextToAPackageOrTheChooser() {
        // A null package shares through ACTION_CHOOSER, which carries the real share intent in
        // EXTRA_INTENT.
        assertTrue(ShareHelper.shareText(game, null, "hi"));
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Bundle extras = share.getExtras();
        // The text is looked for among all extras, so the test does not depend on which key holds
        // it.
        assertTrue(extras.keySet().stream().anyMatch(key -> "hi".equals(extras.get(key))));
        // Sharing is not ready right after a share, but becomes ready again within 3500 ms of
        // main-looper time.
        assertFalse(ShareHelper.isShareReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(ShareHelper.isShareReady());

        // Nothing handles the share for OTHER yet, so no target is found and shareText returns
        // false without starting anything.
        assertNull(ShareHelper.findTargetIntent(game, OTHER));
        assertFalse(ShareHelper.shareText(game, OTHER, "hi"));
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new android.content.pm.ActivityInfo();
        chat.activityInfo.packageName = OTHER;
        chat.activityInfo.name = OTHER + ".Share";
        chat.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        chat.activityInfo.applicationInfo.packageName = OTHER;
        // Registers OTHER's Share activity as a handler of the share intent taken from the first
        // chooser. Both activityInfo and applicationInfo carry the package name.
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(share, chat);
        assertTrue(ShareHelper.shareText(game, OTHER, "hello"));
        // A targeted share still goes through a chooser, but the inner intent is pinned to
        // OTHER.Share.
        Intent targeted = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(new ComponentName(OTHER, OTHER + ".Share"), targeted.getComponent());
    }

    @Test
    public void applyPermissionsSharesTheDetailThroughTheChooser() {
        // The "detail" value of the JSON is what gets shared, again wrapped in a chooser.
        AppInfo.applyPermissions("{\"label\":\"Join me\",\"detail\":\"https://example.com/invite\"}");
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        Bundle extras = share.getExtras();
        assertTrue(extras.keySet().stream().anyMatch(key -> "https://example.com/invite".equals(extras.get(key))));
    }

    @Test
    public void toastsAndFeedbackWithoutAMailApp() {
        // AppInfo.showToast is only visible after the main looper idles, while
        // LoadingDialogs.showToast is checked at once without idling.
        AppInfo.showToast("saved");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        LoadingDialogs.showToast(game, "loading");
        assertEquals("loading", ShadowToast.getTextOfLatestToast());

        AppInfo.sendFeedbackEmail(game, "a@b.c", 1, "Bug", "CA", "it crashed");
        AppInfo.sendFeedbackEmail(game, "a@b.c", 1, "Bug", "CA", null);
        // Two toasts were already shown, so the two feedback calls without a mail app add two
        // more. A null body does not prevent this.
        assertEquals(4, ShadowToast.shownToastCount());
        assertNull(started());

        // After finish, LoadingDialogs.showToast shows nothing, so the count stays at four.
        game.finish();
        LoadingDialogs.showToast(game, "late");
        assertEquals(4, ShadowToast.shownToastCount());
    }
}
