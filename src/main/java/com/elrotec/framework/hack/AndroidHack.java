/*
 * Reads and replaces fields of the running ActivityThread and of the application's ContextImpl and
 * LoadedApk through the SysHacks handles. Every method assumes SysHacks.defineAndVerify has
 * returned normally. Before that the handles are null, and each call fails with an exception.
 */
package com.elrotec.framework.hack;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.res.Resources;

/**
 * Rewires the running app through the handles of SysHacks, which must have been verified first.
 */
public class AndroidHack {

    private AndroidHack() {
    }

    /**
     * currentActivityThread is static, so the receiver passed is null.
     */
    public static Object getActivityThread() throws Exception {
        return SysHacks.ActivityThread_currentActivityThread.invoke(null);
    }

    public static Instrumentation getInstrumentation() throws Exception {
        return SysHacks.ActivityThread_mInstrumentation.get(getActivityThread());
    }

    /**
     * The activity thread creates and drives every later activity through this instrumentation.
     */
    public static void injectInstrumentationHook(Instrumentation hook) throws Exception {
        SysHacks.ActivityThread_mInstrumentation.set(getActivityThread(), hook);
    }

    /**
     * Puts the resources into the application's context and into its package info, so contexts
     * created from either see them; the cached theme is dropped to be rebuilt on them.
     */
    public static void injectResources(Application app, Resources resources) throws Exception {
        // The application's base context must be a ContextImpl, since the handles used on it are
        // fields of that class.
        Context baseContext = app.getBaseContext();
        Object loadedApk = SysHacks.ContextImpl_mPackageInfo.get(baseContext);
        if (loadedApk != null) {
            SysHacks.LoadedApk_mResources.set(loadedApk, resources);
        }
        SysHacks.ContextImpl_mResources.set(baseContext, resources);
        SysHacks.ContextImpl_mTheme.set(baseContext, null);
    }
}
