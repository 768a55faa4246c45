/*
 * Hosts the Unity player as the game screen and wires it to the ad bridge. onCreate installs the
 * player view and publishes the activity through AppGlobals. It then lays the splash over that
 * player, sets up AdsBridge on it and creates the network receiver. Later lifecycle and
 * activity-result events are forwarded to AdsBridge. The static UnitySendMessage passes a method
 * name and a message to one fixed Unity object.
 */
package com.dalvatra.nbblock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import ads.AdsBridge;
import app.config.AppGlobals;
import text.StringDecoder;

public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;
    private NetworkChangedReceiver networkChangedReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Published before the splash and bridge setup; FacebookLoginManager.login reads the
        // activity from AppGlobals.
        AppGlobals.setActivity(this);
        SplashOverlay.getInstance().show(this, mUnityPlayer);
        AdsBridge.getInstance().setup(this, mUnityPlayer);
        // onDestroy unregisters this receiver from the activity, and Android throws
        // IllegalArgumentException for a receiver that was never registered.
        networkChangedReceiver = new NetworkChangedReceiver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsBridge.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        // The bridge pauses before the activity does, the reverse of onResume's order.
        AdsBridge.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkChangedReceiver);
        AdsBridge.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AdsBridge.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void UnitySendMessage(String methodName, String message) {
        // The target object's name is decoded at each call. methodName selects the script method,
        // and message is its single string argument.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), methodName, message);
    }
}
