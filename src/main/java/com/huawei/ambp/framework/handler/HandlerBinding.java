package com.huawei.ambp.framework.handler;

import android.os.Handler;

/**
 * Handler binding.
 */
public interface HandlerBinding {

    /**
     * Attach a handler
     */
    void attach(Handler handler);

    /**
     * Detach a handler
     */
    void detach(Handler handler);

}
