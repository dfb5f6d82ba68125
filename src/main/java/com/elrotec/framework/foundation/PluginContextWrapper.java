/*
 * Context that serves the mixed host-and-plugin resources once MixedResources has been injected.
 * Started activities and services are routed through proxy intents whenever the proxy base classes
 * produce one.
 */
package com.elrotec.framework.foundation;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * PluginContextWrapper does the context hack for passing through plugin. <br>
 * 
 * 
 */
class PluginContextWrapper extends ContextWrapper {

    PluginContextWrapper(Context base) {
        super(base);
    }

    /**
     * Falls back to the base context's resources until MixedResources.inject has succeeded.
     */
    @Override
    public Resources getResources() {
        Resources mixResource = MixedResources.getResource();
        if (mixResource == null) {
            return super.getResources();
        }

        return MixedResources.getResource();
    }

    /**
     * Returns the mixed AssetManager, which holds every plugin path plus the host APK.
     */
    @Override
    public AssetManager getAssets() {
        Resources mixResource = MixedResources.getResource();
        if (mixResource == null) {
            return super.getAssets();
        }

        return MixedResources.getResource().getAssets();
    }

    /**
     * A null proxy intent means the original intent is started unchanged.
     */
    @Override
    public void startActivity(Intent intent) {
        Intent proxiedIntent = ProxyActivityBase.generateProxyIntent(getBaseContext(), intent);
        if (proxiedIntent == null) {
            super.startActivity(intent);
        } else {
            super.startActivity(proxiedIntent);
        }

    }

    /**
     * Same rule as startActivity: the original intent is used when no proxy is generated.
     */
    @Override
    public ComponentName startService(Intent service) {
        Intent proxiedIntent = ProxyServiceBase.generateProxyIntent(getBaseContext(), service);
        if (proxiedIntent == null) {
            return super.startService(service);
        }
        return super.startService(proxiedIntent);
    }
}
