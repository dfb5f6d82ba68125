/*
 * Base class for plugin activities. Window, view, theme, intent, result and permission calls are
 * forwarded to proxyComponent, the ProxyActivityBase inherited from BasePluginComponent. Activity
 * and service starts first ask ProxyActivityBase or ProxyServiceBase.generateProxyIntent for a
 * rewritten intent. When that returns null, they fall back to the caller's own intent. The
 * lifecycle methods are empty hooks that a subclass overrides as needed.
 */
package com.elrotec.framework.foundation;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elrotec.framework.versionsafe.AvailableAfterVersion;

/**
 * 插件基类Activity
 */
public class BasePluginActivity extends BasePluginComponent<ProxyActivityBase> {

    /**
     * When generateProxyIntent returns null, the original intent is launched unchanged. Otherwise
     * the rewritten intent replaces it, so the caller's intent object itself reaches startActivity
     * only in the null case.
     */
    @Override
    public void startActivity(Intent intent) {
        Intent proxyIntent = ProxyActivityBase.generateProxyIntent(proxyComponent, intent);
        if (null == proxyIntent) {
            proxyComponent.startActivity(intent);
        } else {
            proxyComponent.startActivity(proxyIntent);
        }
    }

    /**
     * Same rewrite-or-fallback rule as startActivity. requestCode is passed on unchanged in both
     * branches.
     */
    @AvailableAfterVersion("0.5.0")
    public void startActivityForResult(Intent intent, int requestCode) {
        Intent proxyIntent = ProxyActivityBase.generateProxyIntent(proxyComponent, intent);
        if (null == proxyIntent) {
            proxyComponent.startActivityForResult(intent, requestCode);
        } else {
            proxyComponent.startActivityForResult(proxyIntent, requestCode);
        }
    }

	/**
	 * Variant with an options Bundle; options go to the proxy together with whichever intent was
	 * chosen.
	 */
	@AvailableAfterVersion("0.5.0")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        Intent proxyIntent = ProxyActivityBase.generateProxyIntent(proxyComponent, intent);
        if (null == proxyIntent) {
            proxyComponent.startActivityForResult(intent, requestCode, options);
        } else {
            proxyComponent.startActivityForResult(proxyIntent, requestCode, options);
        }
    }

    @AvailableAfterVersion("0.6.7")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setResult(int resultCode) {
        // The result is set on the hosting proxy activity, since that is the activity the caller
        // started.
        proxyComponent.setResult(resultCode);
    }

    @AvailableAfterVersion("0.6.7")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setResult(int resultCode, Intent data) {
        proxyComponent.setResult(resultCode, data);
    }

    @AvailableAfterVersion("0.6.7")
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(String[] permissions, int requestCode) {
        // The permission request is made by the proxy activity; the answer is delivered through
        // the onRequestPermissionsResult hook below.
        proxyComponent.requestPermissions(permissions, requestCode);
    }

    /**
     * Unlike the activity starts, the proxy service intent is built from getBaseContext() rather
     * than from proxyComponent. A null result again falls back to the original service intent.
     */
    @Override
    public ComponentName startService(Intent service) {
        Intent proxyIntent = ProxyServiceBase.generateProxyIntent(
                getBaseContext(), service);
        if (proxyIntent == null) {
            return proxyComponent.startService(service);
        } else {
            return proxyComponent.startService(proxyIntent);
        }
    }

    public void finish() {
        proxyComponent.finish();
    }

    /**
     * Returns the proxy's window, so window flags or features set here apply to the hosting
     * activity.
     */
    public Window getWindow() {
        return proxyComponent.getWindow();
    }

    public View findViewById(int id) {
        return proxyComponent.findViewById(id);
    }

    public void setContentView(int layoutResID) {
        proxyComponent.setContentView(layoutResID);
    }

    public boolean requestWindowFeature(int featureId) {
        return proxyComponent.requestWindowFeature(featureId);
    }

    public WindowManager getWindowManager() {
        return proxyComponent.getWindowManager();
    }

    public void setRequestedOrientation(int requestedOrientation) {
        proxyComponent.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Declared final, so subclasses cannot change how the runnable is handed to the proxy's
     * runOnUiThread.
     */
    public final void runOnUiThread(Runnable runnable) {
        proxyComponent.runOnUiThread(runnable);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return proxyComponent.dispatchKeyEvent(event);
    }

    /**
     * The default returns false, meaning the key is not consumed here; subclasses override it to
     * handle keys.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FragmentManager getFragmentManager() {
        return proxyComponent.getFragmentManager();
    }

    @AvailableAfterVersion("0.5.0")
    public Intent getIntent() {
        return proxyComponent.getIntent();
    }

    @Override
    @AvailableAfterVersion("0.7.0")
    public void setTheme(int resId) {
        proxyComponent.setTheme(resId);
    }

    @AvailableAfterVersion("0.7.0")
    public boolean isFinishing() {
        return proxyComponent.isFinishing();
    }

    /*
    * >>>>>>>>>>>>>>>>>Life cycle methods begin<<<<<<<<<<<<<<<<<<<<<<
    *
    */

    protected void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Lifecycle hooks: each base version does nothing, so a subclass overrides only the ones it
     * needs, and calling super adds no behaviour.
     */
    protected void onRestart() {
    }

    protected void onStart() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Empty by default. A subclass receives the requestCode it passed to startActivityForResult
     * together with the returned data.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @AvailableAfterVersion("0.6.7")
    @TargetApi(23)
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Empty by default; a subclass writes its own state into outState.
     */
    @AvailableAfterVersion("0.9.5")
    public void onSaveInstanceState(Bundle outState) {
    }

    /*
     * <<<<<<<<<<<<<<<<<Life cycle methods end>>>>>>>>>>>>>>>>>>>>>>
     */
}
