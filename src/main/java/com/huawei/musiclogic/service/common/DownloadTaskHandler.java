/*
 * Abstract base for download listeners that belong to a ListenerHost: HostedListener ties it to
 * the host, and subclasses supply the seven DownloadStateListener callbacks.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.schedule.callback.HostedListener;
import com.huawei.musiclogic.schedule.callback.ListenerHost;

public abstract class DownloadTaskHandler extends HostedListener implements DownloadStateListener {

    public DownloadTaskHandler(ListenerHost host) {
        super(host);
    }

}
