/*
 * Abstract base that joins HostedListener's host binding, passed in through its constructor, with
 * the FetchListener onFetch callback that subclasses must implement.
 */
package com.huawei.musiclogic.service.common.datafetcher;

import com.huawei.musiclogic.schedule.callback.HostedListener;
import com.huawei.musiclogic.schedule.callback.ListenerHost;

public abstract class BaseDataFetcher extends HostedListener implements FetchListener {
    public BaseDataFetcher(ListenerHost host) {
        super(host);
    }
}
