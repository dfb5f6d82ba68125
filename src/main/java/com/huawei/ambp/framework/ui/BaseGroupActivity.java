package com.huawei.ambp.framework.ui;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.ambp.framework.handler.HandlerBinding;
import com.huawei.ambp.framework.handler.HandlerRegistry;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * BaseGroupActivity<br>
 * In order to launch the default logic for framework, all group activities must
 * be stubbed from this class or any subclass of this class.<br>
 */
public abstract class BaseGroupActivity extends ActivityGroup {
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages queued after release are dropped instead of reaching onMessage.
            if (BaseGroupActivity.this.handler != null) {
                onMessage(msg);
            }
        }
    };

    private boolean initialized = false;

    private final Set<HandlerBinding> listeners = new HashSet<HandlerBinding>();

    /*
    * (non-Javadoc)
    *
    * @see android.app.ActivityGroup#onCreate(android.os.Bundle)
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a registry the activity stays created but unattached and initLogics never runs.
        if (!isFrameworkReady()) {
            Log.e("BaseGroupActivity",
                    "Launched the first should be the LauncheActivity's subclass:"
                            + getClass().getName(), new Throwable());
            return;
        }
        // The handler must be attached before initLogics so messages posted there are handled.
        if (!isInitialized()) {
            HandlerRegistry.instance.attach(getHandler());
        }
        try {
            initLogics();
        } catch (Exception e) {
            Log.e("BaseGroupActivity", "Init logics failed :" + e.getMessage(), e);
        }
    }

    /**
     * Returns the handler.
     */
    protected final Handler getHandler() {
        return handler;
    }

    /**
     * Init activity logics. All listeners, events and values should be done in
     * this method.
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

    /*
    * (non-Javadoc)
    *
    * @see android.app.ActivityGroup#finish()
    */
    @Override
    public void finish() {
        // finish and onDestroy both release; the second call finds the handler null and returns.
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
        // Guards against the double release from finish followed by onDestroy.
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
