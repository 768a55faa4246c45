/*
 * Robolectric tests that OfferwallManager starts each offerwall only when its AppConfig key is
 * set, and dismisses that offerwall's loading dialog once it shows or fails. The helper swaps a
 * plain Dialog into an adapter's LoadingHelper by reflection, which gives the test the exact
 * dialog object to check. The keys are static and are reset after each test.
 */
package com.dalvatra.nbblock;

import static com.dalvatra.nbblock.GameScreen.logs;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.ironsource.mediationsdk.IronSource;
import com.tapjoy.Tapjoy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import app.ui.LoadingHelper;
import offerwall.OfferwallManager;

@RunWith(RobolectricTestRunner.class)
public class OfferwallTest {

    @After
    public void clearKeys() {
        // Static keys outlive a test, so they are emptied here to keep later managers keyless.
        AppConfig.tapjoySdkKey = "";
        AppConfig.ironSourceAppKey = "";
    }

    /** Gives an offerwall a plain loading dialog: the one LoadingDialogs builds needs a withheld colour. */
    private static Dialog loadingOf(OfferwallManager manager, String adapter) throws Exception {
        // adapter names a private LoadingHelper field of the manager, such as ironSourceAdapter;
        // the dialog is built on that helper's activity.
        Field field = OfferwallManager.class.getDeclaredField(adapter);
        field.setAccessible(true);
        LoadingHelper helper = (LoadingHelper) field.get(manager);
        Dialog dialog = new Dialog(helper.activity);
        Field loading = LoadingHelper.class.getDeclaredField("mDialog");
        loading.setAccessible(true);
        loading.set(helper, dialog);
        return dialog;
    }

    @Test
    public void offerwallsFollowTheirKeysAndHideTheirLoadingOnceShown() throws Exception {
        UnityPlayerActivity game = GameScreen.start();
        OfferwallManager none = new OfferwallManager(game);
        none.bindView();
        none.showIronSourceOfferwall();
        none.showTapjoyOfferwall();
        // With both keys empty, binding and showing log nothing to either SDK.
        assertTrue(logs(IronSource.TAG).isEmpty());
        assertTrue(logs(Tapjoy.TAG).isEmpty());

        // The keys are set before this manager is constructed and bound. Binding then leaves the
        // IronSource offerwall available and Tapjoy connected.
        AppConfig.ironSourceAppKey = "iron-key";
        AppConfig.tapjoySdkKey = "tapjoy-key";
        OfferwallManager manager = new OfferwallManager(game);
        manager.bindView();
        assertTrue(IronSource.isOfferwallAvailable());
        assertTrue(Tapjoy.isConnected());

        // Each dialog is swapped in just before its show call. The assertions require it to have
        // been shown and then dismissed.
        Dialog ironLoading = loadingOf(manager, "ironSourceAdapter");
        manager.showIronSourceOfferwall();
        Dialog tapjoyLoading = loadingOf(manager, "tapjoyAdapter");
        manager.showTapjoyOfferwall();
        assertTrue(ShadowDialog.getShownDialogs().containsAll(java.util.List.of(ironLoading, tapjoyLoading)));
        assertTrue(shadowOf(ironLoading).hasBeenDismissed());
        assertTrue(shadowOf(tapjoyLoading).hasBeenDismissed());
    }

    @Test
    public void ironSourceHidesItsLoadingWhenShowingFails() throws Exception {
        AppConfig.ironSourceAppKey = "iron-key";
        UnityPlayerActivity game = GameScreen.start();
        OfferwallManager manager = new OfferwallManager(game);
        manager.bindView();
        Dialog loading = loadingOf(manager, "ironSourceAdapter");
        // The loading dialog is shown by hand, then IronSource is re-initialised with an empty key
        // before showing. The failure path must still dismiss the dialog.
        loading.show();
        IronSource.init(game, "", IronSource.AD_UNIT.OFFERWALL);
        IronSource.showOfferwall();
        assertTrue(shadowOf(loading).hasBeenDismissed());
    }
}
