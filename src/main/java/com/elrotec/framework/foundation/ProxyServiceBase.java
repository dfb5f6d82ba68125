/*
 * Runs a plugin service inside a real Android service. generateProxyIntent maps the plugin intent
 * to the proxy class from ProxyManager. The first onStartCommand builds a ProxyBase from that
 * intent, requires a BasePluginService and wires it to this service, and later starts reuse it.
 * Bind, rebind and unbind are forwarded only after a successful start. onDestroy forwards the
 * call, releases this proxy in ProxyManager and drops the ProxyBase.
 */
package com.elrotec.framework.foundation;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.IBinder;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.proxy.ProxyManager;

public class ProxyServiceBase extends Service {

    private static final String TAG = "ProxyService";
    /**
     * Null until a start succeeds and again after onDestroy; each callback checks it to tell
     * whether a plugin is attached.
     */
    private ProxyBase base = null;

    public String getActualServiceClassName() {
        String className = null;
        if (base != null) {
            className = base.getRemoteClassName();
        }

        return className;
    }

    /**
     * Unlike the activity version, no flags are added; returns null when ProxyManager has no proxy
     * class for the intent.
     */
    public static Intent generateProxyIntent(Context context, Intent remoteIntent) {
        Class cls = ProxyManager.getInstance().getProxyClass(remoteIntent);
        if (cls == null) {
            return null;
        }

        return ProxyBase.generateProxyIntent(context, remoteIntent, cls);
    }

    @Override
    public Resources getResources() {
        final Resources resource = MixedResources.getResource();
        if (resource == null) {
            return super.getResources();
        }

        return resource;
    }

    @Override
    public AssetManager getAssets() {
        final Resources resource = MixedResources.getResource();
        if (resource == null) {
            return super.getAssets();
        }

        return resource.getAssets();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Only the first start creates the plugin; later start intents go straight to its
        // onStartCommand, even if they name another class.
        if (base == null) {
            base = new ProxyBase();
            if (base.generateRemoteComponent(intent) == null) {
                Logger.w(TAG, "Generate remote component failed, remote component is null");
                // Clearing base lets a later start try again instead of keeping a ProxyBase with
                // no usable plugin.
                base = null;
                return Service.START_NOT_STICKY;
            }

            if (base.remoteComponent instanceof BasePluginService) {
                BasePluginService pluginService = (BasePluginService)base.remoteComponent;
                pluginService.setProxy(this);
                pluginService.setBaseContext(this);
                pluginService.setExtras(base.extraBundle);
            } else {
                Logger.w(TAG, "Generate remote component failed, "
                        + "remote component is not kind of BasePluginService");
                base = null;
                return Service.START_NOT_STICKY;
            }
        }

        Logger.d(TAG, "Proxy service started, remote component: "
                + base.getRemoteClassName() + ", proxy: " + getClass());

        base.onLifeCycleMethod("onStartCommand",
                new Class[] {Intent.class, int.class, int.class},
                new Object[] {intent, flags, startId});

        // The plugin's own return value is ignored, and every path returns START_NOT_STICKY, so
        // the system does not recreate this service after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (base == null) {
            Logger.w(TAG, "Service not successfully start, destroy nothing: " + this);
            return;
        }

        base.onLifeCycleMethod("onDestroy", null, null);
        // The proxy is released only after the plugin's onDestroy has run, and base is cleared
        // last so a later start on this instance builds a fresh plugin.
        ProxyManager.getInstance().releaseProxyService(this);
        base = null;
    }

    @Override
    public void onRebind(Intent intent) {
        if (base == null) {
            Logger.w(TAG, "Service must be started before rebind: " + this);
            return;
        }

        base.onLifeCycleMethod("onRebind", new Class[] {Intent.class},
                new Object[] {intent});
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding before any start yields a null binder.
        if (base == null) {
            Logger.w(TAG, "Service must be started before bind: " + this);
            return null;
        }

        Object result = base.onLifeCycleMethod("onBind", new Class[] {Intent.class},
                new Object[] {intent});
        // Null covers a plugin without onBind and a swallowed failure; any other result is cast to
        // IBinder.
        return result == null ? null : (IBinder)result;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (base == null) {
            Logger.w(TAG, "Service must be started before unbind: " + this);
            return false;
        }

        Object result = base.onLifeCycleMethod("onUnbind", new Class[] {Intent.class},
                new Object[] {intent});
        // false, used when the plugin gives no result, tells the system not to call onRebind for
        // later binds.
        return result == null ? false : (Boolean)result;
    }

}
