/*
 * Keeps strong references to its HostedListeners, which keeps them reachable while wrappers hold
 * them only weakly.
 */
package com.huawei.musiclogic.schedule.callback;

import java.util.ArrayList;
import java.util.List;

public class ListenerHost {

    private List<HostedListener> listeners;

    public ListenerHost() {
        listeners = new ArrayList<HostedListener>();
    }

    public void addListener(HostedListener listener) {
        listeners.add(listener);
    }
}
