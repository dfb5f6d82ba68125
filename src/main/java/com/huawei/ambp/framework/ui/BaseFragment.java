package com.huawei.ambp.framework.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ambp.framework.handler.HandlerBinding;
import com.huawei.ambp.framework.handler.HandlerRegistry;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Fragment base class for using framework.<br>
 * In order to launch the default logic for framework, all fragments must be
 * stubbed from this class or any subclass of this class.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Messages arriving after releaseHandler has cleared the field are ignored, so onMessage never
     * runs after destroy.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (BaseFragment.this.handler != null) {
                onMessage(message);
            }
        }
    };

    private boolean initialized = false;

    /**
     * Never filled here, so releaseHandler takes the registry detach branch.
     */
    private final Set<HandlerBinding> listeners = new HashSet<HandlerBinding>();

    /*
    * (non-Javadoc)
    *
    * @see android.support.v4.app.Fragment#onCreateView(android.view.
    * LayoutInflater, android.view.ViewGroup, android.os.Bundle)
    */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This calls onCreate rather than onCreateView on the superclass.
        super.onCreate(savedInstanceState);

        // Without a registry no view is created; a launcher activity must have run first.
        if (!isFrameworkReady()) {
            Log.e("BaseFragment",
                    "Launched the first should be the LauncheActivity's subclass:"
                            + getClass().getName(), new Throwable());
            return null;
        }
        // The handler is attached before initLogics so messages posted during initialization reach
        // onMessage.
        attachHandler();

        try {
            initLogics();
        } catch (Exception e) {
            Log.e("BaseFragment", "Init logics failed :" + e.getMessage(), e);
        }
        // Inflating with a null parent means layout parameters of the root element are not applied
        // from the container.
        return inflater.inflate(getLayoutId(), null);
    }

    /**
     * Attach a handler. <br>
     * In order to use the binding or self handler, sub class can override this
     * method for implementing the handler, but the handler object can not be
     * null.
     */
    protected void attachHandler() {
        // initialized is never set true here, so the handler is attached on every view creation
        // unless a subclass overrides isInitialized.
        if (!isInitialized()) {
            HandlerRegistry.instance.attach(getHandler());
        }
    }

    /**
     * Returns the handler.
     */
    protected final Handler getHandler() {
        return handler;
    }

    /**
     * Init fragment logics.
     */
    protected abstract void initLogics();

    /**
     * Returns the Id of layout.
     */
    public abstract int getLayoutId();

    /**
     * Returns true if the framework was initialized.
     */
    protected final boolean isFrameworkReady() {
        return HandlerRegistry.instance != null;
    }

    /**
     * Returns true if this fragment is initialized.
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
     * Release resources.
     */
    @Override
    public void onDestroy() {
        releaseHandler();
        super.onDestroy();
    }

    /**
     * Detaches the handler from the listeners or the registry and drops it.
     */
    private void releaseHandler() {
        // The null check makes this idempotent; it also guards repeated calls.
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
            // Clearing the field makes the handler drop any still-queued messages.
            handler = null;
        }
    }
}
