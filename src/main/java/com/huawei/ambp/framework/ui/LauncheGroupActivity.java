/*
 * Bootstraps the framework from the first launched group activity by running the subclass setup
 * hooks before the base creation logic.
 */
package com.huawei.ambp.framework.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.ambp.framework.handler.HandlerRegistry;

/**
 * Launch group activity for preparing framework.<br>
 */
public abstract class LauncheGroupActivity extends BaseGroupActivity {

    /*
    * (non-Javadoc)
    *
    * @see android.app.ActivityGroup#onCreate(android.os.Bundle)
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Readiness means HandlerRegistry.instance is non-null and the registry returned here is
        // not stored, so a subclass must set that static field or the base onCreate logs an error
        // and skips initLogics.
        if (!isFrameworkReady()) {
            createRegistry(getApplicationContext());
            initFramework(getApplicationContext());
            Log.i("LauncheGroupActivity", "Load logic builder successful");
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
