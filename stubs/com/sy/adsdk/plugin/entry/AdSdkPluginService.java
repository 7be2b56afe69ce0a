// Stand-in for a service of the SDK maker's downloadable ad plugin: a plain PluginService that
// keeps the lifecycle calls the host forwards to it.
package com.sy.adsdk.plugin.entry;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.sy.adsdk.plugin.runtime.PluginService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdSdkPluginService extends PluginService {
    /** Lifecycle calls received, in order, across all instances. */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    private final Binder binder = new Binder();

    @Override
    public void onCreate() {
        calls.add("onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        calls.add("onBind");
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        calls.add("onStartCommand");
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        calls.add("onUnbind");
        return false;
    }

    @Override
    public void onCallStop() {
        calls.add("onCallStop");
    }

    @Override
    public void onDestroy() {
        calls.add("onDestroy");
    }
}
