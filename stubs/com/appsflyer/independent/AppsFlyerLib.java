/*
 * Stand-in for the ad, billing and tracking SDK (its ad, billing and tracking servers can't be had
 * here). Ads: a test ad is ready once init ran. Billing answers unpaid: it is never ready and reports
 * BILLING_UNAVAILABLE or an empty item list; only a test's own call to reportPurchase reports a
 * purchase. Tracking calls are logged.
 */
package com.appsflyer.independent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.independent.ad.AdListener;
import com.appsflyer.independent.billing.BillingListener;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    public static final String TAG = "AppsFlyerLib";
    public static final int BILLING_UNAVAILABLE = 3;
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private boolean adsReady;
    private AdListener videoAdListener;
    private AdListener interstitialAdListener;
    private AdListener bannerAdListener;
    private BillingListener billingListener;
    private Map<String, String> eventTokens = new HashMap<>();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public String mediationSdk() {
        return null;
    }

    public AppsFlyerLib setEvents(Context context) {
        Log.i(TAG, "setEvents");
        return this;
    }

    public AppsFlyerLib setUM(Context context, String appKey) {
        Log.i(TAG, "setUM " + appKey);
        return this;
    }

    public AppsFlyerLib setAdjust(Context context, String appToken) {
        Log.i(TAG, "setAdjust " + appToken);
        return this;
    }

    public AppsFlyerLib setMediation(Context context, String appId, String adId, String ad_4_3_14, String ad_16_9_30, String ad_16_9_M) {
        Log.i(TAG, "setMediation " + appId + " " + adId);
        return this;
    }

    public void init(Activity activity, ViewGroup rootView) {
        adsReady = true;
    }

    public void setVideoAdListener(AdListener listener) {
        videoAdListener = listener;
    }

    public void setInterstitialAdListener(AdListener listener) {
        interstitialAdListener = listener;
    }

    public void setBannerAdListener(AdListener listener) {
        bannerAdListener = listener;
    }

    /** The video listener the SDK reports to, so that a test can report what a user does. */
    public AdListener getVideoAdListener() {
        return videoAdListener;
    }

    public boolean hasRewardedVideo(String adUnitId) {
        return adsReady;
    }

    public void showRewardedVideo(String adUnitId) {
        if (!adsReady) {
            videoAdListener.onAdLoadFailed(adUnitId);
            return;
        }
        videoAdListener.onAdShow(adUnitId);
        videoAdListener.onAdRewarded(adUnitId);
        videoAdListener.onAdClosed(adUnitId);
    }

    public boolean hasInterstitialAd(String adUnitId) {
        return adsReady;
    }

    public void showInterstitialAd(String adUnitId) {
        if (!adsReady) {
            interstitialAdListener.onAdLoadFailed(adUnitId);
            return;
        }
        interstitialAdListener.onAdShow(adUnitId);
        interstitialAdListener.onAdClosed(adUnitId);
    }

    public void showBannerAd(int index) {
        Log.i(TAG, "showBannerAd " + index);
        bannerAdListener.onAdShow(String.valueOf(index));
    }

    public void hideBannerAd() {
        Log.i(TAG, "hideBannerAd");
        bannerAdListener.onAdClosed("");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void setBillingListener(BillingListener listener) {
        billingListener = listener;
    }

    public boolean isBillingInitSuccess() {
        return false;
    }

    public boolean isBillingTestPackName(Context context) {
        return false;
    }

    public void queryPurchaseHistory() {
        billingListener.onBillingPurchasesResult(BILLING_UNAVAILABLE);
    }

    public void queryProductDetails(String[] subsList, String[] iapList) {
        billingListener.onBillingQueryItemDetailsFinished();
    }

    public void launchBillingFlow(String itemId) {
        billingListener.onBillingPurchasesResult(BILLING_UNAVAILABLE);
    }

    public String getProductPrice(String productId) {
        return "";
    }

    public String getProductOriginalPrice(String productId) {
        return "";
    }

    /** Only a test calls this: it reports a purchase as the store would. */
    public void reportPurchase(String productId, String store) {
        billingListener.onBillingIapPurchased(productId, store);
    }

    public void adjustSetTrackEventTokenMap(Map<String, String> map) {
        eventTokens = map;
    }

    public void adjustTrackEventByEventKey(String eventKey) {
        Log.i(TAG, "trackEvent " + eventKey + " " + eventTokens.get(eventKey));
    }

    public void onLoginSuccess(String loginId, String loginType) {
        Log.i(TAG, "onLoginSuccess " + loginId + " " + loginType);
    }

    public void onLoginSuccess(String accountId) {
        Log.i(TAG, "onLoginSuccess " + accountId);
    }

    public void logUserEvent(String eventName, int price) {
        Log.i(TAG, "logUserEvent " + eventName + " " + price);
    }

    public void logUserStatus(String statusJson, String eventName) {
        Log.i(TAG, "logUserStatus " + eventName + " " + statusJson);
    }

    public void logNormal(String statusJson, String eventName) {
        Log.i(TAG, "logNormal " + eventName + " " + statusJson);
    }

    public void logNormalForJson(String eventName, String statusJson) {
        Log.i(TAG, "logNormalForJson " + eventName + " " + statusJson);
    }
}
