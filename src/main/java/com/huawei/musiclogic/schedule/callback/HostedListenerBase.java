/*
 * Abstract ResultCallback that registers with a ListenerHost, so a wrapper holds it weakly when a
 * host is given.
 */
package com.huawei.musiclogic.schedule.callback;

public abstract class HostedListenerBase extends HostedListener implements ResultCallback {

    public HostedListenerBase(ListenerHost host) {
        super(host);
    }
}
