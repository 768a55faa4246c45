/*
 * Robolectric test of the launch path. The launcher activity starts, the advertising-ID fetch
 * completes, and after a short stretch of main-looper time the launcher starts UnityPlayerActivity
 * and finishes. The test then builds the game screen from that intent. It checks that the screen
 * is published through AppGlobals and that the splash sits on the Unity player until it is hidden.
 */
package com.dalvatra.nbblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.config.AppGlobals;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheGameScreenWithItsSplash() throws Exception {
        AppActivity launcher = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("started " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", then " + launcher.getClass().getName());
        // Waits for the advertising-ID event before checking App's fetched flag.
        GameScreen.awaitAdvertisingId();
        assertTrue(App.isfetchedIDFA);
        // Runs 200 ms of main-looper time so that the launcher's posted start can happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        // The launcher must also finish, so that the game screen replaces it.
        assertTrue(launcher.isFinishing());

        // Building the screen from the launcher's own intent keeps any extras it carries.
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
        System.out.println("opened " + game.getClass().getName());
        assertSame(game, AppGlobals.activity);
        ViewGroup player = game.findViewById(android.R.id.content);
        // The first child of the content view is the Unity player, and its single visible child is
        // the splash overlay.
        ViewGroup unityPlayer = (ViewGroup) player.getChildAt(0);
        assertEquals(1, unityPlayer.getChildCount());
        assertTrue(unityPlayer.getChildAt(0).isShown());
        System.out.println("splash shown on " + unityPlayer.getClass().getName());

        SplashOverlay.getInstance().hide();
        // Hiding is not immediate: the overlay is removed from the player only after 700 ms of
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(0, unityPlayer.getChildCount());
    }
}
