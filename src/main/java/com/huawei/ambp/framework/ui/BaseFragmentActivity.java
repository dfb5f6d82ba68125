package com.huawei.ambp.framework.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.huawei.ambp.framework.handler.HandlerBinding;
import com.huawei.ambp.framework.handler.HandlerRegistry;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Fragment activity base class for using framework.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops messages once releaseHandler has set the field to null.
            if (BaseFragmentActivity.this.handler != null) {
                onMessage(msg);
            }
        }
    };

    private boolean initialized = false;

    private final Set<HandlerBinding> listeners = new HashSet<HandlerBinding>();

    /*
    * (non-Javadoc)
    *
    * @see
    * android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns after super.onCreate without attaching or calling initLogics when no registry
        // exists.
        if (!isFrameworkReady()) {
            Log.e("BaseFragmentActivity",
                    "Launched the first should be the LauncheActivity's subclass:"
                            + getClass().getName(), new Throwable());
            return;
        }
        // Attached before initLogics so messages sent during initialization are delivered.
        if (!isInitialized()) {
            HandlerRegistry.instance.attach(getHandler());
        }
        try {
            initLogics();
        } catch (Exception e) {
            Log.e("BaseFragmentActivity", "Init logics failed :" + e.getMessage(), e);
        }
    }

    /**
     * Returns the handler.
     */
    protected final Handler getHandler() {
        return handler;
    }

    /**
     * Initialize activity logics. All listeners, events and values of activity
     * should be done in this method.
     */
    protected abstract void initLogics();

    /**
     * Returns true if the framework was initialized.
     */
    protected final boolean isFrameworkReady() {
        return HandlerRegistry.instance != null;
    }

    /**
     * Returns true if this activity is initialized.
     */
    protected boolean isInitialized() {
        return initialized;
    }

    /**
     * Default messages processor. Please override this method for the
     * implementation
     */
    protected void onMessage(Message msg) {
    }

    /**
     * Releases the handler before finishing.
     */
    @Override
    public void finish() {
        // Released in finish as well as onDestroy; the null check in releaseHandler keeps the
        // second call a no-op.
        releaseHandler();
        super.finish();
    }

    /**
     * Release resources.
     */
    @Override
    protected void onDestroy() {
        releaseHandler();
        super.onDestroy();
    }

    /**
     * Detaches the handler from the listeners or the registry and drops it.
     */
    private void releaseHandler() {
        // Only the first call detaches; later calls see a null handler and do nothing.
        if (handler != null) {
            if (listeners.size() > 0 && isInitialized()) {
                // shut down listeners
                Iterator<HandlerBinding> itor = listeners.iterator();
                while (itor.hasNext()) {
                    HandlerBinding listener = itor.next();
                    listener.detach(handler);
                }
            } else {
                // shut down register handler
                if (HandlerRegistry.instance != null) {
                    HandlerRegistry.instance.detach(handler);
                }
            }
            handler = null;
        }
    }
}
