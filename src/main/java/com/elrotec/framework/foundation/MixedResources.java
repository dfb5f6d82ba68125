/*
 * Replaces the application's Resources with one built on a new AssetManager that holds every
 * plugin path plus the host APK, so host and plugin resources are reached through a single object.
 * inject builds and installs the instance once, and getResource hands it to other code such as the
 * plugin context wrapper. The configuration is still read from the Resources that was replaced.
 */
package com.elrotec.framework.foundation;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.elrotec.framework.hack.AndroidHack;
import com.elrotec.framework.hack.SysHacks;
import com.elrotec.framework.plugable.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

/**
 * Mixed host resource and plugin resource. <br>
 * even if the plugin apk has the resources with the same name, <br>
 * it will still reference to the host application resource.
 */

public class MixedResources extends Resources {
    private final static String TAG = "MixedResource";
    /**
     * Process-wide instance set by inject; it stays null if inject was never called or failed
     * before construction.
     */
    private static MixedResources resource = null;
    /**
     * The Resources held by the base context before the swap, used only as the source of the
     * configuration.
     */
    private Resources originResource = null;

    private MixedResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }

    public static void inject(Application app, Collection<String> libPaths) {
        try {
            // create new AssetManager to access both host resources and libPaths resources
            AssetManager assets = AssetManager.class.newInstance();
            // addAssetPath is reached by reflection; each call adds one APK to the same
            // AssetManager, plugin paths first and the host source directory last.
            Method method = assets.getClass().getMethod("addAssetPath", String.class);
            for (String path : libPaths) {
                method.invoke(assets, path);
            }
            String appSource = app.getApplicationInfo().sourceDir;
            method.invoke(assets, appSource);

            // create new MixedResources replace the Resources in application
            resource = new MixedResources(assets, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration());
            resource.originResource = SysHacks.ContextImpl_mResources.get(app.getBaseContext());
            // Installed last: if anything above throws, the catches below only log it and the app
            // keeps its old Resources, although resource may already be non-null when the failure
            // comes after construction.
            AndroidHack.injectResources(app, resource);
        } catch (InstantiationException e) {
            Logger.e(TAG, "Mixed host resource and plugin resource failed:", e);
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "Mixed host resource and plugin resource failed:", e);
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, "Mixed host resource and plugin resource failed:", e);
        } catch (InvocationTargetException e) {
            Logger.e(TAG, "Mixed host resource and plugin resource failed:", e);
        } catch (Exception e) {
            Logger.e(TAG, "Mixed host resource and plugin resource failed:", e);
        }
    }

    public static MixedResources getResource() {
        return resource;
    }

    /**
     * Returns the replaced Resources' configuration whenever it was captured, and otherwise the
     * one passed at construction.
     */
    @Override
    public Configuration getConfiguration() {
        if (originResource != null) {
            return originResource.getConfiguration();
        }
        return super.getConfiguration();
    }

}
