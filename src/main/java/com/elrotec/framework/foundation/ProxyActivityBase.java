/*
 * Hosts a plugin activity inside a real Android activity. generateProxyIntent rewrites an intent
 * aimed at a plugin class into one for the proxy class that ProxyManager maps it to. onCreate
 * later reads that intent back through a ProxyBase to instantiate the plugin object, and if it is
 * a BasePluginActivity, wires it to this activity as proxy and base context. The other lifecycle
 * callbacks call the framework's super first and then forward the same arguments to the plugin by
 * reflection. Resources and assets come from MixedResources whenever it returns one.
 */
package com.elrotec.framework.foundation;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.proxy.ProxyManager;
import com.elrotec.framework.versionsafe.AvailableAfterVersion;

public class ProxyActivityBase extends Activity {

    private static final String TAG = "ProxyActivityBase";
    /**
     * Holds the plugin object and its extras for this activity; onCreate fills it, and every later
     * forwarded callback goes through it.
     */
    private ProxyBase base = new ProxyBase();

    /**
     * Returns null when ProxyManager has no proxy class for the intent, so callers must check
     * before starting it. Example: built from an Application context the result carries
     * FLAG_ACTIVITY_NEW_TASK, built from an Activity it carries no flags.
     */
    public static Intent generateProxyIntent(Context context, Intent remoteIntent) {
        Class cls = ProxyManager.getInstance().getProxyClass(remoteIntent);
        if (cls == null) {
            return null;
        }

        Intent outcomeIntent = ProxyBase.generateProxyIntent(context, remoteIntent, cls);
        if (!(context instanceof Activity)) {
            // starting an activity from a non-activity context requires a new task
            outcomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return outcomeIntent;
    }

    @Override
    public Resources getResources() {
        // MixedResources is asked on every call rather than cached; when it returns null the
        // activity's own resources are used.
        final Resources resource = MixedResources.getResource();
        if (resource == null) {
            return super.getResources();
        }

        return resource;
    }

    @Override
    public AssetManager getAssets() {
        // Assets follow the same source as getResources, so resources and assets always come from
        // one Resources object.
        final Resources resource = MixedResources.getResource();
        if (resource == null) {
            return super.getAssets();
        }

        return resource.getAssets();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing class extra, an unknown class or a failed instantiation all end here, leaving
        // the activity created with no plugin behind it.
        if (base.generateRemoteComponent(getIntent()) == null) {
            Logger.w(TAG, "Cannot create activity, remote component is null");
            return;
        }

        Logger.d(TAG, "Proxy activity created, remote component: " + base.getRemoteClassName()
                + ", proxy: " + getClass());

        // Wiring must come before the forwarded onCreate so the plugin already has its proxy, base
        // context and extras when its own onCreate runs. A component of another type stays in
        // base, but its onCreate is never called.
        if (base.remoteComponent instanceof BasePluginActivity) {
            BasePluginActivity pluginActivity = (BasePluginActivity)base.remoteComponent;
            pluginActivity.setProxy(this);
            pluginActivity.setBaseContext(this);
            pluginActivity.setExtras(base.extraBundle);
            base.onLifeCycleMethod("onCreate", new Class[] {Bundle.class}, new Object[] {savedInstanceState});
        } else {
            Logger.w(TAG, "Cannot create activity, remote component is not kind of BasePluginActivity");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        base.onLifeCycleMethod("onActivityResult", new Class[] {int.class, int.class, Intent.class},
                new Object[] {requestCode, resultCode, data});
    }

    /**
     * The permission and grant arrays are passed unchanged to a plugin method declared with the
     * matching (int, String[], int[]) signature.
     */
    @TargetApi(23)
    @AvailableAfterVersion("0.6.7")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        base.onLifeCycleMethod("onRequestPermissionsResult",
                new Class[] {int.class, String[].class, int[].class},
                new Object[] {requestCode, permissions, grantResults});
    }

    @Override
    protected void onStart() {
        super.onStart();
        // ProxyBase turns the null type and argument pair into empty arrays, so this resolves the
        // plugin's no-argument onStart.
        base.onLifeCycleMethod("onStart", null, null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        base.onLifeCycleMethod("onRestart", null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        base.onLifeCycleMethod("onResume", null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        base.onLifeCycleMethod("onPause", null, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        base.onLifeCycleMethod("onStop", null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        base.onLifeCycleMethod("onDestroy", null, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The super implementation runs only when the plugin gives no result, so the host default
        // key handling such as back still works without a plugin handler.
        Object result = base.onLifeCycleMethod("onKeyDown", new Class[] {int.class, KeyEvent.class},
                new Object[] {keyCode, event});
        // A missing plugin method, a failure or a null result all fall back to the host handling.
        if (result == null) {
            return super.onKeyDown(keyCode, event);
        }
        // The plugin's boolean comes back boxed from reflection and is unboxed as this activity's
        // answer.
        return (Boolean)result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        base.onLifeCycleMethod("onConfigurationChanged", new Class[] {Configuration.class},
                new Object[] {newConfig});
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super, so the plugin can add its own state to the same outState bundle the
        // framework has already filled.
        base.onLifeCycleMethod("onSaveInstanceState", new Class[] {Bundle.class}, new Object[] {outState});
    }

}
