/*
 * Plugin components are created through the public no-argument constructor and wired afterwards
 * through package-private setters, so only code in this package can attach them.
 */
package com.elrotec.framework.foundation;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

/**
 * Base of the plugin activities and services: the plugin object is no real component, so it is a
 * context wrapper around the host proxy that runs it. The proxy hands over itself, its context and
 * the extras of the starting intent before any lifecycle callback.
 *
 * @param <T> the host proxy component type
 */
public class BasePluginComponent<T extends ContextWrapper> extends ContextWrapper {

    /** The host proxy activity or service that runs this plugin component. */
    protected T proxyComponent;

    /** Extras of the intent that started the plugin component, null if it had none. */
    protected Bundle extras;

    /**
     * ContextWrapper starts here with a null base, so context calls made before setBaseContext
     * have nothing to delegate to.
     */
    public BasePluginComponent() {
        super(null);
    }

    void setProxy(T proxy) {
        this.proxyComponent = proxy;
    }

    void setBaseContext(Context base) {
        // ContextWrapper accepts one base context only, so setBaseContext must be called once per
        // instance.
        attachBaseContext(base);
    }

    void setExtras(Bundle extras) {
        this.extras = extras;
    }
}
