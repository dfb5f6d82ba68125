/*
 * Bootstraps the framework from the first launched fragment activity by running the subclass setup
 * hooks before the base creation logic.
 */
package com.huawei.ambp.framework.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.ambp.framework.handler.HandlerRegistry;

/**
 * Launch fragment activity for preparing framework.<br>
 */
public abstract class LauncheFragmentActivity extends BaseFragmentActivity {

    /*
    * (non-Javadoc)
    *
    * @see
    * android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Readiness means HandlerRegistry.instance is non-null and the registry returned here is
        // not stored, so a subclass must set that static field or the base onCreate logs an error
        // and skips initLogics.
        if (!isFrameworkReady()) {
            createRegistry(getApplicationContext());
            initFramework(getApplicationContext());
            Log.i("LauncheFragmentActivity", "Load logic builder successful");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Initialize framework.
     */
    protected abstract void initFramework(Context context);

    /**
     * Create registry for handler listeners.
     */
    protected abstract HandlerRegistry createRegistry(Context context);
}
