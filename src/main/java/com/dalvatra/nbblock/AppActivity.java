/*
 * Launch screen that waits for the advertising-id lookup started in App before moving on. It polls
 * every 200 ms and gives up after ten polls. It then opens either an action intent limited to this
 * package or UnityPlayerActivity, as AppInfo.useActionLaunch decides, and closes itself.
 */
package com.dalvatra.nbblock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import ads.AdsBridge;
import text.StringDecoder;

public class AppActivity extends Activity {

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsBridge.getInstance().isBillingTestPackName(this);
        if (App.isfetchedIDFA) {
            launchNextScreen();
        } else {
            // First poll, 200 ms after creation.
            handler.postDelayed(runnable, 200);
        }
    }

    private int retryCount = 0;
    // Waits up to ten polls for the advertising id before moving on
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(!App.isfetchedIDFA){
                retryCount++;
                // With the first post plus nine re-posts, the tenth miss comes about 2000 ms after
                // onCreate.
                if(retryCount >= 10){
                    launchNextScreen();
                    return;
                }
                handler.postDelayed(this, 200);
                return;
            }
            launchNextScreen();
        }
    };

    private void launchNextScreen() {
        Intent intent = AppInfo.useActionLaunch() ?
                new Intent(StringDecoder.decode(new byte[]{}, ""))
                        .setPackage(getPackageName()) :
                new Intent(AppActivity.this, UnityPlayerActivity.class);

        startActivity(intent);
        // Removes the launch screen from the back stack.
        finish();
    }
}
