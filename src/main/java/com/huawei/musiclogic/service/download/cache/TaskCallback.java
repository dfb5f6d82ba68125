/*
 * Receives each cached task that queryTasksWithCallback matches, one call per match.
 */
package com.huawei.musiclogic.service.download.cache;

import com.huawei.musiclogic.model.DownloadTask;

/**
 * task callback
 *
 */
public interface TaskCallback {
    void accept(DownloadTask task);
}
