/*
 * Sets up app-wide state when the process starts. It stores itself as the shared instance and
 * installs a crash handler that silently drops some exceptions on threads other than the main
 * thread. It also passes activity resume and pause events to a lifecycle listener and starts a
 * background lookup of the advertising id. That lookup sets a static flag when it ends, whether or
 * not it succeeded, and AppActivity polls that flag before leaving the launch screen.
 */
package com.dalvatra.nbblock;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;

import ads.AdsBridge;
import app.util.AnalyticsConstants;
import app.util.AnalyticsUtils;
import app.util.DeviceUtil;
import text.StringDecoder;

public class App extends MultiDexApplication implements Application.ActivityLifecycleCallbacks{

    /**
     * One Gson instance, shared by all callers through getGson.
     */
    private static Gson gson = new Gson();
    public static Gson getGson() {
        return gson;
    }

    public static String UID = "";
    public static String INVITE_CODE = "";
    /**
     * Set to true by the advertising-id thread once its attempt ends, even on failure.
     */
    public static boolean isfetchedIDFA = false;

    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that later work started here can reach App.instance, including the
        // lookup thread's analytics call.
        instance = this;
        fixGMSException();
        // The listener field is set by its initializer during construction, so it is already
        // non-null here even though it is declared below.
        mLifeCycleListenerFlavor.init(this);
        // Only resumed and paused events are forwarded; the other callbacks are empty.
        this.registerActivityLifecycleCallbacks(this);
        DeviceUtil.bypassReflectionRestrictions();

        fetchIDFA();
        InstallReferrerTracker.getInstance().init(this);
        AdsBridge.getInstance().init(this);
    }

    private LifeCycleListener mLifeCycleListenerFlavor = new DefaultLifeCycleListener();

    private void fixGMSException() {
        try{
            // Wrapped so that a failure while installing the handler never aborts onCreate.
            handleGMSException();
        }catch (Exception e){
            // Failing to install the handler is ignored
        }
    }

    private void handleGMSException() {
        // The previous handler is kept so that exceptions which do not match still reach it.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                // A matched exception is returned from without calling the previous handler, so it
                // does not end the process.
                if(!isGMSException(thread, e))
                    defaultHandler.uncaughtException(thread, e);
            }
        });
    }

    private boolean isGMSException(Thread thread, Throwable e) {
        if(e == null)
            return false;
        if(thread.getId() == 1L) {
            // Exceptions on the main thread are not intercepted
            return false;
        }
        // Both the top stack frame's text and the message must contain the decoded strings. An
        // empty trace or a null message counts as no match.
        if(e.getStackTrace() != null && e.getStackTrace().length > 0 &&
                e.getStackTrace()[0].toString().contains(StringDecoder.decode(new byte[]{}, ""))
                && e.getMessage() != null
                && e.getMessage().contains(StringDecoder.decode(new byte[]{}, "")))
            return true;
        return false;
    }

    private void fetchIDFA() {
        new Thread(){
            @Override
            public void run() {
                // Stays false unless a non-empty id was stored; any exception from the lookup
                // leaves it false.
                boolean result = false;
                try {
                    AdvertisingIdClient.Info advertisingIdInfo =
                            AdvertisingIdClient.getAdvertisingIdInfo(App.this);
                    String advertId = advertisingIdInfo.getId();
                    if(!TextUtils.isEmpty(advertId)) {
                        DeviceUtil.putString(App.this, StringDecoder.decode(new byte[]{}, ""), advertId);
                        result = true;
                    }
                    Log.d(StringDecoder.decode(new byte[]{}, ""), advertId);
                } catch (Exception e) { }

                // Set after the try block on every path, so the launch screen stops waiting on
                // failure as well as on success.
                App.isfetchedIDFA = true;
                // Reports the outcome as the text "true" or "false".
                AnalyticsUtils.onEvent(App.instance, AnalyticsConstants.FETCH_IDFA_RESULT, result + "");
            }
        }.start();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mLifeCycleListenerFlavor.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mLifeCycleListenerFlavor.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
