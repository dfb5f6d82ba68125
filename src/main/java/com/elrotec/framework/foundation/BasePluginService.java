/*
 * Base class for plugin services. stopSelf is forwarded to the hosting ProxyServiceBase, and the
 * other callbacks are defaults for subclasses: onBind returns null, and onStartCommand returns
 * START_NOT_STICKY.
 */
package com.elrotec.framework.foundation;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 插件基类Service
 */
public class BasePluginService extends BasePluginComponent<ProxyServiceBase> {

    public final void stopSelf() {
        proxyComponent.stopSelf();
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onRebind(Intent intent) {
    }

    public boolean onUnbind(Intent intent) {
        return false;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }

    public void onDestroy() {
    }

}
