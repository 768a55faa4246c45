/*
 * Broadcast receiver that registers itself for one action when constructed, so creating it is
 * enough to start receiving. On each broadcast it checks whether the network is available, logs
 * the result, and sends it to Unity.
 */
package com.dalvatra.nbblock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.unity3d.player.UnityPlayer;

import app.util.AppUtils;
import app.util.DebugLog;
import text.StringDecoder;

public class NetworkChangedReceiver extends BroadcastReceiver {

    public NetworkChangedReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, ""));
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            boolean isAvailable = AppUtils.isNetworkAvailable(context);
            System.out.println(StringDecoder.decode(new byte[]{}, "") + isAvailable);

            DebugLog.v(StringDecoder.decode(new byte[]{}, "") + isAvailable);
            // String.valueOf sends "true" or "false" to the Unity object and method named by the
            // decoded strings.
            UnityPlayer
                    .UnitySendMessage(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{},
                            ""), String.valueOf(isAvailable));

        } catch (Exception e) {
            // Exceptions are printed instead of rethrown, so a failed check or send does not stop
            // broadcast handling.
            e.printStackTrace();
        }
    }
}
