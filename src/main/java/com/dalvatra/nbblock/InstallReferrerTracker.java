/*
 * Reads the install referrer from the Play Install Referrer service, sends chosen query parameters
 * to analytics, stores a truncated copy, and hands it to a one-shot callback in AppGlobals. init
 * opens a connection whose listener reads the details on OK and ends the connection at the close
 * of every setup callback. If the service disconnects before a referrer was received, the listener
 * reconnects, first immediately and then after a three-minute delay, with a shared static counter
 * bounding the retries. The class is a lazily created singleton reached through getInstance.
 */
package com.dalvatra.nbblock;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import app.config.AppGlobals;
import app.util.AnalyticsUtils;
import app.util.DeviceUtil;
import text.StringDecoder;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 安装来源追踪
 */
public class InstallReferrerTracker {
    /**
     * Assigned in the static block below and used as the log tag for each extracted referrer
     * parameter.
     */
    public static String TAG = "";
    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Static, so once any instance has handled a non-empty referrer, later disconnects stop
     * scheduling reconnects for the whole process.
     */
    private static boolean referrerReceived = false;
    /**
     * Replaced on each init call; the listener callbacks read this field, so they end whichever
     * client init created last.
     */
    private InstallReferrerClient referrerClient;

    /**
     * 初始化方法
     *
     * @param context application context
     */
    public void init(final Context context) {
        // Restricted contexts are skipped entirely, so neither a connection nor any retries start.
        if (context.isRestricted()) {
            return;
        }

        // Built on the application context so the client does not hold the caller's activity.
        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        Log.v(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""));
                        try {
                            ReferrerDetails installReferrer = referrerClient.getInstallReferrer();
                            // Zero in both timestamps is treated as no referrer data; either one
                            // being positive is enough to read the referrer string.
                            if (installReferrer.getInstallBeginTimestampSeconds() > 0 ||
                                    installReferrer.getReferrerClickTimestampSeconds() > 0) {
                                String referrerUrl = installReferrer.getInstallReferrer();

                                Log.v(StringDecoder.decode(new byte[]{}, ""),
                                        StringDecoder.decode(new byte[]{}, "") + referrerUrl);
                                // referrerReceived is only set after a non-empty string has been
                                // handled, so an empty referrer keeps reconnects on disconnect
                                // possible.
                                if (!TextUtils.isEmpty(referrerUrl)) {
                                    InstallReferrerTracker.this.handleReferrer(context.getApplicationContext(), referrerUrl);
                                    referrerReceived = true;
                                }
                            }
                        } catch (Exception e) {
                            // A failure while reading the details is only printed;
                            // referrerReceived stays false.
                            e.printStackTrace();
                        }

                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        Log.v(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""));
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Log.v(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""));
                        break;
                }

                // Runs after every response code, including codes the switch does not list, so
                // each setup attempt releases its connection.
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.v(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }

                // Retry schedule: the first 100 disconnects without a referrer reconnect at once.
                // The next 19 each post a reconnect 1000*60*3 = 180000 ms later. The disconnect
                // that brings retryCount to 120 cancels any pending reconnect, and later ones
                // schedule nothing.
                if (!referrerReceived && retryCount < 100) {
                    retryCount++;
                    init(context.getApplicationContext());
                } else if (!referrerReceived) {
                    retryCount++;
                    if (retryCount >= 100 + 20) {
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }
                    } else {
                        // The runnable is created once and reused, which lets removeCallbacks
                        // above cancel it.
                        if (runnable == null) {
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    init(context.getApplicationContext());
                                }
                            };
                        }

                        handler.postDelayed(runnable, 1000 * 60 * 3);
                    }
                }
            }
        });
    }
    /**
     * Shared by every init call in the process and never reset, so the retry budget is spent
     * across all reconnects.
     */
    private static int retryCount = 0;
    /**
     * A no-argument Handler binds to the Looper of the thread that loads this class, so that
     * thread must have a Looper; delayed reconnects run there.
     */
    private static final Handler handler = new Handler();
    private Runnable runnable = null;

    /**
     * Order matters: analytics receives the full referrer, while storage and the callback receive
     * at most its first 1024 characters. For example, a 1500-character referrer is tracked whole
     * but saved as 1024 characters.
     */
    private void handleReferrer(Context context, String paramsStr) {
        trackReferrerEvent(context, paramsStr);
        if (paramsStr.length() > 1024) {
            paramsStr = paramsStr.substring(0, 1024);
        }
        DeviceUtil.putString(context, StringDecoder.decode(new byte[]{}, ""), paramsStr);
        // The callback is cleared after one delivery, so a later referrer will not reach it unless
        // AppGlobals.callback is set again.
        if (AppGlobals.callback != null) {
            AppGlobals.callback.onResult(paramsStr);
            AppGlobals.callback = null;
        }
    }

    private void trackReferrerEvent(Context context, String paramsStr) {
        // The referrer is appended to a decoded prefix to form a parseable URI, so its key=value
        // pairs can be read with getQueryParameter.
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, "") + paramsStr);
        List<String> str = Arrays.asList(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
        // LinkedHashMap keeps the keys in the list's order for both the log lines and the event
        // payload; putQueryParam leaves out keys whose values are missing or empty.
        Map<String, String> map = new LinkedHashMap<>();
        for (String key : str) {
            this.putQueryParam(uri, key, map);
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + entry.getKey() +
                    StringDecoder.decode(new byte[]{}, "") + entry.getValue());
        }
        AnalyticsUtils.onEvent(context, StringDecoder.decode(new byte[]{}, ""), map);
    }

    private void putQueryParam(Uri uri, String key, Map<String, String> map) {
        String param = uri.getQueryParameter(key);
        if (!TextUtils.isEmpty(param)) {
            map.put(key, param);
        }
    }


    /**
     * Holder idiom: the instance is created on the first getInstance call under the JVM's
     * class-initialization guarantee, so concurrent first calls get the same object.
     */
    private static class SingletonHolder {
        private final static InstallReferrerTracker instance = new InstallReferrerTracker();
    }

    private InstallReferrerTracker() {
    }

    public static InstallReferrerTracker getInstance() {
        return SingletonHolder.instance;
    }
}
