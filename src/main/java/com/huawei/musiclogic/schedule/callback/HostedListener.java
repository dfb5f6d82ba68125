/*
 * Listener that registers itself with a ListenerHost on construction and records whether it got
 * one; SafeCallback holds such a listener weakly only when it has a host.
 */
package com.huawei.musiclogic.schedule.callback;

public class HostedListener {

    private boolean hasValidHost = false;

    public HostedListener(ListenerHost host) {
        if (host != null) {
            host.addListener(this);
            this.hasValidHost = true;
        }
    }

    boolean isHasValidHost() {
        return hasValidHost;
    }
}
