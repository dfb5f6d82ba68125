package com.huawei.ambp.framework.handler;

import android.os.Handler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Registry of handler bindings. Must be extended.
 */
public abstract class HandlerRegistry {
    /**
     * Shared registry; the Base activities and fragments treat a non-null value as the framework
     * being ready.
     */
    public static HandlerRegistry instance = null;
    private Map<String, HandlerBinding> listeners = new HashMap<String, HandlerBinding>();

    /**
     * Attach a handler for all listeners.
     */
    public void attach(Handler handler) {
        // Forwards the handler to every registered binding.
        Iterator<Entry<String, HandlerBinding>> itor = listeners.entrySet()
                .iterator();
        while (itor.hasNext()) {
            Entry<String, HandlerBinding> entry = itor.next();
            entry.getValue().attach(handler);
        }
    }

    /**
     * Detach a handler from all listeners.
     */
    public void detach(Handler handler) {
        // Mirrors attach, removing the handler from every binding.
        Iterator<Entry<String, HandlerBinding>> itor = listeners.entrySet()
                .iterator();
        while (itor.hasNext()) {
            Entry<String, HandlerBinding> entry = itor.next();
            entry.getValue().detach(handler);
        }

    }
}
