/*
 * Wraps the instrumentation that was in the activity thread and forwards every overridden call to
 * it. The only added step swaps the resources of the activity's ContextImpl just before its
 * onCreate runs. context is the fallback that getContext and getTargetContext return when base
 * returns null, and application only tells this app's activities from others. Instrumentation
 * methods not overridden here run the inherited implementation, not base's.
 */
package com.elrotec.framework.hack;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.elrotec.framework.foundation.MixedResources;
import com.elrotec.framework.plugable.Logger;

/**
 * Stands in the activity thread for the system instrumentation: the activities of this application
 * get the mixed host and plugin resources before they are created; every callback then goes to the
 * original instrumentation.
 */
public class InstrumentationHook extends Instrumentation {
    private static final String TAG = "InstrumentationHook";

    /**
     * The instrumentation taken from the activity thread before this hook replaced it; all
     * forwarded work runs on it.
     */
    private final Instrumentation base;
    private final Context context;
    private final Application application;

    public InstrumentationHook(Instrumentation base, Context context, Application application) {
        this.base = base;
        this.context = context;
        this.application = application;
    }

    @Override
    public Context getContext() {
        Context baseContext = base.getContext();
        return baseContext == null ? context : baseContext;
    }

    @Override
    public Context getTargetContext() {
        Context targetContext = base.getTargetContext();
        return targetContext == null ? context : targetContext;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // Creating the activity object is left unchanged; resources are swapped later, in
        // callActivityOnCreate, once the activity has its base context.
        return base.newActivity(cl, className, intent);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        // Must run before base.callActivityOnCreate, so that views the activity inflates in
        // onCreate already come from the mixed resources.
        injectMixedResources(activity);
        base.callActivityOnCreate(activity, icicle);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        // The same injection, for the overload used with a persistent state.
        injectMixedResources(activity);
        base.callActivityOnCreate(activity, icicle, persistentState);
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        // The remaining lifecycle calls pass straight to base without change.
        base.callActivityOnNewIntent(activity, intent);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        base.callActivityOnStart(activity);
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        base.callActivityOnRestart(activity);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        base.callActivityOnResume(activity);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        base.callActivityOnPause(activity);
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        base.callActivityOnStop(activity);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        base.callActivityOnDestroy(activity);
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
        base.callActivityOnSaveInstanceState(activity, outState);
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        base.callActivityOnRestoreInstanceState(activity, savedInstanceState);
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
        base.callActivityOnPostCreate(activity, icicle);
    }

    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        base.callActivityOnUserLeaving(activity);
    }

    @Override
    public boolean onException(Object obj, Throwable e) {
        return base.onException(obj, e);
    }

    /**
     * Only activities of this application's package are given the mixed resources, through their
     * ContextImpl as AndroidHack does for the application itself.
     */
    private void injectMixedResources(Activity activity) {
        Resources mixed = MixedResources.getResource();
        // A null value means no mixed resources exist yet, and the activity keeps its own.
        if (mixed == null || !application.getPackageName().equals(activity.getPackageName())) {
            return;
        }

        Context activityBase = activity.getBaseContext();
        // The base context may be a wrapper rather than a ContextImpl, and setting the field on it
        // would throw IllegalArgumentException, so such activities are left alone.
        if (!SysHacks.ContextImpl.getmClass().isInstance(activityBase)) {
            return;
        }

        try {
            // Only the activity's own ContextImpl is changed; the application's context is
            // untouched.
            SysHacks.ContextImpl_mResources.set(activityBase, mixed);
        } catch (IllegalAccessException e) {
            // On failure the activity keeps its original resources, and its creation continues.
            Logger.w(TAG, "Inject mixed resources into activity failed: " + activity, e);
        }
    }
}
