/*
 * Receives the current list of download tasks each time it changes.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.model.DownloadTask;

import java.util.List;

public interface DownloadListListener {
    public void onChange(final List<DownloadTask> list);
}
