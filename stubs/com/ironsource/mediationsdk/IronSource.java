/*
 * Stand-in for the IronSource offerwall SDK (its servers can't be had here): the offerwall is
 * available once init ran with a non-empty app key; showing it reports opened, then closed.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

public class IronSource {
    public static final String TAG = "IronSource";

    public enum AD_UNIT {
        OFFERWALL
    }

    private static boolean available;
    private static OfferwallListener listener;

    public static void setUserId(String userId) {
        Log.i(TAG, "setUserId " + userId);
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        available = !TextUtils.isEmpty(appKey);
    }

    public static void setOfferwallListener(OfferwallListener offerwallListener) {
        listener = offerwallListener;
    }

    public static boolean isOfferwallAvailable() {
        return available;
    }

    public static void showOfferwall() {
        if (!available) {
            listener.onOfferwallShowFailed(new IronSourceError("offerwall not available"));
            return;
        }
        listener.onOfferwallOpened();
        listener.onOfferwallClosed();
    }
}
