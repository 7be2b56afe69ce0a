/*
 * Holds the process-wide SDK state in static fields. initialize stores the Application and config
 * once, and registers activity callbacks that keep a weak reference to the front activity.
 * hasInit, getContext and getAppConfig read that state back. AdLoader refuses loads until hasInit
 * is true, and it reads the config when it builds requests. getAdManager only returns the
 * SdkManager singleton and works without initialization.
 */
package com.ixvovo.openadsdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ixvovo.openadsdk.core.SdkManager;
import com.ixvovo.openadsdk.log.Logger;
import com.ixvovo.openadsdk.track.interaction.ActivityLifecycleAdapter;

import java.lang.ref.WeakReference;

/**
 * Start of the SDK: keeps the Application, the app config and the activity in front.
 */
public final class FanTiAdSdk {

    private static volatile Context appContext;
    private static volatile FanTiAppConfig appConfig;
    private static volatile boolean initialized;
    /**
     * The reference is weak so a tracked activity can still be garbage collected. It starts empty,
     * so getTopActivity returns null before any activity callback.
     */
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);

    private FanTiAdSdk() {
    }

    /**
     * The initialized check runs under the class lock, so a second call changes nothing, even with
     * another config, and the first config stays.
     */
    public static synchronized void initialize(Application application, FanTiAppConfig config) {
        if (initialized) {
            Logger.info("FanTiAdSdk", "initialize skipped: already initialized");
            return;
        }
        appContext = application;
        appConfig = config;
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The reference is cleared only when the destroyed activity is the tracked one;
                // destroying a background activity keeps the front one.
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
            }
        });
        // This is set only after the callbacks are registered. config may be null, which both the
        // log line and AdLoader tolerate.
        initialized = true;
        Logger.info("FanTiAdSdk", "initialized, appId = " + (config != null ? config.getAppId() : null));
    }

    public static boolean hasInit() {
        return initialized;
    }

    public static Context getContext() {
        return appContext;
    }

    public static FanTiAppConfig getAppConfig() {
        return appConfig;
    }

    /**
     * The activity last created or resumed, or null.
     */
    public static Activity getTopActivity() {
        return topActivity.get();
    }

    public static SdkManager getAdManager() {
        return SdkManager.getInstance();
    }
}
